// Stand-in for the robot's NAOqi (naoqi-bin, the QEMU robot image, a real robot): serves its services to the
// libqi-java stand-in (com.aldebaran.qi.Session) over the line protocol described in Session.java.
// Services: ServiceDirectory, ALMemory, and ALAutonomousLife one second after start.
// Options (repeatable):
//   --qi-listen-url tcp://host:port   a plain endpoint, as naoqi-bin takes it (tcps://host:port: a secure one)
//   --port N                          a plain endpoint on 127.0.0.1
//   --secure-port N                   an endpoint on 127.0.0.1 that takes only tcps with --user / --password
//   --user U --password P             the credentials of the secure endpoints
//   --adb-port N                      the robot's tablet, an ADB device on 127.0.0.1 (stubs.robot.AdbDevice)
// Prints what it does on standard output, errors only on standard error; stays up until it is ended.
package stubs.robot;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

public class Robot {

    interface Method {
        Object call(Conn caller, List<?> args) throws Exception;
    }

    /** An object on the robot: methods and signals; a connection subscribes to a signal under its own link id. */
    final class Obj {
        final long id = ids.incrementAndGet();
        final String name;
        final Map<String, Method> methods = new HashMap<>();
        final Set<String> signals;
        final List<Object[]> links = new CopyOnWriteArrayList<>(); // {signal, Conn, link id}

        Obj(String name, String... signals) {
            this.name = name;
            this.signals = Set.of(signals);
            objects.put(id, this);
        }

        void emit(String signal, Object... args) {
            for (Object[] l : links) {
                if (l[0].equals(signal)) ((Conn) l[1]).send(map("signal", l[2], "args", List.of(args)));
            }
        }
    }

    private final AtomicLong ids = new AtomicLong();
    private final Map<Long, Obj> objects = new ConcurrentHashMap<>();
    private final Map<String, Obj> services = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, Object> memory = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, List<Obj>> subscribers = new ConcurrentHashMap<>();
    private final String user;
    private final String password;
    private final Obj directory;

    Robot(String user, String password) {
        this.user = user;
        this.password = password;
        directory = new Obj("ServiceDirectory", "serviceAdded", "serviceRemoved");
        // Each entry carries only name and serviceId, whereas the ServiceInfo that libqi's
        // ServiceDirectory returns also holds the machine id, process id, endpoints and session
        // id.
        directory.methods.put("services", (c, a) -> new ArrayList<>(services.values()).stream().map(this::info).collect(Collectors.toList()));
        directory.methods.put("service", (c, a) -> info(service((String) a.get(0))));
        register(directory);

        // Only getData, raiseEvent and subscriber are served here, so any other ALMemory method
        // the real service offers, such as insertData, is answered with a "Can't find method"
        // error.
        Obj alMemory = new Obj("ALMemory");
        alMemory.methods.put("getData", (c, a) -> {
            if (!memory.containsKey(a.get(0))) throw new Exception("ALMemory::getData: data not found: " + a.get(0));
            return memory.get(a.get(0));
        });
        alMemory.methods.put("raiseEvent", (c, a) -> raise((String) a.get(0), a.get(1)));
        alMemory.methods.put("subscriber", (c, a) -> {
            Obj s = new Obj("ALMemory subscriber " + a.get(0), "signal");
            subscribers.computeIfAbsent((String) a.get(0), k -> new CopyOnWriteArrayList<>()).add(s);
            return s;
        });
        register(alMemory);
    }

    public static void main(String[] args) throws Exception {
        Map<Integer, InetAddress> plain = new LinkedHashMap<>();
        Map<Integer, InetAddress> secure = new LinkedHashMap<>();
        InetAddress local = InetAddress.getLoopbackAddress();
        String user = null, password = null;
        int adb = 0;
        for (int i = 0; i + 1 < args.length; i += 2) {
            String v = args[i + 1];
            switch (args[i]) {
                case "--qi-listen-url":
                    URI u = URI.create(v);
                    (u.getScheme().equals("tcps") ? secure : plain).put(u.getPort(), InetAddress.getByName(u.getHost()));
                    break;
                case "--port": plain.put(Integer.parseInt(v), local); break;
                case "--secure-port": secure.put(Integer.parseInt(v), local); break;
                case "--user": user = v; break;
                case "--password": password = v; break;
                case "--adb-port": adb = Integer.parseInt(v); break;
                default: throw new IllegalArgumentException("Unknown option " + args[i]);
            }
        }
        if (plain.isEmpty() && secure.isEmpty()) {
            System.err.println("Usage: Robot (--qi-listen-url tcp://host:port | --port N | --secure-port N --user U --password P)... [--adb-port N]");
            System.exit(2);
        }
        Robot robot = new Robot(user, password);
        try {
            for (Map.Entry<Integer, InetAddress> e : plain.entrySet()) robot.listen(e.getValue(), e.getKey(), false);
            for (Map.Entry<Integer, InetAddress> e : secure.entrySet()) robot.listen(e.getValue(), e.getKey(), true);
            if (adb > 0) AdbDevice.start(adb, true);
        } catch (java.io.IOException e) {
            System.err.println("Cannot listen: " + e.getMessage());
            System.exit(1);
        }
        Thread.sleep(1000);
        Obj life = robot.new Obj("ALAutonomousLife");
        life.methods.put("getState", (c, a) -> robot.memory.get("AutonomousLife/State"));
        robot.register(life);
        // The state is set once to solitary and nothing changes it afterwards, whereas NAOqi's
        // autonomous life moves between states such as solitary, interactive and disabled.
        robot.raise("AutonomousLife/State", "solitary");
    }

