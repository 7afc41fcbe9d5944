// Stand-in for IntelliJ's StructureViewComponent: the structure view of a model.
package com.intellij.ide.structureView.newStructureView;

import com.intellij.ide.structureView.StructureView;
import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.project.Project;

public class StructureViewComponent implements StructureView {

    private final StructureViewModel model;

    /**
     * Other arguments are ignored; the platform's component builds its tree UI from them.
     */
    public StructureViewComponent(FileEditor editor, StructureViewModel model, Project project, boolean showRootNode) {
        this.model = model;
    }

    @Override
    public StructureViewModel getTreeModel() {
        return model;
    }
}
