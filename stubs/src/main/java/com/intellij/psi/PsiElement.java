// Stand-in for IntelliJ's PsiElement: an element of the PSI tree, over a node of the syntax tree.
package com.intellij.psi;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;

public interface PsiElement {

    ASTNode getNode();

    /** The child elements (see the implementations for which ones). */
    PsiElement[] getChildren();

    PsiElement getFirstChild();

    PsiElement getLastChild();

    PsiElement getPrevSibling();

    String getText();

    int getTextOffset();

    Project getProject();

    PsiFile getContainingFile();

    /** The leaf element at an offset relative to this element's start, or null. */
    PsiElement findElementAt(int offset);

    void accept(PsiElementVisitor visitor);
}
