package com.norvemex.robot.sdkplugin.robot.connection.naoqi

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogBuilder
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.util.IconLoader
import com.norvemex.robot.sdkplugin.animation.creator.actions.ToolbarAction
import com.norvemex.robot.sdkplugin.common.process.ProcessBuilderManager
import com.norvemex.robot.sdkplugin.common.process.ProcessManager
import com.norvemex.robot.sdkplugin.common.process.ProcessType
import com.norvemex.robot.sdkplugin.common.startup.I18n
import com.norvemex.robot.sdkplugin.common.util.Console
import com.norvemex.robot.sdkplugin.common.util.ui.DialogMgr
import com.norvemex.robot.sdkplugin.robot.connection.RobotConnectionManager
import com.norvemex.robot.sdkplugin.robot.connection.RobotEvent
import com.norvemex.robot.sdkplugin.robot.connection.RobotEventListener
import com.norvemex.robot.sdkplugin.robot.connection.RobotType
import com.norvemex.robot.sdkplugin.sdk.manager.components.SdkVersionManager

import java.awt.event.ActionEvent
import javax.swing.AbstractAction
import javax.swing.JLabel

/**
 * Let the user open/close the Robot Viewer.
 *
 * If opened, the robot viewer connects to a robot using the NAOqi API.
 */
class OpenRobotViewerAction : ToolbarAction(), RobotEventListener {

    /**
     * Set the default menu presentation.
     */
    override fun init() {
        setSwitchOn(false)
        connectionManager.addEventListener(RobotEvent.NAOQI_CONNECTION, this)
    }

    /**
     * Display "disconnect" icon.
     */
    override fun onSwitchOn() {
        setIcon(IconLoader.getIcon(DISCONNECT_ICON))
        text = I18n.resBundle.getString(DISCONNECT_LABEL_KEY)
        description = I18n.resBundle.getString(DISCONNECT_DESC_KEY)
    }

    /**
     * Display "connect" icon.
     */
    override fun onSwitchOff() {
        setIcon(IconLoader.getIcon(CONNECT_ICON))
        text = I18n.resBundle.getString(CONNECT_LABEL_KEY)
        description = I18n.resBundle.getString(CONNECT_DESC_KEY)
    }

    /**
     * Starts or kills a Robot Viewer process.
     *
     * - Start a robot viewer process for a real robot IP address (with ADB bridge)
     *
     * @param event Action event
     */
    override fun performAction(event: AnActionEvent) {
        // Avoid performing several operations in parallel, disable button
        isEnabled = false

        if (isSwitchOn) {
            // Close
            connectionManager.disconnectNAOqi(RobotType.REAL)

            ProcessManager.getInstance().killProcess(ProcessType.ROBOT_VIEWER_REAL)
        } else {
            // Open
            try {
                val ipAddressForInstantConnection = event.dataContext.getData(IP_ADDRESS) as? String
                if (!ipAddressForInstantConnection.isNullOrBlank()) {
                    // Instant connection: no default address
                    startRobotConnectionTask(ipAddressForInstantConnection, event.project)
                }
                else {
                    // Otherwise offer the NAOqi address of the current ADB connection
                    val defaultRobotIP = RobotConnectionManager.getInstance().naoqiAddressOfAndroidConnection ?: ""
                    val userChoice = getUserDecision(defaultRobotIP)
                    if (userChoice == true) {
                        startRobotConnectionTask(defaultRobotIP, event.project)
                    }
                    else if (userChoice == false) {
                        ProcessBuilderManager.getInstance()?.startRobotBrowser(event.project)?.run()
                    }
                }


            } catch (e: Exception) {
                Console.error(e)
                DialogMgr.e(I18n.format(CONNECTION_FAILURE_KEY, e.message))
            }
        }
    }

    /**
     * Ask the user if they want to open a Robot Viewer using the current Android ADB connection.
     *
     * @param ipAddress The IP address of the robot to connect to by default.
     * @return True if the user wants to open a Robot Viewer directly.
     *         False if the user wants to select a robot on the Robots Browser.
     *         Null; if the user has canceled the request to open a Robot Viewer.
     */
    private fun getUserDecision(ipAddress: String): Boolean? {
        if (ipAddress.isBlank()) {
            return false
        }

        val dialogBuilder = DialogBuilder().apply {
            setTitle("Robot Viewer")
            setCenterPanel(JLabel("Do you want to open the Robot Viewer for the robot at $ipAddress (current ADB connection)?", JLabel.CENTER))
            addOkAction().setText("Yes")

            // Open Robots Browser
            addAction(object : AbstractAction("No") {
                override fun actionPerformed(e: ActionEvent?) {
                    this@apply.dialogWrapper.close(SHOW_ROBOTS_BROWSER_EXIT_CODE)
                }
            })
        }

        return when (dialogBuilder.show()) {
            DialogWrapper.OK_EXIT_CODE -> true
            SHOW_ROBOTS_BROWSER_EXIT_CODE -> false
            else -> null
        }
    }

    private fun startRobotConnectionTask(
        ipAddress: String,
        project: Project?
    ) {
        ProgressManager.getInstance().run(RobotConnectionTask(project, ipAddress, "9503"))
    }

    /**
     * Update menu presentation.
     * @param e Action event.
     */
    override fun update(e: AnActionEvent) {
        super.update(e)
        isEnabled = SdkVersionManager.getInstance().isSdkInstalled
    }

    /**
     * The listener reacts when a robot type (virtual or real) is connected/disconnected and application getting around it.
     */
    override fun eventFired(event: RobotEvent, value: Any) {
        val connection = value as Boolean

        if (event == RobotEvent.NAOQI_CONNECTION) {
            isSwitchOn = connection
            isEnabled = true
        }
    }

    companion object {
        const val IP_ADDRESS = "ipAddressForRobotViewer"

        /**
         * Exit code of the dialog's "No" action: open the Robots Browser.
         */
        private const val SHOW_ROBOTS_BROWSER_EXIT_CODE = 66

        private const val CONNECT_ICON = "/icons/robot/pepper.png"
        private const val CONNECT_LABEL_KEY = "action.com.softbank.robot.sdkplugin.robot.connection.naoqi.OpenRobotViewerAction.text"
        private const val CONNECT_DESC_KEY = "action.com.softbank.robot.sdkplugin.robot.connection.naoqi.OpenRobotViewerAction.description"

        private const val DISCONNECT_ICON = "/icons/animation/creator/disconnect.png"
        private const val DISCONNECT_LABEL_KEY = "action.com.softbank.robot.sdkplugin.robot.connection.naoqi.CloseRobotViewerAction.text"
        private const val DISCONNECT_DESC_KEY = "action.com.softbank.robot.sdkplugin.robot.connection.naoqi.CloseRobotViewerAction.description"

        private const val CONNECTION_FAILURE_KEY = "connection_failure"

        /**
         * Check if the robot viewer process is running.
         * @return True if it is running.
         */
        @JvmStatic
        fun isRunning(): Boolean {
            return ProcessManager.getInstance().isProcessAlive(ProcessType.ROBOT_VIEWER_REAL)
        }
    }
}
