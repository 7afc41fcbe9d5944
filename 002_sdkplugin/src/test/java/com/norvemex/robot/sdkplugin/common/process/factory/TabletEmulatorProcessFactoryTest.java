/*
 * Checks the emulator command line that LinuxTabletEmulatorProcessFactory builds from an installed
 * test SDK and a run configuration of CPU ABI and graphics mode. Before each test the "API 7" and
 * "Common" packages are installed into a temporary folder, and the first emulator listed by
 * EmulatorTaskTest is taken. Each expected command line is then built by hand from the SDK root
 * and compared as one whole string.
 */
package com.norvemex.robot.sdkplugin.common.process.factory;

import com.norvemex.robot.sdkplugin.common.configure.ConfUtils;
import com.norvemex.robot.sdkplugin.model.RunConfigModel;
import com.norvemex.robot.sdkplugin.robot.emulator.task.EmulatorTaskTest;
import com.norvemex.robot.sdkplugin.sdk.manager.components.TestSdk;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.SdkEmulator;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TabletEmulatorProcessFactoryTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private SdkEmulator emulator;
    private String sdk;

    @Before
    public void installTheEmulator() throws Exception {
        // Installing into the temporary folder gives each test fresh images, and every expected
        // path below is built from the SDK root that is read afterwards.
        new TestSdk(folder).install("API 7", "Common");
        emulator = EmulatorTaskTest.emulators().get(0);
        sdk = ConfUtils.getRobotSdkPath();
    }

    private String commandLine(String cpuAbi, String graphics) throws Exception {
        // Builds the process builder without starting it and returns its command line as a single
        // string, so the asserts compare whole invocations.
        return new LinuxTabletEmulatorProcessFactory(emulator, new RunConfigModel(cpuAbi, graphics)).createProcessBuilder()
                .getCommandLineString();
    }

    @Test
    public void startsTheX86ImageOnItsQemuKernelAndTheArmImageOnRanchu() throws Exception {
        String x86 = sdk + "/API 7/avd/x86";
        String arm = sdk + "/API 7/avd/arm";

        // x86 with host graphics uses emulator64-x86, the kernel-qemu kernel, userdata-qemu.img as
        // data, a -datadir option and -gpu host.
        assertEquals(sdk + "/Common/default/emulator/emulator64-x86 -sysdir " + x86 + " -kernel " + x86 + "/kernel-qemu"
                + " -system " + x86 + "/system.img -ramdisk " + x86 + "/ramdisk.img -datadir " + x86
                + " -data " + x86 + "/userdata-qemu.img -cache " + x86 + "/cache.img -skin 1280x800 -ports 5575, 5579"
                + " -sdcard " + x86 + "/sd-card.img -gpu host -vendor " + x86 + "/vendor-qemu.img",
                commandLine("x86", "host"));
        // The data image and the SD card image named on the command line must exist in the AVD
        // folder.
        assertTrue(new File(x86, "userdata-qemu.img").exists());
        assertTrue(new File(x86, "sd-card.img").exists());

        // armeabi-v7a goes through qemu-system-armel with kernel-ranchu and userdata.img and has
        // no -datadir, and the "Undefined" graphics value yields no -gpu option.
        assertEquals(sdk + "/Common/default/emulator/qemu/linux-x86_64/qemu-system-armel -sysdir " + arm
                + " -kernel " + arm + "/kernel-ranchu -system " + arm + "/system.img -ramdisk " + arm + "/ramdisk.img"
                + " -data " + arm + "/userdata.img -cache " + arm + "/cache.img -skin 1280x800 -ports 5575, 5579"
                + " -sdcard " + arm + "/sd-card.img -vendor " + arm + "/vendor-qemu.img",
                commandLine("armeabi-v7a", "Undefined"));
    }

    @Test
    public void leavesTheVendorImageOutForEmulatorsBefore26_1_3() throws Exception {
        Files.writeString(new File(sdk, "Common/default/emulator/emulator64-x86").toPath(),
                "#!/bin/sh\necho 'Android emulator version 25.3.1.0 (build_id 3965150)'\n");

        assertTrue(commandLine("x86", "").endsWith("/sd-card.img"));
    }
}
