/*
 * Represents one installed SDK version, read from and written to JSON through Gson field names,
 * and groups its libraries, binaries and emulators as child nodes. It can be built from an
 * SdkSubversion: each node then gets removeUselessDataForLocal called on it, and empty lists
 * become null, so every list field may be null and the methods here check for that. Adding a child
 * replaces any entry with the same display name. getRootPath and getVersionCode return defaults
 * when nothing is stored, and equality depends only on sdkVersion.
 */
package com.norvemex.robot.sdkplugin.sdk.manager.components.bin;

import com.google.gson.annotations.SerializedName;
import com.norvemex.robot.sdkplugin.common.configure.ConfUtils;
import com.norvemex.robot.sdkplugin.common.startup.I18n;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class LocalSdk {

    //Json data
    @SerializedName("SdkVersion")
    private String sdkVersion;
    @SerializedName("versionCode")
    private Long versionCode;
    @SerializedName("SubVersion")
    private String subVersion;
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
    @SerializedName("Emulators")
    private List<SdkEmulator> emulators;

    public LocalSdk(String sdkVersion, Long versionCode) {
        this.sdkVersion = sdkVersion;
        this.versionCode = versionCode;
    }

    /**
     * The subversion's three lists must be non-null, because the helper calls isEmpty on them
     * directly.
     */
    public LocalSdk(SdkSubversion subVersion) {
        this.sdkVersion = subVersion.getColumnNameValue();
        this.versionCode = subVersion.getVersionCode();
        this.subVersion = subVersion.getVersion();
        this.libraries = removeUselessDataForLocal(subVersion.getLibraries());
        this.binaries = removeUselessDataForLocal(subVersion.getBinaries());
        this.emulators = removeUselessDataForLocal(subVersion.getEmulators());
        this.hidden = subVersion.isHidden();
        this.excluded = subVersion.isExcluded();
        this.remoteJson = subVersion.getRemoteJson();
        this.rootPath = subVersion.getRootPath();
    }

    /**
     * Builds a new list in the order libraries, binaries, emulators, so changing the returned list
     * leaves the fields untouched, though the nodes themselves are shared.
     */
    public List<AbstractSdkNode> getChildren() {
        List<AbstractSdkNode> children = new ArrayList<>();
        if (libraries != null)
            children.addAll(libraries);
        if (binaries != null)
            children.addAll(binaries);
        if (emulators != null)
            children.addAll(emulators);
        return children;
    }

    public List<AbstractSdkNode> getVisibleChildren() {
        return getChildren().stream()
                .filter(e -> !e.isHidden())
                .collect(Collectors.toList());
    }

    /**
     * For libraries the list is created here first, so the helper changes it in place and its
     * return value can be ignored; the other two branches store the returned list instead.
     */
    public void addChild(AbstractSdkNode child) {
        if (child instanceof SdkLibrary) {
            if (libraries == null)
                libraries = new ArrayList<>();
            addChild(libraries, (SdkLibrary) child);
        }
        // An emulator node goes only into emulators, never also into binaries.
        if (child instanceof SdkBinary && !(child instanceof SdkEmulator))
            binaries = addChild(binaries, (SdkBinary) child);
        if (child instanceof SdkEmulator)
            emulators = addChild(emulators, (SdkEmulator) child);
    }

    private <T extends AbstractSdkNode> List<T> addChild(List<T> list, T node) {
        if (list == null)
            list = new ArrayList<>();
        // Any node with the same display name is dropped first, so adding "X" twice leaves one
        // entry, the newer one, at the end.
        list.removeIf(e -> e.getDisplayName().equals(node.getDisplayName()));
        list.add(node);
        return list;
    }

    /**
     * Lookup uses List.remove, so it matches by the node's equals; the result comes from the last
     * list whose type check matches the child.
     */
    public boolean removeChild(AbstractSdkNode child) {
        boolean removed = false;
        if (libraries != null && child instanceof SdkLibrary)
            removed = libraries.remove(child);
        if (binaries != null && child instanceof SdkBinary)
            removed = binaries.remove(child);
        if (emulators != null && child instanceof SdkEmulator)
            removed = emulators.remove(child);
        return removed;
    }

    public void removeAllChildren() {
        if (libraries != null)
            libraries.clear();
        if (binaries != null)
            binaries.clear();
        if (emulators != null)
            emulators.clear();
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

    public List<SdkEmulator> getEmulators() {
        return emulators;
    }

    /**
     * Matches getName exactly and case-sensitively, not the display name, and returns the first
     * hit or null.
     */
    public SdkLibrary findLibraryByName(String libraryName) {
        if (this.libraries != null) {
            for (SdkLibrary library : libraries) {
                if (libraryName.equals(library.getName()))
                    return library;
            }
        }
        return null;
    }

    private <T extends AbstractSdkNode> List<T> removeUselessDataForLocal(List<T> list) {
        // Storing null instead of an empty list lets Gson leave the field out, since Gson skips
        // null fields by default.
        if (list.isEmpty())
            return null;
        list.forEach(AbstractSdkNode::removeUselessDataForLocal);
        return list;
    }

    public boolean isHidden() {
        // A missing flag counts as false.
        return Boolean.TRUE.equals(hidden);
    }

    public boolean isExcluded() {
        return Boolean.TRUE.equals(excluded);
    }
    
    public void setRootPath(String rootPath) {
    	this.rootPath = rootPath;
	}

    public String getRootPath() {
        // With no stored path, the binary root path from ConfUtils is used.
        if (rootPath == null)
            return ConfUtils.getBinaryRootPath();
        return rootPath;
    }

    public String getRemoteJson() {
        return remoteJson;
    }

    public Long getVersionCode() {
        // A missing version code reads as 0.
        if (versionCode == null)
            return 0L;
        return versionCode;
    }

    //Adds a default emulator when exactly an AVD and a tools binary are present
    public List<SdkEmulator> getAvailableEmulators() {
        List<SdkEmulator> availableEmulators = new ArrayList<>();
        if (this.emulators != null)
            availableEmulators.addAll(emulators);
        // The default is added only when binaries holds exactly two entries, one of type AVD and
        // one of type TOOLS; two AVD binaries leave naoqi null, so nothing is added.
        if (this.binaries != null && this.binaries.size() == 2) {
            SdkBinary avd = null;
            SdkBinary naoqi = null;
            for (SdkBinary binary : this.binaries) {
                // If both binaries share a type, the later one overwrites the earlier.
                if (SdkType.AVD.getName().equals(binary.getType()))
                    avd = binary;
                else if (SdkType.TOOLS.getName().equals(binary.getType()))
                    naoqi = binary;
            }
            if (avd != null && naoqi != null) {
                // The default emulator is built again on each call from this version, a localized
                // name, and the two binaries; it is never stored in emulators.
                availableEmulators.add(new SdkEmulator(this.sdkVersion, I18n.getString("emulator_default_name"), naoqi, avd));
            }
        }
        return availableEmulators;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LocalSdk)) return false;
        LocalSdk localSdk = (LocalSdk) o;
        // Two LocalSdk objects with the same sdkVersion are equal even when their sub-versions or
        // children differ, and hashCode keeps to the same rule.
        return sdkVersion != null ? sdkVersion.equals(localSdk.sdkVersion) : localSdk.sdkVersion == null;
    }

    @Override
    public int hashCode() {
        return sdkVersion != null ? sdkVersion.hashCode() : 0;
    }

}
