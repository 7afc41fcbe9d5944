/*
 * Connects to a robot at the given address and port as a background single task, first without
 * credentials and then by prompting for a password when the robot reports that authentication is
 * needed. Once the resulting model is in the connected state, it starts a robot viewer process
 * with the model's address, port, login and token and registers it with the process manager. When
 * that viewer ends, its registration is removed and the connection is dropped. Any outcome other
 * than connected or cancelled, including a thrown exception, ends in an error dialog naming the
 * address.
 */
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
import java.util.concurrent.CancellationException

class RobotConnectionTask(project: Project?, private val address: String, private val port: String) :
    SingleTask(project, I18n.format("common.message.connection.connecting", address)) {

    override fun execute(indicator: ProgressIndicator) {
        try {
            val robotManager = RobotConnectionManager.getInstance()
            // The first attempt passes null for both login and password.
            var robotModel = robotManager.connect(address, port, null, null)
            if (robotModel?.isConnectionState(RobotConnectionState.AUTHENTICATION_NEEDED) == true) {
                robotModel = connectWithPassword(robotManager, robotModel)
            }
            if (robotModel?.isConnectionState(RobotConnectionState.CONNECTED) == true) {
                val robotViewerProcess = ProcessBuilderManager.getInstance()
                    ?.startRobotViewer(
                        robotModel.robotAddress,
                        robotModel.robotPort,
                        robotModel.robotLogin,
                        robotModel.robotToken,
                        null
                    )
                    ?.listen(object : ProcessListener() {
                        // This runs when the viewer process ends, so the viewer's lifetime bounds
                        // the connection.
                        override fun onFinish(process: Process) {
                            ProcessManager.getInstance().removeProcess(ProcessType.ROBOT_VIEWER_REAL)
                            RobotConnectionManager.getInstance().disconnectNAOqi()
                        }
                    })
                    ?.run()
                ProcessManager.getInstance().addProcess(ProcessType.ROBOT_VIEWER_REAL, robotViewerProcess)
            }
            // The cancelled state is excluded so that dismissing the password dialog shows no
            // error; a null model or any other state, such as a failed authentication, does show
            // one.
            if (robotModel?.isConnectionState(RobotConnectionState.CONNECTED) != true &&
                robotModel?.isConnectionState(RobotConnectionState.CANCELLED) != true) {
                DialogMgr.e(I18n.format(CONNECT_ERROR_KEY, address))
            }
        } catch (e: CancellationException) {
            Console.error(e) // A cancellation is only logged, not shown to the user
        } catch (e: Exception) {
            // Any other failure is logged and also reported to the user.
            Console.error(e)
            DialogMgr.e(I18n.format(CONNECT_ERROR_KEY, address))
        }
    }

    /**
     * Each failed authentication opens a fresh dialog through recursion, which ends only when the
     * user cancels or the attempt returns a state other than authentication failed.
     */
    private fun connectWithPassword(robotManager: RobotConnectionManager, model: RobotModel?): RobotModel? {
        var robotModel: RobotModel? = model
        val passwordDialog = PasswordInputDialog()
        passwordDialog.isVisible = true
        // Marking the existing model as cancelled is what lets execute skip the error dialog.
        if (passwordDialog.isCanceled) {
            robotModel?.setConnectionState(RobotConnectionState.CANCELLED)
        } else {
            // The password attempt always uses the fixed LOGIN user name together with the entered
            // password.
            robotModel = robotManager.connect(address, port, LOGIN, passwordDialog.password)
            if (robotModel.isConnectionState(RobotConnectionState.AUTHENTICATION_FAILED)) {
                // ask for the password again after a failed authentication
                robotModel = connectWithPassword(robotManager, robotModel)
            }
        }
        return robotModel
    }

    companion object {
        private const val LOGIN = "nao"
        private const val CONNECT_ERROR_KEY: String = "common.message.connection.naoqi"
    }
}
