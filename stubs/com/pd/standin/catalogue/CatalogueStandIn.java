/*
 * Stands for the music catalogue / version / feedback HTTP API that the app calls at
 * http://<host>/index.php/api/default?cmd=N&g=<url-encoded JSON> (util/ApiUrl, the search screens, ShowInfoActivity,
 * VersionChecker, the feedback and favourite calls). The real server can't be had, so this is a small working one on
 * loopback (the JDK's com.sun.net.httpserver), serving its own data file catalogue.json (beside this file): each
 * answer is computed from the request, in the reply shapes the app's parsers read (callback2/*, the screens' callbacks).
 *
 *   cmd 6    data.classify: the filter categories (language, style), each {name, c_list:[{id,name}]}
 *   cmd 7    data.music: the default song list, paged by pageNum (page size) and nowPage (page index from 0)
 *   cmd 8    data.music: the songs of category cid, paged the same way
 *   cmd 9    data: {music:[{name}], singer:[{name}], classify:[]}: the hot searches (songs of the hot category)
 *   cmd 10   data.music: the songs whose name, singer or album contains key (case ignored), paged; a blank key finds none
 *   cmd 12   feedback: recorded (see feedback()), answered {code:100}
 *   cmd 13   data.songs: the demo list [{id,name}], paged
 *   cmd 14   favourite: mid (song id) and cid (config id) recorded (see favourites()); code 100, or 101 for an unknown song
 *   cmd 321  version check: data.app / data.zk / data.bt for each part asked (type bits 1/2/4, app_ver/zk_ver/bt_ver)
 *            whose offered verCode is newer than the one asked; an older or equal one is left out
 * Other cmds answer {code:404}. failWith(status) makes it answer every request with that HTTP status instead.
 * Every request is recorded (requests()). "{base}" in the data's strings becomes this
 * server's own address; no URL in the data points outside.
 *
 * In a test: CatalogueStandIn cat = CatalogueStandIn.start(); cat.install(); ... cat.close();
 * install() puts the app's OkHttpUtils client behind CatalogueInterceptor, which sends every request to this server
 * without changing the URLs in the code.
 */
package com.pd.standin.catalogue;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

public final class CatalogueStandIn implements Closeable {

    /** One request as the stand-in saw it: the cmd of the query, the decoded g JSON, and the host the app named. */
    public static final class Request {
        public final int cmd;
        public final JsonObject g;
        public final String host;

        Request(int cmd, JsonObject g, String host) {
            this.cmd = cmd;
            this.g = g;
            this.host = host;
        }
    }

    private final JsonObject data;
    private final HttpServer server;
    private final ExecutorService executor;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private final List<JsonObject> feedback = Collections.synchronizedList(new ArrayList<JsonObject>());
    private final List<int[]> favourites = Collections.synchronizedList(new ArrayList<int[]>());
    private volatile int failStatus;
    private OkHttpClient installedClient;
    private OkHttpClient previousClient;

    /** Starts on a free loopback port with the data file shipped beside this class. */
    public static CatalogueStandIn start() throws IOException {
        return start(defaultDataFile());
    }

    public static CatalogueStandIn start(File dataFile) throws IOException {
        String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
        return new CatalogueStandIn(JsonParser.parseString(text).getAsJsonObject());
    }

    /** stubs/com/pd/standin/catalogue/catalogue.json under the project folder (Maven's basedir, else the working one). */
    static File defaultDataFile() {
        String base = System.getProperty("basedir", System.getProperty("user.dir"));
        return new File(base, "stubs/com/pd/standin/catalogue/catalogue.json");
    }

