/*
 * Downloads, checks, extracts and installs SDK binaries, records library versions and removes SDK
 * nodes, all as one background task that only one instance may run at a time. The constructor
 * splits the requested nodes into binaries and libraries, with each emulator adding two binaries.
 * execute resolves each binary's paths and gives it to a two-thread download pool, which hands
 * each archive on to a one-thread extract pool, and it polls shared atomic counters until every
 * job ends. It then asks the user to close running SDK processes, moves the extracted folders to
 * their final places and saves the result through SdkVersionManager. State changes pass through
 * synchronized setState and are mirrored to an optional dialog controller; a cancel or error ends
 * the run early.
 */
package com.norvemex.robot.sdkplugin.sdk.manager.components;

import com.intellij.execution.process.ProcessInfo;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.io.FileUtil;
import com.norvemex.robot.sdkplugin.common.configure.ConfUtils;
import com.norvemex.robot.sdkplugin.common.process.ProcessBuilderManager;
import com.norvemex.robot.sdkplugin.common.process.ProcessManager;
import com.norvemex.robot.sdkplugin.common.process.ProcessType;
import com.norvemex.robot.sdkplugin.common.startup.I18n;
import com.norvemex.robot.sdkplugin.common.task.SingleTask;
import com.norvemex.robot.sdkplugin.common.util.Console;
import com.norvemex.robot.sdkplugin.common.util.ProjectUtil;
import com.norvemex.robot.sdkplugin.common.util.io.FileMgr;
import com.norvemex.robot.sdkplugin.common.util.ui.DialogMgr;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.AbstractSdkNode;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.LocalSdk;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.SdkBinary;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.SdkCheckState;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.SdkEmulator;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.SdkLibrary;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.SdkSubversion;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs as a SingleTask, so execute receives the progress indicator. Its fields are shared between
 * the task thread and the pool threads.
 */
public class SdkInstallerTask extends SingleTask {

    /**
     * Shared by all instances: execute claims it with getAndSet and frees it in its last finally
     * block, so a second task started meanwhile only shows an error dialog.
     */
    private static final AtomicBoolean ACTIVE = new AtomicBoolean();

    /**
     * Each download job blocks on its own extraction, so two download threads with one extract
     * thread means at most one archive is unpacked at a time.
     */
    private static final int SIMULTANEOUS_DOWNLOADS = 2;
    private static final int SIMULTANEOUS_EXTRACTS = 1;

    /**
     * Used to refresh displayed progress only if delta is greater than MIN_DIFF.
     */
    private static final double MIN_DIFF = 0.005;
    /**
     * The archive suffix chooses the extractor; any other suffix is not extracted at all.
     */
    private static final String TAR_GZ = ".tar.gz";
    /**
     * Appended to a binary's remote URL to fetch the checksum published beside it.
     */
    private static final String SHA1 = ".sha1";
    private static final String ZIP = ".zip";

    /**
     * Temporary trees sit under the SDK root as this prefix plus the API version, and are removed
     * when execute finishes.
     */
    private static final String TEMP_PREFIX = "temp_";

    /**
     * The constructor marks these nodes CHECKED, and saveToLocalJson later rebuilds local records
     * from their parent subversions.
     */
    private List<AbstractSdkNode> sdkToInstall;
    private final List<SdkBinary> binariesToDownload = new ArrayList<>();
    private final List<SdkLibrary> librariesToUpdate = new ArrayList<>();
    private final List<AbstractSdkNode> sdkToDelete;
    private final ExecutorService downloadExecutor;
    private final ExecutorService extractExecutor;
    /**
     * Counts download jobs until each one has also finished its extraction; execute waits until it
     * reaches zero.
     */
    private final AtomicInteger remainingMainTasks;
    /**
     * Drops as soon as a file's bytes are on disk, before hashing, so execute can switch the
     * display to extracting.
     */
    private final AtomicInteger remainingDownloadTasks;
    /**
     * Non-zero on cancel means external tar processes may still be running and must be killed.
     */
    private final AtomicInteger remainingExtractTasks;
    /**
     * Worker threads append to this under its lock; execute throws its text when the state is
     * ERROR.
     */
    private final StringBuffer errorMessage;
    /**
     * Holds the command line of each tar extraction so that cancelling can find those processes
     * and kill them.
     */
    private final Queue<String> commandList;

