// Stand-in for IntelliJ's CompletionContributor: runs the providers whose place matches the completion position.
package com.intellij.codeInsight.completion;

import com.intellij.openapi.editor.Editor;
import com.intellij.patterns.PsiElementPattern;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.List;

public abstract class CompletionContributor {

    private final List<Extension> extensions = new ArrayList<>();

    public final void extend(CompletionType type, PsiElementPattern place,
                             CompletionProvider<CompletionParameters> provider) {
        extensions.add(new Extension(type, place, provider));
    }

    public void fillCompletionVariants(CompletionParameters parameters, CompletionResultSet result) {
        for (Extension extension : extensions) {
            if (extension.type == parameters.getCompletionType() && extension.place.accepts(parameters.getPosition())) {
                extension.provider.addCompletions(parameters, new ProcessingContext(), result);
            }
        }
    }

    /** The message shown when completion offers nothing, or null. */
    public String handleEmptyLookup(CompletionParameters parameters, Editor editor) {
        return null;
    }

    /** Whether typing the character opens the completion list by itself. */
    public boolean invokeAutoPopup(PsiElement position, char typeChar) {
        return false;
    }

    private record Extension(CompletionType type, PsiElementPattern place,
                             CompletionProvider<CompletionParameters> provider) {
    }
}
