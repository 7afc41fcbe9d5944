// Stand-in for IntelliJ's IElementType: the type of a token or of a node of the tree, with its language.
package com.intellij.psi.tree;

import com.intellij.lang.Language;

public class IElementType {

    private final String debugName;
    private final Language language;

    public IElementType(String debugName, Language language) {
        this.debugName = debugName;
        this.language = language;
    }

    public Language getLanguage() {
        return language;
    }

    @Override
    public String toString() {
        return debugName;
    }
}
