package com.norvemex.robot.sdkplugin.common.util;

/**
 * The first content of the files the plugin creates.
 *
 */
public class ContentUtil {

    private ContentUtil() {
    }

    /**
     * @return the content of a new trajectory (.pmt): the robot's base stays where it is
     */
    public static String createTrajectoryText() {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<Animation typeVersion=\"2.0\" editor_content=\"trajectory\">\n"
                + "    <ActuatorList>\n"
                + "        <ActuatorCurve fps=\"25\" actuator=\"BaseTranslationX\" mute=\"false\" unit=\"meter\">\n"
                + "            <Key frame=\"0\" value=\"0\"/>\n"
                + "        </ActuatorCurve>\n"
                + "        <ActuatorCurve fps=\"25\" actuator=\"BaseTranslationY\" mute=\"false\" unit=\"meter\">\n"
                + "            <Key frame=\"0\" value=\"0\"/>\n"
                + "        </ActuatorCurve>\n"
                + "        <ActuatorCurve fps=\"25\" actuator=\"BaseRotationZ\" mute=\"false\" unit=\"radian\">\n"
                + "            <Key frame=\"0\" value=\"0\"/>\n"
                + "        </ActuatorCurve>\n"
                + "    </ActuatorList>\n"
                + "</Animation>\n";
    }

    /**
     * @param topicName   the topic's name
     * @param languageKey the language of the topic's folder ({@code fr}, {@code fr-rCA}), "" for the default folder
     * @return the content of a new QiChat topic (.top)
     */
    public static String createDialogContent(String topicName, String languageKey) {
        StringBuilder content = new StringBuilder("topic: ~" + topicName + "()\n");
        if (languageKey != null && !languageKey.isEmpty()) {
            content.append("language: ").append(languageKey).append('\n');
        }
        return content.append('\n').toString();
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
