// Stand-in for the IntelliJ Platform's OSProcessUtil: lists and kills the system's processes.
// On Linux a process's executable name and arguments are read from /proc/<pid>/cmdline, as argv[0] and argv[1...].
package com.intellij.execution.process;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OSProcessUtil {

    public static ProcessInfo[] getProcessList() {
        List<ProcessInfo> list = new ArrayList<>();
        ProcessHandle.allProcesses().forEach(handle -> {
            List<String> argv = commandLine(handle);
            if (!argv.isEmpty()) {
                String args = String.join(" ", argv.subList(1, argv.size()));
                list.add(new ProcessInfo((int) handle.pid(), new File(argv.get(0)).getName(), args));
            }
        });
        return list.toArray(new ProcessInfo[0]);
    }

    private static List<String> commandLine(ProcessHandle handle) {
        File cmdline = new File("/proc/" + handle.pid() + "/cmdline");
        if (cmdline.isFile()) {
            try {
                String text = new String(Files.readAllBytes(cmdline.toPath()));
                return text.isEmpty() ? List.of() : Arrays.asList(text.split("\0"));
            } catch (IOException e) {
                return List.of();
            }
        }
        List<String> argv = new ArrayList<>();
        handle.info().command().ifPresent(argv::add);
        handle.info().arguments().ifPresent(a -> argv.addAll(Arrays.asList(a)));
        return argv;
    }

    public static void killProcess(Process process) {
        process.destroyForcibly();
    }

    public static boolean killProcessTree(Process process) {
        process.descendants().forEach(ProcessHandle::destroyForcibly);
        process.destroyForcibly();
        // Always reports success here, whereas the platform's killProcessTree returns whether
        // killing the tree succeeded.
        return true;
    }
}
