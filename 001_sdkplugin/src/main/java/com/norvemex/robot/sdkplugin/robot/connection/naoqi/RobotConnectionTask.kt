package com.norvemex.robot.sdkplugin.robot.connection.naoqi

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.norvemex.robot.sdkplugin.common.process.ProcessBuilderManager
import com.norvemex.robot.sdkplugin.common.process.ProcessListener
import com.norvemex.robot.sdkplugin.common.process.ProcessManager
import com.norvemex.robot.sdkplugin.common.process.ProcessType
import com.norvemex.robot.sdkplugin.common.startup.I18n
import com.norvemex.robot.sdkplugin.common.task.SingleTask
import com.norvemex.robot.sdkplugin.common.util.Console
import com.norvemex.robot.sdkplugin.common.util.ui.DialogMgr
import com.norvemex.robot.sdkplugin.model.RobotModel
import com.norvemex.robot.sdkplugin.robot.components.PasswordInputDialog
import com.norvemex.robot.sdkplugin.robot.connection.RobotConnectionManager
import com.norvemex.robot.sdkplugin.robot.connection.RobotConnectionState
import com.norvemex.robot.sdkplugin.robot.connection.RobotType

import java.util.concurrent.CancellationException

/**
 * Make the connection to a NAOqi robot via the NAOqi API then start the Robot Viewer.
 */
class RobotConnectionTask(
    project: Project?,
    private val address: String,
    private val port: String
) : SingleTask(project, I18n.format("common.message.connection.connecting", address)) {

    /**
     * Run the task monitoring.
     * Start the Robot Viewer when the connection is established.
     * @param indicator Progress indicator
     */
    override fun execute(indicator: ProgressIndicator) {
        try {
            val robotManager = RobotConnectionManager.getInstance()

            // Try to connect to the robot
            var robotModel: RobotModel? = robotManager.connect(address, port, null, null)
            if (robotModel?.isConnectionState(RobotConnectionState.AUTHENTICATION_NEEDED) == true) {
                robotModel = connectWithPassword(robotManager, robotModel)
            }

            if (robotModel?.isConnectionState(RobotConnectionState.CONNECTED) == true) {
                // Start the Robot Viewer
                val robotViewerProcess = ProcessBuilderManager.getInstance()
                    ?.startRobotViewer(robotModel.robotAddress, robotModel.robotPort, robotModel.robotLogin, robotModel.robotToken)
                    ?.listen(object : ProcessListener() {
                        override fun onFinish(process: Process) {
                            // Update the menu on Robot Viewer exit
                            ProcessManager.getInstance().removeProcess(ProcessType.ROBOT_VIEWER_REAL)
                            RobotConnectionManager.getInstance().disconnectNAOqi(RobotType.REAL)
                        }
                    })?.run()

                ProcessManager.getInstance().addProcess(ProcessType.ROBOT_VIEWER_REAL, robotViewerProcess)
            }

            if (robotModel == null
                || (!robotModel.isConnectionState(RobotConnectionState.CONNECTED)
                    && !robotModel.isConnectionState(RobotConnectionState.CANCELLED))) {
                DialogMgr.e(I18n.format(CONNECT_ERROR_KEY, address))
            }
        } catch (ce: CancellationException) {
            Console.error(ce)
        } catch (ex: Exception) {
            Console.error(ex)
            DialogMgr.e(I18n.format(CONNECT_ERROR_KEY, address))
        }
    }

    /**
     * Show a Dialog box to input a password until it is good or the dialog is canceled.
     *
     * @param robotManager Connection manager.
     * @param robotModel  Model of the robot to connect to.
     * @return The connected model.
     */
    private fun connectWithPassword(robotManager: RobotConnectionManager, robotModel: RobotModel?): RobotModel? {
        var model = robotModel

        val dialog = PasswordInputDialog()
        dialog.isVisible = true

        if (dialog.isCanceled) {
            model?.setConnectionState(RobotConnectionState.CANCELLED)
        } else {
            model = robotManager.connect(address, port, LOGIN, dialog.password)

            if (model.isConnectionState(RobotConnectionState.AUTHENTICATION_FAILED)) {
                model = connectWithPassword(robotManager, model)
            }
        }

        return model
    }

    companion object {
        private const val LOGIN = "nao"
        private const val CONNECT_ERROR_KEY = "common.message.connection.naoqi"
    }
}
