/*
 * Supplies the IDE structure view for a file by wrapping a TopStructureViewModel built from that
 * file in a standard StructureViewComponent.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.lang.structure;

import com.intellij.ide.structureView.StructureView;
import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.ide.structureView.newStructureView.StructureViewComponent;
import com.intellij.lang.PsiStructureViewFactory;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TopStructureViewBuilderFactory implements PsiStructureViewFactory {
    @Override
    @Nullable
    public StructureViewBuilder getStructureViewBuilder(PsiFile psiFile) {
        // The builder only captures psiFile and does no work until the IDE requests a view.
        return new StructureViewBuilder() {
            @NotNull
            @Override
            public StructureView createStructureView(FileEditor fileEditor, @NotNull Project project) {
                // Each call builds a fresh model, so every view gets its own.
                StructureViewModel topStructureViewModel = new TopStructureViewModel(psiFile);
                // The final true asks the component to show the root node.
                return new StructureViewComponent(fileEditor, topStructureViewModel, project, true);
            }
        };
    }
}
