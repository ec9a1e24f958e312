/*
 * Stand-in for the museum API server: answers the app's HTTP API (envelope of model/HttpModel,
 * sign checks, data version ts) from data/museums.json, and serves page/<id> HTML, placeholder
 * images under img/, a short sound under snd/ and the package file under pkg/. Loopback only.
 * It also stands in for the app's web site: a request sent to it as an HTTP proxy is served by
 * its path, so the site's images/museum_logo.png comes from data/images/.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MuseumServer {
    private static final String UNKNOWN = "记录不存在";

    private final String appKey;
    private final File dataDir;
    private final File feedbackFile;
    private final JSONObject data;
    private final String ts;
    private final HttpServer server;
    private final ExecutorService pool;
    private final String root;
    private volatile String version;
    private volatile String appUrl;

    /** Serves dataDir/museums.json on the loopback port (0 = any free port); feedback goes to dataDir/feedback.log. */
    public MuseumServer(int port, String appKey, File dataDir) throws IOException {
        this(port, appKey, dataDir, new File(dataDir, "feedback.log"));
    }

    public MuseumServer(int port, String appKey, File dataDir, File feedbackFile) throws IOException {
        this.appKey = appKey;
        this.dataDir = dataDir.getCanonicalFile();
        this.feedbackFile = feedbackFile;
        data = JSON.parseObject(new String(Files.readAllBytes(new File(dataDir, "museums.json").toPath()), StandardCharsets.UTF_8), Feature.OrderedField);
        ts = data.getString("ts");
        version = data.getJSONObject("app").getString("version");
        appUrl = data.getJSONObject("app").getString("url");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        root = "http://localhost:" + server.getAddress().getPort() + "/";
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "museum-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** http://localhost:<port>/ as sent in urlroot. */
    public String getRoot() {
        return root;
    }

    /** Changes the version that app/version announces. */
    public void setVersion(String version) {
        this.version = version;
    }

    /** The feedback entries stored so far, oldest first. */
    public synchronized List<JSONObject> getFeedbacks() throws IOException {
        List<JSONObject> list = new ArrayList<>();
        if (feedbackFile.exists())
            for (String line : Files.readAllLines(feedbackFile.toPath(), StandardCharsets.UTF_8))
                if (!line.trim().isEmpty())
                    list.add(JSON.parseObject(line));
        return list;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if (path.startsWith("img/") || path.startsWith("snd/") || path.startsWith("pkg/") || path.startsWith("images/")) {
                sendFile(ex, path);
            } else if (path.startsWith("page/")) {
                JSONObject page = find("pages", "id", path.substring(5));
                if (page == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "not found");
                } else {
                    String t = page.getString("title");
                    send(ex, 200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t
                            + "</title></head><body><h1>" + t + "</h1><p>" + page.getString("body") + "</p></body></html>");
                }
            } else {
                JSONObject reply = answer(path, params(ex));
                if (reply == null)
                    send(ex, 404, "text/plain; charset=utf-8", "not found");
                else
                    send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect).replace("{root}", root));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    /** The JSON answer of an API path, or null for an unknown path. */
    private JSONObject answer(String path, Map<String, String> p) throws IOException {
        String rts = p.get("ts"), mid = p.get("mid"), rid = p.get("rid"), eid = p.get("eid");
        JSONObject museum = find("museums", "id", mid);
        switch (path) {
            case "museums":
                return !signed(p, rts) ? error("签名错误") : fresh(rts, tabs());
            case "museum_item":
                return !signed(p, rts, mid) ? error("签名错误") : museum == null ? error(UNKNOWN) : fresh(rts, museum);
            case "museum_routes":
                if (!signed(p, rts, mid))
                    return error("签名错误");
                if (museum == null)
                    return error(UNKNOWN);
                JSONArray routes = new JSONArray();
                for (JSONObject r : select("routes", "mid", mid))
                    routes.add(route(r));
                return fresh(rts, routes);
            case "museum_banners":
                return !signed(p, rts, mid) ? error("签名错误")
                        : museum == null && !"0".equals(mid) ? error(UNKNOWN) : fresh(rts, select("banners", "mid", mid));
            case "museum_route_item":
            case "museum_route_maps":
                if (!signed(p, rts, mid, rid))
                    return error("签名错误");
                JSONObject r = find("routes", "id", rid);
                if (r == null || !r.getString("mid").equals(mid))
                    return error(UNKNOWN);
                return fresh(rts, path.equals("museum_route_item") ? route(r) : select("route_maps", "rid", rid));
            case "museum_venues":
                return !signed(p, rts, mid) ? error("签名错误") : museum == null ? error(UNKNOWN) : fresh(rts, select("venues", "mid", mid));
            case "museum_exhibi_item":
            case "museum_exhibi_query":
                boolean item = path.equals("museum_exhibi_item");
                if (item ? !signed(p, rts, mid, eid) : !signed(p, mid, p.get("num")))
                    return error("签名错误");
                JSONObject e = null;
                for (JSONObject x : select("exhibits", "mid", mid))
                    if (item ? x.getString("id").equals(eid) : x.getString("snd_number").equals(p.get("num")))
                        e = x;
                return e == null ? error(item ? UNKNOWN : "没有找到该编号的展品") : fresh(rts, exhibit(e));
            case "museum_geo":
                return !signed(p, p.get("lat"), p.get("lng")) ? error("签名错误") : geo(p.get("lat"), p.get("lng"));
            case "app/version":
                if (!signed(p, p.get("os")))
                    return error("签名错误");
                JSONObject v = envelope(0, "");
                v.put("version", version);
                v.put("url", appUrl);
                return v;
            case "app/feedback":
                if (!signed(p, p.get("os"), p.get("osver"), p.get("version"), p.get("content"), p.get("phone")))
                    return error("签名错误");
                if (p.get("content").trim().isEmpty())
                    return error("反馈内容为空");
                JSONObject f = new JSONObject(true);
                for (String k : new String[] {"content", "phone", "version", "os", "osver"})
                    f.put(k, p.get(k));
                synchronized (this) {
                    Files.write(feedbackFile.toPath(), (f.toJSONString() + "\n").getBytes(StandardCharsets.UTF_8),
                            StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                }
                return envelope(0, "提交成功");
            default:
                return null;
        }
    }

    /** museum_geo: type 1 inside an enabled museum's gps_range (metres), type 2 inside an area box, else type 0 with a message. */
    private JSONObject geo(String latText, String lngText) {
        double lat, lng;
        try {
            lat = Double.parseDouble(latText);
            lng = Double.parseDouble(lngText);
        } catch (NumberFormatException e) {
            return error("定位数据错误");
        }
        JSONObject g = data.getJSONObject("geo"), near = null;
        double best = Double.MAX_VALUE;
        for (JSONObject m : select("museums", "is_enabled", "1")) {
            double d = distance(lat, lng, m.getDoubleValue("location_lat"), m.getDoubleValue("location_lng"));
            if (d <= m.getIntValue("gps_range") && d < best) {
                best = d;
                near = m;
            }
        }
        JSONObject r;
        if (near != null) {
            r = envelope(0, g.getString("msg_near").replace("{name}", near.getString("name_cn")));
            r.put("type", 1);
            r.put("datas", near);
            return r;
        }
        for (JSONObject a : g.getJSONArray("areas").toJavaList(JSONObject.class)) {
            if (!inBox(a, lat, lng))
                continue;
            JSONArray list = new JSONArray();
            for (JSONObject m : select("museums", "is_enabled", "1"))
                if (inBox(a, m.getDoubleValue("location_lat"), m.getDoubleValue("location_lng")))
                    list.add(m);
            if (list.isEmpty())
                continue;
            r = envelope(0, g.getString("msg_area").replace("{name}", a.getString("name")).replace("{count}", "" + list.size()));
            r.put("type", 2);
            r.put("datas", new JSONObject().fluentPut("museums", list));
            return r;
        }
        return envelope(0, g.getString("msg_none"));
    }

    private static boolean inBox(JSONObject a, double lat, double lng) {
        return lat >= a.getDoubleValue("lat_min") && lat <= a.getDoubleValue("lat_max")
                && lng >= a.getDoubleValue("lng_min") && lng <= a.getDoubleValue("lng_max");
    }

    /** Great-circle distance in metres. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** The museums answer: every museum under recommend (is_recommend=1) and under internal or oversea (is_internal). */
    private JSONObject tabs() {
        JSONArray recommend = new JSONArray(), internal = new JSONArray(), oversea = new JSONArray();
        for (JSONObject m : select("museums", null, null)) { // a museum may sit in two lists: replies never use $ref
            if (m.getIntValue("is_recommend") == 1)
                recommend.add(m);
            (m.getIntValue("is_internal") == 1 ? internal : oversea).add(m);
        }
        return new JSONObject(true).fluentPut("recommend", recommend).fluentPut("internal", internal).fluentPut("oversea", oversea);
    }

    /** A route with its exhibit ids replaced by the exhibits and itemcount set from them. */
    private JSONObject route(JSONObject r) {
        JSONObject out = (JSONObject) r.clone();
        JSONArray exhibis = new JSONArray();
        for (Object id : r.getJSONArray("exhibis"))
            exhibis.add(exhibit(find("exhibits", "id", id.toString())));
        out.put("exhibis", exhibis);
        out.put("itemcount", exhibis.size());
        return out;
    }

    /** An exhibit as sent: eid = id, and each image carries the exhibit's mid and eid. */
    private static JSONObject exhibit(JSONObject e) {
        JSONObject out = (JSONObject) e.clone();
        out.put("eid", e.getString("id"));
        JSONArray images = new JSONArray();
        for (JSONObject i : e.getJSONArray("images").toJavaList(JSONObject.class))
            images.add(((JSONObject) i.clone()).fluentPut("mid", e.getString("mid")).fluentPut("eid", e.getString("id")));
        out.put("images", images);
        return out;
    }

    /** The records of a data list whose key has the value (all records when key is null). */
    private List<JSONObject> select(String list, String key, String value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : data.getJSONArray(list).toJavaList(JSONObject.class))
            if (key == null || String.valueOf(o.get(key)).equals(value))
                out.add(o);
        return out;
    }

    private JSONObject find(String list, String key, String value) {
        List<JSONObject> l = select(list, key, value);
        return l.isEmpty() ? null : l.get(0);
    }

    private JSONObject envelope(int err, String msg) {
        return new JSONObject(true).fluentPut("type", 0).fluentPut("msg", msg).fluentPut("err", err)
                .fluentPut("urlroot", root).fluentPut("urlimg", root + "img").fluentPut("urlsnd", root + "snd").fluentPut("update", 0);
    }

    private JSONObject error(String msg) {
        return envelope(1, msg);
    }

    /** A cached resource: update 0 without datas when the request's ts is the current one, else update 1 with datas. */
    private JSONObject fresh(String requestTs, Object datas) {
        JSONObject r = envelope(0, "");
        r.put("ts", ts);
        if (!ts.equals(requestTs)) {
            r.put("update", 1);
            r.put("datas", datas);
        }
        return r;
    }

    /** True when sign is md5(parts + key), hex in any case. */
    private boolean signed(Map<String, String> p, String... parts) {
        StringBuilder s = new StringBuilder();
        for (String part : parts)
            s.append(part);
        return md5(s.append(appKey).toString()).equalsIgnoreCase(p.get("sign"));
    }

    /** Lower-case hex MD5 of the UTF-8 bytes, as the app signs. */
    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Query parameters plus a form body; a missing parameter reads as "". */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<String, String>() {
            @Override
            public String get(Object key) {
                return getOrDefault(key, "");
            }
        };
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String text : new String[] {ex.getRequestURI().getRawQuery(), body}) {
            if (text == null || text.isEmpty())
                continue;
            for (String pair : text.split("&")) {
                String[] kv = pair.split("=", 2);
                p.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return p;
    }

    private void sendFile(HttpExchange ex, String path) throws IOException {
        File f = new File(dataDir, path).getCanonicalFile();
        if (!f.isFile() || !f.getPath().startsWith(new File(dataDir, path.substring(0, path.indexOf('/'))).getPath() + File.separator)) {
            send(ex, 404, "text/plain; charset=utf-8", "not found");
            return;
        }
        String type = path.endsWith(".png") ? "image/png" : path.endsWith(".wav") ? "audio/wav" : "application/vnd.android.package-archive";
        send(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        send(ex, code, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Serves until killed, on the port and key of src/main/assets/config.properties. Args: [repo dir] [port]. */
    public static void main(String[] args) throws Exception {
        File repo = new File(args.length > 0 ? args[0] : ".");
        Properties c = new Properties();
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(new File(repo, "src/main/assets/config.properties")), StandardCharsets.UTF_8)) {
            c.load(in);
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : URI.create(c.getProperty("api_root")).getPort();
        MuseumServer s = new MuseumServer(port, c.getProperty("app_key"), new File(repo, "stubs/server/data"));
        s.start();
        System.out.println("museum stand-in server at " + s.getRoot());
        Thread.currentThread().join();
    }
}
