/*
 * A toolbar toggle that opens or closes a Robot Viewer session for a real robot. When off, a click
 * connects to an IP address taken from the data context, or asks whether to use the robot behind
 * the current Android connection, or else launches the robot browser. When on, a click disconnects
 * NAOqi and kills the viewer process. Each click disables the button; a NAOQI_CONNECTION event
 * sets the switch state and re-enables it, and update also re-enables it whenever the SDK is
 * installed.
 */
package com.norvemex.robot.sdkplugin.robot.connection.naoqi

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogBuilder
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.util.IconLoader
import com.norvemex.robot.sdkplugin.animation.creator.actions.ToolbarAction
import com.norvemex.robot.sdkplugin.common.Const
import com.norvemex.robot.sdkplugin.common.process.ProcessBuilderManager
import com.norvemex.robot.sdkplugin.common.process.ProcessManager
import com.norvemex.robot.sdkplugin.common.process.ProcessType
import com.norvemex.robot.sdkplugin.common.startup.I18n
import com.norvemex.robot.sdkplugin.common.util.Console
import com.norvemex.robot.sdkplugin.common.util.ui.DialogMgr
import com.norvemex.robot.sdkplugin.robot.connection.RobotConnectionManager
import com.norvemex.robot.sdkplugin.robot.connection.RobotEvent
import com.norvemex.robot.sdkplugin.robot.connection.RobotEventListener
import com.norvemex.robot.sdkplugin.sdk.manager.components.SdkVersionManager
import java.awt.event.ActionEvent
import javax.swing.AbstractAction
import javax.swing.JLabel
import javax.swing.SwingConstants

class OpenRobotViewerAction : ToolbarAction(), RobotEventListener {

  companion object {

    /**
     * Checks the viewer process itself, so it can differ from the switch state.
     */
    @JvmStatic
    fun isRunning(): Boolean = ProcessManager.getInstance().isProcessAlive(ProcessType.ROBOT_VIEWER_REAL)

    /**
     * The "No" button closes the dialog with this code, which getUserDecision maps to false so
     * that it differs from OK and from cancel.
     */
    private const val SHOW_ROBOTS_BROWSER_EXIT_CODE = 66
    private const val CONNECT_ICON = "/icons/animation/creator/connect.png"
    private const val CONNECT_LABEL_KEY =
      "action.com.softbank.robot.sdkplugin.robot.connection.naoqi.OpenRobotViewerAction.text"
    private const val CONNECT_DESC_KEY =
      "action.com.softbank.robot.sdkplugin.robot.connection.naoqi.OpenRobotViewerAction.description"
    private const val DISCONNECT_ICON = "/icons/animation/creator/disconnect.png"
    private const val DISCONNECT_LABEL_KEY =
      "action.com.softbank.robot.sdkplugin.robot.connection.naoqi.CloseRobotViewerAction.text"
    private const val DISCONNECT_DESC_KEY =
      "action.com.softbank.robot.sdkplugin.robot.connection.naoqi.CloseRobotViewerAction.description"
    private const val CONNECTION_FAILURE_KEY = "connection_failure"

    /**
     * Data context key read in performAction; a non-blank string under it skips the dialog.
     */
    const val IP_ADDRESS = "ipAddressForRobotViewer"
  }

  override fun init() {
    // Starts in the off state until a connection event reports otherwise.
    isSwitchOn = false
    // Registers for connection changes so eventFired can update the switch state.
    connectionManager.addEventListener(RobotEvent.NAOQI_CONNECTION, this)
  }

  override fun onSwitchOn() {
    icon = IconLoader.getIcon(DISCONNECT_ICON)
    text = I18n.resBundle.getString(DISCONNECT_LABEL_KEY)
    description = I18n.resBundle.getString(DISCONNECT_DESC_KEY)
  }

  override fun onSwitchOff() {
    icon = IconLoader.getIcon(CONNECT_ICON)
    text = I18n.resBundle.getString(CONNECT_LABEL_KEY)
    description = I18n.resBundle.getString(CONNECT_DESC_KEY)
  }

  override fun performAction(event: AnActionEvent) {
    // Stays disabled until eventFired or the next update enables it again.
    isEnabled = false
    if (isSwitchOn) {
      connectionManager.disconnectNAOqi()
      ProcessManager.getInstance().killProcess(ProcessType.ROBOT_VIEWER_REAL)
    } else {
      try {
        val userSpecifiedRobotIpAddress = event.dataContext.getData(IP_ADDRESS) as? String
        if (userSpecifiedRobotIpAddress != null && userSpecifiedRobotIpAddress.isNotBlank()) {
          // user specified ipAddress
          startRobotConnectionTask(userSpecifiedRobotIpAddress, event.project)
        } else {
          val currentConnectedRobotIpAddress = RobotConnectionManager.getInstance().getNaoqiAddressOfAndroidConnection()
          // A missing address becomes empty, which getUserDecision answers with false without
          // showing a dialog, so the robot browser opens.
          val ipAddress = currentConnectedRobotIpAddress ?: ""
          val wantToConnectCurrentRobot = getUserDecision(ipAddress)
          // A null decision means the dialog was dismissed some other way, and nothing is started.
          if (wantToConnectCurrentRobot == true) {
            // user want to connect this robot
            startRobotConnectionTask(ipAddress, event.project)
          } else if (wantToConnectCurrentRobot == false) {
            // user want to select robotIp
            ProcessBuilderManager.getInstance()?.startRobotBrowser(event.project)?.run()
          }
        }
      } catch (e: Exception) {
        // Only the connect branch is inside the try; errors there are logged and shown to the
        // user.
        Console.error(e)
        DialogMgr.e(I18n.format(CONNECTION_FAILURE_KEY, e.message))
      }
    }
  }

  private fun getUserDecision(ipAddress: String): Boolean? {
    return if (ipAddress.isNotBlank()) {
      val builder = DialogBuilder()
      builder.setTitle("Robot Viewer")
      builder.setCenterPanel(
        JLabel(
          "Do you want to open the Robot Viewer for the robot at $ipAddress (current ADB connection)?",
          SwingConstants.CENTER
        )
      )
      builder.addOkAction().setText("Yes")
      builder.addAction(object : AbstractAction("No") {
        override fun actionPerformed(e: ActionEvent) {
          // Closing with the custom code makes show() return 66 rather than the cancel code.
          builder.dialogWrapper.close(SHOW_ROBOTS_BROWSER_EXIT_CODE)
        }
      })
      val response = builder.show()
      when (response) {
        DialogWrapper.OK_EXIT_CODE -> true
        SHOW_ROBOTS_BROWSER_EXIT_CODE -> false
        else -> null
      }
    } else {
      false
    }
  }

  private fun startRobotConnectionTask(ipAddress: String, project: Project?) {
    // The connection task runs through ProgressManager on Const.REAL_PRIVATE_PORT.
    ProgressManager.getInstance().run(RobotConnectionTask(project, ipAddress, Const.REAL_PRIVATE_PORT))
  }

  override fun update(e: AnActionEvent) {
    super.update(e)
    // This replaces whatever enabled state the base update set.
    isEnabled = SdkVersionManager.getInstance().isSdkInstalled
  }

  override fun eventFired(event: RobotEvent, value: Any) {
    // The cast happens before the event check, so a non-Boolean value throws for any event.
    val isConnected = value as Boolean
    if (event == RobotEvent.NAOQI_CONNECTION) {
      isSwitchOn = isConnected
      isEnabled = true
    }
  }
}
