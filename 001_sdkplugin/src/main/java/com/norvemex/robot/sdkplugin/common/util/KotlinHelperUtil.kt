/*
 * Reports whether any connection in a collection has the given robot type, returning false for an
 * empty collection; @JvmStatic lets Java call it as a static method.
 */
package com.norvemex.robot.sdkplugin.common.util

import com.norvemex.robot.sdkplugin.robot.connection.RobotConnection
import com.norvemex.robot.sdkplugin.robot.connection.RobotType
import kotlin.jvm.JvmStatic

object KotlinHelperUtil {
    @JvmStatic
    fun containsConnectionToRobotType(connections: Collection<RobotConnection>, type: RobotType): Boolean {
        return connections.any { it.robotType == type }
    }
}
