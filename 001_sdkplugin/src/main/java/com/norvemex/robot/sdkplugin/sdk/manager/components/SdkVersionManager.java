package com.norvemex.robot.sdkplugin.sdk.manager.components;

import com.aldebaran.qi.TypeToken;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.util.text.VersionComparatorUtil;
import com.norvemex.robot.sdkplugin.common.configure.ConfUtils;
import com.norvemex.robot.sdkplugin.common.startup.I18n;
import com.norvemex.robot.sdkplugin.common.util.Console;
import com.norvemex.robot.sdkplugin.common.util.ProjectUtil;
import com.norvemex.robot.sdkplugin.common.util.io.FileMgr;
import com.norvemex.robot.sdkplugin.common.util.io.XmlParser;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.jetbrains.annotations.Nullable;

public class SdkVersionManager {
  private static final SdkVersionManager INSTANCE = new SdkVersionManager();
  private List<LocalSdk> installedSdkList;

  private SdkVersionManager() {

  }

  public static synchronized SdkVersionManager getInstance() {
    return INSTANCE;
  }

  public synchronized String getSdkVersion() {
    Project project = ProjectUtil.getLastFocusedProject();
    String version =  (project == null) ? null : XmlParser.parseRobotSdkVersion(project);
    if ((version == null || version.isEmpty())) {
      loadLocalSdk();
      if (isSdkInstalled()) {
        List<LocalSdk> installedApiList = getInstalledApiList();
        if (installedApiList != null && !installedApiList.isEmpty()) {
          LocalSdk lastSdk = installedApiList.get(installedApiList.size() - 1);
          version = lastSdk.getSdkVersion();
        }
      }
    }
    return version;
  }

  /**
   * Load local SDK file only if there is no SDKs stored
   */
  public void loadLocalSdk() {
    loadLocalSdkFromFile(false);
  }

  public void loadLocalSdkFromFile(boolean forceReloading) {
    if (!isSdkInstalled() || forceReloading) {
      installedSdkList = getLocalSdkListFromFile();
    }
  }

  /**
   * The URL where sdk installation candidate list should be downloaded.
   * The remote json of the local SDK is used if set, otherwise the default one
   * @return the url
   */
  public String getRemoteUrl(LocalSdk localSdk) {
    String remoteJson = localSdk.getRemoteJson();
    if (remoteJson != null) {
      return ConfUtils.getServerURL() + remoteJson;
    } else {
      return getDefaultRemoteUrl();
    }
  }

  public String getDefaultRemoteUrl() {
    return ConfUtils.getServerURL() + ConfUtils.getServerSdkVersionURL();
  }

  public List<RemoteSdk> getRemoteSdkList() throws IOException, InterruptedException {
    return getRemoteSdkList(getDefaultRemoteUrl());
  }

