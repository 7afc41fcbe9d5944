/*
 * Checks that the help action prints a Browse line pointing at the documentation under the default
 * server, and under a different server once one is set through ConfUtils. The IDE config path is
 * pointed at a temporary folder first, so the configured URL does not touch a real IDE
 * configuration; run captures what the action prints.
 */
package com.norvemex.robot.sdkplugin.animation.creator.actions;

import com.intellij.idea.Main;
import com.norvemex.robot.sdkplugin.common.configure.ConfUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertTrue;

public class PepperSdkHelpActionTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void opensTheDocumentationOfTheConfiguredServer() throws Exception {
        System.setProperty("idea.config.path", folder.newFolder("config").getPath());
        Main ide = new Main(folder.newFolder("project"));
        ide.loadPlugin();

        String defaultServer = run(ide);
        // Changes the server between the two runs, so the second output must follow the new URL.
        ConfUtils.setServerURL("http://127.0.0.1:8123/sdk");
        String configuredServer = run(ide);

        // The captured output is the failure message, so a mismatch shows what was actually
        // printed.
        assertTrue(defaultServer, defaultServer.contains("Browse: https://qisdk.softbankrobotics.com/sdk/doc/pepper-sdk/index.html"));
        assertTrue(configuredServer, configuredServer.contains("Browse: http://127.0.0.1:8123/sdk/doc/pepper-sdk/index.html"));
    }

    /**
     * Swaps System.out for an in-memory buffer while the action runs; the finally block restores
     * the real stream even if execute throws, so later test output is not swallowed.
     */
    private static String run(Main ide) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            ide.execute(new String[]{"action", "com.softbank.robot.sdkplugin.animation.creator.actions.PepperSdkHelpAction"});
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }
}
