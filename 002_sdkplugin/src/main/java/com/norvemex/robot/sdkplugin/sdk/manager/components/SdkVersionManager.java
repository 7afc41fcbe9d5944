/*
 * Keeps the list of locally installed SDKs, read from versions.json under the configured binary
 * root, and compares it with SDK descriptions fetched as JSON from the configured server. The
 * local list starts null and is loaded lazily by loadLocalSdk and getInstalledApiList, reloaded by
 * getRemoteAndLocalSdks, changed by addOrUpdateLocalSdk, deleteLocalSdk and removeEmptySdks, and
 * saved back only by writeToLocalFile. getRemoteAndLocalSdks merges both sides into one root node
 * whose subversions carry check states and status columns for display. Several public lookups read
 * the list directly, so a load must have run before them.
 */
package com.norvemex.robot.sdkplugin.sdk.manager.components;

import com.aldebaran.qi.TypeToken;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.util.text.VersionComparatorUtil;
import com.norvemex.robot.sdkplugin.common.Sys;
import com.norvemex.robot.sdkplugin.common.configure.ConfUtils;
import com.norvemex.robot.sdkplugin.common.startup.I18n;
import com.norvemex.robot.sdkplugin.common.util.Console;
import com.norvemex.robot.sdkplugin.common.util.io.FileMgr;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.AbstractSdkNode;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.LocalSdk;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.RemoteSdk;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.SdkBinary;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.SdkCheckState;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.SdkSubversion;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.SdkType;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.Nullable;

public class SdkVersionManager {
    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static final SdkVersionManager INSTANCE = new SdkVersionManager();

    /**
     * Will store the API json content
     */
    private List<LocalSdk> installedSdkList;

    private SdkVersionManager() {
    }

    public synchronized static SdkVersionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the configured tools version unless visible local SDKs exist and none matches it; then
     * the newest local one is used. Example: configured "3.0", local list ["2.10", "2.8"] gives
     * "2.10". With no local SDKs the configured value is returned even though it is not installed.
     */
    public synchronized String getSdkVersion() {
        String version = ConfUtils.getToolsVersion();
        List<String> localSdkVersions = getLocalSdkVersions();
        if (localSdkVersions != null && !localSdkVersions.isEmpty() && !localSdkVersions.contains(version)) {
            version = localSdkVersions.get(0);
        }
        return version;
    }

    public void loadLocalSdk() {
        loadLocalSdkFromFile(false);
    }

    /**
     * Reads the file when nothing visible is in memory or when forced; a list holding only
     * excluded or hidden entries is therefore re-read on every call.
     */
    public synchronized void loadLocalSdkFromFile(boolean forceReloading) {
        if (!isSdkInstalled() || forceReloading) {
            installedSdkList = getLocalSdkListFromFile();
        }
    }

    /**
     * The SDK's own JSON path is joined to the server URL by plain concatenation, with no
     * separator added.
     */
    public String getRemoteUrl(LocalSdk localSdk) {
        String remoteJson = localSdk.getRemoteJson();
        if (remoteJson != null) {
            return ConfUtils.getServerURL() + remoteJson;
        }
        return getDefaultRemoteUrl();
    }

    public String getDefaultRemoteUrl() {
        return ConfUtils.getServerURL() + ConfUtils.getServerSdkVersionURL();
    }

    public List<RemoteSdk> getRemoteSdkList() throws IOException {
        return getRemoteSdkList(getDefaultRemoteUrl());
    }

    /**
     * Credentials are passed only when authentication is enabled; otherwise both are null.
     */
    public List<RemoteSdk> getRemoteSdkList(String remoteUrl) throws IOException {
        String username = null;
        char[] password = null;
        if (ConfUtils.isAuthenticationEnabled()) {
            username = ConfUtils.getRemoteUserName();
            password = ConfUtils.getRemotePassword();
        }

        return getRemoteSdkList(remoteUrl, username, password);
    }

