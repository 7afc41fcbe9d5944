/*
 * Tests how RobotSession.startSession sorts connection outcomes into states on the RobotModel. The
 * robots are child JVMs running stubs.robot.Robot, launched by startRobot, which other tests also
 * use. connect fills a model for the loopback address with login "nao" and waits on the session
 * future. The tests then read the state, URL and protocol the session left. They check when a
 * failure means authentication is needed, when it means authentication failed and when it is an
 * error, and that a token sends the connection to the secure port.
 */
package com.norvemex.robot.sdkplugin.robot.connection;

import com.norvemex.robot.sdkplugin.model.RobotModel;
import org.junit.After;
import org.junit.Test;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class RobotSessionTest {

    private final List<Process> robots = new ArrayList<>();

    /** Starts the robot stand-in with these options and waits until its autonomous life is up. */
    public static Process startRobot(String... options) throws Exception {
        List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), "stubs.robot.Robot"));
        command.addAll(List.of(options));
        // stderr is merged into stdout so one reader drains both, and the child cannot stall on a
        // full error pipe while this loop waits.
        Process robot = new ProcessBuilder(command).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(robot.getInputStream()));
        // Echoes the child's output until a line mentions ALAutonomousLife; if the child exits
        // first, readLine returns null and the loop ends without that line.
        for (String line = out.readLine(); line != null && !line.contains("ALAutonomousLife"); line = out.readLine()) {
            System.out.println(line);
        }
        return robot;
    }

    public static String freePort() throws Exception {
        // Port 0 lets the OS choose an unused port; the socket closes on return, so the caller can
        // bind the port.
        try (ServerSocket socket = new ServerSocket(0)) {
            return String.valueOf(socket.getLocalPort());
        }
    }

    private static RobotModel connect(RobotType type, String port, String token) throws Exception {
        RobotModel robot = new RobotModel();
        robot.setRobotType(type);
        robot.setRobotAddress("127.0.0.1");
        robot.setRobotPort(port);
        robot.setRobotLogin("nao");
        robot.setRobotToken(token);
        // get() throws TimeoutException if the session takes longer than RobotSession.TIME_OUT,
        // which fails the test.
        new RobotSession().startSession(robot).get(RobotSession.TIME_OUT, RobotSession.TIME_UNIT);
        return robot;
    }

    @After
    public void stopRobots() {
        robots.forEach(Process::destroy);
    }

    @Test
    public void asksForThePasswordOnTheSecurePortThenAuthenticatesThere() throws Exception {
        robots.add(startRobot("--secure-port", "9503", "--user", "nao", "--password", "secret"));

        // No token against the secure-only robot: the session stops at AUTHENTICATION_NEEDED and
        // sets no protocol.
        RobotModel withoutPassword = connect(RobotType.REAL, "9503", null);
        assertEquals(RobotConnectionState.AUTHENTICATION_NEEDED, withoutPassword.getConnectionState());
        assertNull(withoutPassword.getRobotProtocol());

        // a password always goes to the secure port, whatever port was asked
        RobotModel wrongPassword = connect(RobotType.REAL, "9559", "wrong");
        assertEquals("tcps://127.0.0.1:9503", wrongPassword.getUrl());
        assertEquals(RobotConnectionState.AUTHENTICATION_FAILED, wrongPassword.getConnectionState());
        assertEquals(RobotConnectionState.CONNECTED, connect(RobotType.REAL, "9503", "secret").getConnectionState());
    }

    @Test
    public void takesARefusedRealRobotForASecureOneAndOtherFailuresForErrors() throws Exception {
        String closed = freePort();
        String secureOnly = freePort();
        robots.add(startRobot("--secure-port", secureOnly, "--user", "nao", "--password", "secret"));

        // Nothing listens on closed, and for a REAL robot the refusal is read as needing
        // authentication, while the URL stays plain tcp on the asked port.
        RobotModel refused = connect(RobotType.REAL, closed, null);
        assertEquals("tcp://127.0.0.1:" + closed, refused.getUrl());
        assertEquals(RobotConnectionState.AUTHENTICATION_NEEDED, refused.getConnectionState());
        // The same refusal for a VIRTUAL robot is an ERROR, and so is a plain connection without a
        // token to the port that only speaks the secure protocol.
        assertEquals(RobotConnectionState.ERROR, connect(RobotType.VIRTUAL, closed, null).getConnectionState());
        assertEquals(RobotConnectionState.ERROR, connect(RobotType.REAL, secureOnly, null).getConnectionState());
    }
}
