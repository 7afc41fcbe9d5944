/*
 * Describes a childless leaf of the SDK tree whose name Gson reads from the SDK list.
 * initColumnValues shows the display name, or the name when there is none, together with the
 * version and a not-installed status.
 */
package com.norvemex.robot.sdkplugin.sdk.manager.components.bin;

import com.google.gson.annotations.SerializedName;
import com.norvemex.robot.sdkplugin.common.startup.I18n;

import java.util.Collection;
import java.util.Collections;

/**
 * A library of an SDK: a Maven dependency of the robot applications, named {@code group:artifact}.
 */
public class SdkLibrary extends AbstractSdkNode {

    /**
     * Gson fills this from the "name" key and leaves it null when the key is absent, so the name
     * column can then be null too.
     */
    @SerializedName("name")
    private String name;

    @Override
    public Collection<AbstractSdkNode> getChildren() {
        return Collections.emptyList();
    }

    @Override
    public void initColumnValues() {
        setColumnNameValue(getDisplayName() != null ? getDisplayName() : getName());
        setColumnVersionValue(getVersion());
        setColumnStatusValue(I18n.getString("sdk_not_installed"));
    }

    @Override
    public String getName() {
        return name;
    }
}
