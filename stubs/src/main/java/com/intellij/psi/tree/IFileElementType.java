// Stand-in for IntelliJ's IFileElementType: the type of the root node of a file.
package com.intellij.psi.tree;

import com.intellij.lang.Language;

public class IFileElementType extends IElementType {

    public IFileElementType(Language language) {
        super("FILE", language);
    }
}