    /**
     * After parsing, each subversion receives the SDK's API data, links its children and gets the
     * SDK as parent, so later calls such as getLastSubVersion can navigate the tree in both
     * directions.
     */
    private List<RemoteSdk> getRemoteSdkList(String remoteUrl, String userName, char[] password) throws IOException {
        String jsonContent = SdkInstallerUtil.readRemoteFile(remoteUrl, userName, password);

        List<RemoteSdk> remoteSdkList = parseSdk(jsonContent);
        for (RemoteSdk sdk : remoteSdkList) {
            sdk.copyApiToSubVersions();
            for (SdkSubversion subVersion : sdk.getSubVersions()) {
                subVersion.linkChildren();
                subVersion.setParent(sdk);
            }
        }
        return remoteSdkList;
    }

    /**
     * Flattens the latest binaries of every remote SDK into a single list.
     */
    public List<AbstractSdkNode> getRemoteLatestBinaries(String remoteUrl) throws IOException {
        List<RemoteSdk> remoteSdkList = getRemoteSdkList(remoteUrl);
        return remoteSdkList.stream()
                .flatMap(e -> e.getLastBinaries().stream())
                .collect(Collectors.toList());
    }

    public List<AbstractSdkNode> getNodesToUpdate(String sdkVersionName) throws IOException {
        return getNodesToUpdate(getLocalSdk(sdkVersionName));
    }

    /**
     * Compares against the remote SDK whose version equals the local one; an unknown local SDK or
     * a missing remote match yields an empty list.
     */
    private List<AbstractSdkNode> getNodesToUpdate(LocalSdk localSdk) throws IOException {
        if (localSdk == null) {
            return Collections.emptyList();
        }
        List<RemoteSdk> remoteSdkList = getRemoteSdkList(getRemoteUrl(localSdk));
        Optional<RemoteSdk> remoteResult = remoteSdkList.stream().filter(e -> e.getVersion().equals(localSdk.getSdkVersion())).findFirst();
        return remoteResult.isPresent() ? getNodesToUpdate(localSdk, remoteResult.get()) : Collections.emptyList();
    }

    /**
     * Only the last remote subversion is consulted. Each visible local child is matched by name,
     * and the remote node is added when its version differs. Example: local "tools" 1.0 and remote
     * "tools" 1.2 adds the remote node; local children without a remote namesake are ignored.
     */
    private List<AbstractSdkNode> getNodesToUpdate(LocalSdk localSdk, RemoteSdk remoteSdk) {
        List<AbstractSdkNode> nodesToUpdate = new ArrayList<>();
        SdkSubversion sdkSubversion = remoteSdk.getLastSubVersion();
        for (AbstractSdkNode localChild : localSdk.getVisibleChildren()) {
            Predicate<AbstractSdkNode> predicate = e -> e.getName().equals(localChild.getName()) && !e.getVersion().equals(localChild.getVersion());
            Optional<AbstractSdkNode> result = sdkSubversion.getChildren().stream().filter(predicate).findFirst();
            result.ifPresent(nodesToUpdate::add);
        }

        return nodesToUpdate;
    }

    @Nullable
    public SdkSubversion getLatestApiVersionToInstall() throws IOException, InterruptedException {
        // Returns the highest API version only when it is still unchecked, meaning not installed;
        // otherwise null.
        return getLatestApiVersion()
                .filter(e -> e.getCheckState() == SdkCheckState.UNCHECKED)
                .orElse(null);
    }

    public SdkSubversion getLatestApiVersionToUpdate() throws IOException, InterruptedException {
        // Returns the highest API version only when it reports an available update; otherwise
        // null.
        return getLatestApiVersion().filter(SdkSubversion::updateAvailable).orElse(null);
    }

    /**
     * Goes through getRemoteAndLocalSdks, so each call fetches from the server and re-reads
     * versions.json. Versions are ranked by version code, and an empty subversion list gives an
     * empty Optional.
     */
    private Optional<SdkSubversion> getLatestApiVersion() throws IOException, InterruptedException {
        return getRemoteAndLocalSdks().getSubVersions().stream().max(Comparator.comparing(SdkSubversion::getVersionCode));
    }

