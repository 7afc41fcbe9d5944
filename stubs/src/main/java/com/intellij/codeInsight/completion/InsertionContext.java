// Stand-in for IntelliJ's InsertionContext: where a chosen lookup element is being inserted.
package com.intellij.codeInsight.completion;

import com.intellij.openapi.editor.Editor;

public class InsertionContext {

    private final Editor editor;
    private final int startOffset;

    public InsertionContext(Editor editor, int startOffset) {
        this.editor = editor;
        this.startOffset = startOffset;
    }

    public Editor getEditor() {
        return editor;
    }

    /** Where the inserted lookup string starts. */
    public int getStartOffset() {
        return startOffset;
    }
}
