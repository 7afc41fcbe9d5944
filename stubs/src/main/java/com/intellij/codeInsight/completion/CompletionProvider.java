// Stand-in for IntelliJ's CompletionProvider: adds the completions of a place.
package com.intellij.codeInsight.completion;

import com.intellij.util.ProcessingContext;

public abstract class CompletionProvider<V extends CompletionParameters> {

    protected abstract void addCompletions(V parameters, ProcessingContext context, CompletionResultSet result);
}
