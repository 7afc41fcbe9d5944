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

public class ProcessManager {

    private static final ProcessManager instance = new ProcessManager();

    private MultiMap<ProcessType,Process> processMap;

    private ProcessManager() {
        processMap = new MultiMap<>();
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

    public synchronized boolean isProcessAlive(ProcessType processType) {
        // multimap.get: returns empty but not null even if the key does not exist
        Collection<Process> collection = processMap.get(processType);
        List<ProcessInfo> processInfoList = findProcessInfos(processType);
        return !collection.isEmpty() && !processInfoList.isEmpty();
    }

    public synchronized List<ProcessType> getAliveProcesses() {
        List<ProcessType> aliveProcesses = new ArrayList<>();
        for (ProcessType processType: processMap.keySet()) {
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
            while(iterator.hasNext()) {
                OSProcessUtil.killProcess(iterator.next());
                iterator.remove();
            }
            // clear the key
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

    // We can detect the program with same name but different location
    public List<ProcessInfo> findProcessInfos(ProcessType processType) {
        List<ProcessInfo> processInfoList = new ArrayList<>();
        for (String binary: processType.getBinaries()) {
            processInfoList.addAll(findProcessInfos(binary, false));
        }
        return processInfoList;
    }

    /*
     * Find process by it's associated data: Process type and parameters
     */
    public List<ProcessInfo> findProcessInfos(ProcessType processType, String args) {
        List<ProcessInfo> processFound = new ArrayList<>();
        List<ProcessInfo> processList = findProcessInfos(processType);
        if(args != null) {
            for(ProcessInfo info : processList) {
                if(args.equals(info.getArgs())) {
                    processFound.add(info);
                }
            }
        }
        return processFound;
    }

    /**
     * @param cmdLine path to binary to check
     * @param withArgs whether the process arguments are part of the match
     * @return List of ProcessInfo whose command ends the given command line
     */
    public List<ProcessInfo> findProcessInfos(String cmdLine, boolean withArgs) {
        List<ProcessInfo> processInfoList = new ArrayList<>();
        cmdLine = cmdLine.replaceAll("\"", "");
        ProcessInfo[] processInfos = OSProcessUtil.getProcessList();
        for (ProcessInfo info: processInfos) {
            StringBuilder runningCmd = new StringBuilder();
            runningCmd.append(info.getExecutableName()).append(" ");
            if (withArgs) {
                runningCmd.append(info.getArgs());
            }
            if (cmdLine.endsWith(runningCmd.toString().trim())) {
                processInfoList.add(info);
            }
        }
        return processInfoList;
    }

    private List<Integer> findProcessPids(String cmdLine, boolean withArgs) {
        List<Integer> pidLists = new ArrayList<>();
        List<ProcessInfo> processInfoList = findProcessInfos(cmdLine, withArgs);
        for (ProcessInfo info: processInfoList) {
            pidLists.add(info.getPid());
        }
        return pidLists;
    }

    /*
     * Kill process by it's associated data: Process type and parameters
     */
    public void killProcesses(ProcessType processType, String args) {
        List<ProcessInfo> processList = ProcessManager.getInstance().findProcessInfos(processType, args);
        for(ProcessInfo pInfo : processList) {
            killProcess(pInfo.getPid());
        }
    }


    public synchronized boolean killProcessTree(ProcessType processType) {
        Console.info("Killing process tree : " + processType);

        boolean result = true;
        try {
            Collection<Process> collection = processMap.get(processType);
            Iterator<Process> iterator = collection.iterator();
            while(iterator.hasNext()) {
                boolean killed = OSProcessUtil.killProcessTree(iterator.next());
                result &= killed;
                if (killed) {
                    iterator.remove();
                }
            }
            // clear the key
            if (collection.isEmpty()) {
                processMap.remove(processType);
            }
        } catch (Exception e) {
            Console.error(e);
        }
        return result;
    }

    public synchronized void killAllProcesses() {
        if (!processMap.isEmpty()) {
            for (Process process: processMap.values()) {
                OSProcessUtil.killProcessTree(process);
            }
            processMap.clear();
        }
    }

    public void killEmulator() {
        List<Integer> pidList = new ArrayList<>();
        pidList.addAll(findProcessPids(BinaryConst.NAOQI_BIN, false));
        pidList.addAll(findProcessPids(BinaryConst.QI_LAUNCH, false));
        pidList.addAll(findProcessPids(BinaryConst.QI_SECURE_GATEWAY, false));
        pidList.addAll(findProcessPids(BinaryConst.PUBLIC_SD, false));
        pidList.addAll(findProcessPids(BinaryConst.NAOQI_SERVICE, false));
        for (int pid: pidList) {
            killProcess(pid);
        }
    }

}
