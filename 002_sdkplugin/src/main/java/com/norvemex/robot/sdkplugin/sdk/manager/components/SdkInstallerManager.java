package com.norvemex.robot.sdkplugin.sdk.manager.components;

import com.intellij.openapi.progress.ProgressManager;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.AbstractSdkNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * Starts the installs of SDK packages.
 */
public class SdkInstallerManager {

    private SdkInstallerManager() {
    }

    /**
     * Installs and deletes SDK packages in the background.
     *
     * @param sdkToInstall the packages to download and install
     * @param sdkToDelete  the packages to delete, or null
     * @param controller   the view that follows the install, or null
     */
    public static void install(@NotNull List<? extends AbstractSdkNode> sdkToInstall, @Nullable List<AbstractSdkNode> sdkToDelete,
                               @Nullable SdkInstallerTaskController controller) {
        ProgressManager.getInstance().run(new SdkInstallerTask(List.copyOf(sdkToInstall), sdkToDelete, controller));
    }
}
