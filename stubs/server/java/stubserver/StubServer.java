// Part of the stand-in of the staffing platform's server (see README).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Stream;

/**
 * Stand-in of the staffing platform's server, for running the employer app on this machine.
 * It answers POST /app/{functionId} in the reply envelope the app reads
 * ({"type":"success|warn|error|lose","message":..,"result":..}), keeps a session per cookie "SID",
 * and keeps all data in memory, seeded at start from stubs/server/seed/*.json (each file's
 * top-level keys are merged). GET or POST /play/{name} plays the workers' and the platform's side
 * (see README); GET /files/{name} serves uploaded files, the seed's photos (seed/*.jpg) and a placeholder employer.apk, and
 * GET /image_show?url=/files/{name}, on any host (the app's picture hosts reach it as a proxy), the same.
 * Start: java stubserver.StubServer [port] (default 8686).
 */
public class StubServer {
    /** A function: returns a JsonElement (the result of a success), a Raw reply, or throws Fail. */
    public interface Fn {
        Object call(Req req) throws Exception;
    }

    /** A reply sent as it is. */
    public static class Raw {
        final byte[] body;
        final String type;

        public Raw(byte[] body, String type) {
            this.body = body;
            this.type = type;
        }

        public static Raw json(JsonObject o) {
            return new Raw(o.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }
    }

    /** A reply of type error (or warn, lose) with its message. */
    public static class Fail extends Exception {
        final String type;

        public Fail(String type, String message) {
            super(message);
            this.type = type;
        }
    }

    public static class Session {
        public final String id;
        public Long memberId;
        /** codes issued to this session: "captcha", "sms", and the phone the SMS went to: "phone". */
        public final Map<String, String> values = new HashMap<>();

        Session(String id) {
            this.id = id;
        }
    }

    /** One request: its parameters, uploaded files and session. */
    public class Req {
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public Session session;
        public String path;

        public String str(String name) {
            return params.get(name);
        }

        /** A parameter that must be there, else an error reply. */
        public String need(String name) throws Fail {
            String v = params.get(name);
            if (v == null || v.trim().isEmpty()) {
                throw err("缺少参数：" + name);
            }
            return v.trim();
        }

