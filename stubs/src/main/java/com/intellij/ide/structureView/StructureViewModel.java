// Stand-in for IntelliJ's StructureViewModel: the tree a structure view shows, with its groupers, sorters and filters.
package com.intellij.ide.structureView;

import com.intellij.ide.util.treeView.smartTree.Filter;
import com.intellij.ide.util.treeView.smartTree.Grouper;
import com.intellij.ide.util.treeView.smartTree.Sorter;

public interface StructureViewModel {

    /** The element at the editor's caret. */
    Object getCurrentEditorElement();

    void addEditorPositionListener(FileEditorPositionListener listener);

    void removeEditorPositionListener(FileEditorPositionListener listener);

    void addModelListener(ModelListener modelListener);

    void removeModelListener(ModelListener modelListener);

    StructureViewTreeElement getRoot();

    Grouper[] getGroupers();

    Sorter[] getSorters();

    Filter[] getFilters();

    void dispose();

    boolean shouldEnterElement(Object element);
}
