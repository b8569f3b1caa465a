// Stand-in for the app's backend server (Api.php), which can't be had: a small HTTP server on
// 127.0.0.1 written from the app's requests (impl/*, Welcome) and the fields its callbacks read.
// Every API call is a POST to /api/Api.php answered with {"status", "result", "message"}
// (0 ok, -500 session expired, else failure). State lives in memory, starts from seed.json beside
// this class; SMS codes are printed on the console (the SMS gateway's stand-in).
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {

    static final String API_PATH = "/api/Api.php";
    static final long HOUR = 3600000L, DAY = 24 * HOUR;
    /** Registration fields copied into the driver record. */
    static final String[] REG_KEYS = {"drivername", "idcardno", "addr", "vehicle", "education",
            "plate_number", "managerid", "imei", "mobile_model", "manufacturer", "osversion"};

    /** A failed request: answered with this status and message. */
    static class Fail extends RuntimeException {
        final int status;
        Fail(int status, String message) { super(message); this.status = status; }
    }

    private final HttpServer server;
    private final Random random = new Random();

    private JSONObject seed;
    private Map<String, JSONObject> drivers;      // by phone; keys starting with "_" are internal
    private Map<String, JSONObject> orders;       // by orderid, seed order
    private Map<String, String> tokens;           // token -> phone
    private Map<String, String> codes;            // phone -> last SMS code
    private Map<String, byte[]> files;            // name -> bytes, served at /upload/<name>
    private List<byte[]> logs;                    // uploaded crash logs
    private List<String> feedback;
    private Map<String, String> lastStat;
    private volatile boolean outOfService;

    private ApiServer(HttpServer server) {
        this.server = server;
        reset();
    }

    public static ApiServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ApiServer api = new ApiServer(http);
        http.createContext("/", api::handle);
        http.start();
        return api;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String host() {
        return "127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    /** Reloads the seed and drops all state (tokens, codes, uploads, changes). */
    public synchronized void reset() {
        try (InputStream in = ApiServer.class.getResourceAsStream("seed.json")) {
            seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            drivers = new LinkedHashMap<>();
            orders = new LinkedHashMap<>();
            tokens = new HashMap<>();
            codes = new HashMap<>();
            files = new HashMap<>();
            logs = new ArrayList<>();
            feedback = new ArrayList<>();
            lastStat = new LinkedHashMap<>();
            outOfService = false;
            byte[] photo = Base64.getDecoder().decode(seed.getString("idcard_photo"));
            JSONArray ds = seed.getJSONArray("drivers");
            for (int i = 0; i < ds.length(); i++) {
                JSONObject d = new JSONObject(ds.getJSONObject(i).toString());
                String phone = d.getString("mobileno");
                for (int k = 1; k <= 2; k++) {
                    files.put("seed_" + phone + "_" + k + ".png", photo);
                    d.put("idcard_img" + k, "seed_" + phone + "_" + k + ".png");
                }
                d.put("_duty", "0");
                d.put("_sessions", new JSONArray());
                d.put("_cancels", new JSONArray());
                d.put("_skipped", new JSONArray());
                drivers.put(phone, d);
            }
            long now = System.currentTimeMillis();
            JSONArray os = seed.getJSONArray("orders");
            for (int i = 0; i < os.length(); i++) {
                JSONObject o = new JSONObject(os.getJSONObject(i).toString());
                long submit = now - 10 * 60000L;
                if (o.has("driver")) {
                    JSONObject d = drivers.get((String) o.remove("driver"));
                    long done = today() - ((Number) o.remove("days_ago")).intValue() * DAY + 10 * HOUR;
                    long grab = done - ((Number) o.remove("cost_minutes")).intValue() * 60000L;
                    setDriver(o, d);
                    o.put("_grab", grab);
                    o.put("_done", done);
                    submit = grab - 5 * 60000L;
                }
                for (String k : new String[]{"drivername", "plate_number", "drivermobileno",
                        "pic1", "pic2", "pic3"}) {
                    if (!o.has(k)) o.put(k, "");
                    else if (k.startsWith("pic")) {   // the sender's photos: served from /upload/
                        files.put(o.getString(k), photo);
                        o.put(k, "http://" + host() + "/upload/" + o.getString(k));
                    }
                }
                if (!o.has("isdz")) o.put("isdz", "0");
                o.put("submit_time", time(submit, "yyyy-MM-dd HH:mm:ss"));
                o.put("appointment_time", time(submit, "yyyy-MM-dd HH:mm:ss"));
                orders.put(o.getString("orderid"), o);
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("seed.json: " + e, e);
        }
    }

    /** The last SMS code sent to this phone, as printed; null if none. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** The order's status ("2" pending, "3" grabbed, "4" picked up, "6" delivered); null if unknown. */
    public synchronized String orderStatus(String orderId) {
        JSONObject o = orders.get(orderId);
        return o == null ? null : o.optString("order_status");
    }

    /** The driver's duty state: "1" on duty, "0" off; null if unknown. */
    public synchronized String dutyState(String phone) {
        JSONObject d = drivers.get(phone);
        return d == null ? null : d.optString("_duty");
    }

    /** The driver's review state: "0" under review, "1" approved, "2" failed; null if unknown. */
    public synchronized String driverState(String phone) {
        JSONObject d = drivers.get(phone);
        return d == null ? null : d.optString("status");
    }

    /** While out of service, API requests are answered 503 (as a server down for maintenance); reset() ends it. */
    public void setOutOfService(boolean out) {
        outOfService = out;
    }

    /** The feedback received, each "phone: text". */
    public synchronized List<String> feedback() {
        return new ArrayList<>(feedback);
    }

    /** The last uploaded start statistics (t0..t4). */
    public synchronized Map<String, String> stats() {
        return new LinkedHashMap<>(lastStat);
    }

    /** The settings string the driver last saved; null if unknown. */
    public synchronized String setting(String phone) {
        JSONObject d = drivers.get(phone);
        return d == null ? null : d.optString("setting", null);
    }

    /** The uploaded crash logs, oldest first. */
    public synchronized List<String> logs() {
        List<String> r = new ArrayList<>();
        for (byte[] b : logs) r.add(new String(b, StandardCharsets.UTF_8));
        return r;
    }

    /** Sets the version the server offers (until the next reset). */
    public synchronized void setVersion(String verno, String isForce) {
        try {
            seed.getJSONObject("version").put("verno", verno).put("isForce", isForce);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        ApiServer api = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("ApiServer listening on http://" + api.host() + " (port " + api.port() + ")");
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals(API_PATH) && outOfService) {
                send(ex, 503, "text/plain; charset=utf-8", "out of service".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.equals(API_PATH)) {
                Map<String, String> p = new HashMap<>();
                Map<String, byte[]> f = new HashMap<>();
                parseForm(ex.getRequestURI().getRawQuery(), p);
                byte[] body = ex.getRequestBody().readAllBytes();
                String ct = ex.getRequestHeaders().getFirst("Content-Type");
                if (ct != null && ct.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
                    parseMultipart(body, ct, p, f);
                } else {
                    parseForm(new String(body, StandardCharsets.UTF_8), p);
                }
                JSONObject reply;
                synchronized (this) {
                    try {
                        reply = api(p, f);
                    } catch (Fail e) {
                        reply = reply(e.status, "", e.getMessage());
                    }
                }
                send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] out = null;
            String type = "application/octet-stream";
            synchronized (this) {
                JSONObject ver = seed.getJSONObject("version");
                if (path.equals("/download/agree-user.html")) {
                    out = seed.getString("agreement").getBytes(StandardCharsets.UTF_8);
                    type = "text/html; charset=utf-8";
                } else if (path.equals("/download/" + ver.getString("updateFileName"))) {
                    out = ver.getString("content").getBytes(StandardCharsets.UTF_8);
                    type = "application/vnd.android.package-archive";
                } else if (path.startsWith("/upload/")) {
                    String name = path.substring("/upload/".length());
                    out = files.get(name);
                    type = name.endsWith(".png") ? "image/png" : "image/jpeg";
                }
            }
            if (out == null) {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, type, out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** key=value&...; a key given again replaces the earlier value (as PHP does). */
    static void parseForm(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** multipart/form-data: text parts into p (UTF-8), file parts (with a filename) into f. */
    static void parseMultipart(byte[] body, String contentType, Map<String, String> p, Map<String, byte[]> f) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!bm.find()) return;
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Pattern namePat = Pattern.compile(";\\s*name=\"([^\"]*)\"");
        Pattern filePat = Pattern.compile(";\\s*filename=\"([^\"]*)\"");
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start);
            int head = indexOf(body, blank, start);
            if (next < 0 || head < 0 || head > next) break;
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
            Matcher n = namePat.matcher(headers);
            if (n.find()) {
                if (filePat.matcher(headers).find()) {
                    f.put(n.group(1), content);
                } else {
                    p.put(n.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- API

    static JSONObject reply(int status, Object result, String message) {
        JSONObject r = new JSONObject();
        try {
            r.put("status", status);
            r.put("result", result == null ? "" : result);
            r.put("message", message == null ? "" : message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return r;
    }

    static JSONObject ok(Object result, String message) {
        return reply(0, result, message);
    }

    static Fail fail(String message) {
        return new Fail(1, message);
    }

    private JSONObject api(Map<String, String> p, Map<String, byte[]> f) throws JSONException {
        String type = p.getOrDefault("type", "");
        String sub = p.getOrDefault("subtype", "");
        switch (type) {
            case "verifiedcode":
                return sendCode(p);
            case "driver_reg":
                return p.containsKey("drivername") ? register(p, f) : login(p);
            case "getdriverreginfo":
                return regInfo(p);
            case "ver": {
                JSONObject v = seed.getJSONObject("version");
                JSONObject r = new JSONObject();
                r.put("verno", v.getString("verno"));
                r.put("updateFileName", v.getString("updateFileName"));
                r.put("updateFileUrl", "http://" + host() + "/download/" + v.getString("updateFileName"));
                r.put("isForce", v.getString("isForce"));
                return ok(r, "当前已是最新版本");
            }
            case "textinfo": {
                JSONArray list = seed.optJSONArray(sub);
                return ok(list == null ? new JSONArray() : list, "获取成功");
            }
            case "upload": {
                byte[] file = f.get("uploadfile");
                if (file == null) throw fail("没有上传文件");
                logs.add(file);
                return ok("", "上传成功");
            }
            case "stat":
                lastStat.clear();
                for (int i = 0; i <= 4; i++) lastStat.put("t" + i, p.getOrDefault("t" + i, ""));
                return ok("", "统计已记录");
            default:
                break;
        }
        JSONObject d = loggedIn(p);
        switch (type) {
            case "driver":
                return driver(d, sub, p);
            case "order":
                approved(d);
                return order(d, sub, p);
            case "feedback": {
                String content = p.getOrDefault("content", "").trim();
                if (content.isEmpty()) throw fail("反馈内容不能为空");
                feedback.add(d.getString("mobileno") + ": " + content);
                return ok("", "感谢您的反馈");
            }
            case "setting":
                d.put("setting", p.getOrDefault("setting", ""));
                return ok("", "设置已保存");
            case "getsetting":
                return ok(d.optString("setting"), "获取成功");
            default:
                throw fail("未知的请求类型: " + type);
        }
    }

    private JSONObject loggedIn(Map<String, String> p) {
        String phone = tokens.get(p.getOrDefault("token", ""));
        if (phone == null) throw new Fail(-500, "登录已过期，请重新登录");
        return drivers.get(phone);
    }

    private static void approved(JSONObject d) {
        if (!"1".equals(d.optString("status"))) throw fail("账号未通过审核");
    }

    private void checkCode(String phone, String code) {
        String sent = codes.get(phone);
        if (sent == null || !sent.equals(code)) throw fail("验证码错误");
    }

    /** Verifytype "11" login, "10" registration, "2" the receiver of the driver's current order. */
    private JSONObject sendCode(Map<String, String> p) throws JSONException {
        String phone = p.getOrDefault("mobileno", "");
        String kind = p.getOrDefault("Verifytype", "");
        if (!phone.matches("1[3-9]\\d{9}")) throw fail("非法的手机号");
        JSONObject d = drivers.get(phone);
        if (kind.equals("11") && d == null) throw fail("该手机号未注册，请先注册");
        if (kind.equals("10") && d != null && "1".equals(d.optString("status"))) {
            throw fail("该手机号已注册，请直接登录");
        }
        if (kind.equals("2")) {
            JSONObject o = activeOrder(loggedIn(p));
            if (o == null || !phone.equals(o.optString("target_mobileno"))) throw fail("该号码不是当前订单的收件人");
        }
        String code = String.valueOf(1000 + random.nextInt(9000));
        codes.put(phone, code);
        System.out.println("[SMS to " + phone + "] code " + code);
        JSONObject r = new JSONObject();
        r.put("mobileno", phone);
        r.put("status", d == null ? "" : d.optString("status"));
        return ok(r, "验证码已发送");
    }

    /** Login: right code for a known phone gives a new token (older tokens of the driver expire). */
    private JSONObject login(Map<String, String> p) throws JSONException {
        String phone = p.getOrDefault("mobileno", "");
        checkCode(phone, p.get("verifiedcode"));
        JSONObject d = drivers.get(phone);
        if (d == null) throw fail("该手机号未注册，请先注册");
        tokens.values().removeIf(phone::equals);
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, phone);
        String status = d.getString("status");
        JSONObject r = new JSONObject();
        r.put("token", token);
        r.put("status", status);
        return ok(r, status.equals("1") ? "登录成功" : status.equals("0") ? "账号审核中，请稍候" : "账号审核未通过，请修改资料");
    }

    /** Registration (new, under review or failed review): stores the driver as "0" with its photos. */
    private JSONObject register(Map<String, String> p, Map<String, byte[]> f) throws JSONException {
        String phone = p.getOrDefault("mobileno", "");
        checkCode(phone, p.get("verifiedcode"));
        JSONObject d = drivers.get(phone);
        if (d != null && "1".equals(d.optString("status"))) throw fail("该手机号已注册，请直接登录");
        byte[] img1 = f.get("idcard_img1"), img2 = f.get("idcard_img2");
        if (img1 == null || img2 == null) throw fail("请上传身份证照片");
        if (d == null) {
            d = new JSONObject();
            d.put("mobileno", phone);
            d.put("_duty", "0");
            d.put("_sessions", new JSONArray());
            d.put("_cancels", new JSONArray());
            d.put("_skipped", new JSONArray());
            drivers.put(phone, d);
        }
        for (String k : REG_KEYS) d.put(k, p.getOrDefault(k, ""));
        long now = System.currentTimeMillis();
        files.put("idcard_" + phone + "_1_" + now + ".jpg", img1);
        files.put("idcard_" + phone + "_2_" + now + ".jpg", img2);
        d.put("idcard_img1", "idcard_" + phone + "_1_" + now + ".jpg");
        d.put("idcard_img2", "idcard_" + phone + "_2_" + now + ".jpg");
        d.put("status", "0");
        JSONObject r = new JSONObject();
        r.put("mobileno", phone);
        r.put("status", "0");
        return ok(r, "资料已提交，请等待审核");
    }

    private JSONObject regInfo(Map<String, String> p) throws JSONException {
        String phone = p.getOrDefault("mobileno", "");
        checkCode(phone, p.get("verifiedcode"));
        JSONObject d = drivers.get(phone);
        if (d == null) throw fail("该手机号未注册，请先注册");
        JSONObject r = new JSONObject();
        for (String k : new String[]{"mobileno", "drivername", "idcardno", "addr", "vehicle", "education", "status"}) {
            r.put(k, d.optString(k));
        }
        r.put("idcard_img1", "http://" + host() + "/upload/" + d.optString("idcard_img1"));
        r.put("idcard_img2", "http://" + host() + "/upload/" + d.optString("idcard_img2"));
        return ok(r, "获取成功");
    }

    // ---------------------------------------------------------------- driver

    private JSONObject driver(JSONObject d, String sub, Map<String, String> p) throws JSONException {
        long now = System.currentTimeMillis();
        JSONObject r = new JSONObject();
        switch (sub) {
            case "dayon":
                approved(d);
                if (!d.getString("_duty").equals("1")) {
                    d.put("_duty", "1");
                    d.put("_dutyStart", now);
                }
                r.put("isworking", "1");
                return ok(r, "开始接单");
            case "dayoff":
                if (d.getString("_duty").equals("1")) {
                    d.getJSONArray("_sessions").put(new JSONArray().put(d.getLong("_dutyStart")).put(now));
                    d.put("_duty", "0");
                }
                r.put("isworking", "0");
                return ok(r, "已停止接单");
            case "online": {
                String gis = p.getOrDefault("gis", "").trim();
                if (!gis.isEmpty()) {
                    if (point(gis) == null) throw fail("位置格式错误");
                    d.put("gis", gis);
                }
                return ok("", "位置已更新");
            }
            case "getinfo":
                return ok(driverStats(d, now), "获取成功");
            case "getprofit": {
                List<JSONObject> done = new ArrayList<>();
                for (JSONObject o : orders.values()) {
                    if (mine(o, d) && o.getString("order_status").equals("6")) done.add(o);
                }
                done.sort((a, b) -> Long.compare(b.optLong("_done"), a.optLong("_done")));
                JSONArray list = new JSONArray();
                for (JSONObject o : done) {
                    JSONObject rec = new JSONObject();
                    rec.put("orderid", o.getString("orderid"));
                    rec.put("price", o.getString("order_price"));
                    rec.put("reg_time", time(o.getLong("_done"), "yyyy-MM-dd HH:mm"));
                    rec.put("costtime", (o.getLong("_done") - o.getLong("_grab")) / 60000L + "分钟");
                    rec.put("bouns", o.optString("bouns", "0"));
                    rec.put("allowance", o.optString("allowance", "0"));
                    rec.put("income", num(income(o)));
                    rec.put("distance", routeKm(o));
                    list.put(rec);
                }
                return ok(list, "获取成功");
            }
            case "addbank":
                for (String k : new String[]{"bankname", "accountname", "bankno", "idcardno"}) {
                    if (p.getOrDefault(k, "").trim().isEmpty()) throw fail("请填写完整信息");
                    r.put(k, p.get(k).trim());
                }
                d.put("bank", r);
                return ok(r, "银行卡保存成功");
            case "getbank": {
                // no card: its fields empty (Profit shows the empty-card row; OperateCard reads the fields)
                JSONObject bank = d.optJSONObject("bank");
                return ok(bank == null ? new JSONObject("{\"bankname\":\"\",\"accountname\":\"\",\"bankno\":\"\",\"idcardno\":\"\"}") : bank,
                        bank == null ? "尚未绑定银行卡" : "获取成功");
            }
            default:
                throw fail("未知的请求: driver/" + sub);
        }
    }

    /** DriverStats.fromJson keys, computed from the driver's orders, cancels and duty time. */
    private JSONObject driverStats(JSONObject d, long now) throws JSONException {
        long today = today(), yesterday = today - DAY;
        int todayNum = 0, yesterdayNum = 0, totalNum = 0;
        double todayIncome = 0, yesterdayIncome = 0, totalIncome = 0, pay = 0, unpay = 0;
        for (JSONObject o : orders.values()) {
            if (!mine(o, d) || !o.getString("order_status").equals("6")) continue;
            long t = o.getLong("_done");
            double in = income(o);
            totalNum++;
            totalIncome += in;
            if (o.optString("isdz").equals("1")) pay += in; else unpay += in;
            if (t >= today) { todayNum++; todayIncome += in; }
            else if (t >= yesterday) { yesterdayNum++; yesterdayIncome += in; }
        }
        JSONArray cancels = d.getJSONArray("_cancels");
        int failToday = 0;
        for (int i = 0; i < cancels.length(); i++) if (cancels.getLong(i) >= today) failToday++;
        long onlineToday = 0, onlineTotal = 0;
        JSONArray sessions = new JSONArray(d.getJSONArray("_sessions").toString());
        if (d.getString("_duty").equals("1")) sessions.put(new JSONArray().put(d.getLong("_dutyStart")).put(now));
        for (int i = 0; i < sessions.length(); i++) {
            long s = sessions.getJSONArray(i).getLong(0), e = sessions.getJSONArray(i).getLong(1);
            onlineTotal += e - s;
            onlineToday += Math.max(0, e - Math.max(s, today));
        }
        JSONObject r = new JSONObject();
        r.put("todaynum", todayNum);
        r.put("todayincome", Math.round(todayIncome));
        r.put("todayhours", onlineToday / HOUR);
        r.put("yesterdaynum", yesterdayNum);
        r.put("yesterdayincome", Math.round(yesterdayIncome));
        r.put("totalhours", onlineTotal / HOUR);
        r.put("failnum", failToday);
        r.put("totalnum", totalNum);
        r.put("totalfailnum", cancels.length());
        r.put("totalpay", Math.round(pay));
        r.put("unpay", Math.round(unpay));
        r.put("totalincome", Math.round(totalIncome));
        r.put("idcardno", d.optString("idcardno"));
        r.put("mobileno", d.optString("mobileno"));
        r.put("isworking", d.getString("_duty").equals("1") || activeOrder(d) != null ? "1" : "0");
        return r;
    }

    // ---------------------------------------------------------------- orders

    private JSONObject order(JSONObject d, String sub, Map<String, String> p) throws JSONException {
        long now = System.currentTimeMillis();
        switch (sub) {
            case "getlast":
                return ok(offers(d), "获取成功");
            case "change": {
                JSONArray skipped = d.getJSONArray("_skipped");
                String id = p.getOrDefault("ordersn", "");
                JSONArray rest = new JSONArray();
                for (int i = 0; i < skipped.length(); i++) {
                    if (!skipped.getString(i).equals(id)) rest.put(skipped.getString(i));
                }
                if (orders.containsKey(id)) rest.put(id);
                d.put("_skipped", rest);
                return ok(offers(d), "已为您更换订单");
            }
            case "grab": {
                JSONObject o = find(p.get("ordersn"));
                if (activeOrder(d) != null) throw fail("您还有订单未完成呢!");
                if (!o.getString("order_status").equals("2")) throw fail("手慢了，订单已被其他司机抢走");
                o.put("order_status", "3");
                setDriver(o, d);
                o.put("_grab", now);
                return ok(publicOrder(o, d), "抢单成功");
            }
            case "alter": {
                JSONObject o = find(p.get("orderid"));
                if (!mine(o, d)) throw fail("这不是您的订单");
                String to = p.getOrDefault("order_status", "");
                String from = o.getString("order_status");
                if (to.equals("4")) {
                    if (!from.equals("3")) throw fail("订单当前状态不能确认取件");
                    o.put("order_status", "4");
                    return ok(publicOrder(o, d), "已确认取件");
                }
                if (to.equals("6")) {
                    if (!from.equals("4")) throw fail("订单当前状态不能确认送达");
                    String sent = codes.get(o.getString("target_mobileno"));
                    if (sent == null || !sent.equals(p.get("verifiedcode"))) throw fail("收件人验证码错误");
                    o.put("order_status", "6");
                    o.put("_done", now);
                    o.put("isdz", "0");
                    return ok(publicOrder(o, d), "订单已完成");
                }
                throw fail("不支持的订单状态: " + to);
            }
            case "gethistory": {
                List<JSONObject> mine = new ArrayList<>();
                for (JSONObject o : orders.values()) {
                    if (mine(o, d) && !o.optBoolean("_hidden")) mine.add(o);
                }
                mine.sort((a, b) -> Long.compare(b.optLong("_done", b.optLong("_grab")), a.optLong("_done", a.optLong("_grab"))));
                JSONArray list = new JSONArray();
                for (JSONObject o : mine) list.put(publicOrder(o, d));
                return ok(list, "获取成功");
            }
            case "delete": {
                JSONObject o = find(p.get("orderid"));
                if (!mine(o, d)) throw fail("这不是您的订单");
                String st = o.getString("order_status");
                if (st.equals("3") || st.equals("4")) {
                    // giving up a running order: back to pending, counted as a cancel
                    o.put("order_status", "2");
                    for (String k : new String[]{"drivername", "plate_number", "drivermobileno"}) o.put(k, "");
                    o.remove("_driver");
                    o.remove("_grab");
                    d.getJSONArray("_cancels").put(now);
                    return ok("", "订单已取消");
                }
                o.put("_hidden", true);
                return ok("", "删除成功");
            }
            default:
                throw fail("未知的请求: order/" + sub);
        }
    }

    private JSONObject find(String id) {
        JSONObject o = id == null ? null : orders.get(id);
        if (o == null) throw fail("订单不存在");
        return o;
    }

    private static boolean mine(JSONObject o, JSONObject d) {
        return d.optString("mobileno").equals(o.optString("_driver"));
    }

    private JSONObject activeOrder(JSONObject d) {
        for (JSONObject o : orders.values()) {
            String st = o.optString("order_status");
            if (mine(o, d) && (st.equals("3") || st.equals("4"))) return o;
        }
        return null;
    }

    /** The driver's running order alone; else (on duty) pending orders, nearest first, skipped ones last. */
    private JSONArray offers(JSONObject d) throws JSONException {
        JSONArray list = new JSONArray();
        JSONObject active = activeOrder(d);
        if (active != null) return list.put(publicOrder(active, d));
        if (!d.getString("_duty").equals("1")) return list;
        JSONArray skipped = d.getJSONArray("_skipped");
        List<String> skip = new ArrayList<>();
        for (int i = 0; i < skipped.length(); i++) skip.add(skipped.getString(i));
        List<JSONObject> pending = new ArrayList<>();
        for (JSONObject o : orders.values()) {
            if (o.optString("order_status").equals("2") && !skip.contains(o.optString("orderid"))) pending.add(o);
        }
        double[] me = point(d.optString("gis"));
        if (me != null) {
            pending.sort((a, b) -> Double.compare(km(me, point(a.optString("initial_addr_gis"))),
                    km(me, point(b.optString("initial_addr_gis")))));
        }
        for (String id : skip) {
            JSONObject o = orders.get(id);
            if (o != null && o.optString("order_status").equals("2")) pending.add(o);
        }
        for (JSONObject o : pending) list.put(publicOrder(o, d));
        return list;
    }

    /** The order as the app reads it: public keys plus distance (km from the driver) and profit (route km). */
    private JSONObject publicOrder(JSONObject o, JSONObject d) throws JSONException {
        JSONObject r = new JSONObject();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            if (!k.startsWith("_")) r.put(k, o.get(k));
        }
        double[] me = point(d.optString("gis"));
        double[] from = point(o.optString("initial_addr_gis"));
        r.put("distance", me == null || from == null ? "" : String.format(Locale.US, "%.1f", km(me, from)));
        r.put("profit", routeKm(o));
        return r;
    }

    private static void setDriver(JSONObject o, JSONObject d) throws JSONException {
        o.put("_driver", d.getString("mobileno"));
        o.put("drivername", d.optString("drivername"));
        o.put("plate_number", d.optString("plate_number"));
        o.put("drivermobileno", d.getString("mobileno"));
    }

    // ---------------------------------------------------------------- helpers

    static double income(JSONObject o) {
        return dbl(o.optString("order_price")) + dbl(o.optString("bouns")) + dbl(o.optString("allowance"));
    }

    static double dbl(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String num(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format(Locale.US, "%.2f", v);
    }

    static String routeKm(JSONObject o) {
        double[] a = point(o.optString("initial_addr_gis")), b = point(o.optString("target_addr_gis"));
        return a == null || b == null ? "" : String.format(Locale.US, "%.1f", km(a, b));
    }

    /** "lng,lat" -> {lng, lat}; null if not two numbers. */
    static double[] point(String gis) {
        String[] s = gis == null ? new String[0] : gis.split(",");
        if (s.length != 2) return null;
        try {
            return new double[]{Double.parseDouble(s[0].trim()), Double.parseDouble(s[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance in km. */
    static double km(double[] a, double[] b) {
        double la1 = Math.toRadians(a[1]), la2 = Math.toRadians(b[1]);
        double dLat = la2 - la1, dLng = Math.toRadians(b[0] - a[0]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(la1) * Math.cos(la2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(h));
    }

    static long today() {
        return LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static String time(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }
}
