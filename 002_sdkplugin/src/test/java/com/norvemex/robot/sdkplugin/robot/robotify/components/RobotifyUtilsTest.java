/*
 * Tests the steps RobotifyUtils takes once an API is chosen, on a small Gradle project in a
 * temporary folder. VERSIONS is written as the local versions.json, and the project is opened
 * through Main. robotify() does for a module what the action does: it writes the robot SDK XML,
 * edits the module's build.gradle, inserts the uses-feature line into the manifest, and edits the
 * project's build.gradle. Running it for SDK 6 and then for SDK 3 checks that the second run swaps
 * the dependencies, and that the repository and the uses-feature are each added only once.
 */
package com.norvemex.robot.sdkplugin.robot.robotify.components;

import com.intellij.idea.Main;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.norvemex.robot.sdkplugin.common.Const;
import com.norvemex.robot.sdkplugin.common.configure.ConfUtils;
import com.norvemex.robot.sdkplugin.common.util.ContentUtil;
import com.norvemex.robot.sdkplugin.common.util.Modules;
import com.norvemex.robot.sdkplugin.common.util.io.FileMgr;
import com.norvemex.robot.sdkplugin.sdk.manager.components.SdkVersionManager;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.SdkLibrary;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RobotifyUtilsTest {

    /**
     * SDK 6 has two libraries and SDK 3 has one, so moving from 6 to 3 has to drop
     * qisdk-conversation and move qisdk from 1.7.5 to 1.5.3.
     */
    private static final String VERSIONS = "[{\"SdkVersion\": \"3\", \"versionCode\": 3, \"Libraries\": ["
            + "{\"name\": \"com.norvemex.pepper:qisdk\", \"version\": \"1.5.3\"}]},"
            + "{\"SdkVersion\": \"6\", \"versionCode\": 6, \"Libraries\": ["
            + "{\"name\": \"com.norvemex.pepper:qisdk\", \"version\": \"1.7.5\"},"
            + "{\"name\": \"com.norvemex.pepper:qisdk-conversation\", \"version\": \"1.7.5\"}]}]";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Robotify with the newest API, then with the older one: what the action does once SelectAPI answered. */
    @Test
    public void robotifiesAModuleThenMovesItToAnotherApi() throws Exception {
        System.setProperty("idea.config.path", folder.newFolder("config").getPath());
        File sdk = folder.newFolder("sdk");
        write(new File(sdk, "versions.json"), VERSIONS);
        ConfUtils.setBinaryRootPath(sdk.getPath());
        ConfUtils.setServerURL("http://127.0.0.1:8123/sdk");
        // Loads VERSIONS from the binary root set just above.
        SdkVersionManager.getInstance().loadLocalSdkFromFile(true);
        File root = folder.newFolder("project");
        write(new File(root, "build.gradle"), "allprojects {\n    repositories {\n        google()\n    }\n}\n");
        write(new File(root, "app/build.gradle"), "dependencies {\n    implementation 'androidx.appcompat:appcompat:1.1.0'\n}\n");
        write(new File(root, "app/src/main/AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\">\n"
                + "    <application/>\n</manifest>\n");
        Project project = new Main(root).getProject();
        Module app = ModuleManager.getInstance(project).findModuleByName("app");

        assertTrue(Modules.getRoboticModules(project).isEmpty());
        robotify(project, app, "6");
        // Robotifying the module is what makes it count as robotic.
        assertEquals(List.of(app), List.copyOf(Modules.getRoboticModules(project)));
        robotify(project, app, "3");

        String robotSdk = read(new File(Const.getAssetRobotFilePath(app)));
        String moduleGradle = read(new File(root, "app/build.gradle"));
        assertTrue(robotSdk, robotSdk.contains("<robotsdk version=\"3\"/>"));
        // After the second run only qisdk 1.5.3 is left next to the existing dependency: the 1.7.5
        // lines and qisdk-conversation are gone.
        assertEquals("dependencies {\n    implementation 'androidx.appcompat:appcompat:1.1.0'\n"
                + "    implementation 'com.norvemex.pepper:qisdk:1.5.3'\n}\n", moduleGradle);
        assertEquals("allprojects {\n    repositories {\n        google()\n"
                + "        maven { url 'http://127.0.0.1:8123/sdk/maven' }\n    }\n}\n", read(new File(root, "build.gradle")));
        // Splitting with limit -1 keeps trailing empty pieces, so pieces minus one is the exact
        // count of uses-feature lines; it must be 1 after two runs.
        assertEquals(1, read(new File(root, "app/src/main/AndroidManifest.xml"))
                .split("<uses-feature android:name=\"com.norvemex.hardware.pepper\"/>", -1).length - 1);
    }

    private static void robotify(Project project, Module module, String version) {
        SdkVersionManager manager = SdkVersionManager.getInstance();
        List<SdkLibrary> toAdd = manager.getLocalSdk(version).getLibraries();
        // Libraries of the active SDK whose name is missing from the new SDK; a library found in
        // both by name is not removed here.
        List<SdkLibrary> toRemove = manager.getActiveLocalSdk().getLibraries().stream()
                .filter(previous -> toAdd.stream().noneMatch(l -> l.getName().equals(previous.getName())))
                .collect(Collectors.toList());
        String path = Const.getAssetRobotFilePath(module);
        // createFile reports failure with the FILE_CREATION_FAILED value and not by throwing, so
        // the result is checked.
        assertFalse(FileMgr.createFile(path) == FileMgr.FILE_CREATION_FAILED);
        FileMgr.writeToFile(path, ContentUtil.createRobotSdkXmlText(version));
        RobotifyUtils.editModuleBuildGradleFile(module, toAdd, toRemove);
        RobotifyUtils.checkEditorAndInsertUsesFeature(module);
        RobotifyUtils.editProjectBuildGradleFile(project);
    }

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }

    private static String read(File file) throws Exception {
        return Files.readString(file.toPath());
    }
}
