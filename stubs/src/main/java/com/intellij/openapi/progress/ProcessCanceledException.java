// Stand-in for the IntelliJ Platform's ProcessCanceledException: thrown when a task is cancelled.
package com.intellij.openapi.progress;

public class ProcessCanceledException extends RuntimeException {
}
