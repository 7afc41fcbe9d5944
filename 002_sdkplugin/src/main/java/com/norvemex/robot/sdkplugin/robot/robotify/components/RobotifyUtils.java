/*
 * Prepares an Android module for the robot SDK by editing three files: it adds the Pepper
 * uses-feature to the module's AndroidManifest.xml, adds the configured Maven URL to the project
 * build.gradle, and swaps SDK library dependencies in the module build.gradle. Each edit runs
 * inside an IntelliJ write action. The Gradle edits change the in-memory Document, then save,
 * reformat and reload it. The manifest edit rewrites the file bytes directly and reloads the file.
 * Exceptions raised inside these edits are shown on the console or in an error dialog instead of
 * being rethrown.
 */
package com.norvemex.robot.sdkplugin.robot.robotify.components;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.norvemex.robot.sdkplugin.common.configure.ConfUtils;
import com.norvemex.robot.sdkplugin.common.startup.I18n;
import com.norvemex.robot.sdkplugin.common.util.Console;
import com.norvemex.robot.sdkplugin.common.util.GradleEditorUtil;
import com.norvemex.robot.sdkplugin.common.util.Modules;
import com.norvemex.robot.sdkplugin.common.util.io.FileMgr;
import com.norvemex.robot.sdkplugin.common.util.io.XmlParser;
import com.norvemex.robot.sdkplugin.common.util.ui.DialogMgr;
import com.norvemex.robot.sdkplugin.model.Dependency;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.SdkLibrary;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RobotifyUtils {
    /**
     * XPath query matching an existing uses-feature element with this name; insertUsesFeature
     * returns early when it matches, so repeated calls do not add a second entry.
     */
    private static final String USES_FEATURE_EXP = "/manifest/uses-feature[@name='com.norvemex.hardware.pepper']";
    private static final String USES_FEATURE_CONTENT = "<uses-feature android:name=\"com.norvemex.hardware.pepper\"/>";
    /**
     * The closing tag is the insertion anchor; the new element is placed just before it.
     */
    private static final String MANIFEST_END_TAG = "</manifest>";

    /**
     * Adds the Pepper uses-feature to the module's AndroidManifest.xml.
     *
     * @param module module whose manifest is edited
     */
    public static void checkEditorAndInsertUsesFeature(@NotNull Module module) {
        // Check editor
        VirtualFile[] files = FileEditorManager.getInstance(module.getProject()).getOpenFiles();
        String manifestFilePath = Modules.getAndroidManifestFilepath(module);
        for (VirtualFile file : files) {
            // getPath is checked for null before comparing it with the manifest path from Modules.
            if (file.getPath() != null && file.getPath().equals(manifestFilePath)) {
                insertUsesFeature(file.getPath());
                return;
            }
        }

        insertUsesFeature(manifestFilePath);
    }

    /**
     * Adds the uses-feature only when the manifest does not contain it yet.
     *
     * @param manifestFilePath full path of the manifest file
     */
    private static void insertUsesFeature(@NotNull final String manifestFilePath) {
        try {
            // Refreshing the virtual file system picks up a manifest created on disk outside the
            // IDE; a null or missing file means nothing is written.
            final VirtualFile manifestFile = LocalFileSystem.getInstance().refreshAndFindFileByPath(manifestFilePath);
            if (manifestFile == null || !manifestFile.exists()) {
                return;
            }

            // The check parses the file on disk through java.io.File, not the editor buffer.
            if (XmlParser.expressionExists(new File(manifestFilePath), USES_FEATURE_EXP)) {
                return;
            }

            // IntelliJ requires a write action for changes to virtual files.
            ApplicationManager.getApplication().runWriteAction(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The bytes are decoded with the platform default charset.
                        String manifestContent = new String(manifestFile.contentsToByteArray());
                        // For example "...</manifest>" becomes "...    <uses-feature
                        // .../>\n</manifest>". String.replace rewrites every occurrence, and
                        // content without the tag is left unchanged.
                        manifestContent = manifestContent.replace(MANIFEST_END_TAG,
                                "    " + USES_FEATURE_CONTENT + "\n"
                                        + MANIFEST_END_TAG);
                        FileMgr.writeFile(manifestFile, manifestContent);
                        // Reloading makes open editors show the rewritten content.
                        FileMgr.reloadFiles(manifestFile);
                    } catch (IOException e) {
                        Console.error(e);
                    }
                }
            });
        } catch (Exception ex) {
            Console.error(ex);
        }
    }

    /**
     * Adds the configured Maven URL to the project build.gradle.
     */
    public static void editProjectBuildGradleFile(@NotNull final Project project) {
        final VirtualFile buildGradleFile = Modules.getProjectBuildGradleFile(project);
        ApplicationManager.getApplication().runWriteAction(new Runnable() {
            @Override
            public void run() {
                FileDocumentManager fileDocumentManager = FileDocumentManager.getInstance();
                // A null document means the file has no text document, so the edit is skipped
                // without any message.
                Document document = fileDocumentManager.getDocument(buildGradleFile);
                if (document == null) {
                    return;
                }

                try {
                    String content = document.getText();
                    String mavenURL = ConfUtils.getMavenURL();
                    // addMavenUrl returns the whole edited build script, which replaces the
                    // document text.
                    content = GradleEditorUtil.addMavenUrl(content, mavenURL);
                    document.setText(content);

                    // Saving writes the edited text to disk before the reformat step changes the
                    // document further.
                    fileDocumentManager.saveDocument(document); // commit doc to file
                    FileMgr.reformatDocumentStyle(project, document);
                    fileDocumentManager.reloadFiles(buildGradleFile);
                } catch (Exception e) {
                    // The dialog text comes from the gradle_error resource, filled with the
                    // project name and the exception message.
                    DialogMgr.e(I18n.format("gradle_error", project.getName(), e.getMessage()));
                }
            }
        });
    }

    /**
     * Removes the old SDK libraries from the module build.gradle and adds the new ones.
     */
    public static void editModuleBuildGradleFile(@NotNull final Module module, final List<SdkLibrary> librariesToAdd, final List<SdkLibrary> librariesToRemove) {
        final VirtualFile buildGradleFile = Modules.getModuleBuildGradleFile(module);
        ApplicationManager.getApplication().runWriteAction(new Runnable() {
            @Override
            public void run() {
                FileDocumentManager fileDocumentManager = FileDocumentManager.getInstance();
                Document document = fileDocumentManager.getDocument(buildGradleFile);
                if (document == null) {
                    return;
                }

                try {
                    String content = document.getText();

                    // Removals run before additions, so a library that appears in both lists ends
                    // with the add step applied last. Each library is matched by its name and
                    // version.
                    for (SdkLibrary library : librariesToRemove) {
                        Dependency dependency = new Dependency(library.getName(), library.getVersion());
                        content = GradleEditorUtil.removeDependency(content, dependency);
                    }

                    for (SdkLibrary library : librariesToAdd) {
                        Dependency dependency = new Dependency(library.getName(), library.getVersion());
                        content = GradleEditorUtil.addDependency(content, dependency);
                    }

                    // All removals and additions are applied to one string, so the document is
                    // replaced only once.
                    document.setText(content);

                    fileDocumentManager.saveDocument(document); // commit doc to file
                    FileMgr.reformatDocumentStyle(module.getProject(), document);
                    fileDocumentManager.reloadFiles(buildGradleFile);
                } catch (Exception e) {
                    // Same reporting as the project edit, but it names the module.
                    DialogMgr.e(I18n.format("gradle_error", module.getName(), e.getMessage()));
                }
            }
        });
    }

}
