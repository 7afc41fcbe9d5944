/*
 * Represents one SDK release at the top of the tree; its children are the subversions from the
 * "SubVersions" JSON list. It can also be built from a locally installed SDK as a root with a
 * single subversion. It labels its subversions with its version and looks them up by that label or
 * by list position.
 */
package com.norvemex.robot.sdkplugin.sdk.manager.components.bin;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class RemoteSdk extends AbstractSdkNode {

    @SerializedName("SubVersions")
    private List<SdkSubversion> subVersions;

    public RemoteSdk() {
    }

    /**
     * Wraps the local SDK in one new subversion, so the result has the same root-and-subversion
     * shape as a downloaded SDK.
     */
    public RemoteSdk(LocalSdk localSdk) {
        setVersion(localSdk.getSdkVersion());
        this.subVersions = new ArrayList<>();
        SdkSubversion subVersion = new SdkSubversion(localSdk);
        this.subVersions.add(subVersion);
    }

    /**
     * Writes this SDK's version into each subversion's name column, which findSubversionByName
     * later matches against.
     */
    public void copyApiToSubVersions() {
        for (AbstractSdkNode subVersion : this.subVersions) {
            subVersion.setColumnNameValue(this.getVersion());
        }
    }

    /**
     * Returns a copy, so adding to or removing from the result leaves subVersions unchanged.
     */
    @Override
    public List<AbstractSdkNode> getChildren() {
        return new ArrayList<>(subVersions);
    }

    @Override
    public void initColumnValues() {
    }

    @Override
    public String getName() {
        return getVersion();
    }

    public List<SdkSubversion> getSubVersions() {
        return subVersions;
    }

    public void setSubVersions(List<SdkSubversion> subVersions) {
        this.subVersions = subVersions;
    }

    /**
     * "Last" means last in list order, as read from the JSON or added; returns null when the list
     * is missing or empty.
     */
    public SdkSubversion getLastSubVersion() {
        if (this.subVersions == null || this.subVersions.isEmpty())
            return null;
        int size = subVersions.size();
        return this.subVersions.get(size - 1);
    }

    public List<SdkBinary> getLastBinaries() {
        SdkSubversion subVersion = getLastSubVersion();
        if (subVersion == null)
            return Collections.emptyList();
        return subVersion.getBinaries();
    }

    public List<AbstractSdkNode> getAllSubVersionsChildren() {
        return this.subVersions.stream()
                .flatMap(e -> e.getChildren().stream())
                .collect(Collectors.toList());
    }

    /**
     * Returns the first subversion in list order whose name column equals sdkName, or null.
     */
    public SdkSubversion findSubversionByName(String sdkName) {
        if (this.subVersions == null || sdkName == null)
            return null;
        Optional<SdkSubversion> optional = this.subVersions.stream()
                .filter(e -> sdkName.equals(e.getColumnNameValue()))
                .findFirst();
        return optional.orElse(null);
    }

}