    /**
     * A missing file gives an empty list, and a read error is logged and also gives an empty list,
     * so callers always see the same shape.
     */
    private synchronized List<LocalSdk> getLocalSdkListFromFile() {
        String path = ConfUtils.getBinaryRootPath() + "/versions.json";
        File localFile = new File(path);
        List<LocalSdk> localSdk = new ArrayList<>();
        try {
            if (localFile.exists()) {
                String localContent = new String(Files.readAllBytes(localFile.toPath()));
                localSdk = parseLocalSdk(localContent);
            }
        } catch (IOException e) {
            Console.error(e);
        }
        return localSdk;
    }

    /**
     * Sorts newest first by version code. When both codes are 0 the version strings are compared
     * in reverse text order, so "2.9" comes before "2.10" because '9' is greater than '1'. When
     * only one code is 0, the nonzero one comes first.
     */
    public synchronized List<String> getLocalSdkVersions() {
        Stream<LocalSdk> apiStream = getInstalledApiList().stream();
        apiStream = apiStream.sorted((s1, s2) -> {
            Long versionCode1 = s1.getVersionCode();
            Long versionCode2 = s2.getVersionCode();
            if (versionCode1 == 0 && versionCode2 == 0) {
                return s2.getSdkVersion().compareTo(s1.getSdkVersion());
            }
            return versionCode2.compareTo(versionCode1);
        });
        return apiStream.map(LocalSdk::getSdkVersion).collect(Collectors.toList());
    }

    private synchronized List<LocalSdk> getInstalledApiList() {
        // Loads the file on first use so the stream below has a list to read.
        loadLocalSdk();
        return installedSdkList.stream()
                .filter(e -> !e.isExcluded() && !e.isHidden())
                .collect(Collectors.toList());
    }

    public LocalSdk getActiveLocalSdk() {
        return getLocalSdk(getSdkVersion());
    }

    /**
     * Expects the list to be loaded already; returns the first entry with that exact version, or
     * null.
     */
    public synchronized LocalSdk getLocalSdk(String sdkVersion) {
        return installedSdkList.stream()
                .filter(e -> e.getSdkVersion().equals(sdkVersion))
                .findFirst().orElse(null);
    }

    /**
     * Fetches the remote list before re-reading the local file. For every remote SDK only its last
     * subversion is shown. Installed versions get their states from updateStatus, the others keep
     * their parsed states as the original baseline. Local versions missing from the server are
     * appended at the end. The returned root has no version of its own and serves only as a
     * container.
     */
    public synchronized RemoteSdk getRemoteAndLocalSdks() throws IOException {
        List<RemoteSdk> remoteSdkList = getRemoteSdkList();
        // Force reloading the file
        loadLocalSdkFromFile(true);
        List<RemoteSdk> localSdkList = convertToSdk(installedSdkList);
        List<SdkSubversion> subVersions = new ArrayList<>();
        for (RemoteSdk sdk : remoteSdkList) {
            SdkSubversion subversion = sdk.getLastSubVersion();
            String sdkVersion = sdk.getVersion();
            // The SDK version becomes the display name of the row.
            subversion.setColumnNameValue(sdkVersion);
            SdkSubversion localSubVersion = findLocalSubSdk(sdkVersion, localSdkList);

            if (localSubVersion != null) {
                updateStatus(subversion, localSubVersion);
            } else {
                // Not installed locally: the current states are stored as the originals so later
                // modification checks have a baseline.
                subversion.setOriginalCheckState(subversion.getCheckState());
                for (AbstractSdkNode child : subversion.getChildren()) {
                    child.initColumnValues();
                    child.setOriginalCheckState(child.getCheckState());
                }
            }
            // Recomputes the parent state from its children, then snapshots it again so an
            // untouched tree reports no modification.
            subversion.updateCheckState();
            subversion.setOriginalCheckState(subversion.getCheckState());
            subVersions.add(subversion);
        }
        // Appended after the remote entries so server-listed versions keep their order at the top.
        List<SdkSubversion> obsoleteSubVersions = getObsoleteSubversion(localSdkList, remoteSdkList);
        if (!obsoleteSubVersions.isEmpty()) {
            subVersions.addAll(obsoleteSubVersions);
        }

        // Only the first row is expanded, and only when no collapse state was set before.
        subVersions.stream()
                .findFirst()
                .filter(e -> e.getCollapsed() == null)
                .ifPresent(e -> e.setCollapsed(false));

        RemoteSdk root = new RemoteSdk();
        root.setSubVersions(subVersions);
        return root;
    }

