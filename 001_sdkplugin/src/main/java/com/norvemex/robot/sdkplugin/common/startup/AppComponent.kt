package com.norvemex.robot.sdkplugin.common.startup

import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ApplicationComponent
import com.norvemex.robot.sdkplugin.common.Const
import com.norvemex.robot.sdkplugin.common.manager.NotificationManager
import com.norvemex.robot.sdkplugin.common.process.factory.NotificationFactory
import com.norvemex.robot.sdkplugin.common.util.Console
import com.norvemex.robot.sdkplugin.common.util.PepperPluginUtil
import com.norvemex.robot.sdkplugin.sdk.manager.components.SdkVersionManager

/**
 * The plugin's start: notes whether the plugin was updated since the last start, then tells the user about the robot
 * SDK and Animation Editor packages that the SDK server offers.
 */
class AppComponent : ApplicationComponent {
    companion object {
        private const val LAST_VERSION_KEY = "com.norvemex.robot.sdkplugin.last.version"

        /**
         * Whether the plugin's version differs from the one of the last start.
         */
        var hasBeenUpdated = false
            private set

        /**
         * Keeps the plugin's version for the next start.
         *
         * @return whether it differs from the one kept at the last start (false at the first start)
         */
        fun checkUpdated(version: String?): Boolean {
            val properties = PropertiesComponent.getInstance()
            val lastVersion = properties.getValue(LAST_VERSION_KEY)
            properties.setValue(LAST_VERSION_KEY, version)
            return lastVersion != null && lastVersion != version
        }
    }

    override fun initComponent() {
        hasBeenUpdated = checkUpdated(PepperPluginUtil.getVersion())
        SdkVersionManager.getInstance().loadLocalSdk()
        ApplicationManager.getApplication().executeOnPooledThread { notifyNewPackages() }
    }

    private fun notifyNewPackages() {
        try {
            val sdkVersionManager = SdkVersionManager.getInstance()
            val apiToUpdate = sdkVersionManager.latestApiVersionToUpdate
            val apiToInstall = sdkVersionManager.latestApiVersionToInstall
            val notification = when {
                apiToUpdate != null -> NotificationFactory.createSdkUpdateNotification(apiToUpdate.apiVersion)
                apiToInstall != null -> NotificationFactory.createSdkInstallNotification(apiToInstall.apiVersion)
                else -> null
            }
            notification?.let { NotificationManager.getInstance().showNotification(it) }

            val editorNodes = sdkVersionManager.getNodesToUpdate(Const.ANIMATION_EDITOR)
            if (editorNodes.isNotEmpty()) {
                NotificationManager.getInstance()
                    .showNotification(NotificationFactory.createAnimationEditorUpdateNotification(editorNodes))
            }
        } catch (e: Exception) {
            Console.info("The SDK server was not reached: " + e.message)
        }
    }
}
