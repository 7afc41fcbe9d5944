/*
 * Tests the emulator side of the plugin against SDKs installed by TestSdk into a temporary folder.
 * emulators() lists emulators the way the chooser does, and each test installs its own API set
 * first. One test starts naoqi-bin through ProcessBuilderManager, registers it with
 * ProcessManager, and connects to it until the session is up. It then checks the autonomous-life
 * event and that a second start is refused. The others check the emulator names, the NAOqi port
 * chosen per API, and that nothing starts when a binary is missing.
 */
package com.norvemex.robot.sdkplugin.robot.emulator.task;

import com.norvemex.robot.sdkplugin.common.configure.ConfUtils;
import com.norvemex.robot.sdkplugin.common.process.AlreadyRunningException;
import com.norvemex.robot.sdkplugin.common.process.ProcessBuilderManager;
import com.norvemex.robot.sdkplugin.common.process.ProcessManager;
import com.norvemex.robot.sdkplugin.common.process.ProcessNotFoundException;
import com.norvemex.robot.sdkplugin.common.process.ProcessType;
import com.norvemex.robot.sdkplugin.common.process.factory.ProcessBuilderFactory;
import com.norvemex.robot.sdkplugin.model.RobotModel;
import com.norvemex.robot.sdkplugin.robot.connection.RobotConnectionManager;
import com.norvemex.robot.sdkplugin.robot.connection.RobotConnectionState;
import com.norvemex.robot.sdkplugin.robot.connection.RobotEvent;
import com.norvemex.robot.sdkplugin.robot.connection.RobotEventListener;
import com.norvemex.robot.sdkplugin.robot.connection.RobotState;
import com.norvemex.robot.sdkplugin.robot.connection.RobotType;
import com.norvemex.robot.sdkplugin.sdk.manager.components.SdkVersionManager;
import com.norvemex.robot.sdkplugin.sdk.manager.components.TestSdk;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.LocalSdk;
import com.norvemex.robot.sdkplugin.sdk.manager.components.bin.SdkEmulator;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class EmulatorTaskTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The emulators the chooser lists, as it lists them. */
    public static List<SdkEmulator> emulators() {
        List<SdkEmulator> emulators = new ArrayList<>();
        for (LocalSdk localSdk : SdkVersionManager.getInstance().getInstalledSdkList()) {
            for (SdkEmulator emulator : localSdk.getAvailableEmulators()) {
                // Tags each emulator with its SDK's version, which its toString shows, as in "(API
                // 7)".
                emulator.setApi(localSdk.getSdkVersion());
                emulators.add(emulator);
            }
        }
        return emulators;
    }

    @Test
    public void startsTheVirtualRobotAndConnectsItsSession() throws Exception {
        new TestSdk(folder).install("API 7", "Common");
        SdkEmulator emulator = emulators().get(0);
        RobotConnectionManager manager = RobotConnectionManager.getInstance();
        // Counted down by the first AUTONOMOUS_LIFE_ADDED event; later events leave it at zero.
        CountDownLatch lifeAdded = new CountDownLatch(1);
        RobotEventListener listener = (event, value) -> lifeAdded.countDown();
        manager.addEventListener(RobotEvent.AUTONOMOUS_LIFE_ADDED, listener);
        ProcessBuilderFactory factory = ProcessBuilderManager.getInstance();
        // Registering the process under NAOQI_BIN is what lets EmulatorTask.isRunning see it and
        // killProcessTree stop it.
        ProcessManager.getInstance().addProcess(ProcessType.NAOQI_BIN, factory.startNaoqiProcess(emulator).run());
        try {
            RobotModel robot = manager.connect("127.0.0.1", "9559", null, null);
            // naoqi-bin needs time before it accepts connections, so connect is called again every
            // 200 ms, up to 50 times (10 s).
            for (int i = 0; i < 50 && !robot.isConnectionState(RobotConnectionState.CONNECTED); i++) {
                Thread.sleep(200);
                robot = manager.connect("127.0.0.1", "9559", null, null);
            }
            assertEquals(RobotConnectionState.CONNECTED, robot.getConnectionState());
            assertTrue(robot.isVirtual());
            assertTrue(lifeAdded.await(10, TimeUnit.SECONDS));
            assertEquals(RobotState.SOLITARY, robot.getRobotState());

            assertTrue(EmulatorTask.isRunning());
            // While the first process is registered, a second start of the same emulator throws
            // instead of launching one.
            assertThrows(AlreadyRunningException.class, () -> factory.startNaoqiProcess(emulator));
        } finally {
            manager.removeEventListener(RobotEvent.AUTONOMOUS_LIFE_ADDED, listener);
            // Disconnects the session before the process tree is killed, and waits up to 10 s for
            // it.
            manager.disconnectNAOqi(RobotType.VIRTUAL).get(10, TimeUnit.SECONDS);
            ProcessManager.getInstance().killProcessTree(ProcessType.NAOQI_BIN);
        }
    }

    @Test
    public void listsTheEmulatorsOfTheInstalledSdksAndTheirNaoqiPorts() throws Exception {
        new TestSdk(folder).install("API 7", "API 6", "Common");

        List<String> names = new ArrayList<>();
        emulators().forEach(e -> names.add(e.toString()));

        // API 6 has no emulator of its own, only its tools and a tablet image: the default emulator
        assertEquals(List.of("Robot emulator (API 7)", "Robot emulator (QEMU) (API 7)", "Emulator (API 6)"), names);
        // tools 2.9.5 have the NAOqi gateway, tools 2.5 not
        assertEquals("9570", RobotConnectionManager.getInstance().getLocalNaoqiPort("API 7"));
        assertEquals("9559", RobotConnectionManager.getInstance().getLocalNaoqiPort("API 6"));
        // no tools known for an API that is not installed
        assertEquals("9570", RobotConnectionManager.getInstance().getLocalNaoqiPort("API 5"));
    }

    @Test
    public void startsNothingWhoseProgramIsMissing() throws Exception {
        new TestSdk(folder).install("API 7", "Common");
        String api = ConfUtils.getApiPath("API 7");
        // Both deletions must succeed, or the test would be checking a missing file that TestSdk
        // never wrote.
        assertTrue(new File(api, "naoqi/bin/naoqi-bin").delete());
        assertTrue(new File(api, "tools/robot_viewer").delete());
        ProcessBuilderFactory factory = ProcessBuilderManager.getInstance();

        assertThrows(ProcessNotFoundException.class, () -> factory.startNaoqiProcess(emulators().get(0)));
        assertThrows(ProcessNotFoundException.class, () -> factory.startVirtualRobotViewer(api + "/tools", "9559"));
    }
}
