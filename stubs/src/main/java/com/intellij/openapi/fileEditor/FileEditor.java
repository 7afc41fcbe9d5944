// Stand-in for IntelliJ's FileEditor: an editor of a file.
package com.intellij.openapi.fileEditor;

public interface FileEditor {
}
