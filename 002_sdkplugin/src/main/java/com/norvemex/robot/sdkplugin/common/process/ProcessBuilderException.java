package com.norvemex.robot.sdkplugin.common.process;

/**
 * Exception which is thrown if a process can't be built.
 */
public class ProcessBuilderException extends Exception {

    public ProcessBuilderException() {
    }

    public ProcessBuilderException(String message) {
        super(message);
    }
}
