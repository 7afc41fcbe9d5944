package com.norvemex.robot.sdkplugin.common;

import com.intellij.openapi.util.IconLoader;

import java.net.URL;

import javax.swing.Icon;

import static com.intellij.openapi.util.IconLoader.getIcon;

public class Icons {

    private static final String ICON_ROOT_PATH = "/icons/";
    private static final String ICON_COMMON_PATH = ICON_ROOT_PATH + "common/";
    private static final String ICON_DIALOG_EDITOR_PATH = ICON_ROOT_PATH + "dialog/editor/";
    private static final String ICON_DIALOG_FLAG_PATH = ICON_DIALOG_EDITOR_PATH + "flag/";
    private static final String ICON_ANIMATION_CREATOR_PATH = ICON_ROOT_PATH + "animation/creator/";
    private static final String ICON_RUN_CONFIGURATION_PATH = ICON_ROOT_PATH + "robot/api/";
    private static final String SDK_MANAGER_PATH = ICON_ROOT_PATH + "sdk/";

    /** File name icon when error. */
    public static final Icon MESSAGE_FILE_NAME_ERROR = getIcon(ICON_COMMON_PATH + "file_name_error.png");
    /** File name icon when ok. */
    public static final Icon MESSAGE_FILE_NAME_OK = getIcon(ICON_COMMON_PATH + "file_name_ok.png");
    /** File name icon when information message. */
    public static final Icon MESSAGE_FILE_NAME_INFO = getIcon(ICON_COMMON_PATH + "file_name_info.png");
    /** Error icon for dialogs. */
    public static final Icon MESSAGE_ERROR = getIcon(ICON_COMMON_PATH + "dialog_error.png");
    /** Information icon for dialogs. */
    public static final Icon MESSAGE_INFO = getIcon(ICON_COMMON_PATH + "dialog_info.png");
    /** File icon for dialog files. */
    public static final Icon DIALOG_EDITOR_FILE_TYPE = getIcon(ICON_DIALOG_EDITOR_PATH + "dialog-editor.png");
    /** File icon for animation files. */
    public static final Icon ANIMATION_CREATOR_ANIMATION_FILE_TYPE = getIcon(ICON_ANIMATION_CREATOR_PATH + "animation-timeline.png");
    /** File icon for trajectory files. */
    public static final Icon ANIMATION_CREATOR_TRAJECTORY_FILE_TYPE = getIcon(ICON_ANIMATION_CREATOR_PATH + "animation-trajectory.png");
    public static final Icon RUN_CONFIGURATION_TYPE = getIcon(ICON_RUN_CONFIGURATION_PATH + "robot-application.png");
    public static final Icon SDK_MANAGER = getIcon(SDK_MANAGER_PATH + "sdk-manager.png");
    public static final Icon SDK_MANAGER_DOWNLOAD = getIcon(SDK_MANAGER_PATH + "download.png");
    public static final Icon SDK_MANAGER_DELETE_ICON = getIcon(SDK_MANAGER_PATH + "delete.png");

    /**
     * To obtain the flag matching the specified country code
     * @param countryCode the country code to use for finding the flag's corresponding icon
     *                    (the icon is a PNG of the country's flag)
     * @return the icon representing the flag of the specified country code, null otherwise
     */
    public static Icon getFlagIcon(String countryCode) {
        Icon result = null;
        URL url = Icons.class.getResource(ICON_DIALOG_FLAG_PATH + countryCode + ".png");
        if (url != null) {
            result = IconLoader.findIcon(url);
        }
        return result;
    }
}
