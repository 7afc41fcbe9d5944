// Stand-in for IntelliJ's ASTDelegatePsiElement: a PSI element that answers from its node of the syntax tree.
package com.intellij.extapi.psi;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.util.PsiUtilBase;

import java.util.ArrayList;
import java.util.List;

public abstract class ASTDelegatePsiElement implements PsiElement {

    private static PsiElement psi(ASTNode node) {
        return node == null ? null : node.getPsi();
    }

    /** The composite children: tokens are left out. */
    @Override
    public PsiElement[] getChildren() {
        List<PsiElement> children = new ArrayList<>();
        for (ASTNode child : getNode().getChildren(null)) {
            if (!(child.getPsi() instanceof LeafPsiElement)) {
                children.add(child.getPsi());
            }
        }
        return children.toArray(new PsiElement[0]);
    }

    @Override
    public PsiElement getFirstChild() {
        return psi(getNode().getFirstChildNode());
    }

    @Override
    public PsiElement getLastChild() {
        return psi(getNode().getLastChildNode());
    }

    @Override
    public PsiElement getPrevSibling() {
        return psi(getNode().getTreePrev());
    }

    @Override
    public String getText() {
        return getNode().getText();
    }

    @Override
    public int getTextOffset() {
        return getNode().getStartOffset();
    }

    @Override
    public Project getProject() {
        return getContainingFile().getProject();
    }

    @Override
    public PsiFile getContainingFile() {
        return (PsiFile) PsiUtilBase.getRoot(getNode()).getPsi();
    }

    @Override
    public PsiElement findElementAt(int offset) {
        return psi(getNode().findLeafElementAt(offset));
    }

    @Override
    public void accept(PsiElementVisitor visitor) {
        visitor.visitElement(this);
    }
}
