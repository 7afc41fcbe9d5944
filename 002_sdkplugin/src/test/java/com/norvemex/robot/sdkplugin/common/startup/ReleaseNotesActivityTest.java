/*
 * Drives the plugin's start-up through a Main IDE object and captures what it prints to
 * System.out. One test sets a last-started version, starts the IDE twice, and checks that the
 * release notes appear once and that their link browses to a changelog page. Another waits for the
 * notification of a new server SDK and checks that its link runs the SDK Manager action. A third
 * calls AppComponent's checkUpdated directly.
 */
package com.norvemex.robot.sdkplugin.common.startup;

import com.intellij.idea.Main;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.notification.Notification;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.norvemex.robot.sdkplugin.common.configure.ConfUtils;
import com.norvemex.robot.sdkplugin.common.util.ActionID;
import com.norvemex.robot.sdkplugin.sdk.manager.components.TestSdk;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ReleaseNotesActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private void freshConfiguration() throws Exception {
        // A new configuration folder, so no last-started version is stored yet.
        System.setProperty("idea.config.path", folder.newFolder("config").getPath());
        // nothing answers there: the start's look for new SDK packages fails quietly
        ConfUtils.setServerURL("http://127.0.0.1:9/sdk");
    }

    @Test
    public void showsTheReleaseNotesOnceAfterAnUpdateWithTheChangelogLink() throws Exception {
        freshConfiguration();
        // A last version that differs from the plugin's own makes the first start count as an
        // update.
        PropertiesComponent.getInstance().setValue("com.norvemex.robot.sdkplugin.last.version", "0.9.0");

        String firstStart = start();
        List<Notification> shown = Notification.getShown();
        // The release-notes notification is taken to be the last one shown; clicking its link
        // prints the address that is browsed.
        String click = printed(() -> shown.get(shown.size() - 1).clickLink());
        String secondStart = start();

        assertTrue(firstStart, firstStart.contains("Thank you for updating"));
        assertTrue(click, click.contains("Browse: https://") && click.contains("news_detailed.html"));
        // The first start stored the current version, so the second start must show no notes.
        assertFalse(secondStart, secondStart.contains("Thank you for updating"));
    }

    @Test
    public void aNewSdkOfTheServerIsNotifiedAtStartAndLeadsToTheSdkManager() throws Exception {
        new TestSdk(folder);
        start();
        // the SDK Manager's window can't show here: its action is recorded instead
        AtomicBoolean sdkManagerOpened = new AtomicBoolean();
        ActionManager.getInstance().registerAction(ActionID.ROBOT_SDK_MANAGER, new AnAction() {
            @Override
            public void actionPerformed(AnActionEvent e) {
                sdkManagerOpened.set(true);
            }
        });

        Notification notification = null;
        // Polls every 100 ms for at most 100 tries, about ten seconds, for a notification that
        // mentions API 7; if none appears, notification stays null and the click fails.
        for (int i = 0; i < 100 && notification == null; i++) {
            Thread.sleep(100);
            notification = Notification.getShown().stream().filter(n -> n.getContent().contains("API 7 is available"))
                    .findFirst().orElse(null);
        }
        notification.clickLink();

        assertTrue(sdkManagerOpened.get());
    }

    @Test
    public void onlyAnotherVersionThanTheLastStartsIsAnUpdate() throws Exception {
        freshConfiguration();
        // The first call only records the version, repeating the same version is not an update,
        // and a different version is.
        assertFalse("first start", AppComponent.Companion.checkUpdated("1.0.0"));
        assertFalse("same version", AppComponent.Companion.checkUpdated("1.0.0"));
        assertTrue("new version", AppComponent.Companion.checkUpdated("1.1.0"));
    }

    private String start() throws Exception {
        // Each start uses a new project folder and loads the plugin before its start-up activities
        // run; whatever those activities print is returned.
        Main ide = new Main(folder.newFolder());
        ide.loadPlugin();
        return printed(ide::runStartupActivities);
    }

    /**
     * Swaps System.out for a buffer while the runnable runs and restores it in finally, so a
     * runnable that fails still leaves the console in place.
     */
    private static String printed(Runnable runnable) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            runnable.run();
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }
}
