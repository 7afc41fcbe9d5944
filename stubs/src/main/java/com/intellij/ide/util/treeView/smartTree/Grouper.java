// Stand-in for IntelliJ's Grouper: groups the nodes of a structure view (none is used here).
package com.intellij.ide.util.treeView.smartTree;

public interface Grouper {
}
