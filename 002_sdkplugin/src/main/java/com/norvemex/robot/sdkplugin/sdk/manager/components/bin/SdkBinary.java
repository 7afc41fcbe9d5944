/*
 * Represents an installable leaf of the SDK tree. It never has children and carries its download
 * location, either as one path or as one path per platform, plus a type and an extraction
 * directory name. The final and temporary directories are transient, so they are set at runtime
 * and never read from JSON.
 */
package com.norvemex.robot.sdkplugin.sdk.manager.components.bin;

import com.google.gson.annotations.SerializedName;
import com.norvemex.robot.sdkplugin.common.startup.I18n;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SdkBinary extends AbstractSdkNode {

    private static final String WIN_32_PATH = "win32Path";
    private static final String WIN_64_PATH = "win64Path";
    private static final String LINUX_64_PATH = "linux64Path";
    private static final String MAC_64_PATH = "mac64Path";

    @SerializedName("path")
    private String path;
    @SerializedName("extractDirectory")
    private String extractDirectory;
    @SerializedName("type")
    private String type;
    @SerializedName("win32Path")
    private String win32Path;
    @SerializedName("win64Path")
    private String win64Path;
    @SerializedName("linux64Path")
    private String linux64Path;
    @SerializedName("mac64Path")
    private String mac64Path;

    private transient String finalDirectory;
    private transient String temporaryDirectory;

    @Override
    public Collection<AbstractSdkNode> getChildren() {
        return Collections.emptyList();
    }

    @Override
    public void initColumnValues() {
        // Fills the name, version and status columns; the status always starts as the localized
        // not-installed text.
        setColumnNameValue(getDisplayName());
        setColumnVersionValue(getVersion());
        setColumnStatusValue(I18n.getString("sdk_not_installed"));
    }

    /**
     * Clears the single path and, through setPath, every platform path as well.
     */
    @Override
    public void removeUselessDataForLocal() {
        super.removeUselessDataForLocal();
        setPath(null);
    }

    @Override
    public String getName() {
        return getDisplayName();
    }

    public String getType() {
        return type;
    }

    /**
     * Falls back to the type string when extractDirectory is absent.
     */
    @Override
    public String getExtractDirectoryName() {
        return extractDirectory != null ? extractDirectory : this.type;
    }

    public String getPath() {
        return path;
    }

    /**
     * Setting the single path also clears all four platform-specific paths, so after this call
     * getPathsMap maps every key to null.
     */
    public void setPath(String path) {
        this.path = path;
        this.win32Path = null;
        this.win64Path = null;
        this.linux64Path = null;
        this.mac64Path = null;
    }

    public boolean hasPath() {
        return this.path != null;
    }

    public String getFinalDirectory() {
        return finalDirectory;
    }

    public void setFinalDirectory(String finalDirectory) {
        this.finalDirectory = finalDirectory;
    }

    public String getTemporaryDirectory() {
        return temporaryDirectory;
    }

    public void setTemporaryDirectory(String temporaryDirectory) {
        this.temporaryDirectory = temporaryDirectory;
    }

    /**
     * Keys are the JSON field names of the four platform paths, and absent paths stay in the map
     * as null values. A new map is built on each call.
     */
    public Map<String, String> getPathsMap() {
        Map<String, String> pathsMap = new HashMap<>();
        pathsMap.put(SdkBinary.WIN_32_PATH, this.win32Path);
        pathsMap.put(SdkBinary.WIN_64_PATH, this.win64Path);
        pathsMap.put(SdkBinary.MAC_64_PATH, this.mac64Path);
        pathsMap.put(SdkBinary.LINUX_64_PATH, this.linux64Path);
        return pathsMap;
    }

    /**
     * Compares the type name with this binary's type string exactly, case included.
     */
    public boolean isType(SdkType sdkType) {
        return sdkType.getName().equals(this.type);
    }

    @Override
    public String toString() {
        return this.getDisplayName();
    }

}
