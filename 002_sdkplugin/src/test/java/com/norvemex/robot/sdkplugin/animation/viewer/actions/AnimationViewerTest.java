/*
 * Tests the animation viewer and editor actions. The first runs the viewer action on a project
 * animation, waits until ProcessManager lists one viewer for it, then takes the latest
 * notification and clicks its link with a stub registered under the edit action's ID, to inspect
 * the data context the link sends. The second calls update on both actions with a VirtualFile
 * context built by offered and checks which inputs enable them. The After hook stops the programs
 * the test SDK started.
 */
package com.norvemex.robot.sdkplugin.animation.viewer.actions;

import com.intellij.idea.Main;
import com.intellij.notification.Notification;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.vfs.VirtualFile;
import com.norvemex.robot.sdkplugin.common.process.ProcessManager;
import com.norvemex.robot.sdkplugin.common.process.ProcessType;
import com.norvemex.robot.sdkplugin.common.util.ActionID;
import com.norvemex.robot.sdkplugin.common.util.DataContextUtil;
import com.norvemex.robot.sdkplugin.sdk.manager.components.TestSdk;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class AnimationViewerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void stopPrograms() {
        TestSdk.stopPrograms();
    }

    /** Viewing an animation starts the viewer on it; with no Animation Editor, a notification's link asks to edit it. */
    @Test
    public void startsTheViewerOnTheFileAndOffersTheAnimationEditor() throws Exception {
        TestSdk sdk = new TestSdk(folder);
        sdk.installTools();
        File project = sdk.newProject();
        File animation = new File(project, "app/src/main/res/raw/hello.qianim");
        Files.copy(new File(sdk.root, "API 7/tools/animations/hello.qianim").toPath(), animation.toPath());
        Main ide = new Main(project);
        ide.loadPlugin();

        // The file is given relative to the project folder, not as an absolute path.
        ide.execute(new String[]{"action", "com.softbank.robot.sdkplugin.animation.viewer.actions.AnimationViewer",
                "app/src/main/res/raw/hello.qianim"});

        for (int i = 0; i < 100 && viewers(animation).isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals(1, viewers(animation).size());
        List<Notification> shown = Notification.getShown();
        // Takes the most recently shown notification, the last element of getShown.
        Notification notification = shown.get(shown.size() - 1);
        assertEquals("Animation Editor", notification.getTitle());

        // One-element array so the anonymous action can hand back the context it receives; a
        // captured local must be effectively final.
        DataContext[] edited = new DataContext[1];
        // A stub under the edit action's ID records the link's context instead of starting an
        // editor.
        ActionManager.getInstance().registerAction(ActionID.EDIT_ANIMATION, new AnAction() {
            @Override
            public void actionPerformed(AnActionEvent e) {
                edited[0] = e.getDataContext();
            }
        });
        notification.clickLink();
        // The link's context must carry the viewed file itself, compared by canonical path.
        assertEquals(animation.getCanonicalPath(), DataContextUtil.getVirtualFiles(edited[0])[0].getCanonicalPath());
        // The link asks to edit with forced update checking turned off.
        assertEquals(false, EditAnimationAction.FORCE_UPDATE_CHECKING.getData(edited[0]));
    }

    /** The viewer and the editor are offered for .qianim files only. */
    @Test
    public void theAnimationActionsAreOfferedForAnimationFilesOnly() throws Exception {
        File animation = folder.newFile("hello.qianim");
        File trajectory = folder.newFile("trajectory_00.pmt");
        // A directory with the .qianim extension, so a name match alone must not enable the
        // actions.
        File directory = folder.newFolder("old.qianim");
        for (AnAction action : new AnAction[]{new AnimationViewer(), new EditAnimationAction()}) {
            // Expected flags in order: animation file, trajectory file, directory, no file; only
            // the first enables the actions.
            assertArrayEquals(new boolean[]{true, false, false, false}, new boolean[]{offered(action, animation),
                    offered(action, trajectory), offered(action, directory), offered(action, null)});
        }
    }

    private static List<?> viewers(File animation) throws Exception {
        return ProcessManager.getInstance().findProcessInfos(ProcessType.ANIMATION_VIEWER, animation.getCanonicalPath());
    }

    private static boolean offered(AnAction action, File file) {
        // A null file gives a null array, so update sees a context with no files.
        VirtualFile[] files = file == null ? null : new VirtualFile[]{new VirtualFile(file)};
        AnActionEvent event = new AnActionEvent(DataContextUtil.createVirtualFileContext(files), new Presentation());
        action.update(event);
        // Each call also checks that the action is shown exactly when it is enabled.
        assertEquals(event.getPresentation().isEnabled(), event.getPresentation().isVisible());
        return event.getPresentation().isEnabled();
    }
}
