/*
 * Checks FileMgr's name rules for new topics and trajectories, and its lookup of existing names in
 * a module's res folders. The lookup test builds an app module on disk and finds it through
 * ModuleManager with a minimal Project. It then lists the raw folder names and queries them.
 */
package com.norvemex.robot.sdkplugin.common.util.io;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The name checks of the new topic and new trajectory dialogs. */
public class FileMgrTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aNameIsLowerCaseLettersDigitsAndUnderscoresAfterALetterWithinTheLength() {
        assertTrue(FileMgr.startWithLetter("trajectory_00") && FileMgr.isValidName("trajectory_00"));
        assertFalse(FileMgr.startWithLetter("9abc"));
        assertFalse(FileMgr.startWithLetter("_abc"));
        // The empty string is rejected rather than causing a failure.
        assertFalse(FileMgr.startWithLetter(""));
        assertFalse(FileMgr.isValidName("Greetings"));
        assertFalse(FileMgr.isValidName("good-bye"));
        // A non-ASCII letter such as é is rejected, just like upper case and hyphens.
        assertFalse(FileMgr.isValidName("café"));
        // A 251-letter name plus ".top" is 255 characters and passes; one more letter makes it
        // fail.
        assertTrue(FileMgr.isValidFileNameLength("a".repeat(251) + ".top"));
        assertFalse(FileMgr.isValidFileNameLength("a".repeat(252) + ".top"));
    }

    @Test
    public void aNameThatExistsInRawOrInALanguageFolderIsFoundWhateverItsExtension() throws Exception {
        File projectFolder = folder.getRoot();
        File res = new File(projectFolder, "app/src/main/res");
        // One topic in raw, one in the French raw-fr folder, and a png in drawable that neither
        // lookup may find.
        for (String path : new String[]{"raw/greetings.top", "raw-fr/farewell.top", "drawable/logo.png"}) {
            new File(res, path).getParentFile().mkdirs();
            Files.write(new File(res, path).toPath(), new byte[0]);
        }
        Files.write(new File(projectFolder, "app/build.gradle").toPath(), new byte[0]);
        // A Project that gives only a name and the temporary folder as its base path.
        Project project = new Project() {
            public String getName() {
                return "project";
            }

            public String getBasePath() {
                return projectFolder.getPath();
            }
        };
        Module module = ModuleManager.getInstance(project).findModuleByName("app");

        // The listing must run before the queries, which take no module and answer from the names
        // this call gathered.
        FileMgr.listUpRawFolderFileNames(module);

        assertTrue(FileMgr.existInResRaw("greetings"));
        // Plain raw and language folders are kept apart, so a name found in one is not reported
        // for the other, and names are matched without their extensions.
        assertFalse(FileMgr.existInResRaw("farewell"));
        assertTrue(FileMgr.existInResRawLang("farewell"));
        assertFalse(FileMgr.existInResRawLang("greetings"));
        assertFalse(FileMgr.existInResRaw("logo") || FileMgr.existInResRawLang("logo"));
    }
}
