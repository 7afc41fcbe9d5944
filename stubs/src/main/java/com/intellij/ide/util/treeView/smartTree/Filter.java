// Stand-in for IntelliJ's Filter: hides the nodes of a structure view (none is used here).
package com.intellij.ide.util.treeView.smartTree;

public interface Filter {
}
