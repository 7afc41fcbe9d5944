// Stand-in for IntelliJ's CompletionResultSet: takes the lookup elements that match the typed prefix
// (the identifier characters before the caret), as IntelliJ's default prefix matcher would, at word starts.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.psi.PsiElement;

import java.util.function.Consumer;

public class CompletionResultSet {

    private final String prefix;
    private final Consumer<LookupElement> consumer;

    public CompletionResultSet(CompletionParameters parameters, Consumer<LookupElement> consumer) {
        PsiElement position = parameters.getPosition();
        String typed = position.getText().substring(0, parameters.getOffset() - position.getTextOffset());
        int start = typed.length();
        while (start > 0 && Character.isJavaIdentifierPart(typed.charAt(start - 1))) {
            start--;
        }
        this.prefix = typed.substring(start);
        this.consumer = consumer;
    }

    public void addElement(LookupElement element) {
        String lookup = element.getLookupString();
        for (int i = 0; i + prefix.length() <= lookup.length(); i++) {
            boolean wordStart = i == 0 || !Character.isLetterOrDigit(lookup.charAt(i - 1));
            if (wordStart && lookup.regionMatches(true, i, prefix, 0, prefix.length())) {
                consumer.accept(element);
                return;
            }
        }
    }
}
