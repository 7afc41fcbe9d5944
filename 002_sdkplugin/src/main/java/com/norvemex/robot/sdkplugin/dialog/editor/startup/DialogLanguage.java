/*
 * Holds a dialog language's name, key, optional flag and region list as a mutable bean, whose flag
 * getter can fall back to a region's country code.
 */
package com.norvemex.robot.sdkplugin.dialog.editor.startup;

import java.util.List;

public class DialogLanguage {

    private String name;
    private String key;
    private String flag;
    /**
     * The list is stored as passed, so later changes by the caller show through getRegions and
     * getFlag.
     */
    private List<DialogRegion> regions;

    public DialogLanguage(String name, String key, String flag, List<DialogRegion> regions) {
        this.name = name;
        this.key = key;
        this.flag = flag;
        this.regions = regions;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getFlag() {
        // With no flag set and exactly two regions, the second region's country code is returned;
        // any other region count leaves the result null.
        if (flag == null && regions != null && regions.size() == 2)
            return regions.get(1).getCountryCode();
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public List<DialogRegion> getRegions() {
        return regions;
    }

    public void setRegions(List<DialogRegion> regions) {
        this.regions = regions;
    }
}
