// Stand-in for IntelliJ's Sorter: sorts the nodes of a structure view (none is used here).
package com.intellij.ide.util.treeView.smartTree;

public interface Sorter {
}
