// Stand-in for the robot SDK server (qisdk.softbankrobotics.com/sdk): lays out its folder at start, then serves it
// over HTTP on 127.0.0.1. The folder: versions.generic.json (API 7, API 6 and the hidden "Common" with the Android
// emulator), animation_editor.json, doc/pepper-sdk/index.html, and packages/*.tar.gz|zip with their .sha1; the
// archives hold the stand-in programs (bash scripts that run stubs.programs.Program from these stubs classes).
// Usage: SdkServer [--port N (default: any free port)] [--root <folder> (default: a new temporary folder)]
//                  [--auth user:password (HTTP basic authentication)]
package stubs.server;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import stubs.robot.Json;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static java.nio.charset.StandardCharsets.UTF_8;

public class SdkServer {

    private final Path root;
    private final String launcher;

    SdkServer(Path root) throws Exception {
        this.root = root;
        String classes = Path.of(SdkServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
        String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
        launcher = quote(java) + " -Dstandin.program=\"$0\" -cp " + quote(classes) + " stubs.programs.Program ";
    }

    public static void main(String[] args) throws Exception {
        int port = 0;
        Path root = null;
        String auth = null;
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--port": port = Integer.parseInt(args[i + 1]); break;
                case "--root": root = Path.of(args[i + 1]); break;
                case "--auth": auth = args[i + 1]; break;
                default: throw new IllegalArgumentException("Usage: SdkServer [--port N] [--root folder] [--auth user:password]");
            }
        }
        Path folder = root != null ? root : Files.createTempDirectory("robot-sdk-server");
        System.out.println("SDK server: " + start(port, folder, auth) + " (folder " + folder.toAbsolutePath() + ")");
    }

    /** Lays out the folder and serves it on 127.0.0.1 (port 0: any free port); returns the base URL. */
    public static String start(int port, Path root, String auth) throws Exception {
        Path folder = root.toAbsolutePath().normalize();
        new SdkServer(folder).layOut();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        HttpContext context = server.createContext("/", exchange -> serve(folder, exchange));
        if (auth != null) {
            context.setAuthenticator(new BasicAuthenticator("robot-sdk") {
                @Override
                public boolean checkCredentials(String user, String password) {
                    return auth.equals(user + ":" + password);
                }
            });
        }
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "sdk-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void serve(Path root, HttpExchange exchange) throws IOException {
        try {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (Files.isDirectory(file)) file = file.resolve("index.html");
            String method = exchange.getRequestMethod();
            boolean found = file.startsWith(root) && Files.isRegularFile(file) && List.of("GET", "HEAD").contains(method);
            System.out.println(method + " " + exchange.getRequestURI() + (found ? " 200" : " 404"));
            if (!found) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            String name = file.getFileName().toString();
            exchange.getResponseHeaders().set("Content-Type", name.endsWith(".json") ? "application/json"
                    : name.endsWith(".html") ? "text/html; charset=utf-8"
                    : name.endsWith(".sha1") ? "text/plain" : "application/octet-stream");
            byte[] body = Files.readAllBytes(file);
            if (method.equals("HEAD")) {
                exchange.getResponseHeaders().set("Content-Length", "" + body.length);
                exchange.sendResponseHeaders(200, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
        } finally {
            exchange.close();
        }
    }

    void layOut() throws Exception {
        String avd = archive("tablet-image.zip", tabletImage());
        String naoqi = archive("naoqi.tar.gz", Map.of(
                "bin/naoqi-bin", script("naoqi", "NAOqi (naoqi-bin)"),
                "bootstrap-linux.sh", bootstrap(),
                "bootstrap-mac.sh", bootstrap(),
                "qemu-system-x86_64", script("qemu", "QEMU (qemu-system-x86_64)")));
        Map<String, String> emulator = new LinkedHashMap<>();
        for (String name : List.of("emulator64-x86", "emulator64-arm", "emulator-x86", "emulator-arm",
                "qemu/linux-x86_64/qemu-system-i386", "qemu/linux-x86_64/qemu-system-armel",
                "qemu/darwin-x86_64/qemu-system-i386", "qemu/darwin-x86_64/qemu-system-armel")) {
            emulator.put("emulator/" + name, script("emulator", "the Android emulator (" + name + ")"));
        }
        emulator.put("emulator/mksdcard", script("mksdcard", "the Android SDK's mksdcard"));
        String androidEmulator = archive("android-emulator.tar.gz", emulator);
        String editor = archive("animation-editor.tar.gz", Map.of("animation_editor", script("animation_editor", "the Animation Editor")));

        List<String> emulatorDependency = List.of("Common/Android Emulator");
        Object api7 = node("version", "API 7", "versionCode", 7, "SubVersions", List.of(node(
                "version", "7.1.0", "versionCode", 71,
                "Libraries", List.of(library("QiSDK", "com.aldebaran:qisdk", "1.7.5"),
                        library("QiSDK design", "com.aldebaran:qisdk-design", "1.7.5")),
                "Binaries", List.of(binary("Tools", "2.9.5.212", "tools", "tools", archive("api7-tools.tar.gz", tools("2.9.5.212")))),
                "Emulators", List.of(
                        node("displayName", "Robot emulator", "version", "2.9.5-1.0",
                                "avd", binary("Tablet image", "1.0", "avd", "avd", avd, "dependencies", emulatorDependency),
                                "naoqi", binary("NAOqi", "2.9.5.212", "naoqi", "naoqi", naoqi)),
                        node("displayName", "Robot emulator (QEMU)", "version", "2.9.5-1.0",
                                "avd", binary("Tablet image", "1.0", "avd", "avd-qemu", avd, "dependencies", emulatorDependency),
                                "naoqi", binary("Robot image (QEMU)", "2.9.5.212", "qemu", "naoqi-qemu", naoqi))))));
        Object api6 = node("version", "API 6", "versionCode", 6, "SubVersions", List.of(node(
                "version", "6.0.0", "versionCode", 60,
                "Libraries", List.of(library("QiSDK", "com.aldebaran:qisdk", "1.6.0")),
                "Binaries", List.of(
                        binary("Tools", "2.5.10.7", "tools", "tools", archive("api6-tools.tar.gz", tools("2.5.10.7"))),
                        binary("Tablet image", "1.0", "avd", "avd", avd, "dependencies", emulatorDependency)))));
        Object common = node("version", "Common", "versionCode", 1, "SubVersions", List.of(node(
                "version", "30.0.0", "hidden", true,
                "Binaries", List.of(binary("Android Emulator", "30.0.0", null, "default", androidEmulator)))));
        write("versions.generic.json", List.of(api7, api6, common));
        write("animation_editor.json", List.of(node("version", "Animation_Editor", "versionCode", 1, "SubVersions",
                List.of(node("version", "1.0.0", "hidden", true, "Binaries", List.of(
                        binary("Animation Editor", "1.0.0", "animation_editor", null, editor)))))));
        Path doc = root.resolve("doc/pepper-sdk/index.html");
        Files.createDirectories(doc.getParent());
        Files.writeString(doc, "<!DOCTYPE html>\n<html><head><title>Robot SDK documentation</title></head>\n"
                + "<body><h1>Robot SDK documentation</h1><p>The local SDK server stand-in serves this page.</p></body></html>\n");
    }

    private Map<String, String> tools(String version) {
        Map<String, String> files = new LinkedHashMap<>();
        files.put("robot_viewer", script("robot_viewer", "the Robot Viewer"));
        files.put("robots_browser", script("robots_browser", "the Robots Browser"));
        files.put("animation_browser", script("animation_browser", "the Animation Browser"));
        files.put("animation_viewer", script("animation_viewer", "the Animation Viewer"));
        files.put("trajectory_editor", script("trajectory_editor", "the Trajectory Editor"));
        files.put("bin/naoqi-bin", script("naoqi", "NAOqi (naoqi-bin)"));
        files.put("version.txt", version + "\n");
        files.put("animations/hello.qianim", animation("RShoulderPitch", 1.5, -1.0, 1.5));
        files.put("animations/nod.qianim", animation("HeadPitch", 0.0, 0.35, 0.0));
        return files;
    }

    private static Map<String, String> tabletImage() {
        Map<String, String> files = new LinkedHashMap<>();
        for (String file : List.of("x86/kernel-qemu", "x86/system.img", "x86/ramdisk.img", "x86/cache.img",
                "arm/kernel-ranchu", "arm/system.img", "arm/ramdisk.img", "arm/cache.img", "arm/userdata.img")) {
            files.put(file, "Stand-in for " + file + " of the robot tablet's Android image\n");
        }
        return files;
    }

    private static String animation(String actuator, double... values) {
        StringBuilder keys = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            keys.append("      <Key frame=\"").append(i * 25).append("\" value=\"").append(values[i]).append("\"/>\n");
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Animation typeVersion=\"2.0\">\n  <ActuatorList model=\"\">\n"
                + "    <ActuatorCurve fps=\"25\" actuator=\"" + actuator + "\" mute=\"false\" unit=\"0\">\n" + keys
                + "    </ActuatorCurve>\n  </ActuatorList>\n</Animation>\n";
    }

    private String script(String kind, String what) {
        return "#!/bin/bash\n# Stand-in for " + what + ", from the SDK server stand-in: runs stubs.programs.Program under this file's name.\n"
                + "exec -a \"$0\" " + launcher + kind + " \"$@\"\n";
    }

    private String bootstrap() {
        return "#!/bin/sh\n# Stand-in for the boot script of the robot's QEMU image: starts the robot (tcps on 9503, login/password)"
                + " under the name of $QEMU_PATH.\nq=${QEMU_PATH:-qemu-system-x86_64}\n"
                + "exec bash -c 'exec -a \"$0\" \"$@\"' \"$q\" " + launcher.replace("\"$0\"", "\"$q\"") + "qemu_robot\n";
    }

    private static Map<String, Object> node(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> library(String displayName, String name, String version) {
        return node("displayName", displayName, "name", name, "version", version);
    }

    private static Map<String, Object> binary(String displayName, String version, String type, String directory, String path,
                                              Object... more) {
        Map<String, Object> m = node("displayName", displayName, "version", version, "type", type,
                "extractDirectory", directory, "linux64Path", path, "mac64Path", path);
        m.putAll(node(more));
        return m;
    }

    private void write(String name, List<Object> entries) throws IOException {
        Files.writeString(root.resolve(name), entries.stream().map(e -> Json.write(e, o -> o))
                .collect(Collectors.joining(",\n", "[\n", "\n]\n")));
    }

    /** Writes packages/<name> (zip, or tar.gz with scripts executable) and its .sha1; returns its path on the server. */
    private String archive(String name, Map<String, String> files) throws Exception {
        Path file = root.resolve("packages").resolve(name);
        Files.createDirectories(file.getParent());
        try (OutputStream out = Files.newOutputStream(file)) {
            if (name.endsWith(".zip")) {
                ZipOutputStream zip = new ZipOutputStream(out);
                for (Map.Entry<String, String> e : files.entrySet()) {
                    zip.putNextEntry(new ZipEntry(e.getKey()));
                    zip.write(e.getValue().getBytes(UTF_8));
                    zip.closeEntry();
                }
                zip.finish();
            } else {
                GZIPOutputStream gzip = new GZIPOutputStream(out);
                for (Map.Entry<String, String> e : files.entrySet()) {
                    tarEntry(gzip, e.getKey(), e.getValue().getBytes(UTF_8), e.getValue().startsWith("#!"));
                }
                gzip.write(new byte[1024]);
                gzip.finish();
            }
        }
        StringBuilder sha1 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(Files.readAllBytes(file))) sha1.append(String.format("%02x", b));
        Files.writeString(file.resolveSibling(name + ".sha1"), sha1 + "  " + name + "\n");
        return "packages/" + name;
    }

    private static void tarEntry(OutputStream out, String name, byte[] data, boolean executable) throws IOException {
        byte[] h = new byte[512];
        put(h, 0, name);
        put(h, 100, executable ? "0000755" : "0000644");
        put(h, 108, "0000000");
        put(h, 116, "0000000");
        put(h, 124, String.format("%011o", data.length));
        put(h, 136, String.format("%011o", System.currentTimeMillis() / 1000));
        Arrays.fill(h, 148, 156, (byte) ' ');
        h[156] = '0';
        put(h, 257, "ustar");
        put(h, 263, "00");
        int sum = 0;
        for (byte b : h) sum += b & 0xff;
        put(h, 148, String.format("%06o", sum));
        h[154] = 0;
        out.write(h);
        out.write(data);
        out.write(new byte[(512 - data.length % 512) % 512]);
    }

    private static void put(byte[] header, int offset, String value) {
        byte[] b = value.getBytes(UTF_8);
        System.arraycopy(b, 0, header, offset, b.length);
    }

    private static String quote(String s) {
        return "'" + s.replace("'", "'\\''") + "'";
    }
}
