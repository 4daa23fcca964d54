/*
 * Stand-in for the app's own server (every host in the code is scrubbed to *.example, and that
 * server can't be had): a small working replacement on the JDK's com.sun.net.httpserver. It
 * answers the paths that the app's jobs call, in the shapes that the app's parsers read, each
 * answer built from the plain data folder beside it (data/, one JSON file an area, editable by
 * hand; -Dserver.data=DIR names another) and from the request. What the app posts is kept in
 * memory for the server's life, so the next read shows it. Run it on a free port of this machine
 * and point the network stand-in at it with -Dexample.host (see start()).
 */
package com.example.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public final class AppServer {
    public static final String DATA_PROPERTY = "server.data";
    public static final String DEFAULT_DATA = "stubs/com/example/server/data";

    /** One path's answer. */
    public interface Route {
        Answer handle(Call call) throws Exception;
    }

    private final HttpServer server;
    private final File dataDir;
    private final Map<String, Route> exact = new HashMap<>();
    private final Map<String, Route> prefixes = new LinkedHashMap<>();
    private final Map<String, Object> data = new HashMap<>();

    private AppServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        // Each area's routes.
        SettingsRoutes.register(this);
        WeatherRoutes.register(this);
        TaskRoutes.register(this);
        DailyRemindRoutes.register(this);
        AccountRoutes.register(this);
        GameEventRoutes.register(this);
        MiniAppRoutes.register(this);
        NewsRoutes.register(this);
        VideoDetailRoutes.register(this);
        WendaRoutes.register(this);
        EntryRoutes.register(this);
        SearchRoutes.register(this);
        FeedbackRoutes.register(this);
        MessageRoutes.register(this);
        VideoRoutes.register(this);
        PushRoutes.register(this);
        AuthRoutes.register(this);
        LockScreenRoutes.register(this);
        UpdateRoutes.register(this);
        FeedActionRoutes.register(this);
    }

    /** Starts a server on a free port with the given data folder (null: the setting or the default). */
    public static AppServer start(File dataDir) throws IOException {
        if (dataDir == null) {
            dataDir = new File(System.getProperty(DATA_PROPERTY, DEFAULT_DATA));
        }
        AppServer s = new AppServer(dataDir, 0);
        s.server.start();
        return s;
    }

    /** Starts a server as the app's start and the tests need it: *.example requests go to it from now on. */
    public static AppServer startForApp() throws IOException {
        AppServer s = start(null);
        System.setProperty("example.host", s.address());
        return s;
    }

    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** Stops the server; *.example requests are unreachable again if they went to it. */
    public void stop() {
        if (address().equals(System.getProperty("example.host"))) {
            System.clearProperty("example.host");
        }
        server.stop(0);
    }

    /** A path's route; a path ending in '*' takes every path that starts with it. */
    public void route(String path, Route route) {
        if (path.endsWith("*")) {
            prefixes.put(path.substring(0, path.length() - 1), route);
        } else {
            exact.put(trimSlash(path), route);
        }
    }

    /** The data folder's file name.json, read once; what routes change stays for the server's life. */
    public synchronized JSONObject object(String name) {
        return (JSONObject) load(name);
    }

    public synchronized JSONArray array(String name) {
        return (JSONArray) load(name);
    }

    public File file(String name) {
        return new File(dataDir, name);
    }

    private Object load(String name) {
        Object value = data.get(name);
        if (value == null) {
            File f = new File(dataDir, name + ".json");
            try {
                value = f.exists() ? new JSONTokener(new String(Files.readAllBytes(f.toPath()),
                        StandardCharsets.UTF_8)).nextValue() : new JSONObject();
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("bad data file " + f, e);
            }
            data.put(name, value);
        }
        return value;
    }

    private Route find(String path) {
        Route r = exact.get(trimSlash(path));
        String best = null;
        if (r == null) {
            for (String p : prefixes.keySet()) {
                if (path.startsWith(p) && (best == null || p.length() > best.length())) {
                    best = p;
                }
            }
        }
        return r != null ? r : best == null ? null : prefixes.get(best);
    }

    private static String trimSlash(String path) {
        return path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            Call call = new Call(exchange, readBody(exchange));
            Route route = find(call.path);
            synchronized (this) {
                answer = route == null ? Answer.status(404, "no route for " + call.path) : route.handle(call);
            }
        } catch (Exception e) {
            answer = Answer.status(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", answer.contentType);
        for (Map.Entry<String, String> h : answer.headers.entrySet()) {
            exchange.getResponseHeaders().add(h.getKey(), h.getValue());
        }
        exchange.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(answer.body);
        }
    }

    private static byte[] readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** What the app asked: method, path, the query's and a form body's parameters, the body. */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final byte[] body;
        private final HttpExchange exchange;

        Call(HttpExchange exchange, byte[] body) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            this.body = body;
            parse(exchange.getRequestURI().getRawQuery());
            String type = header("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parse(String query) {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
                } catch (IOException | IllegalArgumentException e) {
                    params.put(key, value);
                }
            }
        }

        public String param(String name, String fallback) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? fallback : v;
        }

        public long longParam(String name, long fallback) {
            try {
                return Long.parseLong(param(name, String.valueOf(fallback)));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** A cookie the app sent (null when none). */
        public String cookie(String name) {
            List<String> cookies = exchange.getRequestHeaders().get("Cookie");
            if (cookies != null) {
                for (String line : cookies) {
                    for (String c : line.split(";")) {
                        int eq = c.indexOf('=');
                        if (eq > 0 && c.substring(0, eq).trim().equals(name)) {
                            return c.substring(eq + 1).trim();
                        }
                    }
                }
            }
            return null;
        }

        /** The body as JSON (an empty object when there is none). */
        public JSONObject json() throws JSONException {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            return text.isEmpty() ? new JSONObject() : new JSONObject(text);
        }
    }

    /** What the server sends back. */
    public static final class Answer {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        private Answer(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Answer json(Object json) {
            return new Answer(200, "application/json; charset=utf-8",
                    json.toString().getBytes(StandardCharsets.UTF_8));
        }

        /** The app core's envelope: {"message":"success","data":...}. */
        public static Answer success(Object data) throws JSONException {
            return json(new JSONObject().put("message", "success").put("data", data));
        }

        /** A web page. */
        public static Answer html(String page) {
            return new Answer(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }

        public static Answer file(File f, String contentType) throws IOException {
            return f.isFile() ? new Answer(200, contentType, Files.readAllBytes(f.toPath()))
                    : status(404, "no file " + f.getName());
        }

        /** The answer with a header added (a Set-Cookie, say). */
        public Answer header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public static Answer status(int status, String text) {
            return new Answer(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
