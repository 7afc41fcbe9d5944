// Stand-in for the IntelliJ Platform's ProcessInfo: a running process of the system.
package com.intellij.execution.process;

public class ProcessInfo {

    private final int pid;
    private final String executableName;
    private final String args;

    public ProcessInfo(int pid, String executableName, String args) {
        this.pid = pid;
        this.executableName = executableName;
        this.args = args;
    }

    public int getPid() {
        return pid;
    }

    /** The file name of the process's executable (argv[0]). */
    public String getExecutableName() {
        return executableName;
    }

    /** The process's arguments, separated by spaces. */
    public String getArgs() {
        return args;
    }
}
