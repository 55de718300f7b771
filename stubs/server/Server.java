// Stand-in for the box's own outside servers, which can't be had here: the API (device login,
// WeChat/one-click login, bind, QR ticket, ad/active/crash reports, OAID cert), the event
// collector (event batches), the CDN (maintenance file, H5 and agreement pages, update files),
// the public-IP echo, and WeChat's QR connect and polling endpoints. A small working server on
// 127.0.0.1 (JDK com.sun.net.httpserver). The app reaches it through the Android system property
// debug.xbox.server (its base replaces the scheme and host of every outside URL; paths are kept).
// API routes are taken at run time from the app's own constants; answers are computed from the
// request and from settings.json beside this file (a file, see loadSettings), which tests may
// change at run time through settings(). Every request is recorded: received(route).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;
import org.json.JSONArray;
import org.json.JSONObject;

public final class Server {
    // Route names for received(...) and for the settings "fail" map.
    public static final String DEVICE_LOGIN = "deviceLogin", LOGIN = "login", BIND = "bind",
        QR_TICKET = "qrTicket", AD = "ad", ACTIVE = "active", CRASH = "crash", OAID = "oaid",
        EVENTS = "events", REPORT = "report", OAID_PEM = "oaidPem", MAINTENANCE = "maintenance",
        PAGE = "page", FILE = "file", QR_CONNECT = "qrConnect", QR_POLL = "qrPoll",
        PUBLIC_IP = "publicIp", UNKNOWN = "unknown";
    private static final String PEM_PATH = "/oaid/cert.pem";
    private static Server instance;

    /** One received request. */
    public static final class Request {
        public final String route, method, path, query, body;
        public final Map<String, String> headers;
        Request(String route, String method, String path, String query, String body, Map<String, String> headers) {
            this.route = route; this.method = method; this.path = path; this.query = query;
            this.body = body; this.headers = headers;
        }
        /** The body as JSON, or null when it is not a JSON object. */
        public JSONObject json() {
            try { return new JSONObject(body); } catch (Exception e) { return null; }
        }
        /** A query parameter as sent (the app sends its values unencoded); null when absent. */
        public String param(String name) {
            if (query == null) return null;
            for (String part : query.split("&")) {
                int i = part.indexOf('=');
                String key = i < 0 ? part : part.substring(0, i);
                if (!key.equals(name)) continue;
                return i < 0 ? "" : part.substring(i + 1);
            }
            return null;
        }
        @Override public String toString() { return method + " " + path + (query == null ? "" : "?" + query) + " " + body; }
    }

    private final HttpServer http;
    private final String base;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, List<Request>> received = new ConcurrentHashMap<>();
    private final List<Request> all = new CopyOnWriteArrayList<>();
    private final String certPem;
    private JSONObject settings;
    private final Map<String, String> apiRoutes; // path suffix -> route name, longest first
    // State kept from what the server received.
    private final Map<String, String> devices = new HashMap<>();      // request identity -> device id
    private final Map<String, String> secrets = new HashMap<>();      // device id -> secret
    private final Map<String, JSONObject> users = new HashMap<>();    // login key -> user
    private final Map<Integer, JSONObject> usersByUid = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();      // token -> uid
    private final List<String> tickets = new ArrayList<>();
    private final Map<String, Integer> qrPolls = new HashMap<>();     // uuid -> polls so far
    private final Map<String, byte[]> files = new HashMap<>();        // file name -> bytes
    private int nextUid;

