// Stand-in for the robot's tablet as an ADB device (adbd over TCP): "adb connect 127.0.0.1:<port>" reaches it and
// "adb devices" lists it as "device" ("unauthorized" with --unauthorized: it asks for a key and never accepts one).
// It answers "adb shell getprop [name]" and "adb shell echo ..."; other shell commands are "not found"; other
// services (sync, install, tcpip...) are refused. No TLS, no USB.
// Usage: AdbDevice [--port 5555] [--unauthorized]
package stubs.robot;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;
import java.util.TreeMap;

import static java.nio.charset.StandardCharsets.UTF_8;

public class AdbDevice {

    private static final int CNXN = 0x4e584e43, AUTH = 0x48545541, OPEN = 0x4e45504f, OKAY = 0x59414b4f,
            CLSE = 0x45534c43, WRTE = 0x45545257;
    private static final int AUTH_TOKEN = 1, AUTH_SIGNATURE = 2;
    private static final Map<String, String> PROPS = new TreeMap<>(Map.of(
            "ro.product.name", "robot_tablet",
            "ro.product.model", "robot_tablet",
            "ro.product.device", "robot_tablet",
            "ro.build.version.release", "6.0.1",
            "ro.build.version.sdk", "23",
            "net.hostname", "robot-tablet"));

    public static void main(String[] args) throws IOException {
        int port = 5555;
        boolean authorized = true;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--port")) port = Integer.parseInt(args[++i]);
            else if (args[i].equals("--unauthorized")) authorized = false;
            else throw new IllegalArgumentException("Usage: AdbDevice [--port N] [--unauthorized]");
        }
        start(port, authorized);
    }

    /** Listens on 127.0.0.1:port on a thread of its own that keeps the program up. */
    public static void start(int port, boolean authorized) throws IOException {
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        System.out.println("ADB device (robot tablet) on 127.0.0.1:" + port + (authorized ? "" : " (unauthorized)"));
        new Thread(() -> {
            while (true) {
                try {
                    Socket s = server.accept();
                    new Thread(() -> serve(s, authorized), "adb-connection").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "adb-" + port).start();
    }

    private static void serve(Socket socket, boolean authorized) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            OutputStream out = s.getOutputStream();
            int streams = 0;
            while (true) {
                byte[] header = new byte[24];
                in.readFully(header);
                ByteBuffer h = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
                int command = h.getInt(), arg0 = h.getInt(), arg1 = h.getInt();
                byte[] data = new byte[h.getInt()];
                in.readFully(data);
                if (command == CNXN && authorized) {
                    StringBuilder banner = new StringBuilder("device::");
                    for (String p : new String[]{"ro.product.name", "ro.product.model", "ro.product.device"}) {
                        banner.append(p).append('=').append(PROPS.get(p)).append(';');
                    }
                    send(out, CNXN, 0x01000001, 256 * 1024, banner.append("features=").toString().getBytes(UTF_8));
                } else if (command == CNXN || command == AUTH && arg0 == AUTH_SIGNATURE) {
                    send(out, AUTH, AUTH_TOKEN, 0, new byte[20]); // a signature is never accepted
                } else if (command == OPEN) {
                    String service = new String(data, UTF_8).replace("\0", "");
                    if (!service.startsWith("shell:")) {
                        send(out, CLSE, 0, arg0, new byte[0]);
                        continue;
                    }
                    int local = ++streams;
                    send(out, OKAY, local, arg0, new byte[0]);
                    // The command runs at once and the stream closes after its output, so nothing
                    // can be typed into it. A bare "shell:" gives no output here, while a real
                    // adbd opens an interactive shell.
                    byte[] output = shell(service.substring(6).trim()).getBytes(UTF_8);
                    if (output.length > 0) send(out, WRTE, local, arg0, output);
                    send(out, CLSE, local, arg0, new byte[0]);
                } else if (command == WRTE) {
                    // Written data is acknowledged and dropped, while a real adbd passes it to the
                    // stream's service, such as the shell's input.
                    send(out, OKAY, arg1, arg0, new byte[0]);
                }
            }
        } catch (IOException e) {
            // the host went away
        }
    }

    private static String shell(String command) {
        String[] words = command.split("\\s+", 2);
        if (command.isEmpty()) return "";
        switch (words[0]) {
            case "getprop":
                if (words.length > 1) return PROPS.getOrDefault(words[1], "") + "\n";
                StringBuilder all = new StringBuilder();
                PROPS.forEach((k, v) -> all.append('[').append(k).append("]: [").append(v).append("]\n"));
                return all.toString();
            case "echo":
                // Quotes, variables and other shell syntax come back as written, while a real
                // shell would expand them first.
                return (words.length > 1 ? words[1] : "") + "\n";
            default:
                return "/system/bin/sh: " + words[0] + ": not found\n";
        }
    }

    private static void send(OutputStream out, int command, int arg0, int arg1, byte[] data) throws IOException {
        int sum = 0;
        for (byte b : data) sum += b & 0xff;
        ByteBuffer m = ByteBuffer.allocate(24 + data.length).order(ByteOrder.LITTLE_ENDIAN);
        m.putInt(command).putInt(arg0).putInt(arg1).putInt(data.length).putInt(sum).putInt(~command).put(data);
        synchronized (out) {
            out.write(m.array());
            out.flush();
        }
    }
}
