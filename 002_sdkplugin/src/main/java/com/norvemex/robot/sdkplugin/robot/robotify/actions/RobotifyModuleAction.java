/*
 * Converts project modules into robot-SDK modules from an IDE action. performAction defers to the
 * event thread, where executeAction checks for a local SDK, asks for a module and version, and
 * confirms when several modules are affected. It then works out which libraries of the active SDK
 * are missing from the selected one. Each module gets its robotsdk.xml under a blocking progress
 * dialog, and only a module whose file was created gets its build-file and feature edits. After
 * that the project build file is edited once and a project sync is started.
 */
package com.norvemex.robot.sdkplugin.robot.robotify.actions;

import com.intellij.ide.projectView.ProjectView;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.norvemex.robot.sdkplugin.common.Const;
import com.norvemex.robot.sdkplugin.common.actions.CheckTermOfServiceAction;
import com.norvemex.robot.sdkplugin.common.startup.I18n;
import com.norvemex.robot.sdkplugin.common.util.ActionID;
import com.norvemex.robot.sdkplugin.common.util.ActionUtil;
import com.norvemex.robot.sdkplugin.common.util.Console;
import com.norvemex.robot.sdkplugin.common.util.ContentUtil;
import com.norvemex.robot.sdkplugin.common.util.Modules;
import com.norvemex.robot.sdkplugin.common.util.ProjectUtil;
import com.norvemex.robot.sdkplugin.common.util.io.FileMgr;
import com.norvemex.robot.sdkplugin.robot.robotify.components.RobotifyUtils;
import com.norvemex.robot.sdkplugin.robot.robotify.components.SelectAPI;
import com.norvemex.robot.sdkplugin.robot.robotify.components.SelectApiResponse;
import com.norvemex.robot.sdkplugin.sdk.manager.components.SdkVersionManager;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.LocalSdk;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.SdkLibrary;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

public class RobotifyModuleAction extends CheckTermOfServiceAction {
    @Override
    public void performAction(@NotNull final AnActionEvent e) {
        // invokeLater queues executeAction on the event dispatch thread, which the modal dialogs
        // it shows need, so performAction returns before any dialog appears.
        ApplicationManager.getApplication().invokeLater(() -> executeAction(e));
    }

