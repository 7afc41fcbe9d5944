// Stand-in for IntelliJ's CompletionParameters: where completion is asked, in the file copy that holds the dummy identifier.
package com.intellij.codeInsight.completion;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;

public class CompletionParameters {

    private final PsiElement position;
    private final int offset;
    private final Editor editor;
    private final CompletionType completionType;

    /**
     * @param position the leaf at the caret in the file copy
     * @param offset   the caret offset
     * @param editor   the editor of the original file
     */
    public CompletionParameters(PsiElement position, int offset, Editor editor, CompletionType completionType) {
        this.position = position;
        this.offset = offset;
        this.editor = editor;
        this.completionType = completionType;
    }

    public PsiElement getPosition() {
        return position;
    }

    public int getOffset() {
        return offset;
    }

    public Editor getEditor() {
        return editor;
    }

    public CompletionType getCompletionType() {
        return completionType;
    }
}
