// Stand-in for IntelliJ's StructureView: a structure view and the model it shows.
package com.intellij.ide.structureView;

public interface StructureView {

    StructureViewModel getTreeModel();
}
