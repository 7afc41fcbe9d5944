package com.norvemex.robot.sdkplugin.dialog.editor.lang.psi;

import com.intellij.psi.tree.IElementType;
import com.norvemex.robot.sdkplugin.dialog.editor.lang.filetype.DialogLanguage;

import org.jetbrains.annotations.NotNull;

/**
 * The type of the tokens and nodes of the dialog language (see DialogTypes).
 */
public class DialogTokenType extends IElementType {
    public DialogTokenType(@NotNull String debugName) {
        super(debugName, DialogLanguage.INSTANCE);
    }

    @Override
    public String toString() {
        return "DialogTokenType." + super.toString();
    }
}