        public long lng(String name, long def) {
            String v = params.get(name);
            try {
                return v == null || v.trim().isEmpty() ? def : Long.parseLong(v.trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The page pageNumber (from 1) of pageSize (default 20) items. */
        public <T> List<T> page(List<T> all) {
            int size = (int) Math.max(1, lng("pageSize", 20));
            int from = (int) Math.max(0, (lng("pageNumber", 1) - 1) * size);
            return all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
        }

        /** The logged-in member. */
        public JsonObject member() throws Fail {
            JsonObject m = session.memberId == null ? null : byId(arr("members"), session.memberId);
            if (m == null) {
                throw new Fail("lose", "登录已失效，请重新登录");
            }
            return m;
        }

        /** The tenant (company) of the logged-in member. */
        public JsonObject tenant() throws Fail {
            return member().getAsJsonObject("tenant");
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    public static final String[] MODULES = {"Account", "Home", "Publish", "Hire", "Staff", "Settle", "Money",
            "Market"};

    private final Map<Integer, Fn> functions = new HashMap<>();
    private final Set<Integer> open = new HashSet<>();
    private final Map<String, Fn> plays = new HashMap<>();
    private final Map<String, Fn> gets = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Path seedDir;
    private HttpServer http;
    private long nextId;
    public JsonObject db;
    public final int port;

    private static final Map<Integer, StubServer> running = new HashMap<>();

    public StubServer(int port, Path seedDir) throws Exception {
        this.port = port;
        this.seedDir = seedDir;
        for (String module : MODULES) {
            Class.forName("stubserver." + module).getMethod("register", StubServer.class).invoke(null, this);
        }
        reset();
    }

    /** The server of this port, started once per process (tests call it before each test, then reset()). */
    public static synchronized StubServer startOnce(int port) throws Exception {
        StubServer s = running.get(port);
        if (s == null) {
            s = new StubServer(port, Path.of("stubs/server/seed"));
            s.start();
            running.put(port, s);
        }
        return s;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8686;
        StubServer server = new StubServer(port, Path.of(args.length > 1 ? args[1] : "stubs/server/seed"));
        server.start();
        System.out.println("stand-in server on " + server.address() + "/");
    }

    /** Back to the seed: data, sessions and uploads. */
    public synchronized void reset() throws IOException {
        JsonObject merged = new JsonObject();
        uploads.clear();
        uploads.put("employer.apk", "placeholder apk of the stand-in server".getBytes(StandardCharsets.UTF_8));
        try (Stream<Path> files = Files.list(seedDir)) {
            for (Path f : (Iterable<Path>) files.sorted()::iterator) {
                if (f.toString().endsWith(".json")) {
                    JsonObject part = JsonParser.parseString(Files.readString(f, StandardCharsets.UTF_8)).getAsJsonObject();
                    part.entrySet().forEach(e -> merged.add(e.getKey(), e.getValue()));
                } else if (f.toString().endsWith(".jpg")) {
                    uploads.put(f.getFileName().toString(), Files.readAllBytes(f));
                }
            }
        }
        db = (JsonObject) resolveDates(merged);
        sessions.clear();
        nextId = 100000;
    }

    /** Seed strings "today", "today+N" and "today-N" (optionally followed by a time) become dates. */
    private static JsonElement resolveDates(JsonElement e) {
        if (e.isJsonObject()) {
            e.getAsJsonObject().entrySet().forEach(en -> en.setValue(resolveDates(en.getValue())));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, resolveDates(a.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("^today([+-]\\d+)?(.*)$").matcher(e.getAsString());
            if (m.matches()) {
                return new com.google.gson.JsonPrimitive(java.time.LocalDate.now()
                        .plusDays(m.group(1) == null ? 0 : Long.parseLong(m.group(1))) + m.group(2));
            }
        }
        return e;
    }

    public void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Registers the function id; open functions need no login. */
    public void fn(int id, boolean openToAll, Fn fn) {
        functions.put(id, fn);
        if (openToAll) {
            open.add(id);
        }
    }

    /** Registers GET /{name}/..., answered with the Raw the function returns. */
    public void get(String name, Fn fn) {
        gets.put(name, fn);
    }

    /** Registers an extra request /play/{name}. */
    public void play(String name, Fn fn) {
        plays.put(name, fn);
    }

    public synchronized long nextId() {
        return ++nextId;
    }

    /** This server's own address, without a trailing slash. */
    public String address() {
        return "http://127.0.0.1:" + port;
    }

    public Session session(String id) {
        return sessions.get(id);
    }

    // ------------------------------------------------------------------ data helpers

    public JsonArray arr(String key) {
        if (!db.has(key)) {
            db.add(key, new JsonArray());
        }
        return db.getAsJsonArray(key);
    }

    public static JsonObject byId(JsonArray array, long id) {
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("id") && !o.get("id").isJsonNull() && o.get("id").getAsLong() == id) {
                return o;
            }
        }
        return null;
    }

    /** The company (a member's tenant) of that id, or null. */
    public JsonObject tenantById(long id) {
        for (JsonElement e : arr("members")) {
            JsonElement t = e.getAsJsonObject().get("tenant");
            if (t != null && t.isJsonObject() && t.getAsJsonObject().get("id").getAsLong() == id) {
                return t.getAsJsonObject();
            }
        }
        return null;
    }

    public static JsonArray toArray(List<? extends JsonElement> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    /** An object from key/value pairs; values go through Gson. */
    public static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    /** The time now as the app reads dates: "yyyy-MM-dd HH:mm:ss". */
    public static String now() {
        return java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    public static Fail err(String message) {
        return new Fail("error", message);
    }

    public static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String saveUpload(byte[] data, String extension) {
        String name = UUID.randomUUID().toString().replace("-", "") + extension;
        uploads.put(name, data);
        return "/files/" + name;
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Req req = new Req();
            req.path = path;
            parseQuery(ex.getRequestURI().getRawQuery(), req.params);
            String file = path.equals("/image_show") ? req.str("url") : path;
            if (path.equals("/image_show") || path.startsWith("/files/")) {
                byte[] data = file != null && file.startsWith("/files/") ? uploads.get(file.substring("/files/".length())) : null;
                send(ex, data == null ? 404 : 200, data == null ? new byte[0] : data, "application/octet-stream");
                return;
            }
            req.session = session(ex);
            readBody(ex, req);
            Object reply;
            synchronized (this) {
                reply = dispatch(path, req);
            }
            if (reply instanceof Raw) {
                send(ex, 200, ((Raw) reply).body, ((Raw) reply).type);
            } else {
                send(ex, 200, reply.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
        }
    }

    private Object dispatch(String path, Req req) throws Exception {
        Fn get = gets.get(path.replaceAll("^/([^/]*).*$", "$1"));
        if (get != null) {
            return get.call(req);
        }
        if (path.startsWith("/play/")) {
            Fn fn = plays.get(path.substring("/play/".length()));
            if (fn == null) {
                return Raw.json(o("error", "no such play request"));
            }
            try {
                Object r = fn.call(req);
                return r instanceof Raw ? r : o("ok", true, "result", r);
            } catch (Fail f) {
                return o("ok", false, "message", f.getMessage());
            }
        }
        int id;
        try {
            id = Integer.parseInt(path.substring(path.lastIndexOf('/') + 1));
        } catch (NumberFormatException e) {
            return o("type", "error", "message", "未知请求");
        }
        Fn fn = functions.get(id);
        if (fn == null) {
            return o("type", "error", "message", "未知功能：" + id);
        }
        try {
            if (!open.contains(id)) {
                req.member();
            }
            Object r = fn.call(req);
            return r instanceof Raw ? r : o("type", "success", "message", "", "result", r == null ? "" : r);
        } catch (Fail f) {
            return o("type", f.type, "message", f.getMessage());
        }
    }

    private Session session(HttpExchange ex) {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("SID") && sessions.containsKey(kv[1])) {
                    return sessions.get(kv[1]);
                }
            }
        }
        Session s = new Session(UUID.randomUUID().toString().replace("-", ""));
        synchronized (this) {
            sessions.put(s.id, s);
        }
        ex.getResponseHeaders().add("Set-Cookie", "SID=" + s.id + "; Path=/");
        return s;
    }

    private static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    private static void readBody(HttpExchange ex, Req req) throws IOException {
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            readMultipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", ""), req);
        } else {
            parseQuery(new String(body, StandardCharsets.UTF_8), req.params);
        }
    }

    /** Parts with a filename go to files, the others to params. */
    private static void readMultipart(byte[] body, String boundary, Req req) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            String name = between(head, "name=\"", "\"");
            String file = between(head, "filename=\"", "\"");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (file != null) {
                req.files.put(name, bytes);
            } else if (name != null) {
                req.params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String between(String s, String start, String end) {
        int i = s.indexOf(start);
        return i < 0 ? null : s.substring(i + start.length(), s.indexOf(end, i + start.length()));
    }

    private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
