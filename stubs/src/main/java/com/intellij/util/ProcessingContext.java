// Stand-in for IntelliJ's ProcessingContext: shared data of one completion (none is kept here).
package com.intellij.util;

public class ProcessingContext {
}
