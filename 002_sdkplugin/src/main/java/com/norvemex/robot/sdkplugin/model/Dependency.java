package com.norvemex.robot.sdkplugin.model;

/**
 * A dependency of a Gradle module, {@code name:version} where the name is {@code group:artifact}.
 */
public class Dependency {

    /**
     * Dependency name, group:artifact
     */
    private final String name;

    /**
     * Dependency version
     */
    private final String version;

    /**
     * Constructor
     * @param name dependency name, group:artifact
     * @param version dependency version
     */
    public Dependency(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return name + ":" + version;
    }
}
