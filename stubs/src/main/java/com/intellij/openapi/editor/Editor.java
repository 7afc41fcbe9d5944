// Stand-in for IntelliJ's Editor: an editor and its document.
package com.intellij.openapi.editor;

public interface Editor {

    Document getDocument();
}
