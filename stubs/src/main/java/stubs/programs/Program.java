// Stand-in for the programs the plugin launches (the SDK tools, NAOqi, the QEMU robot, the Android emulator and
// mksdcard). The SDK server stand-in ships each one as a small bash script named after the real executable:
//   exec -a "$0" java -Dstandin.program="$0" -cp <stubs classes> stubs.programs.Program <kind> "$@"
// On Linux the program then rewrites its own command line (/proc/self/cmdline) to "<script> <arguments>", so the
// running process looks like the real one: named after the script, with the plugin's arguments only (the rest of
// the area is NUL padding).
// Kinds: robot_viewer <ip> <port> [--user u --password p] (connects to the robot), robots_browser (prints "<ip> <port>"
// per robot: $ROBOTS_BROWSER_ROBOTS, else robots.txt beside it, else "127.0.0.1 9559"), animation_browser (prints the
// paths of the .qianim files in animations/ beside it), animation_viewer | animation_editor | trajectory_editor <file>,
// naoqi (stubs.robot.Robot, also on 9559), qemu_robot (the robot on tcps 9503 for login/password), qemu (-version),
// emulator (-version, or boots: an ADB device on the second port of -ports), mksdcard [-l label] <size> <file>.
// All but the -version runs and mksdcard stay up until they are ended.
package stubs.programs;

import com.aldebaran.qi.Session;
import com.aldebaran.qi.UserTokenAuthenticator;
import stubs.robot.AdbDevice;
import stubs.robot.Robot;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Program {

    public static void main(String[] argv) throws Exception {
        String kind = argv[0];
        String[] args = Arrays.copyOfRange(argv, 1, argv.length);
        String self = System.getProperty("standin.program", kind);
        showCommandLine(self, args);
        File home = new File(self).getAbsoluteFile().getParentFile();
        switch (kind) {
            case "robot_viewer": robotViewer(args); break;
            case "robots_browser": robotsBrowser(home); break;
            case "animation_browser": animationBrowser(home); break;
            case "animation_viewer": case "animation_editor": case "trajectory_editor": open(kind, args); break;
            case "naoqi": Robot.main(concat(args, "--port", "9559")); break;
            case "qemu_robot": Robot.main(new String[]{"--secure-port", "9503", "--user", "login", "--password", "password"}); break;
            case "qemu":
                System.out.println("QEMU emulator version 7.2.0 (robot SDK stand-in)");
                return;
            case "emulator": emulator(args); break;
            case "mksdcard":
                try (RandomAccessFile f = new RandomAccessFile(args[args.length - 1], "rw")) {
                    f.setLength(size(args[args.length - 2]));
                }
                return;
            default: throw new IllegalArgumentException("Unknown program " + kind);
        }
        Thread.sleep(Long.MAX_VALUE);
    }

    private static void robotViewer(String[] args) {
        Map<String, String> options = options(args, 2);
        Session session = new Session();
        if (options.containsKey("--user")) {
            session.setClientAuthenticator(new UserTokenAuthenticator(options.get("--user"), options.get("--password")));
        }
        String url = (options.containsKey("--user") ? "tcps://" : "tcp://") + args[0] + ":" + args[1];
        session.addConnectionListener(new Session.ConnectionListener() {
            @Override
            public void onConnected() {
                System.out.println("Robot Viewer: showing the robot at " + url);
            }

            @Override
            public void onDisconnected(String reason) {
                System.out.println("Robot Viewer: robot lost (" + reason + ")");
            }
        });
        com.aldebaran.qi.Future<Void> connected = session.connect(url);
        if (connected.hasError()) {
            System.err.println("Robot Viewer: cannot connect to " + url + ": " + connected.getError().getMessage());
        }
    }

    private static void robotsBrowser(File home) throws Exception {
        String robots = System.getenv("ROBOTS_BROWSER_ROBOTS");
        File file = new File(home, "robots.txt");
        if (robots == null && file.isFile()) robots = Files.readString(file.toPath());
        for (String robot : (robots == null ? "127.0.0.1 9559" : robots).split("[,;\n]")) {
            if (!robot.isBlank()) System.out.println(robot.trim().replaceAll("[\\s:]+", " "));
        }
    }

    private static void animationBrowser(File home) throws Exception {
        File[] files = new File(home, "animations").listFiles((d, n) -> n.endsWith(".qianim"));
        Arrays.sort(files);
        for (File f : files) System.out.println(f.getCanonicalPath());
    }

    private static void open(String kind, String[] args) {
        if (args.length != 1 || !new File(args[0]).isFile()) {
            System.err.println(kind + ": no such file: " + String.join(" ", args));
            System.exit(1);
        }
        System.out.println(kind + (kind.endsWith("viewer") ? ": showing " : ": editing ") + args[0]);
    }

    private static void emulator(String[] args) throws Exception {
        if (Arrays.asList(args).contains("-version")) {
            System.out.println("Android emulator version 30.0.0.0 (build_id 6306047) (CL:N/A)");
            System.exit(0);
        }
        Map<String, String> options = options(args, 0);
        for (String image : new String[]{"-kernel", "-system", "-ramdisk"}) {
            if (!options.containsKey(image) || !new File(options.get(image)).isFile()) {
                System.err.println("emulator: ERROR: missing " + image + " image " + options.get(image));
                System.exit(1);
            }
        }
        System.out.println("emulator: booting " + options.get("-system") + " at " + options.getOrDefault("-skin", "default size"));
        String[] ports = options.getOrDefault("-ports", "").split("\\s*,\\s*");
        if (ports.length == 2) AdbDevice.start(Integer.parseInt(ports[1]), true);
        System.out.println("emulator: boot completed");
    }

    /** "-name value" pairs after the first {@code skip} arguments. */
    private static Map<String, String> options(String[] args, int skip) {
        Map<String, String> options = new HashMap<>();
        for (int i = skip; i + 1 < args.length; i += 2) options.put(args[i], args[i + 1]);
        return options;
    }

    private static long size(String size) {
        char unit = Character.toUpperCase(size.charAt(size.length() - 1));
        int shift = unit == 'K' ? 10 : unit == 'M' ? 20 : unit == 'G' ? 30 : 0;
        return Long.parseLong(shift == 0 ? size : size.substring(0, size.length() - 1)) << shift;
    }

    private static String[] concat(String[] args, String... more) {
        List<String> all = new ArrayList<>(Arrays.asList(more));
        all.addAll(Arrays.asList(args));
        return all.toArray(new String[0]);
    }

    /** Linux: writes "self args..." over the process's own argument area (the command line `ps` shows). */
    private static void showCommandLine(String self, String[] args) {
        try {
            String stat = Files.readString(Path.of("/proc/self/stat"));
            String[] fields = stat.substring(stat.lastIndexOf(')') + 2).split(" ");
            long start = Long.parseLong(fields[45]), end = Long.parseLong(fields[46]);
            byte[] line = (self + "\0" + String.join("\0", args) + "\0").getBytes();
            byte[] area = Arrays.copyOf(line, (int) (end - start));
            if (line.length > area.length) return;
            try (RandomAccessFile mem = new RandomAccessFile("/proc/self/mem", "rw")) {
                mem.seek(start);
                mem.write(area);
            }
        } catch (Exception | Error e) {
            // not Linux, or not allowed: the command line stays that of java
        }
    }
}
