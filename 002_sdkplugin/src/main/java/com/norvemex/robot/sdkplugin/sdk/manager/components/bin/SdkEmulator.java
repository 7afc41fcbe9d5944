/*
 * Describes an emulator made of two nested binaries, avd and naoqi, each read from JSON. It stays
 * a leaf in the tree, but its dependencies merge those of both parts. Its version can also be
 * derived from theirs, and its API falls back to the tree root's version.
 */
package com.norvemex.robot.sdkplugin.sdk.manager.components.bin;

import com.google.gson.annotations.SerializedName;
import com.norvemex.robot.sdkplugin.common.startup.I18n;

import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import org.apache.commons.lang3.ArrayUtils;

public class SdkEmulator extends SdkBinary {

    @SerializedName("avd")
    private SdkBinary avd;
    @SerializedName("naoqi")
    private SdkBinary naoqi;

    private transient String api;

    public SdkEmulator() {
        super();
    }

    /**
     * Both binaries must be non-null here, because a fresh instance has no version, so
     * initColumnValues derives one from them at once.
     */
    public SdkEmulator(String api, String name, SdkBinary naoqi, SdkBinary avd) {
        super();
        setDisplayName(name);
        this.naoqi = naoqi;
        this.avd = avd;
        this.api = api;
        initColumnValues();
    }

    @Override
    public List<AbstractSdkNode> getChildren() {
        return Collections.emptyList();
    }

    /**
     * When no version is set, it becomes the naoqi version, a dash, then the avd version: naoqi
     * "2.9" with avd "1.0" gives "2.9-1.0".
     */
    @Override
    public void initColumnValues() {
        setColumnNameValue(getDisplayName());
        if (getVersion() == null)
            setVersion(naoqi.getVersion() + "-" + avd.getVersion());
        setColumnVersionValue(getVersion());
        setColumnStatusValue(I18n.getString("sdk_not_installed"));
    }

    /**
     * The two parts are not children. They get this emulator's parent as read at call time, so
     * this call must come after the emulator's own parent is set.
     */
    @Override
    public void linkChildren() {
        if (this.avd != null)
            this.avd.setParent(getParent());
        if (this.naoqi != null)
            this.naoqi.setParent(getParent());
    }

    /**
     * Concatenates this emulator's, avd's and naoqi's dependencies in that order, treating null
     * arrays as empty: null, ["a"] and ["b","c"] give ["a","b","c"].
     */
    @Override
    public String[] getDependencies() {
        String dependencies[] = ArrayUtils.nullToEmpty(super.getDependencies());
        String avdDependencies[] = ArrayUtils.nullToEmpty(avd.getDependencies());
        String naoqiDependencies[] = ArrayUtils.nullToEmpty(naoqi.getDependencies());
        return Stream.of(dependencies, avdDependencies, naoqiDependencies).flatMap(Stream::of).toArray(String[]::new);
    }

    public SdkBinary getAvd() {
        return avd;
    }

    public SdkBinary getNaoqi() {
        return naoqi;
    }

    /**
     * Without an explicit api, uses the API version of the tree root.
     */
    public String getApi() {
        return api != null ? api : getApiVersion();
    }

    public void setApi(String api) {
        this.api = api;
    }

    @Override
    public void removeUselessDataForLocal() {
        super.removeUselessDataForLocal();
        if (avd != null)
            avd.removeUselessDataForLocal();
        if (naoqi != null)
            naoqi.removeUselessDataForLocal();
    }

    /**
     * Decided by the naoqi part's type alone; false when there is no naoqi part.
     */
    public boolean isQemu() {
        if (naoqi == null)
            return false;
        return SdkType.QEMU.getName().equals(naoqi.getType());
    }

    @Override
    public String toString() {
        return this.getDisplayName() + " (" + this.getApi() + ")";
    }

}
