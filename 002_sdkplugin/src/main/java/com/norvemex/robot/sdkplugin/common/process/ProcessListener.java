package com.norvemex.robot.sdkplugin.common.process;

import com.norvemex.robot.sdkplugin.common.util.Console;

/**
 * Listens to a process started by a {@link ProcessBuilder}.
 */
public class ProcessListener {

    /**
     * Called once the process is started.
     */
    protected void onStart(Process process) {
    }

    /**
     * Called with each line the process writes to its output.
     */
    protected void onRun(Process process, String line) throws Exception {
    }

    /**
     * Called with each line the process writes to its error output, or when reading its output failed.
     */
    protected void onError(Process process, String errorLog, Throwable t) {
        Console.info(errorLog);
    }

    /**
     * Called once the process ended.
     */
    protected void onFinish(Process process) {
        Console.info("Process ended with exit code " + process.exitValue());
    }
}
