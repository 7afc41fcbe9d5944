package com.norvemex.robot.sdkplugin.common.startup.wizard

import com.norvemex.robot.sdkplugin.sdk.manager.components.SdkVersionManager

object WizardManager {
    /**
     * @return whether the welcome wizard is due: no robot SDK is installed in the SDK folder yet
     */
    fun shouldWizardBeShown(): Boolean {
        val sdkVersionManager = SdkVersionManager.getInstance()
        sdkVersionManager.loadLocalSdkFromFile(true)
        return !sdkVersionManager.isSdkInstalled
    }
}
