package com.norvemex.robot.sdkplugin.sdk.manager.components.bin;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * API version JSON node containing a list of sub versions.
 * The API version is copied to the column name of the sub versions.
 */
public class RemoteSdk extends AbstractSdkNode {

    @SerializedName("SubVersions")
    private List<SdkSubversion> subVersions;

    public RemoteSdk() {
    }

    public RemoteSdk(LocalSdk localSdk) {
        setVersion(localSdk.getSdkVersion());
        subVersions = new ArrayList<>();
        SdkSubversion subVersion = new SdkSubversion(localSdk);
        subVersions.add(subVersion);
    }

    public void copyApiToSubVersions() {
        for (AbstractSdkNode subVersion : subVersions) {
            subVersion.setColumnNameValue(getVersion());
        }
    }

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

    public SdkSubversion getLastSubVersion() {
        if (subVersions == null || subVersions.isEmpty()) {
            return null;
        }
        int size = subVersions.size();
        return subVersions.get(size - 1);
    }

    public List<SdkBinary> getLastBinaries() {
        SdkSubversion subVersion = getLastSubVersion();
        if (subVersion == null) {
            return Collections.emptyList();
        }
        return subVersion.getBinaries();
    }

    public List<SdkBinary> getAllBinaries() {
        return subVersions.stream().flatMap(e -> e.getBinaries().stream()).collect(Collectors.toList());
    }
}
