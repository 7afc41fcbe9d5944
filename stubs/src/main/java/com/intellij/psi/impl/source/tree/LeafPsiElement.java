// Stand-in for IntelliJ's LeafPsiElement: the PSI element of a token.
package com.intellij.psi.impl.source.tree;

import com.intellij.extapi.psi.ASTDelegatePsiElement;
import com.intellij.lang.ASTNode;

public class LeafPsiElement extends ASTDelegatePsiElement {

    private final ASTNode node;

    public LeafPsiElement(ASTNode node) {
        this.node = node;
    }

    @Override
    public ASTNode getNode() {
        return node;
    }
}