  public List<RemoteSdk> getRemoteSdkList(String remoteUrl) throws IOException, InterruptedException {
    String jsonContent = SdkInstallerUtil.readRemoteFile(remoteUrl);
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

  public List<AbstractSdkNode> getRemoteLatestBinaries(String remoteUrl) throws IOException, InterruptedException {
    List<RemoteSdk> remoteSdkList = SdkVersionManager.getInstance().getRemoteSdkList(remoteUrl);
    return remoteSdkList.stream()
        .flatMap(e -> e.getLastBinaries().stream())
        .collect(Collectors.toList());
  }

  /**
   * Get the nodes of a local SDK which can be updated
   *
   * @param sdkVersionName the sdk version to find the nodes to be updated
   * @return list of nodes
   */
  public List<AbstractSdkNode> getNodesToUpdate(String sdkVersionName) throws IOException, InterruptedException {
    return getNodesToUpdate(getLocalSdk(sdkVersionName));
  }

  private List<AbstractSdkNode> getNodesToUpdate(LocalSdk localSdk) throws IOException,
      InterruptedException {
    if (localSdk == null) {
      return Collections.emptyList();
    } else {
      List<RemoteSdk> remoteSdkList = getRemoteSdkList(getRemoteUrl(localSdk));
      Optional<RemoteSdk> remoteResult = remoteSdkList.stream()
          .filter(e -> e.getVersion().equals(localSdk.getSdkVersion()))
          .findFirst();
      return remoteResult.isPresent() ? getNodesToUpdate(localSdk, remoteResult.get()) :
          Collections.emptyList();
    }
  }

  private List<AbstractSdkNode> getNodesToUpdate(LocalSdk localSdk, RemoteSdk remoteSdk) {
    List<AbstractSdkNode> nodesToUpdate = new ArrayList<>();
    SdkSubversion sdkSubversion = remoteSdk.getLastSubVersion();
    for (AbstractSdkNode localChild : localSdk.getVisibleChildren()) {
      Predicate<AbstractSdkNode> predicate = e -> e.getName().equals(localChild.getName())
          && !e.getVersion().equals(localChild.getVersion());
      Optional<AbstractSdkNode> result = sdkSubversion
          .getChildren().stream()
          .filter(predicate)
          .findFirst();
      result.ifPresent(nodesToUpdate::add);
    }
    return nodesToUpdate;
  }

  @Nullable
  public SdkSubversion getLatestApiVersionToInstall()
      throws IOException, InterruptedException {
    return getLatestApiVersion()
        .filter(e -> e.getCheckState() == SdkCheckState.UNCHECKED)
        .orElse(null);

  }

  public SdkSubversion getLatestApiVersionToUpdate() throws IOException, InterruptedException {
    return getLatestApiVersion()
        .filter(e -> e.getCheckState() == SdkCheckState.UPDATE)
        .orElse(null);
  }

  private Optional<SdkSubversion> getLatestApiVersion() throws IOException, InterruptedException {
    return getRemoteAndLocalSdks().getSubVersions()
        .stream()
        .max(Comparator.comparing(SdkSubversion::getVersionCode));
  }

  /**
   * Get the list of versions from the versions.json file
   * can return null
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

  public synchronized List<String> getLocalSdkVersions() {
    Set<String> sdkSet = new HashSet<>();
    for (LocalSdk localSdk : getInstalledApiList()) {
      sdkSet.add(localSdk.getSdkVersion());
    }
    List<String> sdkList = new ArrayList<>(sdkSet);
    Collections.sort(sdkList);
    return sdkList;
  }

  /**
   * Return the SDK list without the excluded and hidden SDKs
   *
   * @return The non null list
   */
  private synchronized List<LocalSdk> getInstalledApiList() {
    loadLocalSdk();
    return installedSdkList.stream()
        .filter(e -> !e.isExcluded() && !e.isHidden())
        .collect(Collectors.toList());
  }

  public synchronized LocalSdk getActiveLocalSdk() {
    return getLocalSdk(getSdkVersion());
  }

  /**
   * Gets local API from a given version
   */
  public synchronized LocalSdk getLocalSdk(String sdkVersion) {
    for (LocalSdk localSdk : installedSdkList) {
      if (localSdk.getSdkVersion().equals(sdkVersion)) {
        return localSdk;
      }
    }
    return null;
  }

  /**
   * Returns a root node merging the remote SDK list with the local SDKs
   * Note that this method can be long
   */
  public synchronized RemoteSdk getRemoteAndLocalSdks() throws IOException, InterruptedException {
    List<RemoteSdk> remoteSdkList = getRemoteSdkList();
    loadLocalSdkFromFile(true);
    List<RemoteSdk> localSdkList = convertToSdk(installedSdkList.stream()
        // Exclude from the hidden nodes
        .filter(e -> !e.isHidden())
        .collect(Collectors.toList()));
    // Set the value of the local api to the corresponding remote api
    List<SdkSubversion> subVersions = new ArrayList<>();
    for (RemoteSdk sdk : remoteSdkList) {
      SdkSubversion subversion = sdk.getLastSubVersion();
      String sdkVersion = sdk.getVersion();
      subversion.setColumnNameValue(sdkVersion);
      SdkSubversion localSubVersion = findLocalSubSdk(sdkVersion, localSdkList);
      if (localSubVersion != null) {
        updateStatus(subversion, localSubVersion);
      } else {
        subversion.setOriginalCheckState(subversion.getCheckState());

        for (AbstractSdkNode child : subversion.getChildren()) {
          child.initColumnValues();
          child.setOriginalCheckState(child.getCheckState());
        }
      }
      subversion.updateCheckState();
      subversion.setOriginalCheckState(subversion.getCheckState());

      subVersions.add(subversion);
    }
    //Adds the local SDK to nodes when they not present in server list
    List<SdkSubversion> obsoleteSubVersions = getObsoleteSubversion(localSdkList, remoteSdkList);
    if (!obsoleteSubVersions.isEmpty()) {
      subVersions.addAll(obsoleteSubVersions);
    }
    RemoteSdk root = new RemoteSdk();
    root.setSubVersions(subVersions);
    return root;
  }

  /**
   * Adds the modifications to the tree table which are not present in remote sdk list but
   * present in local list
   */
  private List<SdkSubversion> getObsoleteSubversion(List<RemoteSdk> localSdkList,
      List<RemoteSdk> remoteSdkList) {
    List<SdkSubversion> subVersions = new ArrayList<>();
    List<String> remoteApi = new ArrayList<>();
    for (RemoteSdk remoteSdk : remoteSdkList) {
      remoteApi.add(remoteSdk.getVersion());
    }

    for (RemoteSdk localSdk : localSdkList) {
      // The local SDK is encapsulated into the class so there is no subversions
      localSdk.copyApiToSubVersions();
      if (!remoteApi.contains(localSdk.getVersion())) {
        subVersions.addAll(localSdk.getSubVersions());
      }
    }
    updateObsoleteSubVersions(subVersions);
    return subVersions;
  }

  /**
   * Looks for a list of apiVersions and return the one that matchs with the remoteApi
   */
  private SdkSubversion findLocalSubSdk(String sdkVersion, List<RemoteSdk> localSdkList) {
    for (RemoteSdk sdk : localSdkList) {
      if (sdkVersion.equals(sdk.getVersion())) {
        // Return the last subversion
        int size = sdk.getSubVersions().size();
        return sdk.getSubVersions().get(size - 1);
      }
    }
    return null;
  }

  /**
   * Updates the status of the remote nodes from the matching local subversion
   */
  private void updateStatus(SdkSubversion remoteSubVersion, SdkSubversion localSdk) {
    if (remoteSubVersion == null || localSdk == null) {
      return;
    }
    List<AbstractSdkNode> remoteSdkChildren = remoteSubVersion.getChildren();
    SdkCheckState parentNodeCheckState = SdkCheckState.CHECKED;
    for (AbstractSdkNode remoteSdkNode : remoteSdkChildren) {
      remoteSdkNode.initColumnValues();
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
   * Extracts the modifications made by the user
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

  public SdkBinary findBinary(String sdkVersion, String type) {
    LocalSdk sdk = findLocalSdk(sdkVersion);
    if (sdk != null) {
      for (SdkBinary binary : sdk.getBinaries()) {
        if (type.equals(binary.getType())) {
          return binary;
        }
      }
    }
    return null;
  }

  public LocalSdk findLocalSdk(String sdkVersion) {
    for (LocalSdk sdk : installedSdkList) {
      if (sdkVersion != null && sdkVersion.equals(sdk.getSdkVersion())) {
        return sdk;
      }
    }
    return null;
  }

  /**
   * Finds local binary files downloaded
   *
   * @param sdkVersion     the sdk version to look for
   * @param binaryConstant a suffix appended to the binary type in the path
   * @return the binaries that matches the conditions
   */
  public List<File> findLocalBinaryFiles(String sdkVersion, String binaryConstant) {
    List<File> binaryFiles = new ArrayList<>();
    LocalSdk localSdk = findLocalSdk(sdkVersion);
    if (localSdk != null) {
      String rootPath = localSdk.getRootPath() != null ? localSdk.getRootPath() :
          ConfUtils.getBinaryRootPath();
      try {
        for (SdkBinary binary : localSdk.getBinaries()) {
          StringBuilder binaryPath = new StringBuilder(rootPath);
          binaryPath.append(File.separator)
              .append(localSdk.getSdkVersion())
              .append(File.separator);
          binaryPath.append(binary.getType());
          binaryPath.append(binaryConstant);
          File file = new File(binaryPath.toString());
          if (file.exists()) {
            binaryFiles.add(file);
          }
        }
      } catch (Exception e) {
        Console.error(e);
      }
    }
    return binaryFiles;
  }

  /**
   * Marks the obsolete subversions as installed
   */
  private void updateObsoleteSubVersions(List<SdkSubversion> obsoleteSubVersions) {
    for (SdkSubversion obsoleteSubVersion : obsoleteSubVersions) {
      obsoleteSubVersion.setObsolete(true);
      obsoleteSubVersion.setCheckState(SdkCheckState.CHECKED);
      obsoleteSubVersion.setColumnStatusValue ("Installed");
      obsoleteSubVersion.copyToChildren();
    }
  }

  /**
   * Converts from localApi to Api list
   * @param localSdkList the local SDK list
   * @return a converted sdk list
   */
  private List<RemoteSdk> convertToSdk(List<LocalSdk> localSdkList) {
    List<RemoteSdk> sdkList = new ArrayList<>();
    for (LocalSdk localSdk : localSdkList) {
      sdkList.add(new RemoteSdk(localSdk));
    }
    return sdkList;
  }

  /**
   * Parses the SDK downloaded from the server
   * @param jsonContent the content to be parsed
   * @return the remote sdk
   */
  private List<RemoteSdk> parseSdk(String jsonContent) {
    GsonBuilder builder = new GsonBuilder();
    Gson gson = builder.create();
    TypeToken<List<RemoteSdk>> typeToken = new TypeToken<List<RemoteSdk>>() {
    };
    return gson.fromJson(jsonContent, typeToken.getType());
  }

  /**
   * Parses the local apis
   * @param jsonContent content to be parsed
   * @return the local sdk from jsonContent
   */
  private List<LocalSdk> parseLocalSdk(String jsonContent) {
    GsonBuilder builder = new GsonBuilder();
    Gson gson = builder.create();
    TypeToken<List<LocalSdk>> typeToken = new TypeToken<List<LocalSdk>>() {
    };
    return gson.fromJson(jsonContent, typeToken.getType());
  }

  /**
   * Adds a sdk to the list. One sdk can only exists once
   * @param localSdk the sdk to be added
   */
  public synchronized void addOrUpdateLocalSdk(LocalSdk localSdk) {
    installedSdkList.remove(localSdk);
    installedSdkList.add(localSdk);
  }

  public synchronized boolean deleteLocalSdk(AbstractSdkNode sdk) throws Exception {
    String apiVersion = sdk.getApiVersion();
    LocalSdk localSdk = SdkVersionManager.getInstance().getLocalSdk(apiVersion);
    if (sdk.hasParent()) {
      if (sdk instanceof SdkBinary) {
        SdkBinary binary = (SdkBinary) sdk;
        File directory = new File(localSdk.getRootPath() + File.separator +
            binary.getApiVersion() + File.separator + binary.getType());
        if (!FileUtil.delete(directory)) {
          throw new Exception(I18n.format("sdk_delete_directory_failed", directory));
        }
      }
      sdk.setVersion(sdk.getColumnVersionValue());
      return localSdk.removeChild(sdk);
    }
    return installedSdkList.remove(localSdk);
  }

  public synchronized List<LocalSdk> removeEmptySdks() throws Exception {
    List<LocalSdk> localSdkRemoved = new ArrayList<>();
    // removes the empty versions on list and the directories
    Iterator<LocalSdk> iterator = installedSdkList.iterator();
    while(iterator.hasNext()) {
      LocalSdk localSdk = iterator.next();
      if (localSdk.getVisibleChildren().isEmpty()) {
        iterator.remove();
        localSdkRemoved.add(localSdk);
        File apiDirectory = new File(localSdk.getRootPath() + File.separator + localSdk.getSdkVersion());
        if(!FileUtil.delete(apiDirectory)) {
          throw new Exception(I18n.format("sdk_delete_directory_failed", apiDirectory));
        }
      }
    }
    return localSdkRemoved;
  }

  /**
   * Writes the api versions to a local file
   */
  public synchronized void writeToLocalFile() {
    String path = ConfUtils.getBinaryRootPath() + "/versions.json";
    File file = new File(path);
    GsonBuilder builder = new GsonBuilder();
    builder.setPrettyPrinting();
    Gson gson = builder.create();
    try (Writer writer = new FileWriter(file)){
      gson.toJson(installedSdkList, writer);
    } catch (IOException e) {
      Console.error(e);
    }
  }

  public synchronized boolean isSdkInstalled() {
    return installedSdkList != null && installedSdkList.stream()
        .anyMatch(e -> !e.isExcluded() && !e.isHidden());
  }

  /**
   * Returns the IDE tools version
   *
   * @return the version from the tools version file, or else the one of the current SDK
   */
  public String getIdeToolsVersion() {
    String ideToolsVersion;
    ideToolsVersion = getIdeToolsVersionFromTxtFile();
    if (ideToolsVersion.isEmpty()) {
      ideToolsVersion = getIdeToolsVersionFromJson();
    }
    return ideToolsVersion;
  }

  private String getIdeToolsVersionFromTxtFile() {
    String binaryPath = ConfUtils.getBinaryPath();
    String ideToolsVersionPath = binaryPath + File.separator
        + "tools" + File.separator + "version.txt";
    File ideToolsVersionFile = new File(ideToolsVersionPath);
    return FileMgr.getTextFromFile(ideToolsVersionFile);
  }

  private String getIdeToolsVersionFromJson() {
    String currentSdkVersion = getSdkVersion();
    if (currentSdkVersion == null) {
      return null;
    }
    for (LocalSdk localSdk : installedSdkList) {
      if (localSdk.getSdkVersion().equals(currentSdkVersion)) {
        for (SdkBinary binary : localSdk.getBinaries()) {
          if (binary.isType(SdkType.TOOLS)) {
            return binary.getVersion();
          }
        }
      }
    }
    return null;
  }

  public boolean isCurrentIdeToolsVersionLowerThan(String version) {
    String currentIdeToolsVersion = getIdeToolsVersion();
    return currentIdeToolsVersion != null && currentIdeToolsVersion.matches("[0-9].*") &&
        VersionComparatorUtil.compare(version, currentIdeToolsVersion) > 0;
  }
}
