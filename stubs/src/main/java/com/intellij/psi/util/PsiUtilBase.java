// Stand-in for IntelliJ's PsiUtilBase: helpers over the syntax tree.
package com.intellij.psi.util;

import com.intellij.lang.ASTNode;

public class PsiUtilBase {

    /** The root of the tree the node is in. */
    public static ASTNode getRoot(ASTNode node) {
        while (node.getTreeParent() != null) {
            node = node.getTreeParent();
        }
        return node;
    }
}