    /**
     * Set to null when execute ends, after the TERMINATED notice has reached it.
     */
    private SdkInstallerTaskController dialogController;
    private SdkInstallerState state;
    private ProgressIndicator indicator;
    private String destinationDirectory;
    private boolean bypassCheckSdkProcesses;

    /**
     * Takes its project from the last focused one. The lists are sorted here, so a destination
     * directory set afterwards still takes effect, because paths are only resolved in execute.
     */
    public SdkInstallerTask(@NotNull List<AbstractSdkNode> sdkToInstall, @Nullable List<AbstractSdkNode> sdkToDelete,
                            @Nullable SdkInstallerTaskController dialogController) {
        super(ProjectUtil.getLastFocusedProject(), I18n.getString("sdk_installing"));

        this.sdkToInstall = sdkToInstall;
        this.sdkToDelete = sdkToDelete;
        this.downloadExecutor = Executors.newFixedThreadPool(SIMULTANEOUS_DOWNLOADS);
        this.extractExecutor = Executors.newFixedThreadPool(SIMULTANEOUS_EXTRACTS);
        this.remainingMainTasks = new AtomicInteger();
        this.remainingDownloadTasks = new AtomicInteger();
        this.remainingExtractTasks = new AtomicInteger();
        this.errorMessage = new StringBuffer();
        this.dialogController = dialogController;
        this.commandList = new ConcurrentLinkedQueue<>();

        sdkToInstall.forEach(e -> e.setCheckState(SdkCheckState.CHECKED));
        splitBinariesAndLibraries(sdkToInstall);
    }

    /**
     * An emulator links its children and adds its avd and naoqi binaries. Any other node with no
     * extract directory name is cast to SdkLibrary, and one with a name is cast to SdkBinary; a
     * node of another type would throw ClassCastException.
     */
    private void splitBinariesAndLibraries(List<AbstractSdkNode> sdkToInstall) {
        for (AbstractSdkNode node : sdkToInstall) {
            if (node instanceof SdkEmulator) {
                SdkEmulator emulator = (SdkEmulator) node;
                emulator.linkChildren();
                binariesToDownload.add(emulator.getAvd());
                binariesToDownload.add(emulator.getNaoqi());
            } else {
                if (node.getExtractDirectoryName() == null)
                    librariesToUpdate.add((SdkLibrary) node);
                else
                    binariesToDownload.add((SdkBinary) node);
            }
        }
    }

