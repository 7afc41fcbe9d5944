/*
 * Tests the welcome wizard's tools step and WizardManager's choice of whether to show the wizard.
 * Each test uses a fresh configuration folder and an empty temporary SDK root. One test starts a
 * stub SDK server, accepts the terms and waits for the tools download; the other writes
 * versions.json by hand.
 */
package com.norvemex.robot.sdkplugin.common.startup.wizard.steps;

import com.norvemex.robot.sdkplugin.common.configure.ConfUtils;
import com.norvemex.robot.sdkplugin.common.startup.wizard.WizardManager;
import com.norvemex.robot.sdkplugin.common.util.term.components.TermDialog;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import stubs.server.SdkServer;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class WizardToolsStepTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File sdk;

    @Before
    public void setUp() throws Exception {
        System.setProperty("idea.config.path", folder.newFolder("config").getPath());
        sdk = folder.newFolder("sdk");
        ConfUtils.setBinaryRootPath(sdk.getPath());
    }

    @Test
    public void downloadsTheLatestToolsOnceTheTermsAreAccepted() throws Exception {
        // The stub server gets its own folder, and the address it returns becomes the server URL.
        ConfUtils.setServerURL(SdkServer.start(0, folder.newFolder("server").toPath(), null));
        // The tools step is built with the next step, whose running task is awaited below.
        WizardScreenExStep howTo = new WizardScreenExStep(null);
        WizardToolsStep welcome = new WizardToolsStep(howTo);

        // headless, the terms dialog cannot be shown, so they are not accepted: the wizard stays
        assertFalse(welcome.canDoNext());
        TermDialog.accept();
        assertTrue(welcome.canDoNext());

        File versions = new File(sdk, "versions.json");
        // Waits up to 300 × 100 ms, about thirty seconds, for versions.json to appear and for the
        // next step's task to end.
        for (int i = 0; i < 300 && (!versions.exists() || howTo.isTaskRunning()); i++) {
            Thread.sleep(100);
        }
        assertTrue(new File(sdk, "API 7/tools/robot_viewer").canExecute());
        // Only the tools are fetched: robot_viewer is executable while no naoqi folder is created,
        // and the wizard is no longer needed.
        assertFalse(new File(sdk, "API 7/naoqi").exists());
        assertFalse(WizardManager.INSTANCE.shouldWizardBeShown());
    }

    @Test
    public void showsTheWelcomeWizardUntilAnSdkIsInstalled() throws Exception {
        assertTrue(WizardManager.INSTANCE.shouldWizardBeShown());

        File versions = new File(sdk, "versions.json");
        // A hidden Common entry alone does not count as an installed SDK; a visible API entry
        // does.
        Files.writeString(versions.toPath(), "[{\"SdkVersion\":\"Common\",\"SubVersion\":\"30.0.0\",\"hidden\":true}]");
        assertTrue(WizardManager.INSTANCE.shouldWizardBeShown());

        Files.writeString(versions.toPath(), "[{\"SdkVersion\":\"API 6\",\"SubVersion\":\"6.0.0\"}]");
        assertFalse(WizardManager.INSTANCE.shouldWizardBeShown());
    }
}