    void listen(InetAddress host, int port, boolean isSecure) throws java.io.IOException {
        ServerSocket server = new ServerSocket();
        server.bind(new InetSocketAddress(host, port));
        System.out.println("Listening on " + (isSecure ? "tcps://" : "tcp://") + host.getHostAddress() + ":" + port
                + (isSecure ? " (user " + user + ")" : ""));
        Thread t = new Thread(() -> {
            while (true) {
                try {
                    Conn c = new Conn(server.accept(), isSecure);
                    new Thread(c, "robot-connection").start();
                } catch (java.io.IOException e) {
                    return;
                }
            }
        }, "robot-" + port);
        t.start();
    }

    void register(Obj service) {
        services.put(service.name, service);
        System.out.println("Service " + service.name + " registered");
        directory.emit("serviceAdded", service.id, service.name);
    }

    private Obj service(String name) throws Exception {
        Obj s = services.get(name);
        if (s == null) throw new Exception("Cannot find service '" + name + "' in index");
        return s;
    }

    private Map<String, Object> info(Obj s) {
        return map("name", s.name, "serviceId", s.id);
    }

    private Object raise(String key, Object value) {
        memory.put(key, value);
        for (Obj s : subscribers.getOrDefault(key, List.of())) s.emit("signal", value);
        return null;
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    /** One client: the handshake, then its requests in order. */
    final class Conn implements Runnable {
        final Socket socket;
        final boolean secure;
        private PrintWriter out;

        Conn(Socket socket, boolean secure) {
            this.socket = socket;
            this.secure = secure;
        }

        @Override
        public void run() {
            try (Socket s = socket) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), UTF_8));
                out = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), UTF_8), true);
                String line = in.readLine();
                if (line == null) return;
                String refusal = refusal((Map<?, ?>) Json.read(line, id -> id));
                send(refusal == null ? map("ok", true) : map("error", refusal));
                if (refusal != null) return;
                while ((line = in.readLine()) != null) handle((Map<?, ?>) Json.read(line, objects::get));
            } catch (Exception e) {
                // the client went away or spoke garbage: the connection ends
            } finally {
                objects.values().forEach(o -> o.links.removeIf(l -> l[1] == this));
            }
        }

        private String refusal(Map<?, ?> hello) {
            if (!secure) return null;
            if (!"tcps".equals(hello.get("hello"))) return "Connect error: this endpoint takes tcps only";
            if (user == null || !user.equals(hello.get("user")) || !password.equals(hello.get("token"))) {
                return "Authentication failure: wrong user or token";
            }
            return null;
        }

        private void handle(Map<?, ?> m) {
            Object id = m.get("id");
            try {
                Object result = null;
                if (m.containsKey("service")) {
                    result = service((String) m.get("service"));
                } else if (m.containsKey("disconnect")) {
                    objects.values().forEach(o -> o.links.removeIf(l -> l[1] == this && l[2].equals(m.get("disconnect"))));
                } else {
                    Obj o = objects.get(((Number) m.get("obj")).longValue());
                    if (o == null) throw new Exception("No object " + m.get("obj"));
                    if (m.containsKey("connect")) {
                        if (!o.signals.contains(m.get("connect"))) throw new Exception("Can't find signal: " + m.get("connect"));
                        o.links.add(new Object[]{m.get("connect"), this, m.get("link")});
                    } else {
                        Method f = o.methods.get(m.get("call"));
                        if (f == null) throw new Exception("Can't find method: " + o.name + "." + m.get("call"));
                        result = f.call(this, (List<?>) m.get("args"));
                    }
                }
                send(map("id", id, "result", result));
            } catch (Exception e) {
                send(map("id", id, "error", String.valueOf(e.getMessage())));
            }
        }

        void send(Map<String, Object> message) {
            synchronized (this) {
                out.println(Json.write(message, o -> o instanceof Obj ? Map.of("$obj", ((Obj) o).id) : o));
            }
        }
    }
}