    /**
     * Runs on the task thread: it resolves paths, starts downloads, waits, checks running
     * processes, installs and then deletes. Errors are turned into a dialog and cancels into the
     * CANCELED state, and cleanup runs whatever happens once the ACTIVE guard is taken.
     */
    @Override
    public void execute(@NotNull ProgressIndicator indicator) {
        // Returns before touching any state when another installer is running, so the cleanup
        // below does not free the other task's guard.
        if (ACTIVE.getAndSet(true)) {
            DialogMgr.e(I18n.format("sdk_manager_active"));
            return;
        }
        this.indicator = indicator;

        Set<File> tempDirs = new HashSet<>();
        try {
            setState(SdkInstallerState.STARTING);

            // The bar is determinate while downloading; the TaskListeners add fractions to it.
            indicator.setIndeterminate(false);

            // download files
            List<Future<SdkBinary>> futures = new ArrayList<>();
            if (!binariesToDownload.isEmpty()) {
                setState(SdkInstallerState.DOWNLOADING);
                displayMessage(I18n.getString("sdk_downloading"));
            }
            // A destination set through setDestinationDirectory overrides the configured binary
            // root.
            String robotSdkDirectory = destinationDirectory != null ? destinationDirectory : ConfUtils.getBinaryRootPath();

            // Binaries with no path on the server are removed here, so they are never submitted
            // and are not counted in each TaskListener's divisor.
            for (Iterator<SdkBinary> iterator = binariesToDownload.iterator(); iterator.hasNext(); ) {
                SdkBinary binary = iterator.next();
                binary.setPath(SdkVersionManager.getInstance().findBinaryPath(binary));
                if (!binary.hasPath()) {
                    Console.info("No path found for " + binary.getName());
                    iterator.remove();
                    continue;
                }
                // With root R, API version V and extract name N, the archive unpacks into
                // R/temp_V/N and is later moved to R/V/N.
                String rootTempDirectory = robotSdkDirectory + File.separator + TEMP_PREFIX + binary.getApiVersion();
                // Only the per-version temp root is collected, so one deletion in the finally
                // block removes every binary's temp tree for that version.
                tempDirs.add(new File(rootTempDirectory));
                String tempDirectory = rootTempDirectory + File.separator + binary.getExtractDirectoryName();
                binary.setTemporaryDirectory(tempDirectory);
                String finalDirectory = robotSdkDirectory + File.separator + binary.getApiVersion() + File.separator + binary.getExtractDirectoryName();
                binary.setFinalDirectory(finalDirectory);
            }
            // Each listener is given the total binary count n, so a binary that finishes adds
            // about 1/n to the bar.
            for (SdkBinary binaryToDownload : binariesToDownload) {
                futures.add(submitDownloadTask(binaryToDownload, new TaskListener(binariesToDownload.size())));
            }

            // wait
            while (remainingMainTasks.get() > 0 && !isCanceled()) {
                // why checking if(isState(DOWNLOADING)) ? to avoid setting state to EXTRACTING when remainingDownloadTasks is temporarily equal to 0 when a sub-task is extracting and no other sub-task is started
                if (isState(SdkInstallerState.DOWNLOADING) && remainingDownloadTasks.get() == 0) {
                    // Extraction reports no share of the total, so the bar turns indeterminate.
                    // The state check means this happens only once.
                    setState(SdkInstallerState.EXTRACTING);
                    displayMessage(I18n.getString("sdk_extracting"));
                    indicator.setIndeterminate(true);
                }
                waitOrCancel();
            }

            // A cancel is rethrown so that the cancel handler below cleans up; collected worker
            // errors become one exception shown by the generic handler.
            if (isCanceled())
                throw new ProcessCanceledException();
            else if (isState(SdkInstallerState.ERROR))
                throw new Exception(errorMessage.toString());

            // This may block on a dialog and may set CANCELED, which is why the state is checked
            // again next.
            checkSdkProcesses();

            // finalizeTask waits on each future, so any job still ending after the loop finishes
            // before its files are moved. Library records are written only on the branch with no
            // binaries.
            if (!isState(SdkInstallerState.CANCELED)) {
                // the downloads may all end between two checks of the loop above, before it saw them all downloaded
                if (!binariesToDownload.isEmpty())
                    finalizeTask(futures);
                else
                    updateLibraries();

                // Removals run after the installs, and also when nothing was installed.
                setState(SdkInstallerState.DELETING);
                displayMessage(I18n.getString("sdk_deleting"));
                deleteSdkList();
            }
        } catch (ProcessCanceledException e) {
            // Only tar extractions run as external processes, so those are killed explicitly;
            // shutdownNow in the finally block interrupts the worker threads.
            if (remainingExtractTasks.get() > 0)
                cancelTarArchiveExtractions();
            // Skips the message when the process dialog has already set CANCELED.
            if (!isState(SdkInstallerState.CANCELED)) {
                setState(SdkInstallerState.CANCELED);
                displayMessage(I18n.getString("sdk_canceling"));
            }
            // task is canceled, no need dialog error
        } catch (Exception e) {
            // Also handles the ERROR exception thrown above, showing every collected worker
            // message in one dialog.
            Console.error(e);
            DialogMgr.e(e.getMessage());
        } finally {
            try {
                // Interrupted workers only log the InterruptedException, so no error is added
                // during shutdown.
                downloadExecutor.shutdownNow();
                extractExecutor.shutdownNow();
                Console.info("Deleting temporary directories " + tempDirs);
                FileUtil.asyncDelete(tempDirs);
            } catch (Exception e) {
                Console.error(e);
                DialogMgr.e(e.getMessage());
            } finally {
                // TERMINATED makes every TaskListener report cancelled to any job still running.
                // The controller is dropped after being told, and the guard is freed last.
                setState(SdkInstallerState.TERMINATED);
                dialogController = null;
                ACTIVE.set(false);
            }
        }
    }

    /**
     * Checks both the platform indicator and the optional dialog; worker threads use the state
     * through TaskListener instead.
     */
    private boolean isCanceled() {
        return indicator.isCanceled() || (dialogController != null && dialogController.isCanceled());
    }

