package com.norvemex.robot.sdkplugin.common.process;

import com.norvemex.robot.sdkplugin.common.binary.BinaryConst;
import com.norvemex.robot.sdkplugin.common.startup.I18n;

public enum ProcessType {

    ANIMATION_BROWSER("animation_browser", BinaryConst.ANIMATION_BROWSER),
    ANIMATION_VIEWER("animation_viewer", BinaryConst.ANIMATION_VIEWER),
    ANIMATION_EDITOR("animation_editor", BinaryConst.ANIMATION_EDITOR),
    NAOQI_BIN ("naoqi_bin", BinaryConst.NAOQI_BIN),
    ROBOTS_BROWSER("robots_browser", BinaryConst.ROBOTS_BROWSER),
    ROBOT_VIEWER_EMULATOR("robot_viewer_emulator",  BinaryConst.ROBOT_VIEWER),
    ROBOT_VIEWER_REAL("robot_viewer_real",  BinaryConst.ROBOT_VIEWER),
    TABLET ("tablet",
            BinaryConst.EMULATOR_X86,
            BinaryConst.EMULATOR_ARM,
            BinaryConst.EMULATOR64_X86,
            BinaryConst.EMULATOR_ARM),
    TRAJECTORY_EDITOR("trajectory_editor", BinaryConst.TRAJECTORY_EDITOR);

    String name;
    String[] binaries;

    ProcessType(String key, String... binaries) {
        this.name = I18n.getString(key);
        this.binaries = binaries;
    }

    public String getName() {
        return name;
    }

    public String[] getBinaries() {
        return binaries;
    }

}
