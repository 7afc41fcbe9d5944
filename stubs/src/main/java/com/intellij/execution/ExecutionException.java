// Stand-in for the IntelliJ Platform's ExecutionException: a process could not be run.
package com.intellij.execution;

public class ExecutionException extends Exception {

    public ExecutionException(String message, Throwable cause) {
        super(message, cause);
    }
}
