// Stand-in for libqi-java's com.aldebaran.qi.Session: a connection to a robot (the robot stand-in stubs.robot.Robot).
// connect("tcp://host:port" or "tcps://host:port") opens a real TCP connection; a closed port fails with
// "Connect error: 111" (61 on macOS, 10061 on Windows), the errno libqi reports for a refused connection.
// There is no TLS: "tcps" only makes the client send the UserTokenAuthenticator's user and token first, which the
// robot accepts or refuses (a refusal fails connect()).
// Protocol: one JSON object per line (stubs.robot.Json).
//   client first: {"hello":"tcp"|"tcps","user":u,"token":t}          robot: {"ok":true} or {"error":msg} and closes
//   {"id":n,"service":name}                                           -> {"id":n,"result":{"$obj":k}} or {"id":n,"error":msg}
//   {"id":n,"obj":k,"call":method,"args":[...]}                       -> {"id":n,"result":value} or {"id":n,"error":msg}
//   {"id":n,"obj":k,"connect":signal,"link":l}                        -> {"id":n,"result":null}, then {"signal":l,"args":[...]}
//   {"id":n,"disconnect":l}                                           -> {"id":n,"result":null}
package com.aldebaran.qi;

import stubs.robot.Json;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

public class Session {

    /** Told when the session connects and when it is closed or the connection is lost. */
    public interface ConnectionListener {
        void onConnected();

        void onDisconnected(String reason);
    }

    private static final Pattern URL = Pattern.compile("(tcps?)://([^:/]+):(\\d+)/?");
    private static final String OS = System.getProperty("os.name").toLowerCase();
    private static final int REFUSED = OS.contains("win") ? 10061 : OS.contains("mac") ? 61 : 111;

    private final Set<ConnectionListener> listeners = new CopyOnWriteArraySet<>();
    private final Map<Long, CompletableFuture<Object>> pending = new ConcurrentHashMap<>();
    private final Map<Long, QiSignalListener> links = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong();
    // signals and connection events, in order, off the reading thread
    private final ExecutorService events = new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>(),
            r -> {
                Thread t = new Thread(r, "qi-events");
                t.setDaemon(true);
                return t;
            });
    private UserTokenAuthenticator authenticator;
    private volatile Socket socket;
    private volatile PrintWriter out;

    public Session() {
    }

    public void setClientAuthenticator(UserTokenAuthenticator authenticator) {
        this.authenticator = authenticator;
    }

    public void addConnectionListener(ConnectionListener listener) {
        listeners.add(listener);
    }

    public void removeConnectionListener(ConnectionListener listener) {
        listeners.remove(listener);
    }

    public Future<Void> connect(String url) {
        CompletableFuture<Void> done = new CompletableFuture<>();
        Thread t = new Thread(() -> {
            try {
                open(url);
                done.complete(null);
            } catch (Exception e) {
                done.completeExceptionally(e);
            }
        }, "qi-connect");
        t.setDaemon(true);
        t.start();
        return new Future<>(done);
    }

    public boolean isConnected() {
        return socket != null;
    }

    /** The robot's service of that name, or an error if the robot does not offer it. */
    public Future<AnyObject> service(String name) {
        return request(message("service", name));
    }

    public void close() {
        Socket s = socket;
        if (s != null) {
            drop(s, "Session closed");
        }
    }

    private void open(String url) throws IOException {
        Matcher m = URL.matcher(url);
        if (!m.matches()) {
            throw new IOException("Invalid URL: " + url);
        }
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(m.group(2), Integer.parseInt(m.group(3))), 10000);
        } catch (ConnectException e) {
            s.close();
            throw new IOException("Connect error: " + REFUSED, e);
        } catch (IOException e) {
            s.close();
            throw new IOException("Connect error: " + e.getMessage(), e);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), UTF_8));
        PrintWriter w = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), UTF_8), true);
        Map<String, Object> hello = message("hello", m.group(1));
        if (authenticator != null) {
            hello.put("user", authenticator.user);
            hello.put("token", authenticator.token);
        }
        Object answer;
        try {
            s.setSoTimeout(10000);
            w.println(Json.write(hello, o -> o));
            String line = in.readLine();
            answer = line == null ? message("error", "Connection closed by the robot") : Json.read(line, id -> id);
            s.setSoTimeout(0);
        } catch (IOException | RuntimeException e) {
            s.close();
            throw new IOException("Connect error: " + e.getMessage(), e);
        }
        Object error = ((Map<?, ?>) answer).get("error");
        if (error != null) {
            s.close();
            throw new IOException(error.toString());
        }
        out = w;
        socket = s;
        Thread reader = new Thread(() -> read(s, in), "qi-reader");
        reader.setDaemon(true);
        reader.start();
        listeners.forEach(l -> events.execute(l::onConnected));
    }

    private void read(Socket s, BufferedReader in) {
        String reason = "Connection closed by the robot";
        try {
            for (String line; (line = in.readLine()) != null; ) {
                Map<?, ?> msg = (Map<?, ?>) Json.read(line, id -> new AnyObject(this, id));
                if (msg.containsKey("signal")) {
                    QiSignalListener l = links.get(((Number) msg.get("signal")).longValue());
                    Object[] args = ((List<?>) msg.get("args")).toArray();
                    if (l != null) events.execute(() -> l.onSignalReceived(args));
                } else {
                    CompletableFuture<Object> f = pending.remove(((Number) msg.get("id")).longValue());
                    if (f != null && msg.containsKey("error")) f.completeExceptionally(new RuntimeException(String.valueOf(msg.get("error"))));
                    else if (f != null) f.complete(msg.get("result"));
                }
            }
        } catch (IOException | RuntimeException e) {
            reason = String.valueOf(e.getMessage());
        }
        drop(s, reason);
    }

    private void drop(Socket s, String reason) {
        synchronized (this) {
            if (socket != s) return;
            socket = null;
            out = null;
        }
        try {
            s.close();
        } catch (IOException ignored) {
            // closed anyway
        }
        pending.values().forEach(f -> f.completeExceptionally(new RuntimeException("Session disconnected: " + reason)));
        pending.clear();
        links.clear();
        listeners.forEach(l -> events.execute(() -> l.onDisconnected(reason)));
    }

    @SuppressWarnings("unchecked")
    <T> Future<T> request(Map<String, Object> msg) {
        PrintWriter w = out;
        if (w == null) {
            return Future.fromError("Session not connected");
        }
        long id = ids.incrementAndGet();
        msg.put("id", id);
        CompletableFuture<Object> f = new CompletableFuture<>();
        pending.put(id, f);
        synchronized (w) {
            w.println(Json.write(msg, o -> o instanceof AnyObject ? Map.of("$obj", ((AnyObject) o).id) : o));
        }
        if (w.checkError() || socket == null) {
            pending.remove(id);
            f.completeExceptionally(new RuntimeException("Session disconnected"));
        }
        return new Future<>((CompletableFuture<T>) (CompletableFuture<?>) f);
    }

    QiSignalConnection link(long obj, String signal, QiSignalListener listener) {
        long link = ids.incrementAndGet();
        links.put(link, listener);
        Future<Object> reply = request(message("obj", obj, "connect", signal, "link", link));
        return new QiSignalConnection(this, reply.thenCompose(f -> {
            if (!f.hasError()) return Future.of(link);
            links.remove(link);
            return Future.fromError(f.getError().getMessage());
        }));
    }

    Future<Void> unlink(long link) {
        links.remove(link);
        return request(message("disconnect", link));
    }

    static Map<String, Object> message(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }
}
