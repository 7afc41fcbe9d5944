/*
 * Declares the dialog language's file type as one shared instance tied to DialogLanguage.INSTANCE,
 * giving the name, description, default extension and icon for such files.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.lang.filetype;

import com.intellij.openapi.fileTypes.LanguageFileType;
import com.norvemex.robot.sdkplugin.common.Const;
import com.norvemex.robot.sdkplugin.common.Icons;

import javax.swing.Icon;

/**
 * The file type of the dialog topics (.top files).
 */
public class DialogFileType extends LanguageFileType {
    /**
     * The sole instance, since the constructor is private.
     */
    public static final DialogFileType INSTANCE = new DialogFileType();

    private DialogFileType() {
        super(DialogLanguage.INSTANCE);
    }

    @Override
    public String getName() {
        // Same string as the ID that DialogLanguage passes to Language.
        return "Dialog";
    }

    @Override
    public String getDescription() {
        return "QiChat dialog topic";
    }

    @Override
    public String getDefaultExtension() {
        return Const.TOP;
    }

    @Override
    public Icon getIcon() {
        return Icons.DIALOG_EDITOR_FILE_TYPE;
    }
}
