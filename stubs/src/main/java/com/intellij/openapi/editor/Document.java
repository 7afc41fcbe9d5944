// Stand-in for the IntelliJ Platform's Document: the text of a file or of an editor.
package com.intellij.openapi.editor;

import com.intellij.openapi.util.TextRange;

public class Document {

    private final StringBuilder text;

    public Document(CharSequence text) {
        this.text = new StringBuilder(text);
    }

    public String getText() {
        return text.toString();
    }

    public String getText(TextRange range) {
        return text.substring(range.getStartOffset(), range.getEndOffset());
    }

    public void setText(CharSequence newText) {
        text.replace(0, text.length(), newText.toString());
    }

    public int getTextLength() {
        return text.length();
    }

    public void replaceString(int startOffset, int endOffset, CharSequence replacement) {
        // No document listeners are notified here, unlike the platform, which fires change events.
        text.replace(startOffset, endOffset, replacement.toString());
    }
}
