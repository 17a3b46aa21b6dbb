/*
 * Stand-in for the shop app's HTTP backend (the b2c-user, b2c-product, b2c-order, b2c-marketing,
 * b2c-content, b2c-reseller, b2c-rebate and b2c-activity services behind BASE_URL), which cannot be
 * had here. One process, JSON over HTTP on 127.0.0.1, real in-memory state seeded from seed.json;
 * every answer is computed from that state and the request, in the shapes of the app's own bean
 * classes ({code, desc, tid, serverDate, timeDifference, data}; code 1000 success, 1003 not logged
 * in, as BaseResponse reads them). The session travels in the A-SID header. WeChat Pay and Alipay
 * stay unpaid here (their SDK stand-ins answer unpaid); the balance path pays from the user's
 * balance. Start alone: java -cp <classpath> standin.backend.BackendServer [port]; the app is
 * pointed at it with -Dshop.backend=http://127.0.0.1:PORT.
 */
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class BackendServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final UriFront front;
    private final String url;
    final Shop shop;
    private final Map<String, Route> routes = new LinkedHashMap<>();     // "VERB path" -> route
    private final Map<String, Handler> prefixes = new LinkedHashMap<>(); // "path/" -> handler (GET)

    /** Handles one call; returns the envelope's data, or a Raw answer for files. */
    interface Handler { Object handle(Req r) throws Exception; }
    private static final class Route { final boolean login; final Handler h; Route(boolean login, Handler h) { this.login = login; this.h = h; } }

    /** A business error: answered as {code, desc, data} with HTTP 200, as the backend does. */
    static final class Fail extends RuntimeException {
        final int code; final Object data;
        Fail(int code, String desc) { this(code, desc, null); }
        Fail(int code, String desc, Object data) { super(desc); this.code = code; this.data = data; }
    }
    /** A non-JSON answer (images, files, report acknowledgements). */
    static final class Raw { final byte[] bytes; final String type; Raw(byte[] b, String t) { bytes = b; type = t; } }

    /** One request: its parameters (query, form fields, JSON body), headers and session. */
    static final class Req {
        final String verb, path; final Map<String, String> p; final HttpExchange ex; final Shop.User user; final String sid;
        Req(String verb, String path, Map<String, String> p, HttpExchange ex, Shop.User user, String sid) {
            this.verb = verb; this.path = path; this.p = p; this.ex = ex; this.user = user; this.sid = sid;
        }
        String s(String k) { return p.get(k); }
        String s(String k, String def) { String v = p.get(k); return v == null || v.isEmpty() ? def : v; }
        int i(String k, int def) { try { return Integer.parseInt(p.get(k).trim()); } catch (Exception e) { return def; } }
        long l(String k, long def) { try { return Long.parseLong(p.get(k).trim()); } catch (Exception e) { return def; } }
        String need(String k) { String v = p.get(k); if (v == null || v.trim().isEmpty()) throw new Fail(10001, "缺少参数" + k); return v.trim(); }
        Shop.User user() { if (user == null) throw new Fail(1003, "请先登录"); return user; }
        JsonElement json(String k) { String v = p.get(k); try { return v == null || v.trim().isEmpty() ? null : new JsonParser().parse(v); } catch (Exception e) { throw new Fail(10002, "参数" + k + "格式有误"); } }
    }

    static Map<String, Object> o(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private BackendServer(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        front = new UriFront(port, http.getAddress().getPort());   // the public port: see UriFront
        url = "http://127.0.0.1:" + front.port();
        shop = new Shop(url);
        ShopApi shopApi = ShopApi.register(this, shop);
        ResellerApi.register(this, shop, shopApi);
        SvipStandIn.register(this, shop, shopApi);
        files();
        http.createContext("/", this::exchange);
        http.setExecutor(Executors.newFixedThreadPool(4));
    }

    /** Starts the stand-in on the port (0 picks a free one). */
    public static BackendServer start(int port) throws IOException {
        try {
            BackendServer s = new BackendServer(port);
            s.http.start();
            s.front.start();
            return s;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("backend stand-in failed to start", e);
        }
    }

    /** "http://127.0.0.1:PORT", the value for -Dshop.backend. */
    public String url() { return url; }

    public void stop() { front.stop(); http.stop(0); ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow(); }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println(s.url());
    }

    void on(String verb, String path, boolean login, Handler h) {
        if (routes.put(verb + " " + path, new Route(login, h)) != null) throw new IllegalStateException("twice: " + path);
    }
    void get(String path, boolean login, Handler h) { on("GET", path, login, h); }
    void post(String path, boolean login, Handler h) { on("POST", path, login, h); }

    /** A handler put around a route's own: it gets each call and that handler, to answer itself or pass the call on. */
    interface Around { Object handle(Req r, Handler inner) throws Exception; }
    void around(String verb, String path, Around a) {
        Route r = routes.get(verb + " " + path);
        routes.put(verb + " " + path, new Route(r.login, q -> a.handle(q, r.h)));
    }

    // ------------------------------------------------------------------ dispatch

    private void exchange(HttpExchange ex) throws IOException {
        int status = 200; byte[] body; String type = "application/json;charset=UTF-8";
        try {
            String verb = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            // paths such as "b2c-product//api/..." and "userGroupList " arrive as written in the interfaces
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8").replaceAll("/{2,}", "/").trim();
            path = path.replaceAll("^/+|/+$", "");
            Map<String, String> p = new LinkedHashMap<>();
            params(ex.getRequestURI().getRawQuery(), p);
            byte[] in = ex.getRequestBody().readAllBytes();
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (in.length > 0 && ct.contains("json")) {
                JsonElement j = new JsonParser().parse(new String(in, StandardCharsets.UTF_8));
                if (j.isJsonObject()) for (Map.Entry<String, JsonElement> e : j.getAsJsonObject().entrySet())
                    p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            } else if (in.length > 0) params(new String(in, StandardCharsets.UTF_8), p);
            String sid = ex.getRequestHeaders().getFirst("A-SID");
            if (sid == null) sid = cookie(ex, "sid");
            Object out;
            synchronized (shop) {
                Route route = routes.get(verb + " " + path);
                Handler prefix = null;
                for (Map.Entry<String, Handler> e : prefixes.entrySet()) if (path.startsWith(e.getKey()) && verb.equals("GET")) prefix = e.getValue();
                shop.expire();
                Req r = new Req(verb, path, p, ex, shop.session(sid), sid);
                if (route == null && prefix == null) {
                    boolean other = false;
                    for (String k : routes.keySet()) if (k.endsWith(" " + path)) other = true;
                    status = other ? 405 : 404;
                    out = new Fail(status, other ? "method not allowed" : "not found: " + path);
                } else if (route != null && route.login && r.user == null) {
                    out = new Fail(1003, "请先登录");
                } else {
                    try { out = route != null ? route.h.handle(r) : prefix.handle(r); }
                    catch (Fail f) { out = f; if (route == null && f.code == 404) status = 404; }
                }
                // written while the shop is held: the answer may be one of its live lists
                if (out instanceof Raw) { body = ((Raw) out).bytes; type = ((Raw) out).type; }
                else if (out instanceof Fail) body = envelope(((Fail) out).code, ((Fail) out).getMessage(), ((Fail) out).data);
                else body = envelope(1000, "成功", out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = envelope(-1, "stand-in error: " + e, null);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    private static byte[] envelope(int code, String desc, Object data) {
        Map<String, Object> m = o("code", code, "desc", desc, "tid", Long.toHexString(new Random().nextLong()),
                "serverDate", System.currentTimeMillis(), "timeDifference", 0L, "data", data);
        return GSON.toJson(m).getBytes(StandardCharsets.UTF_8);
    }

    private static void params(String raw, Map<String, String> p) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
            p.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static String cookie(HttpExchange ex, String name) {
        for (String h : ex.getRequestHeaders().getOrDefault("Cookie", Collections.emptyList()))
            for (String c : h.split(";")) { String[] kv = c.trim().split("=", 2); if (kv.length == 2 && kv[0].equals(name)) return kv[1]; }
        return null;
    }

    // ------------------------------------------------------------------ files, images, reports, stand-in aids

    private void files() {
        // solid placeholder images for every img: name in the data, colour taken from the name
        prefixes.put("img/", r -> {
            String name = r.path.substring(4).replaceAll("\\.png$", "");
            int c = 0x404040 | (name.hashCode() & 0xbfbfbf);
            return new Raw(png(r.i("w", 64), r.i("h", 64), (x, y) -> c), "image/png");
        });
        // app-update APK, patch file and uploaded images
        prefixes.put("files/", r -> {
            byte[] b = shop.files.get(r.path.substring(6));
            if (b == null) throw new Fail(404, "no such file");
            String n = r.path.toLowerCase(Locale.ROOT);
            return new Raw(b, n.endsWith(".apk") ? "application/vnd.android.package-archive"
                    : n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream");
        });
        // the image code (captcha) for an imageCodeId: its digits drawn in a PNG
        get("b2c-user/api/imageCode/getImageCode", false, r -> {
            String code = shop.imageCodes.get(r.need("imageCodeId"));
            if (code == null) throw new Fail(20001, "验证码已失效");
            return new Raw(captcha(code), "image/png");
        });
        // page reports (REPORT_REPORT_URL, prod and test); the records are kept
        Handler report = r -> {
            Map<String, String> rec = new LinkedHashMap<>(r.p);
            rec.put("_path", r.path); rec.put("_time", Shop.time(System.currentTimeMillis()));
            shop.reports.add(rec);
            return new Raw(GSON.toJson(o("code", 1000, "desc", "成功")).getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
        };
        on("GET", "data_report/api/pv/pv.jsp", false, report);
        on("POST", "data_report/api/pv/pv.jsp", false, report);
        on("GET", "data_report/api/pv/test.jsp", false, report);
        on("POST", "data_report/api/pv/test.jsp", false, report);
        // stand-in aids: the SMS it "sent" (there is no SMS gateway) and the reports it kept
        get("standin/outbox", false, r -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> m : shop.outbox) if (r.s("phone") == null || r.s("phone").equals(m.get("phone"))) l.add(m);
            return l;
        });
        get("standin/reports", false, r -> shop.reports);
        // what the captcha PNG of an imageCodeId shows, for scripted runs that cannot read the picture
        get("standin/imageCode", false, r -> o("imageCodeId", r.need("imageCodeId"), "code", shop.imageCodes.get(r.need("imageCodeId"))));
        // short links of reseller shares: opening one counts a read
        prefixes.put("s/", r -> {
            for (Shop.Share sh : shop.shares) if (sh.id.equals(r.path.substring(2))) {
                sh.reads++;
                Shop.Product p = sh.itemCode == null ? null : shop.product(sh.itemCode);
                String title = p != null ? p.title : "分享";
                return new Raw(("<!doctype html><meta charset=utf-8><title>" + title + "</title><p>" + title + "</p>").getBytes(StandardCharsets.UTF_8), "text/html;charset=UTF-8");
            }
            throw new Fail(404, "no such share");
        });
    }

    interface Pixels { int rgb(int x, int y); }

    /** A PNG (RGB, 8 bit) of w x h pixels. */
    static byte[] png(int w, int h, Pixels px) {
        try {
            w = Math.max(1, Math.min(w, 2000)); h = Math.max(1, Math.min(h, 2000));
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) { int c = px.rgb(x, y); z.write(c >> 16 & 255); z.write(c >> 8 & 255); z.write(c & 255); }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) { throw new IllegalStateException(e); }
    }
    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32(); crc.update(t); crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array()); out.write(t); out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
    /** 3x5 digit glyphs, one row per 3 bits. */
    private static final int[] DIGITS = {075557, 026227, 071747, 071717, 055711, 074717, 074757, 071111, 075757, 075717};
    static byte[] captcha(String code) {
        int scale = 6, cell = 4 * scale;
        return png(cell * code.length() + scale, 7 * scale, (x, y) -> {
            int i = (x - scale) / cell, gx = ((x - scale) % cell) / scale, gy = y / scale - 1;
            if (x < scale || i >= code.length() || gx > 2 || gy < 0 || gy > 4) return 0xf4f1e8;
            int row = DIGITS[code.charAt(i) - '0'] >> (3 * (4 - gy)) & 7;
            return (row >> (2 - gx) & 1) == 1 ? 0x2b4a8b : 0xf4f1e8;
        });
    }

    static BigDecimal dec(String v, BigDecimal def) { try { return v == null || v.trim().isEmpty() ? def : new BigDecimal(v.trim()); } catch (Exception e) { return def; } }
}
