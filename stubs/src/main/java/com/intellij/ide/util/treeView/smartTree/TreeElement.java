// Stand-in for IntelliJ's TreeElement: a node of a structure view, its presentation and children.
package com.intellij.ide.util.treeView.smartTree;

import com.intellij.navigation.ItemPresentation;

public interface TreeElement {

    ItemPresentation getPresentation();

    TreeElement[] getChildren();
}
