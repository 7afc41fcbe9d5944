package com.norvemex.robot.sdkplugin.dialog.editor.startup;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupActivity;

import org.jetbrains.annotations.NotNull;

public class StartUpDialogEditor implements StartupActivity

{
    /**
     * Overrides the default method to Create language list for dialog editor.
     */
    @Override
    public void runActivity(@NotNull Project project) {
        DialogLanguageMgr.createLanguageList();

    }

}
