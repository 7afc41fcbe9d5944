package com.norvemex.robot.sdkplugin.dialog.editor.lang.filetype;

import com.intellij.openapi.fileTypes.LanguageFileType;

/**
 * The file type of the dialog topics (.top files).
 */
public class DialogFileType extends LanguageFileType {
    public static final DialogFileType INSTANCE = new DialogFileType();

    private DialogFileType() {
        super(DialogLanguage.INSTANCE);
    }
}
