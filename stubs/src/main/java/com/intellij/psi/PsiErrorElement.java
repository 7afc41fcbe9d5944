// Stand-in for IntelliJ's PsiErrorElement: a parse error, over the tokens it covers (possibly none).
package com.intellij.psi;

import com.intellij.extapi.psi.ASTDelegatePsiElement;
import com.intellij.lang.ASTNode;

import java.util.Arrays;

public class PsiErrorElement extends ASTDelegatePsiElement {

    private final ASTNode node;
    private final String errorDescription;

    public PsiErrorElement(ASTNode node, String errorDescription) {
        this.node = node;
        this.errorDescription = errorDescription;
    }

    @Override
    public ASTNode getNode() {
        return node;
    }

    /** All the children, tokens included. */
    @Override
    public PsiElement[] getChildren() {
        return Arrays.stream(node.getChildren(null)).map(ASTNode::getPsi).toArray(PsiElement[]::new);
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