    private Server() throws Exception {
        settings = loadSettings();
        nextUid = settings.optInt("firstUid", 10001);
        try {
            apiRoutes = apiRoutes();
        } catch (Throwable e) {
            throw new IllegalStateException("the app's Constants/ApiUrls could not be read; start the server"
                + " where the app's classes run (inside Robolectric): " + e, e);
        }
        certPem = makeCertPem(settings.optInt("certValidityDays", 365));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        // The dispatcher thread takes its daemon flag from the starting thread: start it from a
        // daemon thread so the server never keeps the JVM alive.
        Thread starter = new Thread(http::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
        base = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Starts the server on 127.0.0.1 at an ephemeral port, or returns the one already started. */
    public static synchronized Server start() {
        if (instance == null) {
            try { instance = new Server(); } catch (Exception e) { throw new IllegalStateException("stub server: " + e, e); }
        }
        return instance;
    }

    /** "http://127.0.0.1:PORT", the value for the debug.xbox.server property. */
    public String base() { return base; }

    /** The live settings; changes apply to the next request. */
    public synchronized JSONObject settings() { return settings; }

    /** Requests received on a route (see the route names above), oldest first. */
    public List<Request> received(String route) {
        List<Request> list = received.get(route);
        return list == null ? Collections.emptyList() : new ArrayList<>(list);
    }

    /** Every request received, oldest first. */
    public List<Request> received() { return new ArrayList<>(all); }

    /** Reloads the settings file and forgets what was received and kept (devices, users, ...). */
    public synchronized void reset() {
        settings = loadSettings();
        received.clear(); all.clear(); devices.clear(); secrets.clear(); users.clear();
        usersByUid.clear(); tokens.clear(); tickets.clear(); qrPolls.clear(); files.clear();
        nextUid = settings.optInt("firstUid", 10001);
    }

    public static synchronized void stop() {
        if (instance != null) { instance.http.stop(0); instance = null; }
    }

    /**
     * Settings: the file named by the system property xbox.server.settings, else the class-path
     * resource server/settings.json, else stubs/server/settings.json under the working directory
     * or one of its parents.
     */
    private static JSONObject loadSettings() {
        try {
            InputStream in = null;
            String prop = System.getProperty("xbox.server.settings");
            if (prop != null) in = new FileInputStream(prop);
            if (in == null) in = Server.class.getResourceAsStream("settings.json");
            for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); in == null && d != null; d = d.getParentFile()) {
                File f = new File(d, "stubs/server/settings.json");
                if (f.isFile()) in = new FileInputStream(f);
            }
            if (in == null) throw new IllegalStateException("stubs/server/settings.json not found");
            try (InputStream s = in) { return new JSONObject(new String(s.readAllBytes(), StandardCharsets.UTF_8)); }
        } catch (Exception e) {
            throw new IllegalStateException("stub server settings: " + e, e);
        }
    }

    /** A fresh self-signed X.509 certificate as PEM, made with the JDK's keytool. */
    private static String makeCertPem(int days) throws Exception {
        Path dir = Files.createTempDirectory("stub-server-cert");
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        String ks = dir.resolve("ks.p12").toString(), pem = dir.resolve("cert.pem").toString();
        run(keytool, "-genkeypair", "-noprompt", "-alias", "oaid", "-keyalg", "RSA", "-keysize", "2048",
            "-dname", "CN=stub-server", "-validity", String.valueOf(days), "-storetype", "PKCS12",
            "-keystore", ks, "-storepass", "stubpass", "-keypass", "stubpass");
        run(keytool, "-exportcert", "-rfc", "-alias", "oaid", "-storetype", "PKCS12", "-keystore", ks,
            "-storepass", "stubpass", "-file", pem);
        String text = new String(Files.readAllBytes(Path.of(pem)), StandardCharsets.US_ASCII);
        Files.delete(Path.of(pem)); Files.delete(Path.of(ks)); Files.delete(dir);
        return text;
    }

