// Stand-in for IntelliJ's PsiParser: marks out the tree of a file on a PsiBuilder.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;

public interface PsiParser {

    ASTNode parse(IElementType root, PsiBuilder builder);
}