    /**
     * Obsolete means a local SDK whose version is absent from the server list and which is not
     * hidden. Each of its subversions is returned, already marked as installed.
     */
    private List<SdkSubversion> getObsoleteSubversion(List<RemoteSdk> localSdkList, List<RemoteSdk> remoteSdkList) {
        List<SdkSubversion> subVersions = new ArrayList<>();
        List<String> remoteApi = new ArrayList<>();
        for (RemoteSdk remoteSdk : remoteSdkList) {
            remoteApi.add(remoteSdk.getVersion());
        }

        for (RemoteSdk localSdk : localSdkList) {
            // API data is copied onto the subversions before they are collected, so the collected
            // nodes carry it.
            localSdk.copyApiToSubVersions();
            if (!remoteApi.contains(localSdk.getVersion()) && !localSdk.isHidden()) {
                subVersions.addAll(localSdk.getSubVersions());
            }
        }

        updateObsoleteSubVersions(subVersions);
        return subVersions;
    }

    /**
     * Takes the last subversion of the first local SDK with that version; that SDK is expected to
     * have at least one subversion.
     */
    private SdkSubversion findLocalSubSdk(String sdkVersion, List<RemoteSdk> localSdkList) {
        for (RemoteSdk sdk : localSdkList) {
            if (sdkVersion.equals(sdk.getVersion())) {
                int size = sdk.getSubVersions().size();
                return sdk.getSubVersions().get(size - 1);
            }
        }
        return null;
    }

    /**
     * A remote child equal to a local child is marked installed and checked. A child that only
     * shares a name is marked as an update, and the parent becomes UPDATE. A child whose original
     * state is still null after matching is marked not installed. The parent starts as CHECKED and
     * is never set to UNCHECKED here.
     */
    private void updateStatus(SdkSubversion remoteSubVersion, SdkSubversion localSdk) {
        if (remoteSubVersion == null || localSdk == null) {
            return;
        }
        List<AbstractSdkNode> remoteSdkChildren = remoteSubVersion.getChildren();
        SdkCheckState parentNodeCheckState = SdkCheckState.CHECKED;
        for (AbstractSdkNode remoteSdkNode : remoteSdkChildren) {
            remoteSdkNode.initColumnValues();
            // When several local children match, the last one processed decides the columns.
            for (AbstractSdkNode localSdkNode : localSdk.getChildren()) {
                if (localSdkNode.equals(remoteSdkNode)) {
                    remoteSdkNode.setColumnVersionValue(localSdkNode.getColumnVersionValue());
                    remoteSdkNode.setColumnStatusValue(I18n.getString("sdk_installed"));
                    remoteSdkNode.setCheckState(SdkCheckState.CHECKED);
                } else if (localSdkNode.getName().equals(remoteSdkNode.getName())) {
                    remoteSdkNode.setCheckState(SdkCheckState.UPDATE);
                    remoteSdkNode.setColumnVersionValue(localSdkNode.getColumnVersionValue());
                    remoteSdkNode.setColumnStatusValue(I18n.format("sdk_update_available", remoteSdkNode.getVersion()));
                    parentNodeCheckState = SdkCheckState.UPDATE;
                }
            }
            if (remoteSdkNode.getOriginalCheckState() == null) {
                remoteSdkNode.setColumnStatusValue(I18n.getString("sdk_not_installed"));
                remoteSdkNode.setCheckState(SdkCheckState.UNCHECKED);
            }
        }
        remoteSubVersion.setOriginalCheckState(parentNodeCheckState);
        remoteSubVersion.setCheckState(parentNodeCheckState);
    }