    private static void run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IllegalStateException("keytool failed: " + out);
    }

    private static String constant(String cls, String getter) throws Exception {
        Class<?> c = Class.forName(cls, true, Server.class.getClassLoader());
        Method m = c.getMethod(getter);
        m.setAccessible(true);
        String v = String.valueOf(m.invoke(c.getField("INSTANCE").get(null)));
        return v.startsWith("/") ? v.substring(1) : v;
    }

    /** API path suffixes from the app's own constants. */
    private static Map<String, String> apiRoutes() throws Exception {
        String k = "com.evlarix.xbox.dynamic.core.Constants", a = "app.config.ApiUrls";
        Map<String, String> m = new HashMap<>();
        m.put(constant(k, "getREQ_LOGIN_URL"), DEVICE_LOGIN);
        m.put(constant(k, "getREQ_WX_LOGIN_URL"), LOGIN);
        m.put(constant(k, "getREQ_PLATFORM_BIND_URL"), BIND);
        m.put(constant(k, "getREQ_WX_SCAN_LOGIN_URL"), QR_TICKET);
        m.put(constant(k, "getREQ_REPORT_AD_URL"), AD);
        m.put(constant(k, "getREQ_REPORT_ACTIVE_STAT_URL"), ACTIVE);
        m.put(constant(k, "getREQ_UPLOAD_CRASH_URL"), CRASH);
        m.put(constant(k, "getREQ_OAID_CERT_PEM_URL"), OAID);
        m.put(constant(a, "getBatchReportPath"), EVENTS);
        m.put(constant(a, "getReportPath"), REPORT);
        List<String> keys = new ArrayList<>(m.keySet());
        keys.sort(Comparator.comparingInt(String::length).reversed());
        Map<String, String> sorted = new LinkedHashMap<>();
        for (String key : keys) sorted.put(key, m.get(key));
        return sorted;
    }

    private String routeOf(String path) {
        for (Map.Entry<String, String> e : apiRoutes.entrySet()) {
            if (path.equals("/" + e.getKey()) || path.endsWith("/" + e.getKey())) return e.getValue();
        }
        if (path.endsWith("/connect/sdk/qrconnect")) return QR_CONNECT;
        if (path.endsWith("/connect/l/qrconnect")) return QR_POLL;
        if (path.matches(".*/config/maintenance(_[^/]*)?\\.json")) return MAINTENANCE;
        if (path.equals(PEM_PATH)) return OAID_PEM;
        if (path.startsWith("/files/")) return FILE;
        if (path.endsWith(".html")) return PAGE;
        if (path.isEmpty() || path.equals("/")) return PUBLIC_IP;
        return UNKNOWN;
    }

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getRawPath();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> headers = new HashMap<>();
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(Locale.ROOT), v.isEmpty() ? "" : v.get(0)));
            String route = routeOf(path);
            Request r = new Request(route, ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(), body, headers);
            received.computeIfAbsent(route, k -> new CopyOnWriteArrayList<>()).add(r);
            all.add(r);
            int status = 200;
            String type = "application/json; charset=utf-8";
            byte[] out;
            synchronized (this) {
                JSONObject fail = settings.optJSONObject("fail");
                if (fail != null && fail.has(route)) {
                    out = envelope(fail.optInt(route, -1), "refused by settings", null);
                    if (route.equals(EVENTS) || route.equals(REPORT)) status = 500;
                } else switch (route) {
                    case DEVICE_LOGIN: out = deviceLogin(r.json()); break;
                    case LOGIN: out = login(r.json()); break;
                    case BIND: out = bind(r.json()); break;
                    case QR_TICKET: out = qrTicket(r.json()); break;
                    case AD: case ACTIVE: case CRASH: case EVENTS: case REPORT: out = envelope(1, "success", null); break;
                    case OAID: out = envelope(1, "success", new JSONObject().put("pem", base + PEM_PATH)); break;
                    case OAID_PEM: type = "application/x-pem-file"; out = certPem.getBytes(StandardCharsets.US_ASCII); break;
                    case MAINTENANCE: out = maintenance(); break;
                    case QR_CONNECT: out = qrConnect(r); break;
                    case QR_POLL: out = qrPoll(r); break;
                    case PAGE: type = "text/html; charset=utf-8"; out = page(path); break;
                    case PUBLIC_IP:
                        type = "text/plain; charset=utf-8";
                        out = (ex.getRemoteAddress().getAddress().getHostAddress() + "\n").getBytes(StandardCharsets.UTF_8);
                        break;
                    case FILE:
                        out = files.get(path.substring("/files/".length()));
                        type = "application/octet-stream";
                        if (out == null) { status = 404; out = new byte[0]; }
                        break;
                    default: status = 404; type = "text/plain"; out = "not found".getBytes(StandardCharsets.UTF_8);
                }
            }
            ex.getResponseHeaders().set("Content-Type", type);
            if (ex.getRequestMethod().equals("HEAD")) {
                ex.getResponseHeaders().set("Content-Length", String.valueOf(out.length));
                ex.sendResponseHeaders(status, -1);
            } else {
                ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
                if (out.length > 0) ex.getResponseBody().write(out);
            }
        } catch (Throwable e) {
            try {
                byte[] msg = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(500, msg.length);
                ex.getResponseBody().write(msg);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    /** The API's code/msg/data envelope that ResParse reads; code 1 is success. */
    private static byte[] envelope(int code, String msg, JSONObject data) {
        try {
            JSONObject o = new JSONObject().put("code", code).put("msg", msg);
            if (data != null) o.put("data", data);
            return o.toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x & 0xff));
        return s.toString();
    }

    private static byte[] digest(String alg, byte[] data) throws Exception {
        return MessageDigest.getInstance(alg).digest(data);
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    /**
     * Device login: a device id per identity (ids and package), its secret, and the box's config.
     * Each settings "updates" entry {name, ver, type, size | text | base64, sign?, content?} becomes a
     * file served at /files/name_ver.type ("{packageName}" in name: the package the request names),
     * made of text, of the base64 bytes or of size bytes, with sign = its md5 unless the entry gives one.
     */
    private byte[] deviceLogin(JSONObject b) throws Exception {
        if (b == null) return envelope(-1, "bad request", null);
        String pkg = b.optString("packageName");
        String identity = b.optString("adid") + "|" + b.optString("oaid") + "|" + b.optString("imei") + "|" + pkg;
        String device = devices.computeIfAbsent(identity, k -> {
            try { return "dev" + hex(digest("SHA-1", k.getBytes(StandardCharsets.UTF_8))).substring(0, 16); }
            catch (Exception e) { throw new IllegalStateException(e); }
        });
        String secret = settings.optString("aesSecret");
        if (secret.isEmpty()) secret = secrets.computeIfAbsent(device, k -> randomHex(16));
        JSONArray updates = new JSONArray();
        JSONArray entries = settings.optJSONArray("updates");
        for (int i = 0; entries != null && i < entries.length(); i++) {
            JSONObject e = entries.getJSONObject(i);
            String name = e.optString("name").replace("{packageName}", pkg);
            String ver = e.optString("ver"), fileName = name + "_" + ver + "." + e.optString("type", "apk");
            byte[] bytes;
            if (e.has("text")) {
                bytes = e.getString("text").getBytes(StandardCharsets.UTF_8);
            } else if (e.has("base64")) {
                bytes = Base64.getDecoder().decode(e.getString("base64"));
            } else {
                byte[] seed = (fileName + "\n").getBytes(StandardCharsets.UTF_8);
                bytes = new byte[e.optInt("size", 1024)];
                for (int j = 0; j < bytes.length; j++) bytes[j] = seed[j % seed.length];
            }
            files.put(fileName, bytes);
            JSONObject u = new JSONObject().put("url", base + "/files/" + fileName)
                .put("sign", e.has("sign") ? e.getString("sign") : hex(digest("MD5", bytes)));
            if (e.has("content")) u.put("content", e.getString("content"));
            updates.put(u);
        }
        JSONObject data = new JSONObject()
            .put("h5Url", base + settings.optString("h5Path", "/h5/index.html"))
            .put("userAgreementUrl", base + settings.optString("userAgreementPath"))
            .put("privacyPolicyUrl", base + settings.optString("privacyPolicyPath"))
            .put("aesSecret", secret)
            .put("device", device)
            .put("loginTypes", settings.optString("loginTypes"))
            .put("platform", new JSONObject(settings.optJSONObject("platform") == null ? "{}" : settings.getJSONObject("platform").toString()))
            .put("updateData", updates);
        return envelope(1, "success", data);
    }

    private boolean refused(String code) {
        JSONArray r = settings.optJSONArray("refusedCodes");
        for (int i = 0; r != null && i < r.length(); i++) if (code.equals(r.optString(i))) return true;
        return code.isEmpty();
    }

    /** A new user from the settings' template, with its own uid and invite code. */
    private JSONObject newUser(boolean wx) throws Exception {
        JSONObject t = settings.optJSONObject("newUser");
        JSONObject u = new JSONObject(t == null ? "{}" : t.toString());
        int uid = nextUid++;
        String invite = Integer.toString(uid, 36).toUpperCase(Locale.ROOT);
        u.put("uid", uid).put("nickName", u.optString("nickName") + uid).put("inviteCode", invite)
            .put("inviteUrl", base + "/h5/invite.html?code=" + invite).put("isBindWx", wx).put("minion", new JSONArray());
        usersByUid.put(uid, u);
        return u;
    }

    private byte[] loggedIn(JSONObject user) throws Exception {
        String token = randomHex(16);
        tokens.put(token, user.getInt("uid"));
        return envelope(1, "success", new JSONObject().put("token", token).put("userInfo", user));
    }

    /** WeChat (loginType 1, QR 5: wechatCode) and one-click (6: shanyanToken) login; a user per code. */
    private byte[] login(JSONObject b) throws Exception {
        if (b == null) return envelope(-1, "bad request", null);
        boolean oneClick = "6".equals(b.optString("loginType"));
        String code = oneClick ? b.optString("shanyanToken") : b.optString("wechatCode");
        if (refused(code)) return envelope(-1, "invalid code", null);
        String key = (oneClick ? "sy:" : "wx:") + code;
        JSONObject user = users.get(key);
        if (user == null) users.put(key, user = newUser(!oneClick));
        return loggedIn(user);
    }

    /** Binds a WeChat code (thirdToken) to the user with the given uid. */
    private byte[] bind(JSONObject b) throws Exception {
        if (b == null) return envelope(-1, "bad request", null);
        JSONObject user = usersByUid.get(b.optInt("uid"));
        if (user == null) return envelope(-1, "unknown user", null);
        String code = b.optString("thirdToken");
        if (refused(code)) return envelope(-1, "invalid code", null);
        JSONObject other = users.get("wx:" + code);
        if (other != null && other != user) return envelope(-1, "already bound to another user", null);
        users.put("wx:" + code, user);
        user.put("isBindWx", true);
        return loggedIn(user);
    }

    private byte[] qrTicket(JSONObject b) throws Exception {
        JSONObject wx = settings.optJSONObject("platform") == null ? null : settings.getJSONObject("platform").optJSONObject("wechat");
        String appid = b == null ? "" : b.optString("wechatAppid");
        if (appid.isEmpty() || wx == null || !appid.equals(wx.optString("appid"))) return envelope(-1, "unknown appid", null);
        String ticket = randomHex(16);
        tickets.add(ticket);
        return envelope(1, "success", new JSONObject().put("ticket", ticket));
    }

    /** The maintenance file: {"maintenance": settings.maintenance}, times filled when absent. */
    private byte[] maintenance() throws Exception {
        JSONObject m = settings.optJSONObject("maintenance");
        JSONObject o = new JSONObject();
        if (m != null) {
            m = new JSONObject(m.toString());
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            long now = System.currentTimeMillis();
            if (!m.has("start_time")) m.put("start_time", f.format(new Date(now - 3600_000L)));
            if (!m.has("end_time")) m.put("end_time", f.format(new Date(now + 2 * 3600_000L)));
            o.put("maintenance", m);
        }
        return o.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** WeChat QR connect: a new uuid and its QR image (PNG, base64). */
    private byte[] qrConnect(Request r) throws Exception {
        String appid = r.param("appid");
        boolean ok = appid != null && !appid.isEmpty() && r.param("signature") != null;
        String uuid = ok ? randomHex(8) : "";
        if (ok) qrPolls.put(uuid, 0);
        JSONObject o = new JSONObject().put("errcode", ok ? 0 : -1).put("errmsg", ok ? "" : "bad request")
            .put("uuid", uuid).put("appname", settings.optString("wechatAppName"))
            .put("qrcode", new JSONObject().put("qrcodebase64", ok ? qrImage(uuid) : ""));
        return o.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** A QR-like image (a grid drawn from the uuid's hash) as base64 PNG. */
    private static String qrImage(String uuid) throws Exception {
        byte[] h = digest("SHA-256", uuid.getBytes(StandardCharsets.UTF_8));
        int n = 21, scale = 6;
        BufferedImage img = new BufferedImage(n * scale, n * scale, BufferedImage.TYPE_BYTE_BINARY);
        for (int y = 0; y < n * scale; y++)
            for (int x = 0; x < n * scale; x++) {
                int bit = (y / scale) * n + (x / scale);
                boolean dark = (h[(bit / 8) % h.length] >> (bit % 8) & 1) == 1;
                img.setRGB(x, y, dark ? 0xff000000 : 0xffffffff);
            }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    /**
     * WeChat QR polling: the n-th poll of a uuid answers settings.qrPollStates[n] (the last one
     * repeats; 408 waiting, 404 scanned, 405 confirmed with wx_code, 403 cancelled, 402 expired);
     * an unknown uuid answers 500. A poll with last=404 answers 408 and is not counted.
     */
    private byte[] qrPoll(Request r) throws Exception {
        String uuid = String.valueOf(r.param("uuid"));
        JSONObject o = new JSONObject();
        if (r.param("last") != null) {
            o.put("wx_errcode", 408);
        } else if (!qrPolls.containsKey(uuid)) {
            o.put("wx_errcode", 500);
        } else {
            int n = qrPolls.merge(uuid, 1, Integer::sum);
            JSONArray states = settings.optJSONArray("qrPollStates");
            int state = states == null || states.length() == 0 ? 405 : states.getInt(Math.min(n, states.length()) - 1);
            o.put("wx_errcode", state);
            if (state == 405) o.put("wx_code", "qr" + uuid);
        }
        return o.toString().getBytes(StandardCharsets.UTF_8);
    }

    private byte[] page(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + settings.optString("h5Title")
            + "</title></head><body><h1>" + settings.optString("h5Title") + "</h1><p>" + name + "</p></body></html>";
        return html.getBytes(StandardCharsets.UTF_8);
    }
}
