/*
 * Checks end to end that running the Animation Browser action on the app module copies the tools'
 * animations into the module's res/raw folder. TestSdk installs the tools into a temporary folder
 * and builds a project, and the plugin is loaded before the action runs; the After hook stops the
 * programs the test SDK started.
 */
package com.norvemex.robot.sdkplugin.animation.browser;

import com.intellij.idea.Main;
import com.norvemex.robot.sdkplugin.sdk.manager.components.TestSdk;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AnimationBrowserMenuTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void stopPrograms() {
        TestSdk.stopPrograms();
    }

    /** The Animation Browser of the tools offers hello.qianim and nod.qianim: both are copied into the module. */
    @Test
    public void copiesTheAnimationsTheBrowserOffersIntoTheModule() throws Exception {
        TestSdk sdk = new TestSdk(folder);
        sdk.installTools();
        File project = sdk.newProject();
        Main ide = new Main(project);
        ide.loadPlugin();

        ide.execute(new String[]{"action", "com.softbank.robot.sdkplugin.animation.browser.AnimationBrowserMenu", "app"});

        File raw = new File(project, "app/src/main/res/raw");
        // The files may land after execute returns, so poll for nod.qianim up to 100 times every
        // 100 ms, about 10 s, before asserting.
        for (int i = 0; i < 100 && !new File(raw, "nod.qianim").isFile(); i++) {
            Thread.sleep(100);
        }
        assertTrue(new File(raw, "nod.qianim").isFile());
        // Byte-for-byte content match with the tools' copy of hello.qianim, not just the file's
        // presence.
        assertEquals(Files.readString(new File(sdk.root, "API 7/tools/animations/hello.qianim").toPath()),
                Files.readString(new File(raw, "hello.qianim").toPath()));
    }
}