    /**
     * A subversion counts only when it changed and its selection passes the minimum check.
     */
    public List<SdkSubversion> getModifiedSubVersions(RemoteSdk sdk) {
        List<SdkSubversion> modifiedNodes = new ArrayList<>();
        for (SdkSubversion subVersion : sdk.getSubVersions()) {
            if (subVersion.isModified() && subVersion.isMinimumSelectionValid()) {
                modifiedNodes.add(subVersion);
            }
        }
        return modifiedNodes;
    }

    /**
     * Dependencies are "subversion/child" paths resolved against remoteData. Each resolved node
     * not already CHECKED is advanced one state with nextState and returned, so selecting a node
     * pulls in what it needs. A binary with no path for the running OS and JVM is skipped and left
     * unchanged.
     */
    public List<AbstractSdkNode> findDependencies(RemoteSdk remoteData, List<AbstractSdkNode> nodes) {
        List<AbstractSdkNode> dependencyList = new ArrayList<>();
        for (AbstractSdkNode node : nodes) {
            String[] dependencies = node.getDependencies();
            if (dependencies != null) {
                for (String dependency : dependencies) {
                    AbstractSdkNode dependencyFound = findDependency(remoteData, dependency);
                    if (dependencyFound != null && !dependencyFound.isCheckState(SdkCheckState.CHECKED)) {
                        // Skip binaries that have no path for the current platform
                        if (dependencyFound instanceof SdkBinary) {
                            String binaryPath = findBinaryPath((SdkBinary) dependencyFound);
                            if (binaryPath == null) {
                                continue;
                            }
                        }
                        dependencyFound.nextState();
                        dependencyList.add(dependencyFound);
                    }
                }
            }
        }
        return dependencyList;
    }

    /**
     * The path must split into exactly two parts: "2.9/tools" looks up child "tools" in subversion
     * "2.9", while "tools" or "a/b/c" return null.
     */
    private AbstractSdkNode findDependency(RemoteSdk remoteData, String path) {
        String[] split = path.split("/");
        if (split.length == 2) {
            SdkSubversion subversion = remoteData.findSubversionByName(split[0]);
            if (subversion != null) {
                return subversion.findChildByName(split[1]);
            }
        }
        return null;
    }

    /**
     * Searches below root/sdkVersion/, where root comes from the SDK entry or falls back to the
     * configured binary root; an unknown version gives null.
     */
    public String findLocalBinaryPath(String sdkVersion, String fileName) {
        String fileFound = null;
        LocalSdk localSdk = getLocalSdk(sdkVersion);
        if (localSdk != null) {
            String rootPath = localSdk.getRootPath() != null ? localSdk.getRootPath() : ConfUtils.getBinaryRootPath();
            StringBuilder directoryPath = new StringBuilder(rootPath);

            directoryPath.append(File.separator);
            directoryPath.append(localSdk.getSdkVersion());
            directoryPath.append(File.separator);

            File directory = new File(directoryPath.toString());
            fileFound = FileMgr.findFile(fileName, directory);
        }
        return fileFound;
    }

    /**
     * The key is the OS name, the JVM bit count and "Path"; a 64-bit JVM looks up the OS name
     * followed by "64Path". If that key is absent, the 32-bit key and then the 64-bit key for the
     * same OS are tried, so a 32-bit-only binary still resolves on a 64-bit JVM.
     */
    public String findBinaryPath(SdkBinary binary) {
        Map<String, String> pathsMap = binary.getPathsMap();
        List<String> archList = Arrays.asList("32", "64");
        String path = "Path";

        String osName = Sys.getOSName();
        String osArch = Sys.getJvmArchBits();

        String key = osName + osArch + path;
        String binaryPath = pathsMap.get(key);

        if (binaryPath == null) {
            for (String arch : archList) {
                key = osName + arch + path;
                binaryPath = pathsMap.get(key);
                if (binaryPath != null) {
                    return binaryPath;
                }
            }
        }
        return binaryPath;
    }

