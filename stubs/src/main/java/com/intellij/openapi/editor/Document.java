// Stand-in for IntelliJ's Document: the text of an editor.
package com.intellij.openapi.editor;

import com.intellij.openapi.util.TextRange;

public class Document {

    private final StringBuilder text;

    public Document(CharSequence text) {
        this.text = new StringBuilder(text);
    }

    public String getText(TextRange range) {
        return text.substring(range.getStartOffset(), range.getEndOffset());
    }

    public int getTextLength() {
        return text.length();
    }

    public void replaceString(int startOffset, int endOffset, CharSequence replacement) {
        text.replace(startOffset, endOffset, replacement.toString());
    }
}
