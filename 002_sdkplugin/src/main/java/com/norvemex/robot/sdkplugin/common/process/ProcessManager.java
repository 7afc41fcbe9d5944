/*
 * Keeps a synchronized registry of launched OS processes grouped by ProcessType, and finds or
 * kills processes either from that registry or by scanning the OS process list. A MultiMap lets
 * several handles share one type, and the kill methods drop a type's key once no handles remain
 * under it. Liveness needs both a registered handle and a running process whose executable matches
 * one of the type's binaries. Processes found only by scanning are killed by pid or name through
 * ProcessBuilderManager commands run to completion, and these helpers log exceptions instead of
 * throwing them.
 */
package com.norvemex.robot.sdkplugin.common.process;

import com.intellij.execution.process.OSProcessUtil;
import com.intellij.execution.process.ProcessInfo;
import com.intellij.util.containers.MultiMap;
import com.norvemex.robot.sdkplugin.common.binary.BinaryConst;
import com.norvemex.robot.sdkplugin.common.util.Console;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * singleton class which contains a list of registered process.
 */
public class ProcessManager {

    /**
     * Built once in the static block; all synchronized methods lock on this one shared instance,
     * so registry reads and writes are serialized.
     */
    private static final ProcessManager instance;

    //process name is not appropriate key: multiple process with same name could instantiate, example multiple animation
    private MultiMap<ProcessType, Process> processMap = new MultiMap<ProcessType, Process>();

    static {
        instance = new ProcessManager();
    }

    private ProcessManager() {
    }

    public static ProcessManager getInstance() {
        return instance;
    }

    public synchronized void addProcess(ProcessType processType, Process process) {
        processMap.putValue(processType, process);
    }

    public synchronized void removeProcess(ProcessType processType) {
        processMap.remove(processType);
    }

    public synchronized boolean removeProcess(ProcessType processType, Process process) {
        return processMap.remove(processType, process);
    }

    public synchronized boolean isProcessRegistered(ProcessType processType) {
        // A type counts as registered while at least one handle is stored under it.
        return !processMap.get(processType).isEmpty();
    }

    public synchronized boolean isProcessAlive(ProcessType processType) {
        // The OS scan runs on every call, even when nothing is registered; a matching running
        // process counts only if a handle for the type is also registered.
        List<ProcessInfo> processInfoList = findProcessInfos(processType);
        return isProcessRegistered(processType) && !processInfoList.isEmpty();
    }

    public synchronized List<ProcessType> getAliveProcesses() {
        List<ProcessType> aliveProcesses = new ArrayList<>();
        // Each key triggers a full OS scan per binary; calling isProcessAlive here re-enters the
        // monitor already held, which Java allows.
        for (ProcessType processType : processMap.keySet()) {
            if (isProcessAlive(processType)) {
                aliveProcesses.add(processType);
            }
        }
        return aliveProcesses;
    }

    public synchronized void killProcess(ProcessType processType) {
        try {
            Console.info("Killing process : " + processType);
            Collection<Process> collection = processMap.get(processType);
            Iterator<Process> iterator = collection.iterator();
            // Each handle is killed and then removed through the iterator; if a kill throws, the
            // exception is logged and the remaining handles stay registered.
            while (iterator.hasNext()) {
                OSProcessUtil.killProcess(iterator.next());
                iterator.remove();
            }
            // Removing the empty key makes isProcessRegistered and getAliveProcesses stop
            // reporting this type.
            if (collection.isEmpty()) {
                processMap.remove(processType);
            }
        } catch (Exception e) {
            Console.error(e);
        }
    }

    private void killProcess(int pid) {
        try {
            ProcessBuilderManager.getInstance().killProcessByPid(pid).runAndWait();
        } catch (Exception e) {
            Console.error(e);
        }
    }

    public void killProcessByName(String processName) {
        try {
            ProcessBuilderManager.getInstance().killProcessByName(processName).runAndWait();
        } catch (Exception e) {
            Console.error(e);
        }
    }

    public List<ProcessInfo> findProcessInfos(ProcessType processType) {
        List<ProcessInfo> processInfoList = new ArrayList<>();

        for (String binary : processType.getBinaries()) {
            // Matches on executable name only, without arguments, so a running process of the same
            // binary counts whoever launched it.
            processInfoList.addAll(findProcessInfos(binary, false));
        }
        return processInfoList;
    }