    /**
     * Obsolete versions are shown as installed and checked, and copyToChildren passes that state
     * to their children.
     */
    private void updateObsoleteSubVersions(List<SdkSubversion> obsoleteSubVersions) {
        for (SdkSubversion obsoleteSubVersion : obsoleteSubVersions) {
            obsoleteSubVersion.setObsolete(true);
            obsoleteSubVersion.setCheckState(SdkCheckState.CHECKED);
            obsoleteSubVersion.setColumnStatusValue("Installed");
            obsoleteSubVersion.copyToChildren();
        }
    }

    /**
     * Wraps each local entry as a RemoteSdk so both sides can be compared with the same node
     * types.
     */
    private List<RemoteSdk> convertToSdk(List<LocalSdk> localSdkList) {
        List<RemoteSdk> sdkList = new ArrayList<>();
        for (LocalSdk localSdk : localSdkList) {
            sdkList.add(new RemoteSdk(localSdk));
        }
        return sdkList;
    }

    /**
     * Deserialises a JSON array of SDK descriptions into a typed list.
     */
    private List<RemoteSdk> parseSdk(String jsonContent) {
        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.create();
        TypeToken<List<RemoteSdk>> typeToken = new TypeToken<List<RemoteSdk>>() {
        };
        return gson.fromJson(jsonContent, typeToken.getType());
    }

    /**
     * Same as parseSdk, but produces the local entry type used in versions.json.
     */
    private List<LocalSdk> parseLocalSdk(String jsonContent) {
        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.create();
        TypeToken<List<LocalSdk>> typeToken = new TypeToken<List<LocalSdk>>() {
        };
        return gson.fromJson(jsonContent, typeToken.getType());
    }

    /**
     * Relies on LocalSdk equality: an equal entry is replaced and the new one moves to the end.
     * Changes stay in memory until writeToLocalFile.
     */
    public synchronized void addOrUpdateLocalSdk(LocalSdk localSdk) {
        installedSdkList.remove(localSdk);
        installedSdkList.add(localSdk);
    }

    /**
     * A child node is removed from its owning local SDK. For a binary, its extracted directory
     * under root/api/ is deleted first, and a failed deletion throws before any metadata changes.
     * The node's version is reset to the version shown in its column. A top-level node removes the
     * whole entry from the list but deletes no files. The owning SDK must be present in the loaded
     * list.
     */
    public synchronized boolean deleteLocalSdk(AbstractSdkNode sdk) throws Exception {
        String apiVersion = sdk.getApiVersion();
        LocalSdk localSdk = getLocalSdk(apiVersion);

        if (sdk.hasParent()) {
            if (sdk instanceof SdkBinary) {
                SdkBinary binary = (SdkBinary) sdk;
                File directory = new File(localSdk.getRootPath() + File.separator
                        + binary.getApiVersion() + File.separator + binary.getExtractDirectoryName());
                if (!FileUtil.delete(directory)) {
                    throw new Exception(I18n.format("sdk_delete_directory_failed",
                            directory));
                }
            }
            sdk.setVersion(sdk.getColumnVersionValue());
            return localSdk.removeChild(sdk);
        }
        return installedSdkList.remove(localSdk);
    }