    private CatalogueStandIn(JsonObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "catalogue-standin");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:port, what "{base}" in the data becomes. */
    public String baseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + port();
    }

    public CatalogueInterceptor interceptor() {
        return new CatalogueInterceptor(server.getAddress().getAddress().getHostAddress(), port());
    }

    /**
     * Points the app's HTTP client (OkHttpUtils) at this server: the client the app set up, with the interceptor added
     * and its own dispatcher and connection pool, which close() ends (and puts the app's client back). Call after the
     * application has started.
     */
    public OkHttpClient install() {
        previousClient = OkHttpUtils.getInstance().getOkHttpClient();
        installedClient = previousClient.newBuilder()
                .dispatcher(new Dispatcher())
                .connectionPool(new ConnectionPool())
                .addInterceptor(interceptor())
                .build();
        OkHttpUtils.initClient(installedClient);
        return installedClient;
    }

    /** Every request so far, oldest first. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The g JSON of each feedback (cmd 12) received: content, version, phone_model, platform. */
    public List<JsonObject> feedback() {
        synchronized (feedback) {
            return new ArrayList<>(feedback);
        }
    }

    /** Each favourite (cmd 14) received, as {mid, cid}. */
    public List<int[]> favourites() {
        synchronized (favourites) {
            return new ArrayList<>(favourites);
        }
    }

    /**
     * Sets the version the check (cmd 321) offers for part "app", "zk" or "bt"; url may be null (then one on this
     * server). verCode 0 offers nothing newer.
     */
    public void setVersion(String part, int verCode, String verText, String tips, String url) {
        JsonObject v = new JsonObject();
        v.addProperty("verCode", verCode);
        v.addProperty("verText", verText);
        v.addProperty("bt".equals(part) ? "tips;" : "tips", tips);
        v.addProperty("url", url != null ? url : "{base}/download/" + part + ".bin");
        v.addProperty("is_forceUpgrade", false);
        synchronized (data) {
            data.getAsJsonObject("versions").add(part, v);
        }
    }

    /** From now on every request is recorded and answered with this HTTP status and no body (0: answered again). */
    public void failWith(int status) {
        failStatus = status;
    }

    @Override
    public void close() {
        server.stop(0);
        executor.shutdownNow();
        if (installedClient != null) {
            installedClient.dispatcher().cancelAll();
            installedClient.dispatcher().executorService().shutdown();
            installedClient.connectionPool().evictAll();
            OkHttpUtils.initClient(previousClient);
        }
        try {
            executor.awaitTermination(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject reply;
        try {
            String query = exchange.getRequestURI().getRawQuery();
            String cmdText = param(query, "cmd");
            String gText = param(query, "g");
            JsonObject g = gText == null || gText.isEmpty() ? new JsonObject() : JsonParser.parseString(gText).getAsJsonObject();
            int cmd = cmdText != null ? Integer.parseInt(cmdText.trim()) : -1;
            requests.add(new Request(cmd, g, exchange.getRequestHeaders().getFirst(CatalogueInterceptor.ORIGINAL_HOST)));
            synchronized (data) {
                reply = answer(cmd, g);
            }
        } catch (RuntimeException e) {
            status = 400;
            reply = code(400, String.valueOf(e.getMessage()));
        }
        if (failStatus != 0) {
            status = failStatus;
            reply = new JsonObject();
        }
        byte[] body = new Gson().toJson(reply).replace("{base}", baseUrl()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (InputStream in = exchange.getRequestBody(); OutputStream out = exchange.getResponseBody()) {
            while (in.read() >= 0) {
                // drained
            }
            out.write(body);
        }
    }

    private JsonObject answer(int cmd, JsonObject g) {
        switch (cmd) {
            case 6: {
                JsonObject d = new JsonObject();
                d.add("classify", data.get("classify").deepCopy());
                return ok(d);
            }
            case 7:
                return music(page(songs(-1, null), g));
            case 8:
                return music(page(songs(g.get("cid").getAsInt(), null), g));
            case 9: {
                JsonObject d = new JsonObject();
                JsonArray hot = new JsonArray();
                for (JsonObject song : songs(data.get("hot_cid").getAsInt(), null)) {
                    JsonObject name = new JsonObject();
                    name.add("name", song.get("name"));
                    hot.add(name);
                }
                d.add("music", hot);
                d.add("singer", data.get("singers").deepCopy());
                d.add("classify", new JsonArray());
                return ok(d);
            }
            case 10: {
                String key = g.has("key") && !g.get("key").isJsonNull() ? g.get("key").getAsString().trim() : "";
                return music(page(key.isEmpty() ? new ArrayList<JsonObject>() : songs(-1, key), g));
            }
            case 12:
                feedback.add(g);
                return code(100, "ok");
            case 13: {
                List<JsonObject> demo = new ArrayList<>();
                for (JsonElement id : data.getAsJsonArray("demo")) {
                    JsonObject song = song(id.getAsString());
                    JsonObject item = new JsonObject();
                    item.addProperty("id", Integer.parseInt(id.getAsString()));
                    item.add("name", song.get("name"));
                    demo.add(item);
                }
                JsonObject d = new JsonObject();
                d.add("songs", toArray(page(demo, g)));
                return ok(d);
            }
            case 14: {
                int mid = g.get("mid").getAsInt();
                favourites.add(new int[]{mid, g.get("cid").getAsInt()});
                return song(String.valueOf(mid)) != null ? code(100, "ok") : code(101, "no such song");
            }
            case 321:
                return versions(g);
            default:
                return code(404, "unknown cmd " + cmd);
        }
    }

    private JsonObject versions(JsonObject g) {
        int type = g.has("type") ? g.get("type").getAsInt() : 0;
        String[] parts = {"app", "zk", "bt"};
        JsonObject offered = data.getAsJsonObject("versions");
        JsonObject d = new JsonObject();
        for (int i = 0; i < parts.length; i++) {
            String asked = parts[i] + "_ver";
            if ((type & (1 << i)) == 0 || !g.has(asked) || !offered.has(parts[i])) {
                continue;
            }
            JsonObject v = offered.getAsJsonObject(parts[i]);
            if (v.get("verCode").getAsInt() > g.get(asked).getAsInt()) {
                d.add(parts[i], v.deepCopy());
            }
        }
        return ok(d);
    }

    /** The songs of category cid (-1: all) whose name, singer or album contains key (null: any). */
    private List<JsonObject> songs(int cid, String key) {
        List<JsonObject> found = new ArrayList<>();
        String k = key == null ? null : key.toLowerCase(Locale.ROOT);
        for (JsonElement e : data.getAsJsonArray("songs")) {
            JsonObject s = e.getAsJsonObject();
            boolean inCategory = cid == -1;
            for (JsonElement c : s.getAsJsonArray("cids")) {
                inCategory |= c.getAsInt() == cid;
            }
            boolean matches = k == null;
            for (String field : new String[]{"name", "singer", "album_name"}) {
                matches |= k != null && s.get(field).getAsString().toLowerCase(Locale.ROOT).contains(k);
            }
            if (inCategory && matches) {
                JsonObject out = s.deepCopy();
                out.remove("cids");
                found.add(out);
            }
        }
        return found;
    }

    private JsonObject song(String id) {
        for (JsonElement e : data.getAsJsonArray("songs")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The page nowPage (from 0) of pageNum items; without pageNum, all of them. */
    private static List<JsonObject> page(List<JsonObject> all, JsonObject g) {
        if (!g.has("pageNum")) {
            return all;
        }
        int size = g.get("pageNum").getAsInt();
        int from = (g.has("nowPage") ? g.get("nowPage").getAsInt() : 0) * size;
        if (size <= 0 || from >= all.size()) {
            return new ArrayList<>();
        }
        return all.subList(Math.max(from, 0), Math.min(all.size(), from + size));
    }

    private static JsonObject music(List<JsonObject> songs) {
        JsonObject d = new JsonObject();
        d.add("music", toArray(songs));
        return ok(d);
    }

    private static JsonArray toArray(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(o);
        }
        return a;
    }

    private static JsonObject ok(JsonObject d) {
        JsonObject r = code(100, "ok");
        r.add("data", d);
        return r;
    }

    private static JsonObject code(int code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        return r;
    }

    private static String param(String query, String name) throws UnsupportedEncodingException {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (key.equals(name)) {
                return URLDecoder.decode(eq < 0 ? "" : pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }
}
