/*
 * Tests the tablet connection flow of the shared RobotConnectionManager from start to end. Before
 * each test, user.home points at a temporary folder that holds an adb script under
 * Android/Sdk/platform-tools. The script forwards every call to /usr/bin/adb on a private server
 * port, and that server is killed after the test. Each tablet is a child JVM running
 * stubs.robot.AdbDevice on a free port. A listener on four events queues every (event, value)
 * pair, and next() takes them one at a time, so the assertions also fix the order in which the
 * events arrive.
 */
package com.norvemex.robot.sdkplugin.robot.connection;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.progress.ProgressIndicator;
import com.norvemex.robot.sdkplugin.common.util.term.components.TermDialog;
import com.norvemex.robot.sdkplugin.model.AndroidDeviceModel;
import com.norvemex.robot.sdkplugin.model.Device;
import com.norvemex.robot.sdkplugin.robot.connection.android.ConnectToRobotAndroidAction;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RobotConnectionManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final RobotConnectionManager manager = RobotConnectionManager.getInstance();
    /**
     * Unbounded, so the manager's threads never block when they add an event; each entry is
     * {event, value}.
     */
    private final BlockingQueue<Object[]> events = new LinkedBlockingQueue<>();
    private final RobotEventListener listener = (event, value) -> events.add(new Object[]{event, value});
    private final RobotEvent[] tabletEvents = {RobotEvent.ADB_CONNECTION, RobotEvent.VIEW_ADB_CONNECTION,
            RobotEvent.VIEW_ADB_CONNECTION_LOST, RobotEvent.VIEW_ADB_DISCONNECTION};
    private final List<Process> tablets = new ArrayList<>();
    /**
     * Read when the test instance is built, before listenToTheTablet changes the property, so
     * stop() can put back the real home.
     */
    private final String userHome = System.getProperty("user.home");
    /**
     * Set per test and used again in stop() to kill the adb server that the script started on this
     * port.
     */
    private String adbServerPort;

    /** The Android SDK where the plugin looks for adb, with its own adb server. */
    @Before
    public void listenToTheTablet() throws Exception {
        // Changed before anything resolves the SDK, so the adb path below lies inside this test's
        // own folder.
        System.setProperty("user.home", folder.getRoot().getPath());
        adbServerPort = RobotSessionTest.freePort();
        File adb = new File(folder.getRoot(), "Android/Sdk/platform-tools/adb");
        adb.getParentFile().mkdirs();
        // exec replaces the shell so adb's output and exit code come straight back, and "$@"
        // passes each argument unchanged after the fixed -P port.
        Files.writeString(adb.toPath(), "#!/bin/sh\nexec /usr/bin/adb -P " + adbServerPort + " \"$@\"\n");
        adb.setExecutable(true);
        for (RobotEvent event : tabletEvents) {
            manager.addEventListener(event, listener);
        }
    }

    @After
    public void stop() throws Exception {
        // The manager is a single shared instance, so without this the listeners would stay
        // registered and keep filling this test's queue during later tests.
        for (RobotEvent event : tabletEvents) {
            manager.removeEventListener(event, listener);
        }
        tablets.forEach(Process::destroy);
        // waitFor makes sure the private adb server is gone before the next test starts its own.
        new ProcessBuilder("/usr/bin/adb", "-P", adbServerPort, "kill-server").start().waitFor();
        System.setProperty("user.home", userHome);
    }

    private String startTablet(String... options) throws Exception {
        String port = RobotSessionTest.freePort();
        List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), "stubs.robot.AdbDevice", "--port", port));
        command.addAll(List.of(options));
        Process tablet = new ProcessBuilder(command).start();
        tablets.add(tablet);
        // Blocks until the child prints its first line, which serves as the sign that it listens;
        // if the child exits silently, readLine returns null and the test carries on.
        new BufferedReader(new InputStreamReader(tablet.getInputStream())).readLine();
        return "127.0.0.1:" + port;
    }

    private Object next(RobotEvent event) throws InterruptedException {
        // On a 20 s timeout fired is null, so the assertion compares the expected event with null
        // and fails before fired[1] is read.
        Object[] fired = events.poll(20, TimeUnit.SECONDS);
        assertEquals(event, fired == null ? null : fired[0]);
        return fired[1];
    }

    private Device connect(String address) throws InterruptedException {
        // connectTablet fires VIEW_ADB_CONNECTION with the device model even when the connection
        // fails, as the refused case in the second test relies on.
        manager.connectTablet(address, new ProgressIndicator());
        return ((AndroidDeviceModel) next(RobotEvent.VIEW_ADB_CONNECTION)).getDevice();
    }

    @Test
    public void connectsTheTabletReportsItLostAndDisconnectsIt() throws Exception {
        System.setProperty("idea.config.path", folder.newFolder("config").getPath());
        TermDialog.accept();
        ConnectToRobotAndroidAction toggle = new ConnectToRobotAndroidAction();
        AnActionEvent click = new AnActionEvent(id -> null, new Presentation());
        toggle.update(click);
        String address = startTablet();

        Device tablet = connect(address);
        assertEquals(Device.Status.DEVICE, tablet.getStatus());
        assertEquals("connected to " + address, tablet.getMessage());
        // ADB_CONNECTION true comes only after the view event for the same connection.
        assertEquals(true, next(RobotEvent.ADB_CONNECTION));
        assertTrue(toggle.isSwitchOn());
        assertEquals("127.0.0.1", manager.getNaoqiAddressOfAndroidConnection());

        // Clicking the switch while it is on disconnects, which fires VIEW_ADB_DISCONNECTION and
        // then ADB_CONNECTION false.
        toggle.actionPerformed(click);
        assertEquals(tablet.getAddress(), ((AndroidDeviceModel) next(RobotEvent.VIEW_ADB_DISCONNECTION)).getDevice().getAddress());
        assertEquals(false, next(RobotEvent.ADB_CONNECTION));
        assertFalse(toggle.isSwitchOn());
        assertNull(manager.getNaoqiAddressOfAndroidConnection());

        connect(address);
        // Consumes the ADB_CONNECTION true of the reconnect, so the next events read are those
        // caused by the loss.
        next(RobotEvent.ADB_CONNECTION);
        // Killing the device process makes the tablet vanish from adb, which the manager reports
        // as a lost connection instead of a disconnection.
        tablets.get(0).destroy();
        assertEquals(address, ((AndroidDeviceModel) next(RobotEvent.VIEW_ADB_CONNECTION_LOST)).getDevice().getAddress());
        assertEquals(false, next(RobotEvent.ADB_CONNECTION));
        assertNull(manager.getNaoqiAddressOfAndroidConnection());
    }

    @Test
    public void takesOnlyAnAuthorizedOnlineTabletAsConnected() throws Exception {
        // Nothing listens on a fresh free port, so adb connect fails and the device gets no
        // status.
        Device refused = connect("127.0.0.1:" + RobotSessionTest.freePort());
        assertNull(refused.getStatus());
        assertTrue(refused.getMessage(), refused.getMessage().startsWith("failed to connect"));
        assertEquals(false, next(RobotEvent.ADB_CONNECTION));

        assertEquals(Device.Status.UNAUTHORIZED, connect(startTablet("--unauthorized")).getStatus());
        assertEquals(false, next(RobotEvent.ADB_CONNECTION));
        assertNull(manager.getNaoqiAddressOfAndroidConnection());

        // Lines in the format of `adb devices`. findDeviceStatus maps the offline and unauthorized
        // states, and gives null for a state it does not map (no permissions) and for an address
        // that is not listed.
        List<String> devices = List.of("List of devices attached", "emulator-5556\tdevice", "10.0.0.2:5555\toffline",
                "10.0.0.3:5555\tunauthorized", "10.0.0.4:5555\tno permissions (user in plugdev group)", "");
        assertEquals(Device.Status.OFFLINE, RobotConnectionManager.findDeviceStatus(devices, "10.0.0.2:5555"));
        assertEquals(Device.Status.UNAUTHORIZED, RobotConnectionManager.findDeviceStatus(devices, "10.0.0.3:5555"));
        assertNull(RobotConnectionManager.findDeviceStatus(devices, "10.0.0.4:5555"));
        assertNull(RobotConnectionManager.findDeviceStatus(devices, "10.0.0.5:5555"));
    }
}
