// Stand-in for IntelliJ's ASTWrapperPsiElement: the base of the PSI elements a parser definition makes for its nodes.
package com.intellij.extapi.psi;

import com.intellij.lang.ASTNode;

public class ASTWrapperPsiElement extends ASTDelegatePsiElement {

    private final ASTNode node;

    public ASTWrapperPsiElement(ASTNode node) {
        this.node = node;
    }

    @Override
    public ASTNode getNode() {
        return node;
    }

    /** The first child (tokens included) of the class, or null. */
    protected <T> T findChildByClass(Class<T> aClass) {
        for (ASTNode child : node.getChildren(null)) {
            if (aClass.isInstance(child.getPsi())) {
                return aClass.cast(child.getPsi());
            }
        }
        return null;
    }

    /** The first child of the class; the caller counts on there being one. */
    protected <T> T findNotNullChildByClass(Class<T> aClass) {
        return findChildByClass(aClass);
    }
}
