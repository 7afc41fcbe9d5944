/*
 * Follows a new dialog topic from the language list loaded at start-up to files written in a
 * module's raw folders and opened in the editor. The test opens a project with an app module, runs
 * the start-up activities and reads languages from DialogLanguageMgr. It then creates
 * greetings.top in the default folder and in one folder per chosen language region, as the
 * dialog's OK does. Finally it checks the paths and contents, the refusal of a duplicate, and the
 * editor's printed output.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.startup;

import com.intellij.idea.Main;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.norvemex.robot.sdkplugin.common.Const;
import com.norvemex.robot.sdkplugin.common.Icons;
import com.norvemex.robot.sdkplugin.common.configure.ConfUtils;
import com.norvemex.robot.sdkplugin.common.util.ContentUtil;
import com.norvemex.robot.sdkplugin.common.util.io.FileMgr;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartUpDialogEditorTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The start-up loads the languages; OK in the dialog then writes one topic per chosen language, as onOK does. */
    @Test
    public void theLanguagesOfTheStartUpGiveOneTopicPerLanguage() throws Exception {
        System.setProperty("idea.config.path", folder.newFolder("config").getPath());
        ConfUtils.setServerURL("http://127.0.0.1:9/sdk");
        File projectFolder = folder.newFolder("project");
        new File(projectFolder, "app").mkdir();
        Files.write(new File(projectFolder, "app/build.gradle").toPath(), new byte[0]);
        Main ide = new Main(projectFolder);
        ide.loadPlugin();
        ide.runStartupActivities();
        Project project = ide.getProject();
        Module module = ModuleManager.getInstance(project).findModuleByName("app");

        // French's first region is the plain fr key with no country code, while Canada carries ca.
        DialogLanguage french = language("fr");
        assertEquals("French", french.getName());
        assertEquals("fr", french.getRegions().get(0).getKey());
        assertNull(french.getRegions().get(0).getCountryCode());
        DialogRegion canada = french.getRegions().stream().filter(r -> r.getName().equals("Canada")).findFirst().get();
        assertEquals("ca", canada.getCountryCode());
        assertNotNull(Icons.getFlagIcon(french.getFlag()));
        // The flag key need not equal the language key: Japanese, ja, uses jp.
        assertEquals("jp", language("ja").getFlag());

        // Three folders are made: raw, raw-fr and raw plus Canada's key, which resolves to
        // raw-fr-rCA as asserted below.
        String raw = create(project, module, "raw");
        String rawFr = create(project, module, "raw-" + french.getRegions().get(0).getKey());
        String rawFrCa = create(project, module, "raw-" + canada.getKey());

        String app = new File(projectFolder, "app").getPath();
        assertEquals(app + "/src/main/res/raw/greetings.top", raw);
        // The topic in the default folder has no language line, while a language folder's topic
        // adds "language: fr".
        assertEquals("topic: ~greetings()\n\n", new String(Files.readAllBytes(new File(raw).toPath())));
        assertEquals("topic: ~greetings()\nlanguage: fr\n\n", new String(Files.readAllBytes(new File(rawFr).toPath())));
        assertEquals(app + "/src/main/res/raw-fr-rCA/greetings.top", rawFrCa);
        // A second greetings.top in raw-fr is refused, and createFile returns null.
        assertNull(FileMgr.createFile(project, module, "/src/main/res/raw-fr/", "greetings.top", Const.FILE_TYPE_DIALOG, ""));

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            // Output is captured while the project view refreshes and the file opens, and the open
            // must print the "Opened in the editor" line.
            FileMgr.refreshProjectView(project);
            FileMgr.openFileToEditArea(project, rawFrCa);
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString(), printed.toString().contains("Opened in the editor: " + rawFrCa));
    }

    private static DialogLanguage language(String key) {
        return DialogLanguageMgr.getLangList(DialogLanguageMgr.LANGUAGE_XML_FILE, DialogLanguageMgr.LANGUAGE_LIST_TAG)
                .stream().filter(l -> l.getKey().equals(key)).findFirst().get();
    }

    /** What DialogEditorDialog.onOK does for the folder shown in its directory field. */
    private static String create(Project project, Module module, String directory) {
        // raw maps to an empty language key and any other folder to the part after "raw-", so
        // raw-fr gives fr.
        String languageKey = directory.equals("raw") ? "" : directory.substring("raw-".length());
        // replaceAll replaces every "raw" in the preview resource path with the chosen folder, so
        // raw-fr leads to a res/raw-fr path.
        VirtualFile file = FileMgr.createFile(project, module, Const.getPreviewResourcePath().replaceAll("raw", directory),
                "greetings.top", Const.FILE_TYPE_DIALOG, ContentUtil.createDialogContent("greetings", languageKey));
        // If createFile returned null this line fails, so each call in the test must create a new
        // file.
        return file.getPath();
    }
}
