package com.norvemex.robot.sdkplugin.sdk.manager.components.bin;

import com.google.gson.annotations.SerializedName;
import com.norvemex.robot.sdkplugin.common.startup.I18n;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * SDK binaries JSON node parsed from the configuration file
 */
public class SdkBinary extends AbstractSdkNode {

    private static final String WIN_32_PATH = "win32Path";
    private static final String WIN_64_PATH = "win64Path";
    private static final String LINUX_64_PATH = "linux64Path";
    private static final String MAC_64_PATH = "mac64Path";

    @SerializedName("displayName")
    private String displayName;

    @SerializedName("path")
    private String path;

    @SerializedName("type")
    private String type;

    @SerializedName("containsRootDirectory")
    private Boolean containsRootDirectory;

    @SerializedName(WIN_32_PATH)
    private String win32Path;

    @SerializedName(WIN_64_PATH)
    private String win64Path;

    @SerializedName(LINUX_64_PATH)
    private String linux64Path;

    @SerializedName(MAC_64_PATH)
    private String mac64Path;

    @Override
    public List<AbstractSdkNode> getChildren() {
        return Collections.emptyList();
    }

    @Override
    public void initColumnValues() {
        setColumnNameValue(displayName);
        setColumnVersionValue(getVersion());
        setColumnStatusValue(I18n.getString("sdk_not_installed"));
    }

    @Override
    public String getName() {
        return displayName;
    }

    public String getType() {
        return type;
    }

    @Override
    public String getExtractDirectoryName() {
        return type;
    }

    public SdkSubversion getParentSubversion() {
        return (SdkSubversion) getParent();
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
        win32Path = null;
        win64Path = null;
        linux64Path = null;
        mac64Path = null;
    }

    public Map<String, String> getPathsMap() {
        Map<String, String> pathsMap = new HashMap<>();
        pathsMap.put(WIN_32_PATH, win32Path);
        pathsMap.put(WIN_64_PATH, win64Path);
        pathsMap.put(MAC_64_PATH, mac64Path);
        pathsMap.put(LINUX_64_PATH, linux64Path);
        return pathsMap;
    }

    public boolean isType(SdkType sdkType) {
        return sdkType.getName().equals(type);
    }

    public boolean containsRootDirectory() {
        return Boolean.TRUE.equals(containsRootDirectory);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SdkBinary sdkBinary = (SdkBinary) o;
        return Objects.equals(getVersion(), sdkBinary.getVersion()) && Objects.equals(type, sdkBinary.type);
    }

    @Override
    public int hashCode() {
        return Objects.hash(getVersion(), type);
    }

    @Override
    public String toString() {
        return displayName;
    }
}
