/*
 * Stand-in for the box (the center control that drives the lamps and plays music), on loopback: a TCP server that
 * speaks the app's own frame format (the project's ProtocolEntity), the answer to the app's UDP search, and the box's
 * state (BoxState). Each frame the app sends is answered from that state by the handler registered for its
 * (cmd, subCmd).
 */
package com.pd.standin.box;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pd.plugin.pd.led.protocol.ProtocolEntity;
import com.pd.plugin.pd.led.util.AppConfig;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The box stand-in.
 *
 * <p>Start it in a test (BoxTesting in src/test does this for Robolectric tests):
 * <pre>
 *   AppConfig.broadcastAddress = "127.0.0.1";       // where the app's UDP search goes, and where this box listens
 *   BoxStandIn box = new BoxStandIn(AppConfig.port); // TCP port; 0 picks a free one (read it back with getPort())
 *   box.start();                                      // ... box.state.refuseLogin = true; box.push(4, 10, ok(data)); ...
 *   box.close();                                      // in @After: frees every socket and thread
 * </pre>
 *
 * <p>TCP: one thread accepts on 127.0.0.1:port, one thread per connection splits the stream into frames by the
 * little-endian length field (bytes 0-1) and parses each with ProtocolEntity.setBytes. A frame is answered by the
 * handler registered for its (cmd, subCmd): same cmd/subCmd and sn, src = state.mac, dest 000000000000, the body the
 * handler returns. Until a connection has logged in (1/2 answered with code 1) every other command except those
 * registered with {@link #registerOpen} is answered with {"code":-100} (Not_Login), and on connect the box asks for
 * the login itself with a 1/3 frame {"code":-100} (state.askLoginOnConnect), as the app's NioClient expects.
 * A command nobody registered is answered {"code":-1,"msg":"unknown command"}.
 *
 * <p>UDP: a socket on AppConfig.broadcastAddress:udpPort (9004, where the app's senders send; bound with
 * SO_REUSEADDR to that address so the app's own sender socket on the same port can coexist) answers the frames
 * registered with {@link #registerUdp} to the sender's address on replyPort (9005, where the app's UdpReceiveThread
 * listens).
 *
 * <p>A handler gets the request frame and the state and returns the reply: a JSON body String (build it with
 * {@link #ok(Object)} or {@link #answer(int, String, Object)}), a whole ProtocolEntity when the header must differ
 * (see {@link #frame}), or null for no reply; a UDP handler may return a java.util.List of such replies, each sent.
 * Read the request body with {@link #json(ProtocolEntity)}; {@link #bean(Class, JsonElement)} reads JSON into one of
 * the app's wire beans (com.pd.led.box.bean.protocol), so an answer carries exactly the fields the app reads.
 * Handlers run one at a time (synchronized on the state).
 *
 * <p>Adding commands: write a file in this package, e.g.
 * <pre>
 *   // Stand-in for the box's lamp commands (2/x) ...
 *   public class BoxLampCommands {
 *       public static void register(BoxStandIn box) {
 *           box.register(2, 1, (req, s) -> BoxStandIn.ok(...));
 *       }
 *   }
 * </pre>
 * and add ONE line, {@code BoxLampCommands.register(box);}, to {@link BoxCommandFiles#registerAll} (the only shared
 * edit; every BoxStandIn registers all command files on construction). A later registration for the same
 * (cmd, subCmd) replaces the earlier one; a test may also call register(...) on its own box.
 *
 * <p>Test switches: state.refuseLogin (1/2 answered with Fail), state.silent (frames read, nothing answered),
 * {@link #push} (a frame sent unasked to every connection, e.g. 4/7, 4/9, 4/10), {@link #pushUdp},
 * {@link #dropConnections()} (the box closes its links), close() then start() again (the box gone and back, on the
 * same port). {@link #received(int, int)} counts the frames the app has sent ({@link #receivedTcp}: over TCP only).
 * A command file that starts servers or threads of its own hands their stopping to {@link #onClose(Runnable)}.
 */
public class BoxStandIn {

    public interface Handler {
        /** @return a JSON body String, a ProtocolEntity, or null for no reply */
        Object handle(ProtocolEntity request, BoxState state);
    }

    public static final String NO_MAC = "000000000000";
    private static final Gson GSON = new Gson();

    public final BoxState state = new BoxState();
    public int udpPort = 9004;
    public int replyPort = 9005;

    private final int wantedPort;
    private volatile int boundPort;
    private final Map<Integer, Handler> tcpHandlers = new ConcurrentHashMap<>();
    private final Map<Integer, Handler> udpHandlers = new ConcurrentHashMap<>();
    private final Map<Integer, Boolean> openCommands = new ConcurrentHashMap<>();
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private final List<Thread> threads = new CopyOnWriteArrayList<>();
    private final List<ProtocolEntity> received = new CopyOnWriteArrayList<>();
    private final List<ProtocolEntity> receivedTcp = new CopyOnWriteArrayList<>();
    private final List<Runnable> closers = new CopyOnWriteArrayList<>();
    private volatile ServerSocket server;
    private volatile DatagramSocket udp;
    private volatile InetAddress lastUdpSender;

    public BoxStandIn(int port) {
        this.wantedPort = port;
        BoxCommandFiles.registerAll(this);
    }

    // ---- registry

    public void register(int cmd, int subCmd, Handler handler) {
        tcpHandlers.put(key(cmd, subCmd), handler);
    }

    /** A TCP command answered also before the login. */
    public void registerOpen(int cmd, int subCmd, Handler handler) {
        register(cmd, subCmd, handler);
        openCommands.put(key(cmd, subCmd), true);
    }

    public void registerUdp(int cmd, int subCmd, Handler handler) {
        udpHandlers.put(key(cmd, subCmd), handler);
    }

    private static int key(int cmd, int subCmd) {
        return ((cmd & 0xFF) << 8) | (subCmd & 0xFF);
    }

    // ---- reply helpers

    /** {"code":1,"msg":"ok","data":data}; data may be a bean, a JsonElement, or null. */
    public static String ok(Object data) {
        return answer(1, "ok", data);
    }

    public static String answer(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) {
            o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        }
        return o.toString();
    }

    /**
     * The JSON read into one of the app's wire beans (com.pd.led.box.bean.protocol), as the app reads it: pass the
     * bean to ok(...) and the answer carries exactly the fields the app's bean has.
     */
    public static <T> T bean(Class<T> type, JsonElement json) {
        return GSON.fromJson(json, type);
    }

    /** The request body as a JSON object (empty when there is no body). */
    public static JsonObject json(ProtocolEntity request) {
        byte[] body = request.getBody();
        if (body == null || body.length == 0) {
            return new JsonObject();
        }
        return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** A frame from this box: version 1, type 0, flag as given, src = state.mac, dest 000000000000. */
    public ProtocolEntity frame(int cmd, int subCmd, int flag, String body) {
        ProtocolEntity e = new ProtocolEntity();
        e.setVersion((byte) 1);
        e.setCmd((byte) cmd);
        e.setSubCmd((byte) subCmd);
        e.setFlag((byte) flag);
        e.setSrcMac(state.mac);
        e.setDestMac(NO_MAC);
        e.setCheckCode(ProtocolEntity.CHECKCODE);
        e.setBody(body == null ? null : body.getBytes(StandardCharsets.UTF_8));
        return e;
    }

    // ---- life cycle

    public synchronized void start() throws IOException {
        ServerSocket s = new ServerSocket();
        s.setReuseAddress(true);
        s.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), boundPort > 0 ? boundPort : wantedPort));
        server = s;
        boundPort = s.getLocalPort();
        DatagramSocket d = new DatagramSocket(null);
        d.setReuseAddress(true);
        try {
            d.bind(new InetSocketAddress(InetAddress.getByName(AppConfig.broadcastAddress), udpPort));
        } catch (IOException e) {
            d.close();
            s.close();
            throw e;
        }
        udp = d;
        spawn("box-accept", () -> acceptLoop(s));
        spawn("box-udp", () -> udpLoop(d));
    }

    public int getPort() {
        return boundPort > 0 ? boundPort : wantedPort;
    }

    /** Closes the sockets and ends every thread it started. */
    public synchronized void close() {
        closeQuietly(server);
        server = null;
        if (udp != null) {
            udp.close();
            udp = null;
        }
        dropConnections();
        for (Runnable r : closers) {
            r.run();
        }
        for (Thread t : threads) {
            try {
                t.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        threads.clear();
    }

    /** Runs r in close(), after the links are dropped: for servers and threads a command file starts. */
    public void onClose(Runnable r) {
        closers.add(r);
    }

    /** The box closes every TCP link it holds (it keeps listening). */
    public void dropConnections() {
        for (Session s : sessions) {
            closeQuietly(s.socket);
        }
        sessions.clear();
    }

    public int connectionCount() {
        return sessions.size();
    }

    /** How many frames with this (cmd, subCmd) the app has sent (TCP and UDP). */
    public int received(int cmd, int subCmd) {
        return count(received, cmd, subCmd);
    }

    /** How many frames with this (cmd, subCmd) the app has sent over TCP. */
    public int receivedTcp(int cmd, int subCmd) {
        return count(receivedTcp, cmd, subCmd);
    }

    private static int count(List<ProtocolEntity> frames, int cmd, int subCmd) {
        int n = 0;
        for (ProtocolEntity e : frames) {
            if ((e.getCmd() & 0xFF) == cmd && (e.getSubCmd() & 0xFF) == subCmd) {
                n++;
            }
        }
        return n;
    }

    /** The frames the app has sent, oldest first. */
    public List<ProtocolEntity> received() {
        return new ArrayList<>(received);
    }

    // ---- pushes

    /** Sends a frame unasked (flag 0) to every TCP connection. */
    public void push(int cmd, int subCmd, String body) {
        ProtocolEntity e = frame(cmd, subCmd, 0, body);
        for (Session s : sessions) {
            s.write(e);
        }
    }

    /** Sends a frame unasked over UDP to the last searcher (or 127.0.0.1) on replyPort. */
    public void pushUdp(int cmd, int subCmd, String body) throws IOException {
        InetAddress to = lastUdpSender != null ? lastUdpSender : InetAddress.getLoopbackAddress();
        sendUdp(frame(cmd, subCmd, 0, body), to);
    }

    // ---- loops

    /** Runs r on a thread of the box's own, ended (joined) in close(). */
    void spawn(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        threads.add(t);
        t.start();
    }

    private void acceptLoop(ServerSocket s) {
        while (!s.isClosed()) {
            try {
                Socket c = s.accept();
                Session session = new Session(c);
                sessions.add(session);
                spawn("box-session", session);
            } catch (IOException e) {
                return;
            }
        }
    }

    private void udpLoop(DatagramSocket d) {
        byte[] buf = new byte[65535];
        while (!d.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                d.receive(p);
                byte[] data = new byte[p.getLength()];
                System.arraycopy(p.getData(), p.getOffset(), data, 0, data.length);
                ProtocolEntity req = new ProtocolEntity();
                req.setBytes(data, 0);
                req.setDeviceIp(p.getAddress().getHostAddress());
                received.add(req);
                lastUdpSender = p.getAddress();
                Handler h = udpHandlers.get(key(req.getCmd(), req.getSubCmd()));
                if (h == null || state.silent) {
                    continue;
                }
                Object reply;
                synchronized (state) {
                    reply = h.handle(req, state);
                }
                for (Object one : reply instanceof List ? (List<?>) reply : java.util.Collections.singletonList(reply)) {
                    ProtocolEntity answer = toFrame(req, one);
                    if (answer != null) {
                        sendUdp(answer, p.getAddress());
                    }
                }
            } catch (IOException e) {
                if (d.isClosed()) {
                    return;
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    private void sendUdp(ProtocolEntity e, InetAddress to) throws IOException {
        DatagramSocket d = udp;
        if (d != null) {
            byte[] bytes = e.getBytes();
            d.send(new DatagramPacket(bytes, bytes.length, to, replyPort));
        }
    }

    private ProtocolEntity toFrame(ProtocolEntity req, Object reply) {
        if (reply == null) {
            return null;
        }
        ProtocolEntity e = reply instanceof ProtocolEntity ? (ProtocolEntity) reply
                : frame(req.getCmd(), req.getSubCmd(), 0, reply.toString());
        e.setSn(req.getSn());
        return e;
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** One TCP link from the app. */
    private class Session implements Runnable {
        final Socket socket;
        volatile boolean loggedIn;

        Session(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            try {
                if (state.askLoginOnConnect && !state.silent) {
                    write(frame(1, 3, 0, answer(-100, "not login", null)));
                }
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    int lo = in.read();
                    if (lo < 0) {
                        break;
                    }
                    int len = lo | (in.readUnsignedByte() << 8);
                    if (len < ProtocolEntity.SIZE) {
                        break;      // the stream can no longer be split into frames
                    }
                    byte[] data = new byte[len];
                    data[0] = (byte) lo;
                    data[1] = (byte) (len >> 8);
                    in.readFully(data, 2, len - 2);
                    ProtocolEntity req = new ProtocolEntity();
                    req.setBytes(data, 0);
                    req.setDeviceIp(socket.getInetAddress().getHostAddress());
                    received.add(req);
                    receivedTcp.add(req);
                    if (!state.silent) {
                        write(toFrame(req, dispatch(req)));
                    }
                }
            } catch (IOException | RuntimeException e) {
                // link closed
            } finally {
                closeQuietly(socket);
                sessions.remove(this);
            }
        }

        private Object dispatch(ProtocolEntity req) {
            int k = key(req.getCmd(), req.getSubCmd());
            Handler h = tcpHandlers.get(k);
            if (!loggedIn && !openCommands.containsKey(k)) {
                return answer(-100, "not login", null);
            }
            if (h == null) {
                return answer(-1, "unknown command", null);
            }
            Object reply;
            synchronized (state) {
                reply = h.handle(req, state);
            }
            if ((req.getCmd() & 0xFF) == 1 && (req.getSubCmd() & 0xFF) == 2 && reply != null) {
                loggedIn = json(reply instanceof ProtocolEntity ? (ProtocolEntity) reply
                        : frame(1, 2, 0, reply.toString())).get("code").getAsInt() == 1;
            }
            return reply;
        }

        synchronized void write(ProtocolEntity e) {
            if (e == null) {
                return;
            }
            try {
                OutputStream out = socket.getOutputStream();
                out.write(e.getBytes());
                out.flush();
            } catch (IOException ignored) {
                closeQuietly(socket);
            }
        }
    }
}
