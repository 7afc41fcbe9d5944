package com.norvemex.robot.sdkplugin.sdk.manager.components.bin;

import com.google.gson.annotations.SerializedName;
import com.norvemex.robot.sdkplugin.common.Sys;
import com.norvemex.robot.sdkplugin.common.configure.ConfUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class LocalSdk {

    @SerializedName("SdkVersion")
    private String sdkVersion;

    @SerializedName("versionCode")
    private Long versionCode;

    @SerializedName("SubVersion")
    private String subVersion;

    @SerializedName("OS")
    private String osName;

    @SerializedName("hidden")
    private Boolean hidden;

    @SerializedName("excluded")
    private Boolean excluded;

    @SerializedName("rootPath")
    private String rootPath;

    @SerializedName("remoteJson")
    private String remoteJson;

    @SerializedName("Libraries")
    private List<SdkLibrary> libraries;

    @SerializedName("Binaries")
    private List<SdkBinary> binaries;

    public LocalSdk() {
    }

    public LocalSdk(SdkSubversion subVersion) {
        this.sdkVersion = subVersion.getColumnNameValue();
        this.versionCode = subVersion.getVersionCode();
        this.subVersion = subVersion.getVersion();
        this.libraries = subVersion.getLibraries();
        this.binaries = subVersion.getBinaries();
        this.osName = Sys.getOSName() + Sys.getJvmArchBits();
        this.hidden = subVersion.isHidden();
        this.excluded = subVersion.isExcluded();
    }

    public List<AbstractSdkNode> getChildren() {
        List<AbstractSdkNode> children = new ArrayList<>();
        children.addAll(libraries);
        children.addAll(binaries);
        return children;
    }

    public List<AbstractSdkNode> getVisibleChildren() {
        return getChildren().stream().filter(e -> !e.isHidden()).collect(Collectors.toList());
    }

    public boolean removeChild(AbstractSdkNode child) {
        boolean removed = false;
        if (child instanceof SdkLibrary) {
            removed = libraries.remove(child);
        }
        if (child instanceof SdkBinary) {
            removed = binaries.remove(child);
        }
        return removed;
    }

    public void removeAllChildren() {
        libraries.clear();
        binaries.clear();
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getSubVersion() {
        return subVersion;
    }

    public List<SdkLibrary> getLibraries() {
        return libraries;
    }

    public List<SdkBinary> getBinaries() {
        return binaries;
    }

    public SdkLibrary findLibraryByName(String libraryName) {
        for (SdkLibrary library : libraries) {
            if (libraryName.equals(library.getName())) {
                return library;
            }
        }
        return null;
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isHidden() {
        return Boolean.TRUE.equals(hidden);
    }

    public void setExcluded(Boolean excluded) {
        this.excluded = excluded;
    }

    public boolean isExcluded() {
        return Boolean.TRUE.equals(excluded);
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public String getRootPath() {
        if (rootPath == null) {
            return ConfUtils.getBinaryRootPath();
        }
        return rootPath;
    }

    public void setRemoteJson(String remoteJson) {
        this.remoteJson = remoteJson;
    }

    public String getRemoteJson() {
        return remoteJson;
    }

    public Long getVersionCode() {
        if (versionCode == null) {
            return 0L;
        }
        return versionCode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LocalSdk)) {
            return false;
        }

        LocalSdk localSdk = (LocalSdk) o;

        return sdkVersion != null ? sdkVersion.equals(localSdk.sdkVersion) : localSdk.sdkVersion == null;

    }

    @Override
    public int hashCode() {
        return sdkVersion != null ? sdkVersion.hashCode() : 0;
    }
}
