/*
 * Stand-in for the box's song transfer services: Trans_Open (4/3) opens the box's upload address, an HTTP server on
 * loopback whose /upload takes the multipart POST of the app's phone-song upload (MusicLocalActivity: query type=1,
 * singer and albums in Base64; an MP3 part named by the title, filename "<title>.mp3", and an optional "<title>.jpg"
 * cover) and keeps each song in the box's music; Trans_Close (4/4) closes it. The FTP service of the old protocol
 * (cmd 0x25: body {1} opens it and is answered {1, IPv4 in reverse byte order, port little-endian}; body {-1} closes
 * it) is a served FTP server (Apache FtpServer) on loopback whose uploads also become songs of the box.
 */
package com.pd.standin.box;

import com.google.gson.JsonObject;
import com.pd.plugin.pd.led.protocol.ProtocolEntity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.ftpserver.ConnectionConfigFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class BoxUploadCommands {

    /** state.extra key: the files the box received by HTTP upload or FTP, by file name (Map<String, byte[]>). */
    public static final String FILES = "upload.files";
    /** state.extra key: an HTTP status (Integer) the upload address answers instead of keeping the song. */
    public static final String FAIL_STATUS = "upload.failStatus";
    /** state.extra key: milliseconds (Long) the upload address waits before it reads an upload (a slow box). */
    public static final String HOLD_MILLIS = "upload.holdMillis";

    private static final String HTTP = "upload.http";
    private static final String FTP = "upload.ftp";

    private BoxUploadCommands() {
    }

    static void register(final BoxStandIn box) {
        box.register(4, 3, (req, s) -> BoxStandIn.ok(open(box, s)));
        box.register(4, 4, (req, s) -> {
            closeHttp(s);
            return BoxStandIn.ok(null);
        });
        box.register(0x25, 0, (req, s) -> {
            byte[] body = req.getBody();
            ProtocolEntity answer = box.frame(0x25, 0, 0, null);
            if (body != null && body.length > 0 && body[0] == 1) {
                int port = openFtp(box, s);
                // bytes 0-3 are read back as an IPv4 address from the last byte to the first (127.0.0.1 ends in
                // the 1 that says "address follows"), bytes 4-5 as a little-endian short.
                answer.setBody(new byte[]{1, 0, 0, 127, (byte) port, (byte) (port >> 8)});
            } else {
                closeFtp(s);
            }
            return answer;
        });
        box.onClose(() -> {
            closeHttp(box.state);
            closeFtp(box.state);
        });
    }

    @SuppressWarnings("unchecked")
    public static Map<String, byte[]> files(BoxState s) {
        return (Map<String, byte[]>) s.extra.computeIfAbsent(FILES, k -> new ConcurrentHashMap<String, byte[]>());
    }

    /** Opens the upload address if it is not open; the ServerAddress {ipv4, port, url} of it. */
    static JsonObject open(BoxStandIn box, BoxState s) {
        HttpServer server = (HttpServer) s.extra.get(HTTP);
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "box-upload");
                t.setDaemon(true);
                return t;
            });
            server.setExecutor(executor);
            server.createContext("/upload", exchange -> upload(box, s, exchange));
            server.start();
            s.extra.put(HTTP, server);
        }
        JsonObject address = new JsonObject();
        address.addProperty("ipv4", server.getAddress().getAddress().getHostAddress());
        address.addProperty("port", server.getAddress().getPort());
        address.addProperty("url", "http://" + server.getAddress().getAddress().getHostAddress() + ":"
                + server.getAddress().getPort() + "/upload");
        return address;
    }

    private static void closeHttp(BoxState s) {
        HttpServer server = (HttpServer) s.extra.remove(HTTP);
        if (server != null) {
            server.stop(0);
            ExecutorService executor = (ExecutorService) server.getExecutor();
            executor.shutdownNow();
            try {
                executor.awaitTermination(2, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static void upload(BoxStandIn box, BoxState s, HttpExchange exchange) throws IOException {
        int status = 200;
        String reply = BoxStandIn.ok(null);
        try {
            Long hold = (Long) s.extra.get(HOLD_MILLIS);
            if (hold != null) {
                Thread.sleep(hold);
            }
            Integer fail = (Integer) s.extra.get(FAIL_STATUS);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (fail != null) {
                status = fail;
                reply = BoxStandIn.answer(-1, "upload refused", null);
            } else if (!"POST".equals(exchange.getRequestMethod()) || type == null || !type.contains("boundary=")) {
                status = 400;
                reply = BoxStandIn.answer(-1, "multipart POST expected", null);
            } else {
                String query = exchange.getRequestURI().getRawQuery();
                String singer = base64(param(query, "singer"));
                String album = base64(param(query, "albums"));
                byte[] body = readAll(exchange.getRequestBody());
                String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
                int kept = 0;
                for (String[] part : parts(body, boundary)) {
                    String fileName = part[0];
                    files(s).put(fileName, part[1].getBytes(StandardCharsets.ISO_8859_1));
                    if (fileName.toLowerCase().endsWith(".mp3")) {
                        keepSong(s, fileName.substring(0, fileName.length() - 4), singer, album);
                        kept++;
                    }
                }
                if (kept == 0) {
                    status = 400;
                    reply = BoxStandIn.answer(-1, "no mp3 part", null);
                } else {
                    BoxMusicCommands.pushSongsChanged(box);
                }
            }
        } catch (RuntimeException | InterruptedException e) {
            status = 500;
            reply = BoxStandIn.answer(-1, String.valueOf(e), null);
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void keepSong(BoxState s, String name, String singer, String album) {
        synchronized (s) {
            synchronized (s.songs) {
                s.songs.add(BoxMusicCommands.song(s, 0, name, singer, album, 0));
            }
        }
    }

    /** The file parts of a multipart body: {filename, content as ISO-8859-1 text}. */
    private static java.util.List<String[]> parts(byte[] body, String boundary) {
        java.util.List<String[]> parts = new java.util.ArrayList<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int at = text.indexOf(boundary);
        while (at >= 0) {
            int headerStart = at + boundary.length() + 2;
            int headerEnd = text.indexOf("\r\n\r\n", headerStart);
            int next = text.indexOf("\r\n" + boundary, headerStart);
            if (headerEnd < 0 || next < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(text.substring(headerStart, headerEnd).getBytes(StandardCharsets.ISO_8859_1),
                    StandardCharsets.UTF_8);
            int f = headers.indexOf("filename=\"");
            if (f >= 0) {
                String fileName = headers.substring(f + 10, headers.indexOf('"', f + 10));
                parts.add(new String[]{fileName, text.substring(headerEnd + 4, next)});
            }
            at = next + 2;
        }
        return parts;
    }

    private static String param(String query, String name) {
        if (query == null) {
            return "";
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                try {
                    return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return "";
    }

    private static String base64(String text) {
        return new String(Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---- FTP

    /** Opens the FTP service if it is not open (anonymous login, writable root); its port (below 32768). */
    public static int openFtp(BoxStandIn box, BoxState s) {
        Object[] open = (Object[]) s.extra.get(FTP);
        if (open != null) {
            return (Integer) open[2];
        }
        try {
            File root = Files.createTempDirectory("box-ftp").toFile();
            int port = freePort();
            FtpServerFactory factory = new FtpServerFactory();
            ListenerFactory listener = new ListenerFactory();
            listener.setServerAddress("127.0.0.1");
            listener.setPort(port);
            factory.addListener("default", listener.createListener());
            ConnectionConfigFactory connections = new ConnectionConfigFactory();
            connections.setAnonymousLoginEnabled(true);
            connections.setMaxLogins(50);
            connections.setMaxAnonymousLogins(50);
            factory.setConnectionConfig(connections.createConnectionConfig());
            BaseUser user = new BaseUser();
            user.setName("anonymous");
            user.setHomeDirectory(root.getPath());
            user.setAuthorities(Collections.singletonList(new WritePermission()));
            factory.getUserManager().save(user);
            // a map the server may clear when it stops
            factory.setFtplets(new java.util.HashMap<>(Collections.singletonMap("box", new DefaultFtplet() {
                @Override
                public FtpletResult onUploadEnd(FtpSession session, FtpRequest request) throws FtpException, IOException {
                    File file = new File(root, request.getArgument());
                    files(s).put(file.getName(), Files.readAllBytes(file.toPath()));
                    String name = file.getName();
                    keepSong(s, name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name, "", "");
                    BoxMusicCommands.pushSongsChanged(box);
                    return super.onUploadEnd(session, request);
                }
            })));
            FtpServer server = factory.createServer();
            server.start();
            s.extra.put(FTP, new Object[]{server, root, port});
            return port;
        } catch (IOException | FtpException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void closeFtp(BoxState s) {
        Object[] open = (Object[]) s.extra.remove(FTP);
        if (open != null) {
            ((FtpServer) open[0]).stop();
            File[] left = ((File) open[1]).listFiles();
            for (int i = 0; left != null && i < left.length; i++) {
                left[i].delete();
            }
            ((File) open[1]).delete();
        }
    }

    /** The app reads the port as a signed short, so the box's FTP port stays below 32768. */
    private static int freePort() throws IOException {
        for (int port = 20021; port < 32768; port++) {
            try (ServerSocket probe = new ServerSocket()) {
                probe.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
                return port;
            } catch (IOException busy) {
                // next
            }
        }
        throw new IOException("no free port below 32768");
    }
}
