/*
 * Tracks a robots-browser process and turns its output into robot connections. ProcessManager
 * registers the process on start and removes it on finish. In between, each output line is logged.
 * A line with exactly two space-separated fields becomes the address and port of a
 * RobotConnectionTask. Finishing also disconnects the real robot's NAOqi link.
 */
package com.norvemex.robot.sdkplugin.common.process.listener

import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.project.Project
import com.norvemex.robot.sdkplugin.common.process.ProcessListener
import com.norvemex.robot.sdkplugin.common.process.ProcessManager
import com.norvemex.robot.sdkplugin.common.process.ProcessType
import com.norvemex.robot.sdkplugin.common.util.Console
import com.norvemex.robot.sdkplugin.robot.connection.RobotConnectionManager
import com.norvemex.robot.sdkplugin.robot.connection.RobotType
import com.norvemex.robot.sdkplugin.robot.connection.naoqi.RobotConnectionTask

class RobotsBrowserListener(private val project: Project?) : ProcessListener() {

    override fun onStart(process: Process) {
        ProcessManager.getInstance().addProcess(ProcessType.ROBOTS_BROWSER, process)
    }

    override fun onRun(process: Process, log: String?) {
        Console.info(log)
        // Null output lines are logged but never parsed.
        log?.let {
            // Expected output: "<address> <port>"
            val response = it.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // Any other field count is ignored. Trailing empty fields were dropped, so a line
            // ending in a space still gives two fields, but a double space between the fields
            // gives three and is skipped.
            if(response.size == 2) {
                val ip = response[0]
                val port = response[1]
                ProgressManager.getInstance().run(RobotConnectionTask(project, ip, port))
            }
        }
    }

    override fun onFinish(process: Process) {
        super.onFinish(process)
        ProcessManager.getInstance().removeProcess(ProcessType.ROBOTS_BROWSER, process)

        // Ensure that connection is closed
        RobotConnectionManager.getInstance().disconnectNAOqi(RobotType.REAL)
    }

}