    /**
     * Lets the user pick a module and a local SDK version, then writes robotsdk.xml, updates the
     * build.gradle files and the manifest of every robotic module and syncs the project.
     *
     * @param e action event
     */
    /// CHECKSTYLE:OFF MethodLength
    private void executeAction(@NotNull final AnActionEvent e) {
        final Project project = e.getProject();
        if (project == null) {
            return;
        }

        final SdkVersionManager sdkVerManager = SdkVersionManager.getInstance();
        final List<String> sdkVersions = sdkVerManager.getLocalSdkVersions();

        // A null list and an empty list are handled alike, and nothing is written in either case.
        if (sdkVersions == null || sdkVersions.isEmpty()) {
            // No local SDK: tell the user and open the SDK manager
            Messages.showInfoMessage(
                    I18n.resBundle.getString("robot.api.error.no.sdk.message"),
                    I18n.resBundle.getString("robot.api.error.no.sdk.title")
            );
            ActionUtil.executeAction(ActionID.ROBOT_SDK_MANAGER);
            return;
        }

        // The module found from the data context is only the dialog's preselection; the user's
        // choice in the response is what gets converted.
        final Module defaultModule = Modules.findModuleFromContext(project, e.getDataContext());
        // Ask for the module and the SDK version
        final SelectApiResponse response = SelectAPI.showDialog(defaultModule);
        // A null response means the dialog was dismissed, so the project is left untouched.
        if (response == null) {
            return;
        }
        final Module selectedModule = response.getModule();
        final String selectedVersion = response.getSdkVersion();

        // Warn when more than one robotic module would be converted
        final Set<Module> roboticModules = new LinkedHashSet<>(Modules.getRoboticModules(project));
        roboticModules.add(selectedModule);

        if(roboticModules.size() > 1) {
            final String message = I18n.resBundle.getString("robot.api.caution.intents");
            final String title = I18n.resBundle.getString("robot.api.caution");
            final String okBtn = I18n.resBundle.getString("common.button.ok");
            final String cancelBtn = I18n.resBundle.getString("common.button.cancel");

            final int result = Messages.showOkCancelDialog(
                    ProjectUtil.getLastFocusedProject(),
                    message,
                    title,
                    okBtn,
                    cancelBtn,
                    Messages.getQuestionIcon()
            );

            // Any answer other than OK, including closing the dialog, aborts before a file is
            // touched.
            if (result != Messages.OK) {
                return;
            }
        }

        // With no active SDK this stays null, and findLibrariesToRemove then returns an empty
        // list.
        List<SdkLibrary> previousLocalLibraries = null;
        LocalSdk currentLocalSdk = sdkVerManager.getActiveLocalSdk();
        if (currentLocalSdk != null) {
            previousLocalLibraries = currentLocalSdk.getLibraries();
        }

        List<SdkLibrary> librariesToAdd = null;
        // If the selected version has no local SDK, librariesToAdd stays null and is passed on as
        // null to the build-file edit.
        final LocalSdk newLocalSdk = sdkVerManager.getLocalSdk(selectedVersion);
        if (newLocalSdk != null) {
            librariesToAdd = newLocalSdk.getLibraries();
        }

        // Computed once and shared by every module in the loop.
        final List<SdkLibrary> librariesToRemove = findLibrariesToRemove(previousLocalLibraries, librariesToAdd);

        for (final Module moduleToRobotify: roboticModules) {
            // A mutable holder lets the inner Runnable report a failure back to the loop; it
            // starts true, so only the failure path changes it.
            final AtomicBoolean created = new AtomicBoolean(true);
            final ProgressManager pm = ProgressManager.getInstance();
            // The call blocks until the Runnable ends, so created is final when read below; the
            // false argument makes the task non-cancellable.
            pm.runProcessWithProgressSynchronously(new Runnable() {
                @Override
                public void run() {
                    pm.getProgressIndicator().setIndeterminate(true);
                    pm.getProgressIndicator().setText("Convert robot application");

                    final String fullPath = Const.getAssetRobotFilePath(moduleToRobotify);
                    final int result = FileMgr.createFile(fullPath);
                    // Only these two codes count as failure; any other result goes on to write the
                    // XML into the file.
                    if (result == FileMgr.FILE_CREATION_FAILED
                            || result == FileMgr.DIRECTORY_CREATION_FAILED
                    ) {
                        Console.elog("create robotsdk.xml fail.");
                        created.set(false);
                        return;
                    }
                    final String xml = ContentUtil.createRobotSdkXmlText(selectedVersion);
                    FileMgr.writeToFile(fullPath, xml);

                    // The refresh, selection and editor opening are queued on the event thread
                    // because this Runnable runs under the progress task.
                    ApplicationManager.getApplication().invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            project.getBaseDir().refresh(false, true);
                            // refreshAndFindFileByPath makes the virtual file system see the
                            // freshly written file before the project view selects it.
                            VirtualFile virtualFile = LocalFileSystem.getInstance().refreshAndFindFileByPath(fullPath);
                            ProjectView.getInstance(project)
                                    .select(null, virtualFile, true);
                            FileMgr.openFileToEditArea(project, fullPath);
                        }
                    });
                }
            }, "Convert robot application...", false, project);

            // a module without its robotsdk.xml is left as it is
            if (!created.get()) {
                continue;
            }

            // NOTE : build.gradle에 대해서만 조작
            RobotifyUtils.editModuleBuildGradleFile(moduleToRobotify, librariesToAdd, librariesToRemove);

            // NOTE : feature 관련 조작
            RobotifyUtils.checkEditorAndInsertUsesFeature(moduleToRobotify);
        }

        // Runs once after the loop, even if no module's XML could be created.
        RobotifyUtils.editProjectBuildGradleFile(project);

        // The sync comes last so that it picks up all build-file edits made above.
        ActionUtil.executeAction(ActionID.ANDROID_SYNC_PROJECT);
    }
    /// CHECKSTYLE:ON

    /**
     * 과거 모듈에 적용되었던 라이브러리 중에 새로운 로컬 SDK에 적용되지 않은 것들을 구한다.
     * @param previousLocalLibraries 과거 모듈에 적용되었던 SDK의 라이브러리 목록
     * @param newLocalLibraries 새로 적용할 SDK의 라이브러리 목록
     * @return 삭제해야할 라이브러리 목록
     */
    private List<SdkLibrary> findLibrariesToRemove(List<SdkLibrary> previousLocalLibraries, List<SdkLibrary> newLocalLibraries) {
        // A new list is always returned; it is empty when either input is null.
        List<SdkLibrary> librariesToRemove = new ArrayList<>();
        if (previousLocalLibraries == null || newLocalLibraries == null) {
            return librariesToRemove;
        }

        // Libraries are matched by name only, so a library whose name appears in both lists is
        // kept whatever its other fields. For example, previous {a, b, c} and new {b, d} yield {a,
        // c}.
        for (SdkLibrary previousLibrary: previousLocalLibraries) {
            boolean found = false;

            for (SdkLibrary newLibrary: newLocalLibraries) {
                if (previousLibrary.getName().equals(newLibrary.getName())) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                librariesToRemove.add(previousLibrary);
            }
        }

        return librariesToRemove;
    }

    /**
     * Adds nothing to the inherited update logic.
     */
    @Override
    public void update(final AnActionEvent e) {
        super.update(e);
    }
}
