// Stand-in for IntelliJ's CompletionType: the kind of completion asked for.
package com.intellij.codeInsight.completion;

public enum CompletionType {
    BASIC
}
