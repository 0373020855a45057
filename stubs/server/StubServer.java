// Stand-in for the app's backends (the base addresses in Base/constants/WebServiceConstants): a plain
// HTTP server on 127.0.0.1 that answers the app's Retrofit paths under every base path of those constants,
// from the store loaded from stubs/server/data.json (kept in memory; writes change it).
// Use: StubServer s = StubServer.start(0) (0 = a free port); s.url() is "http://127.0.0.1:PORT", the value of
// the app's setting app.server.url; s.port(), s.stop(), s.lastOtp(mobileOrQidOrCustomerNo), s.store().
// By itself: java -cp <classes:deps> server.StubServer [port]   (default port 8089).
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.qa.kahramaa.kahramaa.Base.constants.WebServiceConstants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    /** One endpoint: computes the answer (a JSON tree, a bean, or byte[] for a file: a PDF or an HTML page by its first bytes) from the request and the store. */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A request: method, path after the base path, path/query parameters, JSON body. */
    public static class Req {
        public String method, path;
        public final Map<String, String> p = new HashMap<>();
        public JsonObject body = new JsonObject();
        /** The body as sent, and its Content-Type ("" when none): a multipart upload is not JSON. */
        public byte[] raw = new byte[0];
        public String type = "";

        /** A body field as trimmed text ("" when absent or null). */
        public String s(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final List<String> BASES = new ArrayList<>();

    static {
        // Every base address of the app's constants; the app keeps their paths and swaps only scheme://host:port.
        for (Field f : WebServiceConstants.class.getFields()) {
            try {
                Object v = f.get(null);
                if (v instanceof String && ((String) v).startsWith("http")) {
                    String path = URI.create((String) v).getPath().replaceAll("/+$", "");
                    if (!path.isEmpty() && !BASES.contains(path)) BASES.add(path);
                }
            } catch (Exception ignored) {
            }
        }
        BASES.sort((a, b) -> b.length() - a.length());
    }

    final Map<String, Handler> routes = new LinkedHashMap<>();
    final Map<String, String[]> otps = new HashMap<>(); // customer number -> {code, mobile}
    private final JsonObject db;
    private HttpServer http;
    private ExecutorService pool;

    StubServer(JsonObject db) {
        this.db = db;
        AppHandlers.register(this);
        CustomerHandlers.register(this);
        EmployeeHandlers.register(this);
        EmployeeRequestHandlers.register(this);
        BillHandlers.register(this);
        ServiceHandlers.register(this);
        EServiceHandlers.register(this);
        WorkflowHandlers.register(this);
        SystemHandlers.register(this);
        AccountHandlers.register(this);
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port) with a fresh copy of the seed data. */
    public static StubServer start(int port) throws Exception {
        StubServer s = new StubServer(loadSeed());
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::serve);
        s.http.start();
        return s;
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Stand-in backend at " + s.url() + "  (run the app with -Dapp.server.url=" + s.url() + ")");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The live store (the parsed data.json); a test may change it, e.g. turn a flag off. */
    public JsonObject store() {
        return db;
    }

    /** The last code "sent" by /GetOTPViaSMS to this mobile number, QID or customer number; null if none. */
    public synchronized String lastOtp(String key) {
        JsonObject c = find(db.getAsJsonArray("customers"), "QID", key);
        String[] o = otps.get(c != null ? text(c.get("CustomerNumber")) : norm(key));
        if (o != null) return o[0];
        for (String[] v : otps.values()) if (v[1].equals(key)) return v[0];
        return null;
    }

    static JsonObject loadSeed() throws Exception {
        InputStream in = StubServer.class.getResourceAsStream("/server/data.json");
        if (in == null) in = Files.newInputStream(Paths.get("stubs/server/data.json"));
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    // ---- the router ----

    void on(String method, String path, Handler h) {
        routes.put(method + " " + path, h);
    }

    private void serve(HttpExchange ex) {
        int status = 200;
        Object out;
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath().replaceAll("//+", "/");
            String base = null;
            for (String b : BASES) if (path.startsWith(b + "/")) { base = b; break; }
            Req r = new Req();
            r.method = ex.getRequestMethod().toUpperCase();
            r.path = base == null ? path : path.substring(base.length());
            if (uri.getRawQuery() != null) for (String kv : uri.getRawQuery().split("&")) {
                String[] a = kv.split("=", 2);
                r.p.put(URLDecoder.decode(a[0], "UTF-8"), a.length > 1 ? URLDecoder.decode(a[1], "UTF-8") : "");
            }
            r.raw = ex.getRequestBody().readAllBytes();
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            r.type = ct == null ? "" : ct;
            String raw = r.type.startsWith("multipart/") ? "" : new String(r.raw, StandardCharsets.UTF_8);
            Handler h = base == null ? null : match(r);
            if (h == null) {
                status = 404;
                out = err(404, "No such service: " + r.method + " " + path, "الخدمة غير موجودة");
            } else {
                JsonElement b = raw.isBlank() ? null : JsonParser.parseString(raw);
                if (b != null && b.isJsonObject()) r.body = b.getAsJsonObject();
                synchronized (this) {
                    out = h.handle(r);
                }
            }
        } catch (com.google.gson.JsonParseException e) {
            status = 400;
            out = err(400, "The request is not valid JSON", "الطلب غير صالح");
        } catch (Exception e) {
            status = 500;
            out = err(500, "Server error: " + e, "خطأ في الخادم");
        }
        try {
            byte[] bytes;
            if (out instanceof byte[]) {
                bytes = (byte[]) out;
                String head = new String(bytes, 0, Math.min(5, bytes.length), StandardCharsets.ISO_8859_1);
                ex.getResponseHeaders().set("Content-Type", head.equals("%PDF-") ? "application/pdf"
                        : head.startsWith("<!") ? "text/html; charset=utf-8" : "application/octet-stream");
            } else {
                bytes = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
            ex.sendResponseHeaders(status, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        } catch (Exception ignored) {
        } finally {
            ex.close();
        }
    }

    /** Exact "METHOD /path" first, then templates whose {name} segments take the request's segments into r.p. */
    private Handler match(Req r) {
        Handler h = routes.get(r.method + " " + r.path);
        if (h != null) return h;
        String[] segs = r.path.split("/", -1);
        for (Map.Entry<String, Handler> e : routes.entrySet()) {
            String[] k = e.getKey().split(" ", 2);
            String[] t = k[1].split("/", -1);
            if (!k[0].equals(r.method) || t.length != segs.length || !k[1].contains("{")) continue;
            Map<String, String> got = new HashMap<>();
            boolean ok = true;
            for (int i = 0; i < t.length && ok; i++) {
                if (t[i].startsWith("{") && t[i].endsWith("}") && !segs[i].isEmpty())
                    got.put(t[i].substring(1, t[i].length() - 1), URLDecoder.decode(segs[i], StandardCharsets.UTF_8));
                else ok = t[i].equalsIgnoreCase(segs[i]);
            }
            if (ok) {
                r.p.putAll(got);
                return e.getValue();
            }
        }
        return null;
    }

    // ---- helpers for the handlers ----

    /** The answer envelope of success: ErrorCode 0 and the data. */
    static JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("ErrorCode", 0);
        o.add("Data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return o;
    }

    /** The answer envelope of a refusal: the error fields the app's response beans carry. */
    static JsonObject err(int code, String en, String ar) {
        JsonObject o = new JsonObject();
        o.addProperty("ErrorCode", code);
        o.addProperty("ENErrorMessage", en);
        o.addProperty("ARErrorMessage", ar);
        o.addProperty("ErrorMessageDetails", en);
        return o;
    }

    JsonArray list(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    /** Plain text of a value; numbers without a trailing ".0" (the app often sends ids read back as doubles). */
    static String text(JsonElement e) {
        if (e == null || e.isJsonNull()) return "";
        if (e.isJsonPrimitive() && ((JsonPrimitive) e).isNumber())
            return e.getAsBigDecimal().stripTrailingZeros().toPlainString();
        return e.isJsonPrimitive() ? norm(e.getAsString()) : e.toString();
    }

    static String norm(String s) {
        return s == null ? "" : s.trim().replaceFirst("^(\\d+)\\.0+$", "$1");
    }

    /** The first record of the list whose field equals the value (compared as text, case-insensitive). */
    static JsonObject find(JsonArray a, String field, String value) {
        String v = norm(value);
        if (a == null || v.isEmpty()) return null;
        for (JsonElement e : a) {
            JsonObject o = e.getAsJsonObject();
            if (text(o.get(field)).equalsIgnoreCase(v)) return o;
        }
        return null;
    }

    /**
     * The JSON object inside a login payload, decrypted as Login/fragments/AES encrypts it (AES/CBC/PKCS7Padding,
     * which is PKCS5Padding here; Base64 without line breaks) with the key and IV of the store; null if it isn't one.
     */
    JsonObject decrypt(String payload) {
        try {
            JsonObject aes = db.getAsJsonObject("aes");
            javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(javax.crypto.Cipher.DECRYPT_MODE,
                    new javax.crypto.spec.SecretKeySpec(java.util.Base64.getDecoder().decode(aes.get("key").getAsString()), "AES"),
                    new javax.crypto.spec.IvParameterSpec(java.util.Base64.getDecoder().decode(aes.get("iv").getAsString())));
            byte[] plain = c.doFinal(java.util.Base64.getDecoder().decode(payload));
            return JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }

    /** The record's plain fields (no lists or objects), less the named ones: what goes out of a stored record. */
    static JsonObject plain(JsonObject rec, String... less) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : rec.entrySet())
            if (e.getValue().isJsonPrimitive() && !List.of(less).contains(e.getKey())) o.add(e.getKey(), e.getValue());
        return o;
    }
}