    /**
     * Shows an OK/Cancel dialog on the UI thread through invokeLater and blocks the task thread on
     * the waiting monitor until the dialog callback notifies it. It then calls itself again,
     * repeating until no SDK process is alive or the user cancels, because CANCELED fails the
     * condition below. Setting bypassCheckSdkProcesses skips all of this.
     */
    private void checkSdkProcesses() throws Exception {
        if (bypassCheckSdkProcesses)
            return;

        AtomicBoolean waiting = new AtomicBoolean();
        Collection<ProcessType> aliveProcesses = ProcessManager.getInstance().getAliveProcesses();

        if (aliveProcesses != null && !aliveProcesses.isEmpty() && !isState(SdkInstallerState.CANCELED)) {
            // A set, so a process type listed several times is named only once in the warning.
            Set<String> processNames = new HashSet<>();
            for (ProcessType process : aliveProcesses)
                processNames.add(process.getName());

            StringBuilder warningMessage = new StringBuilder();
            warningMessage.append(I18n.getString("sdk_close_binaries"));
            for (String processName : processNames)
                warningMessage.append(processName).append("\n");

            ApplicationManager.getApplication().invokeLater(() -> {
                Project project = ProjectUtil.getLastFocusedProject();
                int answer = Messages.showOkCancelDialog(project, warningMessage.toString(),
                        I18n.getString("sdk_warning_title"), Messages.getWarningIcon());
                // CANCELED is the only channel back to execute, which then skips installing and
                // deleting.
                if (answer == Messages.CANCEL)
                    setState(SdkInstallerState.CANCELED);

                synchronized (waiting) {
                    waiting.notify();
                }
            });

            synchronized (waiting) {
                waiting.wait();
            }

            // checking again if these binaries are still alive
            checkSdkProcesses();
        }
    }

    /**
     * Moves files before saving, so local records are only written once every binary is in place;
     * a failed move throws before saving.
     */
    private void finalizeTask(List<Future<SdkBinary>> futures) throws Exception {
        setState(SdkInstallerState.MOVING_FILES);
        moveTempFiles(futures);
        setState(SdkInstallerState.SAVING);
        saveToLocalJson();
    }

    /**
     * For each library it uses the local SDK of the same API version. If none exists, one is built
     * from the library's parent subversion, stripped of its children and registered. It then adds
     * the library, or updates the version of the entry with the same name, and writes the file
     * once at the end.
     */
    private void updateLibraries() {
        if (librariesToUpdate == null || librariesToUpdate.isEmpty())
            return;

        for (SdkLibrary library : librariesToUpdate) {
            LocalSdk localSdk = SdkVersionManager.getInstance().getLocalSdk(library.getApiVersion());
            if (localSdk == null) {
                localSdk = new LocalSdk((SdkSubversion) library.getParent());
                localSdk.removeAllChildren();
                SdkVersionManager.getInstance().addOrUpdateLocalSdk(localSdk);
            }
            SdkLibrary localLibrary = localSdk.findLibraryByName(library.getName());
            if (localLibrary == null)
                localSdk.addChild(library);
            else
                localLibrary.setVersion(library.getVersion());
        }
        writeToLocalFile();
    }

    /**
     * Nothing is written when the list is null or empty; otherwise empty SDKs are pruned before
     * the single write.
     */
    private void deleteSdkList() throws Exception {
        SdkVersionManager sdkManager = SdkVersionManager.getInstance();
        if (sdkToDelete != null && !sdkToDelete.isEmpty()) {
            for (AbstractSdkNode sdk : sdkToDelete) {
                sdkManager.deleteLocalSdk(sdk);
            }

            sdkManager.removeEmptySdks();
            writeToLocalFile();
        }
    }

    /**
     * future.get blocks until each job returns, and jobs catch their own exceptions, so it
     * normally yields the binary. The old final directory is deleted first, and a failed delete
     * stops the whole move with an error.
     */
    private void moveTempFiles(List<Future<SdkBinary>> futures) throws Exception {
        for (Future<SdkBinary> future : futures) {
            SdkBinary binary = future.get();
            File tempDirectory = new File(binary.getTemporaryDirectory());
            File destinationDirectory = new File(binary.getFinalDirectory());

            if (!FileUtil.delete(destinationDirectory))
                throw new Exception(I18n.format("sdk_delete_directory_failed", destinationDirectory));
            FileMgr.moveOrCopyDirectoryContent(tempDirectory, destinationDirectory);
        }
    }

