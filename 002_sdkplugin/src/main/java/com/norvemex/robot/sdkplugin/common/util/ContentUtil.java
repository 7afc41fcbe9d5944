package com.norvemex.robot.sdkplugin.common.util;

/**
 * Contents of the files the plugin creates.
 *
 */
public class ContentUtil {

    private ContentUtil() {
    }

    /**
     * @param sdkVersion the robot SDK version of the module
     * @return the content of src/main/assets/robot/robotsdk.xml
     */
    public static String createRobotSdkXmlText(String sdkVersion) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<robot>\n"
                + "    <robotsdk version=\"" + sdkVersion + "\"/>\n"
                + "</robot>\n";
    }
}
