package com.norvemex.robot.sdkplugin.common.binary;

import com.norvemex.robot.sdkplugin.common.Sys;

/**
 * Executables of the SDK and of the Android emulator, relative to the folder that holds them.
 * Each one ends with the executable's file name, by which its running process is found.
 *
 */
public class BinaryConst {

    private static final boolean WINDOWS = Sys.getOS() == Sys.OS_WIN;
    private static final String EXE = WINDOWS ? ".exe" : "";
    private static final String QEMU_HOST = Sys.getOS() == Sys.OS_MAC ? "darwin-x86_64" : WINDOWS ? "windows-x86_64" : "linux-x86_64";

    /** Use: robot_viewer &lt;robot_ip&gt; &lt;port&gt; [--user &lt;login&gt; --password &lt;password&gt;] */
    public static final String ROBOT_VIEWER = "/robot_viewer" + EXE;
    public static final String ROBOTS_BROWSER = "/robots_browser" + EXE;
    public static final String ANIMATION_BROWSER = "/animation_browser" + EXE;
    public static final String ANIMATION_VIEWER = "/animation_viewer" + EXE;
    public static final String TRAJECTORY_EDITOR = "/trajectory_editor" + EXE;
    /** File name of the Animation Editor, found under its install folder. */
    public static final String ANIMATION_EDITOR = "animation_editor" + EXE;

    /** The virtual robot: naoqi-bin, and the processes it starts. */
    public static final String NAOQI_BIN = "/bin/naoqi-bin" + EXE;
    public static final String QI_LAUNCH = "/bin/qilaunch" + EXE;
    public static final String QI_SECURE_GATEWAY = "/bin/qi-secure-gateway" + EXE;
    public static final String PUBLIC_SD = "/bin/public-sd" + EXE;
    public static final String NAOQI_SERVICE = "/bin/naoqi-service" + EXE;

    /** Android emulators, relative to the emulator folder. */
    public static final String EMULATOR_X86 = "/emulator-x86" + EXE;
    public static final String EMULATOR_ARM = "/emulator-arm" + EXE;
    public static final String EMULATOR64_X86 = "/emulator64-x86" + EXE;
    public static final String EMULATOR64_ARM = "/emulator64-arm" + EXE;
    public static final String EMULATOR_RANCHU_X86 = "/qemu/" + QEMU_HOST + "/qemu-system-i386" + EXE;
    public static final String EMULATOR_RANCHU_ARM = "/qemu/" + QEMU_HOST + "/qemu-system-armel" + EXE;

    /** Default location of the QEMU that runs the robot's image. */
    public static final String QEMU_BINARY = WINDOWS ? "C:\\Program Files\\qemu\\qemu-system-x86_64.exe"
            : Sys.getOS() == Sys.OS_MAC ? "/usr/local/bin/qemu-system-x86_64" : "/usr/bin/qemu-system-x86_64";

    private BinaryConst() {
    }
}
