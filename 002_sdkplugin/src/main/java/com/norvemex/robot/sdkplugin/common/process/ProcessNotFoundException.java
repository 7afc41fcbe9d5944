package com.norvemex.robot.sdkplugin.common.process;

/**
 * Exception which is thrown if the process doesn't exists in filesystem.
 */
public class ProcessNotFoundException extends ProcessBuilderException {

    public ProcessNotFoundException(String message) {
        super(message);
    }
}
