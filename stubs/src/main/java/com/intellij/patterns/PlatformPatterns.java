// Stand-in for IntelliJ's PlatformPatterns: the start of element patterns.
package com.intellij.patterns;

public class PlatformPatterns {

    /** Any PSI element. */
    public static PsiElementPattern psiElement() {
        return new PsiElementPattern(null);
    }
}
