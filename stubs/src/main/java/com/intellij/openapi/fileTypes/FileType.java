// Stand-in for IntelliJ's FileType: the kind of a file, known by its extension and shown with its icon.
package com.intellij.openapi.fileTypes;

import javax.swing.Icon;

public interface FileType {

    String getName();

    String getDescription();

    String getDefaultExtension();

    Icon getIcon();

    boolean isBinary();
}