    public List<ProcessInfo> findProcessInfos(ProcessType processType, String args) {
        List<ProcessInfo> processFound = new ArrayList<>();

        List<ProcessInfo> processList = findProcessInfos(processType);

        if (args != null) {
            for (ProcessInfo info : processList) {
                // Arguments must match exactly; a null args yields an empty list without any
                // comparison.
                if (args.equals(info.getArgs())) {
                    processFound.add(info);
                }
            }
        }
        return processFound;
    }

    /**
     * Find running processes whose command (executable name, optionally followed by its args)
     * is a suffix of the given command line (case sensitive).
     * Quotes are removed from the given command line and a trim is applied to the running command.
     * Warning: It could retrieve more than one process
     *
     * @param cmdLine
     * @param withArgs
     * @return list of matching processes
     */
    public List<ProcessInfo> findProcessInfos(String cmdLine, boolean withArgs) {
        List<ProcessInfo> processInfoList = new ArrayList<>();
        // Example with withArgs true: cmdLine "\"/usr/bin/foo\" -x" becomes "/usr/bin/foo -x", and
        // a process with executable "foo" and args "-x" builds "foo -x ", trimmed to "foo -x",
        // which is a suffix and so matches.
        cmdLine = cmdLine.replaceAll("\"", "");
        ProcessInfo[] processInfos = OSProcessUtil.getProcessList();
        for (ProcessInfo info : processInfos) {
            StringBuilder runningCmd = new StringBuilder();
            runningCmd.append(info.getExecutableName()).append(" ");
            if (withArgs) runningCmd.append(info.getArgs());

            // With withArgs false the trailing space is trimmed away, so only the executable name
            // must end the command line.
            if (cmdLine.endsWith(runningCmd.toString().trim())) {
                processInfoList.add(info);
            }
        }
        return processInfoList;
    }

    private List<Integer> findProcessPids(String cmdLine, boolean withArgs) {
        List<Integer> pidLists = new ArrayList<>();
        List<ProcessInfo> processInfoList = findProcessInfos(cmdLine, withArgs);
        for (ProcessInfo info : processInfoList) {
            pidLists.add(info.getPid());
        }
        return pidLists;
    }

    public void killProcesses(ProcessType processType, String args) {
        // Kills each pid found by scan with matching arguments; the registry is left unchanged.
        List<ProcessInfo> processList = getInstance().findProcessInfos(processType, args);
        for (ProcessInfo pInfo : processList) {
            killProcess(pInfo.getPid());
        }
    }

    /**
     * Kill the process tree for this process
     * All process created by the above parent process are killed (children and grandchildren)
     *
     * @param processType
     * @return true if the process has been terminated, otherwise false.
     */
    public synchronized boolean killProcessTree(ProcessType processType) {
        Console.info("Killing process tree : " + processType);
        boolean result = true;
        try {
            Collection<Process> collection = processMap.get(processType);
            Iterator<Process> iterator = collection.iterator();
            while (iterator.hasNext()) {
                // Only handles whose tree was killed are removed; any failure makes the result
                // false and leaves that handle registered for a later retry.
                boolean killed = OSProcessUtil.killProcessTree(iterator.next());
                result &= killed;
                if (killed) {
                    iterator.remove();
                }
            }
            if (collection.isEmpty()) {
                processMap.remove(processType);
            }
        } catch (Exception e) {
            Console.error(e);
            result = false;
        }
        return result;
    }

    public synchronized void killAllProcesses() {
        if (!processMap.isEmpty()) {
            // Kill results are ignored and the whole registry is cleared afterwards, even for
            // handles that survived.
            for (Process process : processMap.values()) {
                OSProcessUtil.killProcessTree(process);
            }
            processMap.clear();
        }
    }

    public void killEmulator() {
        List<Integer> pidList = new ArrayList<>();

        // Pids come from scanning by executable name, not from the registry, so matching processes
        // not started through this manager are killed as well.
        pidList.addAll(findProcessPids(BinaryConst.NAOQI_BIN, false));
        pidList.addAll(findProcessPids(BinaryConst.QI_LAUNCH, false));
        pidList.addAll(findProcessPids(BinaryConst.QI_SECURE_GATEWAY, false));
        pidList.addAll(findProcessPids(BinaryConst.PUBLIC_SD, false));
        pidList.addAll(findProcessPids(BinaryConst.NAOQI_SERVICE, false));

        for (Integer pid : pidList) {
            killProcess(pid);
        }
    }

}
