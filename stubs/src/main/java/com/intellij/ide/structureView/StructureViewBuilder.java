// Stand-in for IntelliJ's StructureViewBuilder: makes the structure view of a file.
package com.intellij.ide.structureView;

import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.project.Project;

public interface StructureViewBuilder {

    StructureView createStructureView(FileEditor fileEditor, Project project);
}
