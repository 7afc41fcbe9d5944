package com.norvemex.robot.sdkplugin.sdk.manager.components.bin;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.norvemex.robot.sdkplugin.sdk.manager.components.bin.SdkCheckState.CHECKED;
import static com.norvemex.robot.sdkplugin.sdk.manager.components.bin.SdkCheckState.UNCHECKED;

public class SdkSubversion extends AbstractSdkNode {

    @SerializedName("excluded")
    private Boolean excluded;

    @SerializedName("Libraries")
    private List<SdkLibrary> libraries;

    @SerializedName("Binaries")
    private List<SdkBinary> binaries;

    @SerializedName("minSelection")
    private Long minSelection;

    public SdkSubversion() {
    }

    public SdkSubversion(LocalSdk localSdk) {
        setVersion(localSdk.getSubVersion());
        binaries = localSdk.getBinaries();
        libraries = localSdk.getLibraries();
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

    public List<SdkLibrary> getLibraries() {
        if (libraries == null) {
            return Collections.emptyList();
        }
        return libraries;
    }

    public void setLibraries(List<SdkLibrary> libraries) {
        this.libraries = libraries;
    }

    public List<SdkBinary> getBinaries() {
        if (binaries == null) {
            return Collections.emptyList();
        }
        return binaries;
    }

    public void setBinaries(List<SdkBinary> binaries) {
        this.binaries = binaries;
    }

    @Override
    public List<AbstractSdkNode> getChildren() {
        List<AbstractSdkNode> children = new ArrayList<>();
        children.addAll(getLibraries());
        children.addAll(getBinaries());
        return children;
    }

    @Override
    public void initColumnValues() {
    }

    public Long getMinSelection() {
        if (minSelection == null) {
            return -1L;
        }
        return minSelection;
    }

    public boolean isMinimumSelectionValid() {
        long checkedChildren = getVisibleChildren().stream().filter(e -> e.getCheckState() == CHECKED).count();
        long uncheckedChildren = getVisibleChildren().stream().filter(e -> e.getCheckState() == UNCHECKED).count();
        if (uncheckedChildren > 0 && checkedChildren == 0) {
            return true;
        }
        return checkedChildren >= getMinSelection();
    }

    public boolean isExcluded() {
        return Boolean.TRUE.equals(excluded);
    }

    @Override
    public Long getVersionCode() {
        long versionCode = super.getVersionCode();
        if (versionCode == 0 && hasParent()) {
            versionCode = getParent().getVersionCode();
        }
        return versionCode;
    }
}
