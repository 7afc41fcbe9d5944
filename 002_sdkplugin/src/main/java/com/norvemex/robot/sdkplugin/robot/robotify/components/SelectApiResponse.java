package com.norvemex.robot.sdkplugin.robot.robotify.components;

import com.intellij.openapi.module.Module;

/**
 * The choice made in {@link SelectAPI}: the module to robotify and the robot SDK version it uses.
 */
public class SelectApiResponse {

    private final Module module;
    private final String sdkVersion;

    public SelectApiResponse(Module module, String sdkVersion) {
        this.module = module;
        this.sdkVersion = sdkVersion;
    }

    public Module getModule() {
        return module;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }
}
