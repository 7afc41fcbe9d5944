/*
 * Toolbar toggle that connects to or disconnects from the robot's tablet through
 * RobotConnectionManager. Its icon and label follow the switch state, which starts off and is
 * afterwards set only from ADB_CONNECTION events. A click disables the button before acting. The
 * event handler re-enables it, and update ties the enabled state to whether the SDK is installed.
 */
package com.norvemex.robot.sdkplugin.robot.connection.android

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.util.IconLoader
import com.norvemex.robot.sdkplugin.animation.creator.actions.ToolbarAction
import com.norvemex.robot.sdkplugin.common.startup.I18n
import com.norvemex.robot.sdkplugin.common.util.Console
import com.norvemex.robot.sdkplugin.common.util.ui.DialogMgr
import com.norvemex.robot.sdkplugin.robot.connection.RobotConnectionManager
import com.norvemex.robot.sdkplugin.robot.connection.RobotEvent
import com.norvemex.robot.sdkplugin.robot.connection.RobotEventListener
import com.norvemex.robot.sdkplugin.sdk.manager.components.SdkVersionManager

class ConnectToRobotAndroidAction : ToolbarAction(), RobotEventListener {

    companion object {
        private const val CONNECT_ICON = "/icons/animation/creator/connect.png"
        /**
         * Both label keys are looked up in I18n.resBundle each time the switch flips.
         */
        private const val CONNECT_LABEL_KEY =
                "action.com.softbank.robot.sdkplugin.animation.creator.actions.ConnectRemoteAction.text"

        private const val DISCONNECT_ICON = "/icons/animation/creator/disconnect.png"
        private const val DISCONNECT_LABEL_KEY =
                "action.com.softbank.robot.sdkplugin.animation.creator.actions.DisconnectRemoteAction.text"

        private const val CONNECTION_FAILURE_KEY = "connection_failure"
    }

    override fun init() {
        setSwitchOn(false)
        connectionManager.addEventListener(RobotEvent.ADB_CONNECTION, this)
    }

    override fun onSwitchOn() {
        setIcon(IconLoader.getIcon(DISCONNECT_ICON))
        setText(I18n.resBundle.getString(DISCONNECT_LABEL_KEY))
    }

    override fun onSwitchOff() {
        setIcon(IconLoader.getIcon(CONNECT_ICON))
        setText(I18n.resBundle.getString(CONNECT_LABEL_KEY))
    }

    override fun performAction(event: AnActionEvent) {
        // Disabled first so that a second click cannot start another request while this one runs.
        setEnabled(false)
        if (isSwitchOn()) {
            RobotConnectionManager.getInstance().disconnectAndroid()
        } else {
            val robotManager = RobotConnectionManager.getInstance()
            // Guards against a second concurrent tablet connection; the user is told to wait or
            // cancel instead.
            if (robotManager.isConnectingToAndroid()) {
                DialogMgr.i("A connection is already in progress. Wait for it to be completed or cancel the task.")
                return
            }

            // Exceptions thrown by connectToTablet are logged to Console and shown in an error
            // dialog built from the localized connection_failure message and the exception text.
            try { RobotConnectionManager.getInstance().connectToTablet() }
            catch (e : Exception) {
                Console.error(e)
                DialogMgr.e(I18n.format(CONNECTION_FAILURE_KEY, (e.message)))
            }
        }
    }

    override fun update(e: AnActionEvent) {
        super.update(e)
        val instance = SdkVersionManager.getInstance()
        setEnabled(instance.isSdkInstalled)
    }

    override fun eventFired(event: RobotEvent, value: Any) {
        val boolValue = value as Boolean
        if(event == RobotEvent.ADB_CONNECTION) {
            // The reported Boolean becomes the switch state, and the button is re-enabled, ending
            // the wait begun in performAction.
            setSwitchOn(boolValue)
            setEnabled(true)
        }
    }

}
