package com.norvemex.robot.sdkplugin.dialog.editor.startup;

/**
 * A region of a dialog language: its key is the Android resource qualifier of the topic's folder
 * ({@code fr} for any region, {@code fr-rCA} for Canada).
 */
public class DialogRegion {

    private static final String REGION_PREFIX = "-r";

    private String name;
    private String key;
    private String lang;

    public DialogRegion(String name, String key, String lang) {
        this.name = name;
        this.key = key;
        this.lang = lang;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public String getLang() {
        return lang;
    }

    /**
     * @return the lower-case country code of the key ({@code ca} for {@code fr-rCA}), or null when the key names no
     * country
     */
    public String getCountryCode() {
        int index = key.indexOf(REGION_PREFIX);
        return index < 0 ? null : key.substring(index + REGION_PREFIX.length()).toLowerCase();
    }
}