    /**
     * Entries without visible children are dropped and their root/version directory deleted. Each
     * entry leaves the list before its directory is deleted, so a failure throws with that entry
     * already gone and later entries unchecked.
     */
    public synchronized List<LocalSdk> removeEmptySdks() throws Exception {
        List<LocalSdk> localSdkRemoved = new ArrayList<>();
        Iterator<LocalSdk> iterator = installedSdkList.iterator();
        while (iterator.hasNext()) {
            LocalSdk localSdk = iterator.next();
            if (localSdk.getVisibleChildren().isEmpty()) {
                iterator.remove();
                localSdkRemoved.add(localSdk);
                File apiDirectory = new File(localSdk.getRootPath() + File.separator + localSdk.getSdkVersion());
                if (!FileUtil.delete(apiDirectory)) {
                    throw new Exception(I18n.format("sdk_delete_directory_failed",
                            apiDirectory));
                }
            }
        }
        return localSdkRemoved;
    }

    /**
     * Writes the whole list, hidden and excluded entries included, pretty-printed to the file that
     * getLocalSdkListFromFile reads. Errors are only logged.
     */
    public synchronized void writeToLocalFile() {
        String path = ConfUtils.getBinaryRootPath() + "/versions.json";
        File file = new File(path);

        GsonBuilder builder = new GsonBuilder();
        builder.setPrettyPrinting();
        Gson gson = builder.create();
        try (Writer writer = new FileWriter(file)) {
            gson.toJson(installedSdkList, writer);
        } catch (IOException e) {
            Console.error(e);
        }
    }

    /**
     * True only once the list is loaded and holds at least one entry that is neither excluded nor
     * hidden.
     */
    public synchronized boolean isSdkInstalled() {
        return installedSdkList != null && installedSdkList.stream()
                .anyMatch(e -> !e.isExcluded() && !e.isHidden());
    }

    /**
     * Prefers version.txt in the tools directory; when it yields an empty value, the TOOLS binary
     * version recorded in versions.json is used.
     */
    public String getIdeToolsVersion(String api) {
        String ideToolsVersion = getIdeToolsVersionFromTxtFile(api);
        if (StringUtils.isEmpty(ideToolsVersion)) {
            ideToolsVersion = getIdeToolsVersionFromJson(api);
        }
        return ideToolsVersion;
    }

    private String getIdeToolsVersionFromTxtFile(String api) {
        // A null API means the active SDK version.
        if (api == null) {
            api = getSdkVersion();
        }
        String ideToolsVersionPath = ConfUtils.getToolsPath(api) + File.separator + "version.txt";
        File ideToolsVersionFile = new File(ideToolsVersionPath);
        return FileMgr.getTextFromFile(ideToolsVersionFile);
    }

    /**
     * Returns the version of any TOOLS binary of that SDK, or null when the SDK or its binaries
     * are absent.
     */
    private String getIdeToolsVersionFromJson(String api) {
        LocalSdk localSdk = getLocalSdk(api);
        if (localSdk == null || localSdk.getBinaries() == null) {
            return null;
        }
        return localSdk
                .getBinaries()
                .stream()
                .filter(e -> e.isType(SdkType.TOOLS))
                .map(AbstractSdkNode::getVersion)
                .findAny()
                .orElse(null);
    }

    /**
     * False unless the current version is known and starts with a digit. Otherwise the versions
     * are compared with VersionComparatorUtil: version "1.5" against current "1.4.2" gives a
     * positive result and returns true.
     */
    public boolean isCurrentIdeToolsVersionLowerThan(String version, String api) {
        String currentIdeToolsVersion = getIdeToolsVersion(api);
        return currentIdeToolsVersion != null && currentIdeToolsVersion.matches("[0-9].*") &&
                VersionComparatorUtil.compare(version, currentIdeToolsVersion) > 0;
    }

    public boolean isCurrentIdeToolsVersionLowerThan(String version) {
        // Checks against the active SDK version chosen by getSdkVersion.
        return isCurrentIdeToolsVersionLowerThan(version, getSdkVersion());
    }

    /**
     * @return installedSdkList
     */
    public synchronized List<LocalSdk> getInstalledSdkList() {
        // Returns the list held by the manager, so changes made through it alter the manager's
        // state.
        return installedSdkList;
    }
}
