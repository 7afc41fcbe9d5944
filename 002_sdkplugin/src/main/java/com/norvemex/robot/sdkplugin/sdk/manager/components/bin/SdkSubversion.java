/*
 * Holds one SDK subversion node whose libraries, binaries and emulators Gson fills from JSON, or
 * which load copies from a LocalSdk. getChildren joins the three lists into a fresh list on each
 * call, and validation, search, pruning and update checks all walk that list. Children's check
 * states drive the minimum-selection rule, the removal of unchecked nodes and update detection.
 * The transient remoteJson and rootPath are skipped by Gson and are set only through their
 * setters.
 */
package com.norvemex.robot.sdkplugin.sdk.manager.components.bin;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class SdkSubversion extends AbstractSdkNode {

    /**
     * Nullable; isExcluded treats a missing value as false.
     */
    @SerializedName("excluded")
    private Boolean excluded;

    @SerializedName("Libraries")
    private List<SdkLibrary> libraries;

    @SerializedName("Binaries")
    private List<SdkBinary> binaries;

    @SerializedName("Emulators")
    private List<SdkEmulator> emulators;

    /**
     * Nullable; getMinSelection turns null into -1, so any checked count passes the minimum rule.
     */
    @SerializedName("minSelection")
    private Long minSelection;

    // not serialized
    private transient String remoteJson;
    private transient String rootPath;

    public SdkSubversion() {

    }

    public SdkSubversion(final LocalSdk localSdk) {
        this.load(localSdk);
    }

    /**
     * The three lists must be assigned before linkChildren and initChildrenColumnValues, because
     * both reach the children through getChildren.
     */
    public void load(final LocalSdk localSdk) {
        setHidden(localSdk.isHidden());
        setVersion(localSdk.getSubVersion());
        this.binaries = localSdk.getBinaries();
        this.libraries = localSdk.getLibraries();
        this.emulators = localSdk.getEmulators();
        setColumnNameValue(localSdk.getSdkVersion());
        linkChildren();
        initChildrenColumnValues();
    }

    private void initChildrenColumnValues() {
        for (AbstractSdkNode child : getChildren()) {
            child.initColumnValues();
        }
    }

    @Override
    public String getName() {
        return getVersion();
    }

    /**
     * A null list comes back as an immutable empty list, so callers must add children through
     * addChild, not through this getter.
     */
    public List<SdkLibrary> getLibraries() {
        if (this.libraries == null) {
            return Collections.emptyList();
        }
        return libraries;
    }

    public List<SdkBinary> getBinaries() {
        if (this.binaries == null) {
            return Collections.emptyList();
        }
        return binaries;
    }

    public List<SdkEmulator> getEmulators() {
        if (this.emulators == null) {
            return Collections.emptyList();
        }
        return emulators;
    }

    public String getRootPath() {
        return rootPath;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public String getRemoteJson() {
        return remoteJson;
    }

    public void setRemoteJson(String remoteJson) {
        this.remoteJson = remoteJson;
    }

    @Override
    public List<AbstractSdkNode> getChildren() {
        List<AbstractSdkNode> children = new ArrayList<>();
        children.addAll(getLibraries());
        children.addAll(getBinaries());
        children.addAll(getEmulators());
        return children;
    }

    @Override
    public void initColumnValues() {

    }

    public Long getMinSelection() {
        if (this.minSelection == null) {
            return -1L;
        }
        return minSelection;
    }

    /**
     * Children in UPDATE state count as neither checked nor unchecked. For example, with
     * minSelection 2: one checked and two unchecked gives false, while zero checked and three
     * unchecked gives true, because an empty choice is allowed.
     */
    public boolean isMinimumSelectionValid() {

        final long checkedChildren = getVisibleChildren().stream()
                .filter(e -> e.getCheckState() == SdkCheckState.CHECKED)
                .count();

        final long uncheckedChildren = getVisibleChildren().stream()
                .filter(e -> e.getCheckState() == SdkCheckState.UNCHECKED)
                .count();

        // empty
        if (uncheckedChildren > 0 && checkedChildren == 0) {
            return true;
        }

        return checkedChildren >= getMinSelection();
    }

    public boolean isExcluded() {
        return Boolean.TRUE.equals(excluded);
    }

    @Override
    public Long getVersionCode()  {
        // A code of 0 falls back to the parent's version code.
        long versionCode = super.getVersionCode();
        if (versionCode == 0 && hasParent()) {
            versionCode = this.getParent().getVersionCode();
        }
        return versionCode;
    }

    /**
     * A null list stays null instead of becoming empty.
     */
    public void removeUncheckedNodes() {
        if (this.libraries != null) {
            this.libraries = removeUncheckedNodes(this.libraries);
        }
        if (this.binaries != null) {
            this.binaries = removeUncheckedNodes(this.binaries);
        }
        if (this.emulators != null) {
            this.emulators = removeUncheckedNodes(this.emulators);
        }
    }

    private <T extends AbstractSdkNode> List<T> removeUncheckedNodes(List<T> nodes) {
        // Keeps CHECKED, UPDATE and every other state except UNCHECKED.
        return nodes.stream().filter(e -> !e.isCheckState(SdkCheckState.UNCHECKED)).collect(Collectors.toList());
    }

    public AbstractSdkNode findChildByName(final String name) {
        // Returns the first match in child order, or null if none. name must be non-null.
        final Optional<AbstractSdkNode> optional = getChildren().stream().filter(e -> name.equals(e.getDisplayName())).findFirst();
        return optional.orElse(null);
    }

    public void addChild(AbstractSdkNode child) {
        if (child instanceof SdkLibrary) {
            this.libraries = addChild(this.libraries, (SdkLibrary)child);
        }
        // An emulator goes only into the emulator list, even when it also passes the SdkBinary
        // test.
        if (child instanceof SdkBinary && !(child instanceof SdkEmulator)) {
            this.binaries = addChild(this.binaries, (SdkBinary)child);
        }
        if (child instanceof SdkEmulator) {
            this.emulators = addChild(this.emulators, (SdkEmulator)child);
        }
    }

    private <T extends AbstractSdkNode> List<T> addChild(List<T> list, T node) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // Any existing entry with the same display name is dropped, so the new node replaces it at
        // the end of the list.
        list.removeIf(e -> e.getDisplayName().equals(node.getDisplayName()));
        list.add(node);
        return list;
    }

    public boolean updateAvailable() {
        return getChildren().stream().anyMatch(e -> e.getCheckState() == SdkCheckState.UPDATE);
    }
}