    /**
     * The LinkedHashSet keeps each subversion shared by several installed nodes only once, in
     * first-seen order. Unchecked children are pruned before a LocalSdk is copied from it, so only
     * nodes marked CHECKED in the constructor are recorded.
     */
    private void saveToLocalJson() {
        Set<SdkSubversion> subVersions = new LinkedHashSet<>();

        for (AbstractSdkNode installedNode : sdkToInstall) {
            SdkSubversion subversion = installedNode.getParentSubversion();

            subversion.removeUncheckedNodes();

            subVersions.add(subversion);
        }

        SdkVersionManager mgr = SdkVersionManager.getInstance();

        for (SdkSubversion subVersionElem : subVersions) {
            LocalSdk localSdk = new LocalSdk(subVersionElem);
            mgr.addOrUpdateLocalSdk(localSdk);
        }
        writeToLocalFile();
    }

    private void writeToLocalFile() {
        SdkVersionManager.getInstance().writeToLocalFile();
    }

    /**
     * The counters rise before submit so that execute's wait loop cannot see zero before the job
     * starts. The job downloads, hashes, compares, then submits the extraction and blocks on it.
     * The finally block lowers remainingMainTasks on every exit, so the wait loop always ends.
     */
    private Future<SdkBinary> submitDownloadTask(SdkBinary binary, SdkTaskController progressAdapter) {
        Console.info("Submitting download for " + binary.getName());
        remainingMainTasks.incrementAndGet();
        remainingDownloadTasks.incrementAndGet();

        return downloadExecutor.submit(() -> {
            try {
                Console.info("Starting download for " + binary.getName());

                String binaryPath = binary.getPath();

                String fileName = new File(binaryPath).getName();
                String temporaryDirectory = binary.getTemporaryDirectory();
                String archivePath = temporaryDirectory + File.separator + fileName;
                File archiveFile = new File(archivePath);

                Console.info("Downloading " + archiveFile.getName());

                // The server path is relative, so the URL is the server URL plus "/" plus that
                // path, and the checksum URL is the same with ".sha1" added.
                String remoteUrl = ConfUtils.getServerURL() + "/" + binaryPath;
                SdkInstallerUtil.downloadUrl(remoteUrl, archivePath, progressAdapter);

                int downloads = remainingDownloadTasks.decrementAndGet();

                Console.info("Remaining downloads : " + downloads);

                String sha1 = SdkInstallerUtil.sha1FromFile(archiveFile, progressAdapter);
                String remoteSha1 = SdkInstallerUtil.sha1FromUrl(remoteUrl + SHA1);

                // A mismatch is ignored after a cancel; the extract task then returns early
                // because the state is CANCELED.
                if (!progressAdapter.isCanceled() && !remoteSha1.equals(sha1))
                    throw new Exception(archiveFile.getName() + " is not valid (wrong sha1)");
                else
                    Console.info(archiveFile.getName() + " is valid (good sha1)");

                // Blocking here keeps this job counted in remainingMainTasks until extraction is
                // done, and its errors are recorded in errorMessage.
                submitExtractTask(archivePath, temporaryDirectory, progressAdapter).get();
            } catch (InterruptedException e) {
                Console.info(e.getMessage());
            } catch (SocketTimeoutException e) {
                // Timeouts get their own message naming the binary; every other failure gets the
                // generic download message.
                handlesError(I18n.format("sdk_socket_timeout", binary.getName()), e);
            } catch (Exception e) {
                handlesError(I18n.format("sdk_download_failed", binary.getName()), e);
            } finally {
                remainingMainTasks.decrementAndGet();

                Console.info("Terminated " + binary.getName());
            }
            return binary;
        });
    }

    /**
     * Returns a future whose result is null, which its caller waits on. Failures go to
     * handlesError, and the archive is removed on every path.
     */
    private Future<?> submitExtractTask(String sourcePath, String extractDirPath, SdkTaskController progressAdapter) {
        remainingExtractTasks.getAndIncrement();
        return extractExecutor.submit(() -> {
            File extractDirFile = new File(extractDirPath);
            try {
                // Returns early once the run is cancelled or failed; the finally block still
                // deletes the archive and lowers the counter.
                if (isState(SdkInstallerState.CANCELED) || isState(SdkInstallerState.ERROR))
                    return;

                FileUtil.createDirectory(extractDirFile);

                if (sourcePath.endsWith(TAR_GZ)) {
                    // The command line is recorded before the process starts, so a cancel during
                    // extraction can match it among running processes.
                    com.norvemex.robot.sdkplugin.common.process.ProcessBuilder processBuilder = ProcessBuilderManager.getInstance().extractTarArchive(sourcePath, extractDirPath);

                    // commandList is the list of command to be used during cancellation
                    String extractCommand = processBuilder.getCommandLineString();
                    commandList.add(extractCommand);

                    // A non-zero exit code fails the extraction, with the command line as the
                    // message.
                    if (processBuilder.run().waitFor() != 0)
                        throw new Exception(extractCommand);
                } else if (sourcePath.endsWith(ZIP)) {
                    SdkInstallerUtil.extractZipArchive(sourcePath, extractDirPath, progressAdapter);
                }
            } catch (InterruptedException e) {
                Console.info(e.getMessage());
            } catch (Exception e) {
                handlesError(I18n.getString("sdk_extracting_failed"), e);

            } finally {
                // Deleted in all cases, so the temp directory then holds only the extracted
                // content that moveTempFiles copies.
                File sourceFile = new File(sourcePath);
                FileUtil.delete(sourceFile);
                int extracts = remainingExtractTasks.decrementAndGet();
                Console.info("Extract task terminated, remaining extract tasks : " + extracts);

            }
        });
    }

