/*
 * At project startup, shows a sticky info notification that thanks the user for updating and links
 * to the changelog, but only when AppComponent.hasBeenUpdated is set.
 */
package com.norvemex.robot.sdkplugin.common.startup

import com.intellij.notification.Notification
import com.intellij.notification.NotificationListener
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.StartupActivity
import com.norvemex.robot.sdkplugin.common.manager.NotificationManager
import com.norvemex.robot.sdkplugin.common.process.factory.NotificationFactory
import com.norvemex.robot.sdkplugin.common.util.PepperPluginUtil

class ReleaseNotesActivity : StartupActivity {
    companion object {
        /**
         * Read once when the companion object is initialized, then interpolated into CONTENT.
         */
        private val version = PepperPluginUtil.getVersion()
        private const val TITLE = "Pepper SDK"
        private val CONTENT = """<br/>
    Thank you for updating 🤖<b>Pepper SDK</b> to version $version!<br><br>
    See <b><a href="https://sdk-docs.example/sdk/doc/pepper-sdk/ch5_news/news_detailed.html#plugin-long">changelog</a></b> for more details about this update.<br>
"""
    }

    override fun runActivity(project: Project) {
        if (AppComponent.hasBeenUpdated) {
            // The changelog link in CONTENT opens through this listener. Passing false means
            // clicking the link does not expire the notification.
            val listener = NotificationListener.UrlOpeningListener(false)
            val notification = NotificationFactory.createStickyInfoNotification(TITLE, CONTENT, listener)
            NotificationManager.getInstance().showFullNotification(project, notification)
        }
    }
}
