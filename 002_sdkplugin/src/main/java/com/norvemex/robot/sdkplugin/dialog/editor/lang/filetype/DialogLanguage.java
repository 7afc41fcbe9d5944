package com.norvemex.robot.sdkplugin.dialog.editor.lang.filetype;

import com.intellij.lang.Language;

/**
 * QiChat, the language of the dialog topics (.top files).
 */
public class DialogLanguage extends Language {
    public static final DialogLanguage INSTANCE = new DialogLanguage();

    private DialogLanguage() {
        super("Dialog");
    }
}
