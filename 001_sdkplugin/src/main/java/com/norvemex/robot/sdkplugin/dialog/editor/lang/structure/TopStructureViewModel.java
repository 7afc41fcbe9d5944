/*
 * Supplies an IntelliJ structure view for one PSI element, fixed at construction. The root is a
 * TopStructureViewTreeElement built from that element with the file icon, and the same element is
 * reported as the current editor element. No groupers, sorters or filters are offered. Listener
 * and dispose methods keep no state, so nothing is ever notified.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.lang.structure;

import com.intellij.ide.structureView.FileEditorPositionListener;
import com.intellij.ide.structureView.ModelListener;
import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.util.treeView.smartTree.Filter;
import com.intellij.ide.util.treeView.smartTree.Grouper;
import com.intellij.ide.util.treeView.smartTree.Sorter;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TopStructureViewModel implements StructureViewModel {
    /**
     * Every root built by getRoot wraps this same element.
     */
    private final PsiElement psiElement;

    public TopStructureViewModel(PsiElement psiElement) {
        this.psiElement = psiElement;
    }

    @Nullable
    @Override
    public Object getCurrentEditorElement() {
        return psiElement;
    }

    @Override
    public void addEditorPositionListener(@NotNull FileEditorPositionListener fileEditorPositionListener) {
    }

    @Override
    public void removeEditorPositionListener(@NotNull FileEditorPositionListener fileEditorPositionListener) {
    }

    @Override
    public void addModelListener(@NotNull ModelListener modelListener) {
    }

    @Override
    public void removeModelListener(@NotNull ModelListener modelListener) {
    }

    @Override
    @NotNull
    public StructureViewTreeElement getRoot() {
        // A new tree element is built on each call rather than cached.
        return new TopStructureViewTreeElement(psiElement, TopStructureViewTreeElement.fileIcon);
    }

    @NotNull
    @Override
    public Grouper[] getGroupers() {
        // Returning empty arrays means the view gets no grouping, sorting or filtering rules.
        return new Grouper[0];
    }

    @NotNull
    @Override
    public Sorter[] getSorters() {
        return new Sorter[0];
    }

    @NotNull
    @Override
    public Filter[] getFilters() {
        return new Filter[0];
    }

    @Override
    public void dispose() {
    }

    @Override
    public boolean shouldEnterElement(Object element) {
        // Returns false for every element, so none is entered when the view follows the editor
        // position.
        return false;
    }
}
