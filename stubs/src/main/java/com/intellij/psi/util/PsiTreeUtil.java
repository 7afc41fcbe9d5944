// Stand-in for IntelliJ's PsiTreeUtil: helpers over the PSI tree.
package com.intellij.psi.util;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;

public class PsiTreeUtil {

    /** The children (tokens included) of the element that are of the class. */
    public static <T extends PsiElement> List<T> getChildrenOfTypeAsList(PsiElement element, Class<T> aClass) {
        List<T> children = new ArrayList<>();
        for (ASTNode child : element.getNode().getChildren(null)) {
            if (aClass.isInstance(child.getPsi())) {
                children.add(aClass.cast(child.getPsi()));
            }
        }
        return children;
    }
}