    /**
     * For each recorded command, looks up matching processes and kills each by its pid. Failures
     * are logged only, since this runs inside the cancel handler.
     */
    private void cancelTarArchiveExtractions() {
        try {
            for (String command : commandList) {
                // find process to kill
                List<ProcessInfo> processInfo = ProcessManager.getInstance().findProcessInfos(command, true);

                for (ProcessInfo info : processInfo) {
                    // kill the process from its pid
                    ProcessBuilderManager.getInstance().killProcessByPid(info.getPid()).run();
                }
            }
            commandList.clear();
        } catch (Exception e) {
            Console.error(e);
        }
    }

    /**
     * Sends the text to the log, the optional dialog and the platform indicator.
     */
    private void displayMessage(String message) {
        Console.info(message);

        if (dialogController != null)
            dialogController.textValue(message);

        indicator.setText(message);
    }

    /**
     * The lock keeps messages from two worker threads from interleaving. Setting ERROR makes
     * queued extractions skip, listeners report cancelled, and execute throw the collected text.
     */
    private void handlesError(String message, Exception exception) {
        synchronized (errorMessage) {
            errorMessage.append(message).append("\n");
            if (exception != null) {
                Console.error(exception);
                errorMessage.append(exception.getMessage());
            }
            errorMessage.append("\n\n");
        }
        setState(SdkInstallerState.ERROR);
    }

    /**
     * Shares the instance lock with isState. Setting the current state again does nothing, so the
     * controller is told of each change once; its callback runs while the lock is held.
     */
    private synchronized void setState(SdkInstallerState newState) {
        if (state == newState)
            return;
        Console.info("SDK Status : " + state + " -> " + newState);
        state = newState;

        if (dialogController != null)
            dialogController.onChangeState(state);
    }

    public void setDestinationDirectory(String destinationDirectory) {
        this.destinationDirectory = destinationDirectory;
    }

    public void setBypassCheckSdkProcesses(boolean bypassCheckSdkProcesses) {
        this.bypassCheckSdkProcesses = bypassCheckSdkProcesses;
    }

    public synchronized boolean isState(SdkInstallerState state) {
        return this.state == state;
    }

    /**
     * One per binary, scaling that binary's progress to its share of the bar and sending only
     * changes above MIN_DIFF.
     */
    private class TaskListener implements SdkTaskController {
        private final double nbTasks;
        private double lastValue;

        private TaskListener(double nbTasks) {
            this.nbTasks = nbTasks;
        }

        @Override
        public void progressValue(double value) {

            // With 2 binaries, a value of 0.5 gives 0.25; if lastValue is 0.2, the difference 0.05
            // exceeds 0.005, so the bar gains 0.05 and lastValue becomes 0.25. Smaller steps leave
            // lastValue as it is, so they add up until they cross the threshold.
            double newValue = value / nbTasks;
            double diffValue = newValue - lastValue;

            if (diffValue > MIN_DIFF) {
                double finalValue = indicator.getFraction() + newValue - lastValue;
                lastValue = newValue;

                indicator.setFraction(finalValue);

                if (dialogController != null)
                    dialogController.progressValue(finalValue);
            }
        }

        @Override
        public boolean isCanceled() {
            // Stops download, hashing and zip work once the run is cancelled, failed or finished;
            // it reads only the task state, not the indicator.
            return SdkInstallerTask.this.isState(SdkInstallerState.CANCELED) || SdkInstallerTask.this.isState(SdkInstallerState.ERROR) || SdkInstallerTask.this.isState(SdkInstallerState.TERMINATED);
        }
    }
}
