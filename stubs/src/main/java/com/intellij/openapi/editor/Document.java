// Stand-in for the IntelliJ Platform's Document: the text of a file, as FileDocumentManager gives it.
package com.intellij.openapi.editor;

public interface Document {

    String getText();

    void setText(CharSequence text);

    int getTextLength();
}
