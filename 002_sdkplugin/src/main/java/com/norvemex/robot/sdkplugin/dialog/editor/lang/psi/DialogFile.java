/*
 * Root PSI node of a parsed dialog topic: binds the view provider to DialogLanguage.INSTANCE and
 * reports DialogFileType.INSTANCE as its type.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.lang.psi;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;
import com.norvemex.robot.sdkplugin.dialog.editor.lang.filetype.DialogFileType;
import com.norvemex.robot.sdkplugin.dialog.editor.lang.filetype.DialogLanguage;

import org.jetbrains.annotations.NotNull;

/**
 * The PSI file of a dialog topic.
 */
public class DialogFile extends PsiFileBase {
    public DialogFile(@NotNull FileViewProvider viewProvider) {
        super(viewProvider, DialogLanguage.INSTANCE);
    }

    /**
     * Always returns the shared file type, whatever the view provider holds.
     */
    @NotNull
    @Override
    public FileType getFileType() {
        return DialogFileType.INSTANCE;
    }
}
