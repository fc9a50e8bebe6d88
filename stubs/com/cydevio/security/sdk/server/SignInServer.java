/*
 * Stand-in for the SDK's server (the Cydevio sign-in service), which no registry serves: a small
 * HTTP server on 127.0.0.1 that reads the SDK's encoded requests ({"params": envelope}, envelopes
 * as com.xindun.sdk.ApiNative writes them) and answers {status, msg, response_body} with the body
 * sealed the same way. It keeps users, devices, codes, tokens and login requests in memory.
 * Endpoints: provisioning config (GET .../api/apk/cims.html), mapi/01/init/apply4active, init/active,
 * init/checkUserInfo, token/gen, token/refresh, push/getlist, push/fetch, verify/checktoken,
 * totp/sync, device/delete; and the device-risk endpoints (block at the end):
 * mapi/01/init/getDeviceFingerPrintingId and crash_report, and the antivirus engine's scan service
 * (virusScan: it keeps the posted app list).
 */
package com.cydevio.security.sdk.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.xindun.sdk.ApiNative;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class SignInServer {

    static class User {
        String employeenum, password, phone, email, userid;
        String initstatus = "0";
        final Set<String> devices = new HashSet<>();
        /** refresh token → when it expires (each one issued stays valid until its expires_in) */
        final Map<String, Long> refreshTokens = new HashMap<>();
    }

    private final byte[] appKey;
    private final HttpServer http;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final List<User> users = new ArrayList<>();
    private final Map<String, String> activationModes = new HashMap<>();
    /** account → code sent to it (the SMS / mail itself is out of scope: it is logged). */
    private final Map<String, String> sentCodes = new HashMap<>();
    /** checkUserInfo token → user */
    private final Map<String, User> rebindTokens = new HashMap<>();
    /** login request token → its details and its answer */
    private final Map<String, Map<String, Object>> loginRequests = new LinkedHashMap<>();

    /** appKey: the key the app gives its engine (CydevioSDK.APPID). */
    public SignInServer(String appKey) throws IOException {
        this.appKey = ApiNative.sha256(appKey);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
    }

    public SignInServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** Base URL, ending with "/". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The text of a provisioning QR code for this server. */
    public String provisioningQr(String spcode) {
        return url() + "cims/index?spcode=" + spcode;
    }

    public synchronized void addSp(String spcode, int activationMode) {
        activationModes.put(spcode, String.valueOf(activationMode));
    }

    public synchronized void addUser(String employeenum, String password, String phone, String email) {
        User u = new User();
        u.employeenum = employeenum;
        u.password = password;
        u.phone = phone;
        u.email = email;
        u.userid = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        users.add(u);
    }

    public synchronized String codeSentTo(String account) {
        return sentCodes.get(account);
    }

    /** A web login waiting for the user's confirmation on the phone; returns its token. */
    public synchronized String addLoginRequest(String employeenum, String appname, int ttl) {
        String token = UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> req = new LinkedHashMap<>();
        req.put("token", token);
        req.put("appname", appname);
        req.put("username", employeenum);
        req.put("ip", "127.0.0.1");
        req.put("location", "本机");
        req.put("dateTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        req.put("ttl", ttl);
        loginRequests.put(token, req);
        return token;
    }

    /** "1" confirmed, "2" refused, null unanswered. */
    public synchronized String loginAnswer(String token) {
        return (String) loginRequests.get(token).get("confirm");
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String answer;
        int code = 200;
        synchronized (this) {
            if (path.endsWith("/api/apk/cims.html")) {
                String query = ex.getRequestURI().getQuery();
                String spcode = query != null && query.startsWith("spcode=") ? query.substring(7) : "";
                answer = provisioning(spcode);
                if (answer == null) code = 404;
            } else if (path.endsWith("/mapi/01/init/getDeviceFingerPrintingId") || path.endsWith("/crash_report")) {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                answer = deviceRisk(path, JsonParser.parseString(body).getAsJsonObject().get("params").getAsString());
            } else if (path.endsWith("/virusScan")) {
                answer = virusScan(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            } else if (path.contains("/mapi/01/")) {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String envelope = JsonParser.parseString(body).getAsJsonObject().get("params").getAsString();
                answer = mapi(path.substring(path.indexOf("/mapi/01/") + 9), envelope);
            } else {
                answer = null;
                code = 404;
            }
        }
        byte[] out = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private String provisioning(String spcode) {
        String mode = activationModes.get(spcode);
        if (mode == null) return null;
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("spcode", spcode);
        info.put("spname", "stand-in");
        info.put("cims_server_url", url());
        info.put("activation_mode", mode);
        return gson.toJson(info);
    }

    private String mapi(String endpoint, String envelope) {
        String[] parts = envelope.split("\\.");
        boolean beforeActivation = endpoint.equals("init/apply4active") || endpoint.equals("init/active") || endpoint.equals("init/checkUserInfo");
        User user = null;
        byte[] key;
        String deviceId;
        String json;
        if (beforeActivation) {
            deviceId = parts[0];
            key = appKey;
            json = ApiNative.open(key, parts[1]);
        } else {
            user = findUserById(parts[0]);
            deviceId = parts[1];
            if (user == null || !user.devices.contains(deviceId)) return error(9002, "设备未激活");
            key = ApiNative.userKey(appKey, user.userid);
            json = ApiNative.open(key, parts[3]);
            if (json != null && !signatureOk(key, json, parts[2])) return error(9015, "签名校验失败");
        }
        if (json == null) return error(9011, "数据解密失败");
        JsonObject p = JsonParser.parseString(json).getAsJsonObject();
        switch (endpoint) {
            case "init/apply4active":
                return apply4active(p);
            case "init/active":
                return active(p, deviceId);
            case "init/checkUserInfo":
                return checkUserInfo(p);
            case "token/gen": {
                String refreshToken = newToken();
                user.refreshTokens.put(refreshToken, System.currentTimeMillis() + 7200 * 1000L);
                return ok(key, gson.toJson(Map.of("refresh_token", refreshToken, "expires_in", "7200")));
            }
            case "token/refresh":
                Long expires = user.refreshTokens.get(str(p, "refreshToken"));
                if (expires == null || expires < System.currentTimeMillis() || !user.userid.equals(str(p, "userId")))
                    return error(90037, "授权令牌已失效");
                return ok(key, gson.toJson(Map.of("access_token", newToken())));
            case "push/getlist":
                return ok(key, gson.toJson(pending(user)));
            case "push/fetch": {
                Map<String, Object> req = loginRequests.get(str(p, "token"));
                if (req == null || !user.employeenum.equals(req.get("username"))) return error(90037, "认证请求不存在");
                return ok(key, gson.toJson(req));
            }
            case "verify/checktoken": {
                Map<String, Object> req = loginRequests.get(str(p, "token"));
                if (req == null || req.get("confirm") != null) return error(90037, "认证请求已失效");
                req.put("confirm", str(p, "confirm"));
                return ok(key, "ok");
            }
            case "totp/sync": {
                String millis = String.valueOf(System.currentTimeMillis());
                byte[] mac = ApiNative.hmac("HmacSHA256", key, (str(p, "randa") + millis).getBytes(StandardCharsets.UTF_8));
                return ok(key, gson.toJson(Map.of("hmac", millis + java.util.Base64.getEncoder().encodeToString(mac))));
            }
            case "device/delete":
                user.devices.remove(str(p, "del_uuids"));
                return ok(key, "ok");
            default:
                return error(9005, "不允许该操作");
        }
    }

    private String apply4active(JsonObject p) {
        String type = str(p, "type"), userno = str(p, "userno");
        if ("employeenum".equals(type)) {
            return findUser(type, userno) == null ? error(9002, "用户不存在") : ok(appKey, "ok");
        }
        if (type.startsWith("employeenum")) {
            User u = rebindTokens.get(str(p, "token"));
            if (u == null) return error(90041, "令牌已过期");
            if (!userno.equals("employeenumPhone".equals(type) ? u.phone : u.email)) return error(9001, "参数错误");
        } else if (findUser(type, userno) == null) {
            return error(9002, "用户不存在");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        sentCodes.put(userno, code);
        System.out.println("[SignInServer] code for " + userno + ": " + code);
        return ok(appKey, "ok");
    }

    private String active(JsonObject p, String deviceId) {
        String type = str(p, "type"), userno = str(p, "userno"), authcode = str(p, "authcode");
        User u;
        if ("employeenum".equals(type)) {
            u = findUser(type, userno);
            if (u == null || !same(u.password, authcode)) return error(9001, "用户名或密码错误");
        } else {
            if (type.startsWith("employeenum")) {
                u = rebindTokens.get(str(p, "token"));
            } else {
                u = findUser(type, userno);
            }
            if (u == null) return error(90041, "令牌已过期");
            if (!same(sentCodes.get(userno), authcode)) return error(9001, "验证码错误");
            sentCodes.remove(userno);
            rebindTokens.values().remove(u);
        }
        if ("0".equals(u.initstatus)) u.devices.add(deviceId);
        return ok(appKey, gson.toJson(Map.of("initstatus", u.initstatus, "userid", u.userid)));
    }

    private String checkUserInfo(JsonObject p) {
        User u = findUser("employeenum", str(p, "userno"));
        if (u == null || !same(u.password, str(p, "authcode"))) return error(9002, "用户名或密码错误");
        String token = newToken();
        rebindTokens.put(token, u);
        Map<String, String> info = new HashMap<>();
        info.put("token", token);
        info.put("employeenum", u.employeenum);
        info.put("phone", u.phone);
        info.put("email", u.email);
        return ok(appKey, gson.toJson(info));
    }

    private List<Map<String, Object>> pending(User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> req : loginRequests.values())
            if (req.get("confirm") == null && user.employeenum.equals(req.get("username"))) list.add(req);
        return list;
    }

    /** The SDK signs the concatenated form values, in form order. */
    private boolean signatureOk(byte[] key, String json, String sign) {
        StringBuilder values = new StringBuilder();
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(json).getAsJsonObject().entrySet())
            if (!"b64file".equals(e.getKey())) values.append(e.getValue().getAsString());
        byte[] expected = ApiNative.hmac("HmacSHA256", key, values.toString().getBytes(StandardCharsets.UTF_8));
        return MessageDigest.isEqual(java.util.Base64.getEncoder().encodeToString(expected).getBytes(StandardCharsets.UTF_8),
                sign.getBytes(StandardCharsets.UTF_8));
    }

    private User findUser(String type, String account) {
        for (User u : users) {
            String id = "phone".equals(type) ? u.phone : "email".equals(type) ? u.email : u.employeenum;
            if (account != null && account.equals(id)) return u;
        }
        return null;
    }

    private User findUserById(String userid) {
        for (User u : users) if (u.userid.equals(userid)) return u;
        return null;
    }

    private static boolean same(String a, String b) {
        return a != null && b != null && MessageDigest.isEqual(a.getBytes(StandardCharsets.UTF_8), b.getBytes(StandardCharsets.UTF_8));
    }

    private static String str(JsonObject p, String name) {
        JsonElement e = p.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private String newToken() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        return java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private String ok(byte[] key, String body) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", 1000);
        r.put("msg", "成功");
        r.put("response_body", ApiNative.seal(key, body));
        return gson.toJson(r);
    }

    private String error(int status, String msg) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", status);
        r.put("msg", msg);
        return gson.toJson(r);
    }

    // ---- Device-risk (MTD) block: device fingerprint report and crash logs (CydevioMtdSDK) ----

    private static final String[] RISKS = {"is_root", "is_emu", "is_xposed", "is_proxy", "is_vpn"};
    private static final int[] RISK_WEIGHTS = {40, 20, 30, 5, 5};
    /** device fingerprint → the id this server gave it */
    private final Map<String, String> fingerprintIds = new HashMap<>();
    private final List<String> crashLogs = new ArrayList<>();
    private final List<String> scannedApps = new ArrayList<>();

    /** The crash logs received, one JSON object each. */
    public synchronized List<String> crashLogs() {
        return new ArrayList<>(crashLogs);
    }

    /** The apps of the last scan the antivirus engine posted, one JSON object each (pkg, sha256). */
    public synchronized List<String> scannedApps() {
        return new ArrayList<>(scannedApps);
    }

    private String virusScan(String body) {
        try {
            List<String> apps = new ArrayList<>();
            for (JsonElement app : JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("apps")) apps.add(app.toString());
            scannedApps.clear();
            scannedApps.addAll(apps);
        } catch (RuntimeException e) {
            return error(9001, "参数错误");
        }
        return gson.toJson(Map.of("status", 1000, "msg", "成功"));
    }

    private String deviceRisk(String path, String envelope) {
        String[] parts = envelope.split("\\.");
        String json = parts.length == 2 ? ApiNative.open(appKey, parts[1]) : null;
        if (json == null) return error(9011, "数据解密失败");
        if (path.endsWith("/crash_report")) {
            try {
                for (JsonElement log : JsonParser.parseString(json).getAsJsonArray()) crashLogs.add(log.toString());
            } catch (RuntimeException e) {
                return error(9001, "参数错误");
            }
            return gson.toJson(Map.of("status", 1000, "msg", "成功"));
        }
        JsonObject env = JsonParser.parseString(json).getAsJsonObject();
        JsonObject result = new JsonObject();
        result.addProperty("devid", parts[0]);
        result.addProperty("uuid", parts[0]);
        result.addProperty("fpid", fingerprintIds.computeIfAbsent(str(env, "devfp"), k -> newToken()));
        int score = env.has("virus") && env.getAsJsonArray("virus").size() > 0 ? 40 : 0;
        for (int i = 0; i < RISKS.length; i++)
            if (env.has(RISKS[i]) && env.get(RISKS[i]).getAsBoolean()) score += RISK_WEIGHTS[i];
        result.addProperty("risk_score", Math.min(score, 100));
        for (Map.Entry<String, JsonElement> e : env.entrySet()) if (!result.has(e.getKey())) result.add(e.getKey(), e.getValue());
        return ok(appKey, gson.toJson(result));
    }
}
