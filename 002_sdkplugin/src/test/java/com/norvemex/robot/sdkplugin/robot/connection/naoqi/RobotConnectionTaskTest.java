/*
 * Tests the robot viewer switch over a full connect and disconnect. A test SDK with API 7 is
 * installed, and a child JVM runs stubs.robot.Robot on a free port. Then RobotConnectionTask runs
 * on the test thread with the same host and port the Robots Browser passes. The checks cover the
 * toggle's state and text and the ROBOT_VIEWER_REAL process that ProcessManager registers. Both
 * polling loops wait at most 50 × 100 ms = 5 s, because the viewer's process info and the toggle's
 * final text appear on other threads.
 */
package com.norvemex.robot.sdkplugin.robot.connection.naoqi;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.progress.ProgressIndicator;
import com.norvemex.robot.sdkplugin.common.process.ProcessManager;
import com.norvemex.robot.sdkplugin.common.process.ProcessType;
import com.norvemex.robot.sdkplugin.common.util.term.components.TermDialog;
import com.norvemex.robot.sdkplugin.robot.connection.RobotSessionTest;
import com.norvemex.robot.sdkplugin.sdk.manager.components.TestSdk;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RobotConnectionTaskTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void connectsToTheRobotOpensItsViewerThenDisconnects() throws Exception {
        new TestSdk(folder).install("API 7");
        TermDialog.accept();
        String port = RobotSessionTest.freePort();
        Process robot = RobotSessionTest.startRobot("--port", port);
        try {
            OpenRobotViewerAction toggle = new OpenRobotViewerAction();
            Presentation presentation = new Presentation();
            AnActionEvent event = new AnActionEvent(id -> null, presentation);
            // update() before any connection fills the presentation with the disconnected label.
            toggle.update(event);
            assertEquals("Connect to a Robot", presentation.getText());

            // the line the Robots Browser prints for the robot
            new RobotConnectionTask(null, "127.0.0.1", port).run(new ProgressIndicator());

            assertTrue(toggle.isSwitchOn());
            assertEquals("Disconnect from the Robot", presentation.getText());
            ProcessManager processes = ProcessManager.getInstance();
            assertTrue(processes.isProcessRegistered(ProcessType.ROBOT_VIEWER_REAL));
            // Process infos are keyed by "host port"; the loop stops as soon as one is found.
            for (int i = 0; i < 50 && processes.findProcessInfos(ProcessType.ROBOT_VIEWER_REAL, "127.0.0.1 " + port).isEmpty(); i++) {
                Thread.sleep(100);
            }
            assertEquals(1, processes.findProcessInfos(ProcessType.ROBOT_VIEWER_REAL, "127.0.0.1 " + port).size());

            // With the switch on, performing the action disconnects from the robot.
            toggle.actionPerformed(event);
            // the switch turns off, then shows it, on the disconnection's thread
            for (int i = 0; i < 50 && !"Connect to a Robot".equals(presentation.getText()); i++) {
                Thread.sleep(100);
            }
            assertFalse(toggle.isSwitchOn());
            assertEquals("Connect to a Robot", presentation.getText());
            assertFalse(processes.isProcessRegistered(ProcessType.ROBOT_VIEWER_REAL));
        } finally {
            // Runs even when an assertion fails, so the robot JVM never outlives the test.
            robot.destroy();
        }
    }
}
