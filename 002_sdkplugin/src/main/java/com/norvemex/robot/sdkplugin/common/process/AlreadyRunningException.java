package com.norvemex.robot.sdkplugin.common.process;

/**
 * Exception which is thrown if the process to start is running already.
 */
public class AlreadyRunningException extends ProcessBuilderException {
}
