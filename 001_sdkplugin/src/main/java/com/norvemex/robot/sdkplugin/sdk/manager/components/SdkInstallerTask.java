package com.norvemex.robot.sdkplugin.sdk.manager.components;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.ProcessInfo;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.io.FileUtil;
import com.norvemex.robot.sdkplugin.common.Sys;
import com.norvemex.robot.sdkplugin.common.configure.ConfUtils;
import com.norvemex.robot.sdkplugin.common.process.ProcessBuilderException;
import com.norvemex.robot.sdkplugin.common.process.ProcessBuilderManager;
import com.norvemex.robot.sdkplugin.common.process.ProcessManager;
import com.norvemex.robot.sdkplugin.common.process.ProcessType;
import com.norvemex.robot.sdkplugin.common.startup.I18n;
import com.norvemex.robot.sdkplugin.common.task.SingleTask;
import com.norvemex.robot.sdkplugin.common.util.Console;
import com.norvemex.robot.sdkplugin.common.util.ProjectUtil;
import com.norvemex.robot.sdkplugin.common.util.ui.DialogMgr;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.AbstractSdkNode;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.LocalSdk;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.SdkBinary;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.SdkLibrary;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.SdkSubversion;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SdkInstallerTask extends SingleTask {

    private static final AtomicBoolean ACTIVE = new AtomicBoolean();
    private static final int SIMULTANEOUS_DOWNLOADS = 2;
    private static final int SIMULTANEOUS_EXTRACTS = 1;
    private static final long DELAY = 250L;
    private static final double MIN_DIFF = 0.005;
    private static final String TAR_GZ = ".tar.gz";
    private static final String SHA1 = ".sha1";
    private static final String ZIP = ".zip";
    private static final String EXTENSIONS_REGEX = ".zip$|.tar.gz$";
    private static final String TEMP_PREFIX = "temp_";

    private final List<SdkBinary> binariesToDownload = new ArrayList<>();
    private final List<SdkLibrary> librariesToUpdate = new ArrayList<>();
    private final List<AbstractSdkNode> sdkToDelete;
    private final ExecutorService downloadExecutor;
    private final ExecutorService extractExecutor;
    private final AtomicInteger remainingMainTasks;
    private final AtomicInteger remainingDownloadTasks;
    private final AtomicInteger remainingExtractTasks;
    private final StringBuffer errorMessage;
    private final Queue<String> commandList;

    private SdkInstallerTaskController dialogController;
    private SdkInstallerState state;
    private ProgressIndicator indicator;

    private String destinationDirectory;
    private String remoteJson;
    private boolean bypassCheckSdkProcesses;

    public SdkInstallerTask(@NotNull List<AbstractSdkNode> sdkToInstall,
                            @Nullable List<AbstractSdkNode> sdkToDelete,
                            @Nullable SdkInstallerTaskController dialogController) {

        super(ProjectUtil.getLastFocusedProject(), I18n.getString("sdk_installing"));

        this.sdkToDelete = sdkToDelete;
        this.downloadExecutor = Executors.newFixedThreadPool(SIMULTANEOUS_DOWNLOADS);
        this.extractExecutor = Executors.newFixedThreadPool(SIMULTANEOUS_EXTRACTS);
        this.remainingMainTasks = new AtomicInteger();
        this.remainingDownloadTasks = new AtomicInteger();
        this.remainingExtractTasks = new AtomicInteger();
        this.errorMessage = new StringBuffer();
        this.dialogController = dialogController;

        this.commandList = new ConcurrentLinkedQueue<>();
        this.splitBinariesAndLibraries(sdkToInstall);
    }

    private void splitBinariesAndLibraries(List<AbstractSdkNode> sdkToInstall) {
        for (AbstractSdkNode node : sdkToInstall) {
            if (node.getExtractDirectoryName() == null) {
                this.librariesToUpdate.add((SdkLibrary) node);
            } else {
                this.binariesToDownload.add((SdkBinary) node);
            }
        }
    }

    private String findBinaryPath(SdkBinary binary) {
        Map<String, String> pathsMap = binary.getPathsMap();
        List<String> archList = Arrays.asList("32", "64");

        String path = "Path";
        String osName = Sys.getOSName();
        String osArch = Sys.getJvmArchBits();

        String key = osName + osArch + path;
        String binaryPath = pathsMap.get(key);
        
        if (binaryPath == null) {
            for(final String arch : archList) {
                key = osName + arch + path;
                binaryPath = pathsMap.get(key);
                if(binaryPath != null) {
                    return binaryPath;
                }
            }
        }

        return binaryPath;
    }

    @Override
    public void execute(@NotNull ProgressIndicator indicator) {

        if (state != null && ACTIVE.getAndSet(true)) {
            DialogMgr.e(I18n.format("sdk_manager_active"));
            return;
        }

        this.indicator = indicator;
        Set<File> tempDirs = new HashSet<>();

        try {

            setState(SdkInstallerState.STARTING);
            indicator.setIndeterminate(false);

            List<Future<String>> futures = new ArrayList<>();
            int nbTasks = binariesToDownload.size();

            if (nbTasks > 0) {
                setState(SdkInstallerState.DOWNLOADING);
                displayMessage(I18n.getString("sdk_downloading"));
            }

            String destDirectory = (destinationDirectory != null) ? destinationDirectory : ConfUtils.getBinaryRootPath();

            for (SdkBinary binary : binariesToDownload) {
                String tempDirectoryPath = destDirectory + File.separator + TEMP_PREFIX + binary.getApiVersion();
                File tempDir = new File(tempDirectoryPath);
                tempDirs.add(tempDir);

                binary.setPath(findBinaryPath(binary));

                String binaryPath = binary.getPath();
                String fileName = new File(binaryPath).getName();
                String destinationPath = tempDir + File.separator + fileName;
                String remoteUrl = ConfUtils.getServerURL() + "/" + binaryPath;

                futures.add(submitDownloadTask(remoteUrl, destinationPath, binary.getExtractDirectoryName(), binary.containsRootDirectory(), new TaskListener(nbTasks)));
            }

            // Wait for tasks completion
            while (remainingMainTasks.get() > 0) {
                if (indicator.isCanceled() || (dialogController != null && dialogController.isCanceled())) {
                    if (isState(SdkInstallerState.EXTRACTING)) {
                        cancelTarArchiveExtractions();
                    }

                    if (!isState(SdkInstallerState.CANCELED)) {
                        setState(SdkInstallerState.CANCELED);
                        displayMessage(I18n.getString("sdk_canceling"));
                    }
                } else if (isState(SdkInstallerState.DOWNLOADING) && remainingDownloadTasks.get() == 0) {
                    setState(SdkInstallerState.EXTRACTING);
                    displayMessage(I18n.getString("sdk_extracting"));
                    indicator.setIndeterminate(true);
                }
                Thread.sleep(DELAY);
            }

            // Handles downloading and extracting errors
            if (isState(SdkInstallerState.ERROR)) {
                throw new Exception(errorMessage.toString());
            }

            checkSdkProcesses();

            if (!isState(SdkInstallerState.CANCELED)) {
                if (isState(SdkInstallerState.EXTRACTING)) {
                    finalizeTask(futures);
                } else {
                    updateLibraries();
                }

                if (sdkToDelete != null && !sdkToDelete.isEmpty()) {
                    setState(SdkInstallerState.DELETING);
                    displayMessage(I18n.getString("sdk_deleting"));
                    deleteSdkList(sdkToDelete);
                }
            }
        } catch (Exception e) {

            Console.error(e);
            DialogMgr.e(e.getMessage());

        } finally {
            try {
                Console.info("Deleting temporary directories");
                FileUtil.asyncDelete(tempDirs);
                downloadExecutor.shutdownNow();
                extractExecutor.shutdownNow();
            } catch (Exception e) {
                Console.error(e);
                DialogMgr.e(e.getMessage());
            } finally {
                setState(SdkInstallerState.TERMINATED);
                dialogController = null;
                ACTIVE.set(false);
            }
        }
    }

    private void checkSdkProcesses() throws Exception {
        if (bypassCheckSdkProcesses) {
            return;
        }

        final AtomicBoolean waiting = new AtomicBoolean();

        // Get alive processes
        Collection<ProcessType> aliveProcesses = ProcessManager.getInstance().getAliveProcesses();
        if (aliveProcesses != null && !aliveProcesses.isEmpty() && !isState(SdkInstallerState.CANCELED)) {
            Set<String> processNames = new HashSet<>();
            for (ProcessType process : aliveProcesses) {
                processNames.add(process.getName());
            }
            final StringBuilder warningMessage = new StringBuilder();
            warningMessage.append(I18n.getString("sdk_close_binaries"));
            for (String processName : processNames) {
                warningMessage.append(processName).append("\n");
            }

            ApplicationManager.getApplication().invokeLater(new Runnable() {
                public void run() {
                    Project project = ProjectUtil.getLastFocusedProject();
                    int answer = Messages.showOkCancelDialog(
                            project, warningMessage.toString(), I18n.getString("sdk_warning_title"), Messages.getWarningIcon()
                    );

                    if (answer == Messages.CANCEL) {
                        setState(SdkInstallerState.CANCELED);
                    }
                    synchronized (waiting) {
                        waiting.notify();
                    }
                }
            });
            synchronized (waiting) {
                waiting.wait();
            }
            //Recursive check
            checkSdkProcesses();
        }
    }

    private void finalizeTask(List<Future<String>> futures) throws Exception {
        setState(SdkInstallerState.MOVING_FILES);
        moveTempFiles(futures);
        setState(SdkInstallerState.SAVING);
        saveToLocalJson();
    }

    private void updateLibraries() {
        if (librariesToUpdate != null && !librariesToUpdate.isEmpty()) {
            for (SdkLibrary library : librariesToUpdate) {

                LocalSdk localSdk = SdkVersionManager.getInstance().findLocalSdk(library.getApiVersion());
                if (localSdk == null) {
                    localSdk = new LocalSdk((SdkSubversion) library.getParent());
                    // Prevent local subversion from having listed binaries
                    localSdk.removeAllChildren();
                    SdkVersionManager.getInstance().addOrUpdateLocalSdk(localSdk);
                }

                SdkLibrary localLibrary = localSdk.findLibraryByName(library.getName());
                if (localLibrary == null) {
                    localSdk.getLibraries().add(library);
                } else {
                    localLibrary.setVersion(library.getVersion());
                }
            }
            writeToLocalFile();
        }
    }

    private void deleteSdkList(@NotNull List<AbstractSdkNode> sdksToDelete) throws Exception {

        if (!sdksToDelete.isEmpty()) {
            SdkVersionManager sdkManager = SdkVersionManager.getInstance();
            for (AbstractSdkNode sdk : sdksToDelete) {
                sdkManager.deleteLocalSdk(sdk);
            }
            sdkManager.removeEmptySdks();
            writeToLocalFile();
        }
    }

    private void moveTempFiles(List<Future<String>> futures) throws Exception {
        for (Future<String> future : futures) {
            File tempDirectoryFile = new File(future.get());
            String tempDirName = tempDirectoryFile.getName();
            String destDirectoryName = tempDirectoryFile.getParentFile().getName().substring(TEMP_PREFIX.length());
            File destDirectoryFile = new File(tempDirectoryFile.getParentFile().getParent() + File.separator + destDirectoryName + File.separator + tempDirName);

            boolean deleted = FileUtil.delete(destDirectoryFile);
            if (!deleted) {
                throw new Exception(I18n.format("sdk_delete_directory_failed", destDirectoryFile));
            }

            FileUtil.createDirectory(destDirectoryFile.getParentFile());
            FileUtil.rename(tempDirectoryFile, destDirectoryFile);
        }
    }

    private void saveToLocalJson() {
        SdkVersionManager mgr = SdkVersionManager.getInstance();

        for (SdkBinary sdkBinary : binariesToDownload) {
            
            List<SdkBinary> binaryList = new ArrayList<>();
            for (SdkBinary bin : sdkBinary.getParentSubversion().getBinaries()) {
                if(binariesToDownload.contains(bin)) {
                    if(bin != null) binaryList.add(bin);
                } else {
                    SdkBinary binary = mgr.findBinary(bin.getApiVersion(), bin.getType());
                    if(binary != null) binaryList.add(binary);
                }
            }
            
            SdkSubversion subVersion = sdkBinary.getParentSubversion();
            subVersion.setBinaries(binaryList);

            LocalSdk localSdk = new LocalSdk(subVersion);

            if (destinationDirectory != null) {
                localSdk.setRootPath(destinationDirectory);
            }

            if (remoteJson != null) {
                localSdk.setRemoteJson(remoteJson);
            }

            mgr.addOrUpdateLocalSdk(localSdk);
        }

        writeToLocalFile();
    }

    private void writeToLocalFile() {
        SdkVersionManager.getInstance().writeToLocalFile();
    }

    private Future<String> submitDownloadTask(final String remoteUrl, final String destinationPath, final String extractDirectoryName, final boolean containsRootDirectory, final SdkTaskController progressAdapter) {

        remainingMainTasks.incrementAndGet();
        remainingDownloadTasks.incrementAndGet();

        return downloadExecutor.submit(new Callable<String>() {

            @Override
            public String call() {
                String extractDirPath = null;

                try {

                    SdkInstallerUtil.downloadUrl(remoteUrl, destinationPath, progressAdapter);

                    int downloads = remainingDownloadTasks.decrementAndGet();
                    Console.info("Remaining downloads : " + downloads);

                    final File destinationFile = new File(destinationPath);

                    // Sha1 verification
                    String sha1 = SdkInstallerUtil.sha1FromFile(destinationFile, progressAdapter);
                    String remoteSha1 = SdkInstallerUtil.sha1FromUrl(remoteUrl + SHA1);

                    if (!progressAdapter.isCanceled() && !remoteSha1.equals(sha1)) {
                        throw new Exception(destinationFile.getName() + " is not valid (wrong sha1)");
                    }

                    Console.info(destinationFile.getName() + " is valid (good sha1)");
                    extractDirPath = destinationFile.getParent();

                    if (!containsRootDirectory) {
                        extractDirPath += File.separator + extractDirectoryName;
                    }

                    // Extraction
                    submitExtractTask(destinationPath, extractDirPath, progressAdapter).get();

                    // Renaming the directory named after the archive to the extract directory name
                    if (containsRootDirectory) {
                        final File archiveFile = new File(destinationPath);
                        final String directoryName = archiveFile.getName().replaceAll(EXTENSIONS_REGEX, "");
                        final File extractionDirectory = new File(extractDirPath + File.separator + directoryName);
                        if (extractionDirectory.exists()) {
                            final File newExtractionDirectory = new File(extractDirPath + File.separator + extractDirectoryName);
                            boolean renamed = extractionDirectory.renameTo(newExtractionDirectory);
                            if (!renamed) {
                                throw new IOException("Could not rename directory : " + extractionDirectory);
                            }
                            extractDirPath = newExtractionDirectory.getAbsolutePath();
                        }
                    }
                } catch (InterruptedException e) {
                    Console.info(e.getMessage());
                } catch (SocketTimeoutException e) {
                    handlesError(I18n.format("sdk_socket_timeout", extractDirectoryName), e);
                } catch (Exception e) {
                    handlesError(I18n.format("sdk_download_failed", extractDirectoryName), e);
                } finally {
                    remainingMainTasks.decrementAndGet();
                }

                return extractDirPath;
            }
        });
    }


    private Future<?> submitExtractTask(final String sourcePath, final String extractDirPath, final SdkTaskController progressAdapter) {

        remainingExtractTasks.getAndIncrement();

        return extractExecutor.submit(new Runnable() {
            public void run() {
                File extractDirFile = new File(extractDirPath);
                try {
                    if (!isState(SdkInstallerState.CANCELED) && !isState(SdkInstallerState.ERROR)) {

                        FileUtil.createDirectory(extractDirFile);

                        if (sourcePath.endsWith(TAR_GZ)) {
                            com.norvemex.robot.sdkplugin.common.process.ProcessBuilder processBuilder = ProcessBuilderManager.getInstance().extractTarArchive(sourcePath, extractDirPath);
                            String extractCommand = processBuilder.getCommandLineString();
                            commandList.add(extractCommand);
                            processBuilder.run().waitFor();
                        } else if (sourcePath.endsWith(ZIP)) {
                            SdkInstallerUtil.extractZipArchive(sourcePath, extractDirPath, progressAdapter);
                        }
                    }
                } catch (InterruptedException e) {
                    Console.info(e.getMessage());
                } catch (Exception e) {
                    handlesError(I18n.getString("sdk_extracting_failed"), e);
                } finally {
                    File sourceFile = new File(sourcePath);
                    FileUtil.delete(sourceFile);
                    int extracts = remainingExtractTasks.decrementAndGet();
                    Console.info("Extract task terminated, remaining extract tasks : " + extracts);
                }
            }
        });
    }

    private void cancelTarArchiveExtractions() throws ProcessBuilderException, ExecutionException {

        for (String command : commandList) {
            List<ProcessInfo> processInfo = ProcessManager.getInstance().findProcessInfos(command, true);
            for (ProcessInfo info : processInfo) {
                ProcessBuilderManager.getInstance().killProcessByPid(info.getPid()).run();
            }
        }

        commandList.clear();
    }

    private void displayMessage(String message) {
        Console.info(message);
        if (dialogController != null) {
            dialogController.textValue(message);
        }
        this.indicator.setText(message);
    }

    private void handlesError(String message, Exception exception) {
        synchronized (this.errorMessage) {
            this.errorMessage.append(message);
            this.errorMessage.append("\n");
            if (exception != null) {
                Console.error(exception);
                this.errorMessage.append(exception.getMessage());
            }
            this.errorMessage.append("\n\n");
        }
        this.setState(SdkInstallerState.ERROR);
    }

    private synchronized void setState(SdkInstallerState newState) {
        if (this.state != newState) {
            Console.info("SDK Status : " + this.state + " -> " + newState);
            this.state = newState;
            if (dialogController != null) {
                dialogController.onChangeState(state);
            }
        }
    }

    public void setDestinationDirectory(String destinationDirectory) {
        this.destinationDirectory = destinationDirectory;
    }

    public void setRemoteJson(String remoteJson) {
        this.remoteJson = remoteJson;
    }

    public void setBypassCheckSdkProcesses(boolean bypassCheckSdkProcesses) {
        this.bypassCheckSdkProcesses = bypassCheckSdkProcesses;
    }

    public synchronized boolean isState(SdkInstallerState state) {
        return this.state == state;
    }

    private class TaskListener implements SdkTaskController {

        private final double nbTasks;
        private double lastValue;

        private TaskListener(double nbTasks) {
            this.nbTasks = nbTasks;
        }

        @Override
        public void progressValue(double value) {
            double newValue = value / nbTasks;
            double diffValue = newValue - lastValue;

            if (diffValue > MIN_DIFF) {
                final double finalValue = SdkInstallerTask.this.indicator.getFraction() + newValue - lastValue;
                lastValue = newValue;

                SdkInstallerTask.this.indicator.setFraction(finalValue);

                if (SdkInstallerTask.this.dialogController != null) {
                    SdkInstallerTask.this.dialogController.progressValue(finalValue);
                }
            }
        }

        @Override
        public boolean isCanceled() {
            return SdkInstallerTask.this.isState(SdkInstallerState.CANCELED) ||
                   SdkInstallerTask.this.isState(SdkInstallerState.ERROR) ||
                   SdkInstallerTask.this.isState(SdkInstallerState.TERMINATED);
        }
    }
}
