// Stand-in for IntelliJ's PsiElementPattern: a condition on a PSI element, here on its language.
package com.intellij.patterns;

import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;

public class PsiElementPattern {

    private final Language language;

    PsiElementPattern(Language language) {
        this.language = language;
    }

    /**
     * Each call replaces the language condition, while IntelliJ's patterns add every condition to
     * the earlier ones.
     */
    public PsiElementPattern withLanguage(Language language) {
        return new PsiElementPattern(language);
    }

    public boolean accepts(PsiElement element) {
        return element != null && (language == null || element.getNode().getElementType().getLanguage() == language);
    }
}
