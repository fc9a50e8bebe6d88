/*
 * Stand-in for the app's backend (the dwapi services, the CMS and the file store at the code's fixed
 * https://203.0.113.x:443 addresses). A small HTTP server on 127.0.0.1 only, built on the JDK's
 * com.sun.net.httpserver and gson. It keeps its data in memory, seeded from seed.json next to this file,
 * checks passwords and tokens (HTTP 424 for a token it did not issue, has revoked or that has expired),
 * pages lists, and stores what is posted and uploaded. Every reply is computed from the data and the request.
 */
package com.chinamobile.qt.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class BackendServer {

    /** A stored upload: what the server serves back at its path. */
    public static final class StoredFile {
        public final String name;
        public final String contentType;
        public final byte[] bytes;
        public final String userId;

        StoredFile(String name, String contentType, byte[] bytes, String userId) {
            this.name = name;
            this.contentType = contentType;
            this.bytes = bytes;
            this.userId = userId;
        }
    }

    private static final class Session {
        final String userId;
        final String accessToken;
        final String cmsToken;
        final long expiresAt;

        Session(String userId, String accessToken, String cmsToken, long expiresAt) {
            this.userId = userId;
            this.accessToken = accessToken;
            this.cmsToken = cmsToken;
            this.expiresAt = expiresAt;
        }
    }

    /** Thrown by a handler to answer with an HTTP status and a body. */
    private static final class Reply extends RuntimeException {
        final int status;
        final JsonObject body;

        Reply(int status, JsonObject body) {
            super(null, null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    private interface Handler {
        Object handle(HttpExchange ex, Map<String, String> q) throws Exception;
    }

    private static final String SEED = "stubs/com/chinamobile/qt/backend/seed.json";
    private static final String FILES = "/files/";
    private static final String DOWNLOAD = "/dwapi/app/appVersion/download/";
    private static final String ENTER = "/dwapi/screen/eNetApp/enter/";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject seed;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, JsonObject> orgs = new LinkedHashMap<>();
    private final Map<String, Session> byAccess = new HashMap<>();
    private final Map<String, Session> byCms = new HashMap<>();
    private final Map<String, StoredFile> files = new LinkedHashMap<>();
    private final List<JsonObject> posts = new ArrayList<>();
    private final JsonArray learningRecords;
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer server;
    private int idCounter;

    private BackendServer(JsonObject seed) {
        this.seed = seed;
        for (JsonElement u : seed.getAsJsonArray("users")) {
            users.put(str(u, "id"), u.getAsJsonObject());
        }
        for (JsonElement o : seed.getAsJsonArray("orgs")) {
            orgs.put(str(o, "id"), o.getAsJsonObject());
        }
        learningRecords = seed.getAsJsonArray("learningRecords");
        route("GET /dwapi/auth/oauth/token", this::login);
        route("POST /dwapi/auth/oauth/token", (ex, q) -> {
            q.putAll(params(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
            return login(ex, q);
        });
        route("DELETE /dwapi/auth/token/logout", this::logout);
        route("GET /dwapi/admin/userInfo/info", this::userInfo);
        route("POST /dwapi/admin/user/editPassword", this::editPassword);
        route("GET /dwapi/admin/info/getMessageByPage4APP", this::messagesNew);
        route("POST /dwapi/admin/info/getAllMessageByPage", this::messagesAll);
        route("GET /dwapi/admin/info/getMailByPage", this::mails);
        route("GET /dwapi/admin/politicalBirthday/isFirstLoginByOpenId", this::firstLogin);
        route("POST /dwapi/app/appmodule/queryAppModuleList", this::modules);
        route("POST /api/smart-cms/article/categoryIdList", this::articles);
        route("GET /api/smart-cms/specialSubject/selectSubject", this::subjects);
        route("POST /dwapi/partyaffairs/news/getPartyAffairsNewsListPage4User", this::partyAffairsNews);
        route("GET /dwapi/pms/partyorgStatistical/getOrgLeaderInfo", this::orgLeaders);
        route("GET /dwapi/pms/partyorgStatistical/getPoNumRat", this::orgTotals);
        route("POST /dwapi/partyorg/partymemberreward/cms/list", this::rewards);
        route("GET /dwapi/pms/pms/vba", this::areaCounts);
        route("POST /dwapi/screen/eNet/courseList", this::courses);
        route("GET " + ENTER, this::enterCourse);
        route("GET /dwapi/app/partyOrgLearningHistory/getLearningRecord", this::learningRecords);
        route("GET /dwapi/pm/pm/getInfo", this::memberInfo);
        route("PUT /dwapi/pm/pm/edit4App", this::saveAvatar);
        route("GET /dwapi/cm/partyFee/getAppData", this::partyFee);
        route("POST /dwapi/files-minio/file/updatefile", this::uploadAvatar);
        route("POST /dwapi/api/party-service/file/tiezifile", this::uploadForumImage);
        route("POST /dwapi/api/party-service/hudong/tiezi", this::insertForum);
        route("POST /dwapi/shykapi/meeting-service/file/meetings", this::uploadMeetingFile);
        route("GET /dwapi/app/appVersion/detection", this::versionDetection);
        route("GET " + DOWNLOAD, this::downloadApk);
        route("GET " + FILES, this::storedFile);
    }

    // ---------------------------------------------------------------- life cycle and accessors

    /** Starts on an ephemeral port of 127.0.0.1. */
    public static BackendServer start() throws IOException {
        return start(0);
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer b = new BackendServer(loadSeed());
        b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        b.server.createContext("/", b::dispatch);
        b.server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        b.server.start();
        return b;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The forum posts stored so far, oldest first. */
    public synchronized List<JsonObject> posts() {
        return new ArrayList<>(posts);
    }

    /** The stored upload a URL (or path) of this server names, or null. */
    public synchronized StoredFile file(String urlOrPath) {
        String path = urlOrPath.replaceFirst("^[a-z]+://[^/]+", "");
        try {
            return files.get(URLDecoder.decode(path.replace("+", "%2B"), "UTF-8"));
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in at " + b.url());
    }

    private static JsonObject loadSeed() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("seed.json");
        byte[] data = in != null ? readAll(in) : Files.readAllBytes(Paths.get(SEED));
        return JsonParser.parseString(new String(data, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    // ---------------------------------------------------------------- dispatch

    private void route(String key, Handler h) {
        routes.put(key, h);
    }

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String method = ex.getRequestMethod();
            Handler h = routes.get(method + " " + path);
            for (String prefix : new String[]{ENTER, DOWNLOAD, FILES}) {
                if (h == null && path.startsWith(prefix)) {
                    h = routes.get(method + " " + prefix);
                }
            }
            if (h == null) {
                throw new Reply(404, o("code", 404, "msg", "接口不存在: " + method + " " + path));
            }
            Object result;
            synchronized (this) {
                result = h.handle(ex, query(ex));
            }
            if (result instanceof StoredFile) {
                StoredFile f = (StoredFile) result;
                send(ex, 200, f.contentType, f.bytes);
            } else {
                send(ex, 200, "application/json;charset=UTF-8", gson.toJson((JsonElement) result).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Reply r) {
            send(ex, r.status, "application/json;charset=UTF-8", gson.toJson(r.body).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 500, "application/json;charset=UTF-8",
                    gson.toJson(o("code", 500, "msg", "服务器内部错误: " + e)).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    // ---------------------------------------------------------------- sign-in, tokens, user

    private Object login(HttpExchange ex, Map<String, String> q) {
        JsonObject user;
        if (q.containsKey("token")) {
            // Sign-in by token: the token must be one this server issued and still honours.
            user = users.get(sessionOf(q.get("token"), false).userId);
        } else {
            user = findUser(q.get("username"));
            if (user == null || !str(user, "password").equals(q.get("password"))) {
                return o("code", 1, "msg", "用户名或密码错误", "error", "invalid_grant");
            }
            user.addProperty("loginCount", user.get("loginCount").getAsInt() + 1);
        }
        long ttl = seed.get("tokenTtlSeconds").getAsLong();
        Session s = new Session(str(user, "id"), newToken(), newToken(), System.currentTimeMillis() + ttl * 1000);
        byAccess.put(s.accessToken, s);
        byCms.put(s.cmsToken, s);
        return o("code", 0, "msg", "登录成功", "access_token", s.accessToken, "token_type", "bearer", "expires_in", ttl, "scope", q.getOrDefault("scope", "server"),
                "user_id", str(user, "id"), "username", str(user, "username"));
    }

    private Object logout(HttpExchange ex, Map<String, String> q) {
        Session s = auth(ex);
        byAccess.remove(s.accessToken);
        byCms.remove(s.cmsToken);
        return o("code", 0, "msg", "退出成功", "data", true);
    }

    private Object userInfo(HttpExchange ex, Map<String, String> q) {
        Session s = auth(ex);
        JsonObject u = users.get(s.userId);
        JsonObject org = orgs.get(str(u, "partyOrgId"));
        JsonObject sysUser = o("id", str(u, "id"), "username", str(u, "username"), "name", str(u, "name"),
                "gender", str(u, "gender"), "birthday", str(u, "birthday"), "telephoneNum", str(u, "telephoneNum"),
                "identityCard", str(u, "identityCard"), "education", str(u, "education"),
                "nationality", str(u, "nationality"), "nativePlace", str(u, "nativePlace"),
                "province", str(u, "province"), "city", str(u, "city"), "companyCode", str(u, "companyCode"),
                "photo", str(u, "photo"), "accountType", 1, "delFlag", 0, "changePwd", false);
        JsonObject role = o("id", str(u, "roleId"), "roleName", str(u, "roleName"), "roleCode", str(u, "roleCode"),
                "roleType", "1", "status", "0", "delFlag", 0);
        JsonObject memberRole = o("id", "mr" + str(u, "id"), "userId", str(u, "id"), "userName", str(u, "name"),
                "roleId", str(u, "roleId"), "roleName", str(u, "roleName"), "orgId", str(org, "id"),
                "orgName", str(org, "partyOrgName"), "orgType", org.get("partyOrgType").getAsInt(), "delFlag", 0);
        JsonObject data = o("loginToken", s.accessToken, "cmstoken", s.cmsToken, "roleId", str(u, "roleId"),
                "sysUser", sysUser, "permissions", arr("app_view", "app_forum_add"), "roles", arr(str(u, "roleCode")),
                "memberRoleList", arr(memberRole), "partyOrgVos", arr(orgVo(org)), "roleLis", arr(role));
        return o("code", 0, "msg", "success", "data", data);
    }

    /** Change password (ModifyPWActivity): JSON body {oldPassword, newPassword}; ResetPasswordResponse shape. */
    private Object editPassword(HttpExchange ex, Map<String, String> q) throws IOException {
        JsonObject u = users.get(auth(ex).userId);
        JsonObject body = jsonBody(ex);
        String oldPw = str(body, "oldPassword");
        String newPw = str(body, "newPassword");
        if (!str(u, "password").equals(oldPw)) {
            return o("succ", false, "code", "400", "msg", "原密码错误");
        }
        if (newPw.length() < 6 || newPw.equals(oldPw)) {
            return o("succ", false, "code", "400", "msg", "新密码至少6位且不能与原密码相同");
        }
        u.addProperty("password", newPw);
        return o("succ", true, "code", "200", "msg", "密码修改成功");
    }

    private Object firstLogin(HttpExchange ex, Map<String, String> q) {
        auth(ex);
        JsonObject u = users.get(q.getOrDefault("openId", ""));
        if (u == null) {
            return o("code", 1, "msg", "用户不存在");
        }
        String[] join = str(u, "joinPartyDate").split("-");
        Calendar now = Calendar.getInstance();
        int standing = now.get(Calendar.YEAR) - Integer.parseInt(join[0]);
        if (now.get(Calendar.MONTH) + 1 < Integer.parseInt(join[1])
                || now.get(Calendar.MONTH) + 1 == Integer.parseInt(join[1]) && now.get(Calendar.DAY_OF_MONTH) < Integer.parseInt(join[2])) {
            standing--;
        }
        String today = new SimpleDateFormat("yyyy年M月d日").format(now.getTime());
        JsonObject data = o("openId", str(u, "id"), "userName", str(u, "name"),
                "isFirst", u.get("loginCount").getAsInt() == 1,
                "partyDate", str(u, "joinPartyDate"),
                "partyDateYear", join[0], "partyDateMonth", String.valueOf(Integer.parseInt(join[1])),
                "partyDateDay", String.valueOf(Integer.parseInt(join[2])),
                "partyDateStr", join[0] + "年" + Integer.parseInt(join[1]) + "月" + Integer.parseInt(join[2]) + "日",
                "partyStanding", standing, "signDate", today, "wishTime", now(), "wishLastTime", now());
        return o("code", 0, "msg", "success", "data", data);
    }

    // ---------------------------------------------------------------- home modules, CMS

    private Object modules(HttpExchange ex, Map<String, String> q) throws IOException {
        auth(ex);
        JsonElement module = jsonBody(ex).get("module");
        JsonArray data = new JsonArray();
        for (JsonElement m : seed.getAsJsonArray("modules")) {
            if (module != null && m.getAsJsonObject().get("module").getAsInt() == module.getAsInt()) {
                data.add(m);
            }
        }
        return o("code", 0, "msg", "success", "data", data);
    }

    private Object articles(HttpExchange ex, Map<String, String> q) {
        authCms(ex);
        String categoryId = q.getOrDefault("categoryId", "");
        String categoryName = "";
        for (JsonElement c : seed.getAsJsonArray("categories")) {
            if (str(c, "id").equals(categoryId)) {
                categoryName = str(c, "name");
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement a : seed.getAsJsonArray("articles")) {
            if (str(a, "categoryId").equals(categoryId)) {
                JsonObject item = a.getAsJsonObject().deepCopy();
                item.addProperty("categoryName", categoryName);
                item.addProperty("createTime", str(a, "updateTime"));
                item.addProperty("status", 1);
                item.addProperty("publishPlatform", "app");
                list.add(item);
            }
        }
        // Pinned first, then newest first.
        list.sort((x, y) -> x.get("istop").getAsInt() != y.get("istop").getAsInt()
                ? y.get("istop").getAsInt() - x.get("istop").getAsInt()
                : str(y, "updateTime").compareTo(str(x, "updateTime")));
        return cmsPage(list, q, "pageNum", "pageSize");
    }

    private Object subjects(HttpExchange ex, Map<String, String> q) {
        authCms(ex);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement s : seed.getAsJsonArray("subjects")) {
            JsonObject item = s.getAsJsonObject().deepCopy();
            item.addProperty("status", 1);
            list.add(item);
        }
        list.sort((x, y) -> x.get("subjectSort").getAsInt() - y.get("subjectSort").getAsInt());
        return cmsPage(list, q, "pageNum", "pageSize");
    }

    private JsonObject cmsPage(List<JsonObject> list, Map<String, String> q, String pageKey, String sizeKey) {
        int num = intParam(q, pageKey, 1);
        int size = intParam(q, sizeKey, 10);
        JsonObject content = o("pageNum", num, "pageSize", size, "pageTotal", (list.size() + size - 1) / size,
                "recordTotal", String.valueOf(list.size()), "data", slice(list, num, size));
        return o("succ", true, "code", "200", "msg", "成功", "content", content, "options", new JsonObject());
    }

    private Object partyAffairsNews(HttpExchange ex, Map<String, String> q) throws IOException {
        auth(ex);
        JsonObject body = jsonBody(ex);
        String orgId = str(body, "partyOrgId");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement n : seed.getAsJsonArray("partyAffairsNews")) {
            String newsOrg = str(n, "partyOrgId");
            if (newsOrg.isEmpty() || orgId.isEmpty() || newsOrg.equals(orgId)) {
                list.add(n.getAsJsonObject());
            }
        }
        list.sort((x, y) -> str(y, "createTime").compareTo(str(x, "createTime")));
        return o("code", 0, "msg", "success",
                "data", page(list, body.has("currentPage") ? body.get("currentPage").getAsInt() : 1,
                        body.has("pageSize") ? body.get("pageSize").getAsInt() : 10));
    }

    // ---------------------------------------------------------------- messages, mail

    private Object messagesNew(HttpExchange ex, Map<String, String> q) {
        Session s = auth(ex);
        return messages(s, q.get("status"), null, q);
    }

    private Object messagesAll(HttpExchange ex, Map<String, String> q) {
        Session s = auth(ex);
        return messages(s, null, q.get("type"), q);
    }

    private JsonObject messages(Session s, String status, String type, Map<String, String> q) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement m : seed.getAsJsonArray("messages")) {
            JsonObject msg = m.getAsJsonObject();
            if (str(msg, "userId").equals(s.userId)
                    && (status == null || status.equals(str(msg, "status")))
                    && (type == null || type.equals(str(msg, "type")))) {
                list.add(msg);
            }
        }
        list.sort((x, y) -> str(y, "createTime").compareTo(str(x, "createTime")));
        return o("code", 0, "msg", "success", "data", page(list, intParam(q, "current", 1), intParam(q, "size", 10)));
    }

    private Object mails(HttpExchange ex, Map<String, String> q) {
        Session s = auth(ex);
        String status = q.get("status");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement m : seed.getAsJsonArray("mails")) {
            JsonObject mail = m.getAsJsonObject();
            if (str(mail, "userId").equals(s.userId) && (status == null || status.equals(str(mail, "status")))) {
                JsonObject item = mail.deepCopy();
                item.addProperty("createTimeStr", str(mail, "createTime").substring(0, 10));
                item.addProperty("isMessage", 0);
                list.add(item);
            }
        }
        list.sort((x, y) -> str(y, "createTime").compareTo(str(x, "createTime")));
        return o("code", 0, "msg", "success", "data", page(list, intParam(q, "current", 1), intParam(q, "size", 10)));
    }

    // ---------------------------------------------------------------- organisation

    private Object orgLeaders(HttpExchange ex, Map<String, String> q) {
        auth(ex);
        JsonObject org = orgs.get(q.getOrDefault("partyOrgId", ""));
        if (org == null) {
            return o("code", 1, "msg", "党组织不存在");
        }
        JsonArray leaders = new JsonArray();
        for (JsonElement l : seed.getAsJsonArray("leaders")) {
            if (str(l, "orgId").equals(str(org, "id"))) {
                leaders.add(o("name", str(l, "name"), "photo", str(l, "photo"), "position", str(l, "position")));
            }
        }
        JsonObject data = o("partyOrgName", str(org, "partyOrgName"), "partyOrgCreationDate", str(org, "partyOrgCreationDate"),
                "partyOrgContactTele", str(org, "partyOrgContactTele"), "address", str(org, "address"),
                "partyOrgLeaderVoList", leaders);
        return o("code", 0, "msg", "success", "data", data);
    }

    private Object orgTotals(HttpExchange ex, Map<String, String> q) {
        auth(ex);
        String id = q.getOrDefault("id", "");
        if (!orgs.containsKey(id)) {
            return o("code", 1, "msg", "党组织不存在");
        }
        int members = 0;
        Set<String> tree = subtree(id);
        for (String orgId : tree) {
            members += orgs.get(orgId).get("memberCount").getAsInt();
        }
        return o("code", 0, "msg", "success", "data", o("memberTotal", members, "orgTotal", tree.size()));
    }

    private Object rewards(HttpExchange ex, Map<String, String> q) throws IOException {
        auth(ex);
        JsonObject body = jsonBody(ex);
        Set<String> tree = subtree(str(body, "partyOrgId"));
        String year = str(body, "awardYear");
        int current = body.has("current") ? body.get("current").getAsInt() : 1;
        int size = body.has("size") ? body.get("size").getAsInt() : 10;
        List<JsonObject> orgList = new ArrayList<>();
        for (JsonElement r : seed.getAsJsonArray("orgRewards")) {
            if (tree.contains(str(r, "orgId")) && (year.isEmpty() || year.equals(str(r, "awardYear")))) {
                JsonObject vo = orgVo(orgs.get(str(r, "orgId")));
                vo.addProperty("percentage", str(r, "awardName"));
                orgList.add(vo);
            }
        }
        List<JsonObject> memberList = rewardedPeople("memberRewards", tree, year);
        List<JsonObject> workerList = rewardedPeople("workerRewards", tree, year);
        JsonObject data = o("current", current, "size", size,
                "orgTotal", orgList.size(), "memeberTotal", memberList.size(), "workerTotal", workerList.size(),
                "partyOrgRewardVoIPage", slice(orgList, current, size),
                "partyMemberRewardVoIPage", slice(memberList, current, size),
                "partyWorkerRewardVoIPage", slice(workerList, current, size));
        return o("code", 0, "msg", "success", "data", data);
    }

    private List<JsonObject> rewardedPeople(String key, Set<String> tree, String year) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement r : seed.getAsJsonArray(key)) {
            if (tree.contains(str(r, "orgId")) && (year.isEmpty() || year.equals(str(r, "awardYear")))) {
                list.add(o("userId", str(r, "userId"), "userName", str(r, "userName"), "photo", str(r, "photo"),
                        "partyOrgId", str(r, "orgId"), "partyOrgName", str(orgs.get(str(r, "orgId")), "partyOrgName")));
            }
        }
        return list;
    }

    private Object areaCounts(HttpExchange ex, Map<String, String> q) {
        auth(ex);
        String areaId = q.getOrDefault("areaId", "");
        JsonArray provinces = null;
        for (JsonElement a : seed.getAsJsonArray("areas")) {
            if (str(a, "areaId").equals(areaId)) {
                provinces = a.getAsJsonObject().getAsJsonArray("provinces");
            }
        }
        if (provinces == null) {
            return o("code", 1, "msg", "区域不存在");
        }
        int[] byType = new int[4];
        int members = 0;
        for (JsonObject org : orgs.values()) {
            if (provinces.size() == 0 || provinces.contains(org.get("province"))) {
                byType[org.get("partyOrgType").getAsInt()]++;
                members += org.get("memberCount").getAsInt();
            }
        }
        return o("code", 0, "msg", "success",
                "data", o("dwCount", byType[1], "dzzCount", byType[2], "dzbCount", byType[3], "dyCount", members));
    }

    private Set<String> subtree(String rootId) {
        Set<String> tree = new HashSet<>();
        if (!orgs.containsKey(rootId)) {
            return tree;
        }
        tree.add(rootId);
        boolean grew = true;
        while (grew) {
            grew = false;
            for (JsonObject org : orgs.values()) {
                if (tree.contains(str(org, "parentId")) && tree.add(str(org, "id"))) {
                    grew = true;
                }
            }
        }
        return tree;
    }

    private JsonObject orgVo(JsonObject org) {
        return o("id", str(org, "id"), "parentId", str(org, "parentId"), "partyOrgName", str(org, "partyOrgName"),
                "partyOrgType", org.get("partyOrgType").getAsInt(), "province", str(org, "province"),
                "partyOrgCreationDate", str(org, "partyOrgCreationDate"),
                "partyOrgContactTele", str(org, "partyOrgContactTele"), "address", str(org, "address"),
                "delFlag", 0, "isTemp", 0);
    }

    // ---------------------------------------------------------------- study

    private Object courses(HttpExchange ex, Map<String, String> q) throws IOException {
        auth(ex);
        JsonObject body = jsonBody(ex);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement c : seed.getAsJsonArray("courses")) {
            list.add(o("id", str(c, "id"), "name", str(c, "name"), "coverPath", str(c, "coverPath"),
                    "createTime", str(c, "createTime")));
        }
        list.sort((x, y) -> str(y, "createTime").compareTo(str(x, "createTime")));
        int pageNo = body.has("page") ? body.get("page").getAsInt() : 1;
        int size = body.has("pageSize") ? body.get("pageSize").getAsInt() : 10;
        return o("code", 1000, "msg", "success",
                "data", o("items", slice(list, pageNo, size), "total", list.size(), "page", pageNo, "pageSize", size));
    }

    /** Opening a course gives its address and adds it to the member's learning record. */
    private Object enterCourse(HttpExchange ex, Map<String, String> q) {
        Session s = auth(ex);
        String id = ex.getRequestURI().getPath().substring(ENTER.length());
        for (JsonElement c : seed.getAsJsonArray("courses")) {
            if (str(c, "id").equals(id)) {
                learningRecords.add(o("userId", s.userId, "courseId", id, "learnTime", now()));
                return o("code", 0, "msg", "success", "data", str(c, "url"));
            }
        }
        return o("code", 1, "msg", "课程不存在");
    }

    private Object learningRecords(HttpExchange ex, Map<String, String> q) {
        auth(ex);
        String userId = q.getOrDefault("userId", "");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement r : learningRecords) {
            if (str(r, "userId").equals(userId)) {
                JsonObject item = r.getAsJsonObject().deepCopy();
                for (JsonElement c : seed.getAsJsonArray("courses")) {
                    if (str(c, "id").equals(str(r, "courseId"))) {
                        item.addProperty("courseName", str(c, "name"));
                    }
                }
                list.add(item);
            }
        }
        list.sort((x, y) -> str(y, "learnTime").compareTo(str(x, "learnTime")));
        return o("code", 0, "msg", "success", "data", page(list, intParam(q, "current", 1), intParam(q, "size", 10)));
    }

    // ---------------------------------------------------------------- mine: profile, avatar, party fee

    private Object memberInfo(HttpExchange ex, Map<String, String> q) {
        auth(ex);
        JsonObject u = users.get(q.getOrDefault("id", ""));
        if (u == null) {
            return o("code", 1, "msg", "党员不存在");
        }
        JsonObject org = orgs.get(str(u, "partyOrgId"));
        JsonObject data = o("id", str(u, "id"), "username", str(u, "username"), "name", str(u, "name"),
                "gender", str(u, "gender"), "birthday", str(u, "birthday"), "telephoneNum", str(u, "telephoneNum"),
                "identityCard", str(u, "identityCard"), "education", str(u, "education"),
                "nationality", str(u, "nationality"), "nativePlace", str(u, "nativePlace"),
                "province", str(u, "province"), "city", str(u, "city"), "companyCode", str(u, "companyCode"),
                "companyName", str(u, "companyName"), "photo", str(u, "photo"),
                "joinPartyDate", str(u, "joinPartyDate"), "partyStatus", str(u, "partyStatus"),
                "partyAge", Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(str(u, "joinPartyDate").substring(0, 4)),
                "partyOrg", str(org, "id"), "partyOrgName", str(org, "partyOrgName"),
                "accountType", 1, "status", 0);
        return o("code", 0, "msg", "success", "data", data);
    }

    private Object saveAvatar(HttpExchange ex, Map<String, String> q) throws IOException {
        Session s = auth(ex);
        JsonObject body = jsonBody(ex);
        if (!s.userId.equals(str(body, "id"))) {
            return o("code", 1, "msg", "只能修改本人头像");
        }
        String photo = str(body, "photo");
        if (photo.isEmpty()) {
            return o("code", 1, "msg", "头像地址不能为空");
        }
        users.get(s.userId).addProperty("photo", photo);
        return o("code", 0, "msg", "success", "data", o("url", photo));
    }

    private Object partyFee(HttpExchange ex, Map<String, String> q) throws Exception {
        JsonObject u = users.get(auth(ex).userId);
        JsonObject merchant = seed.getAsJsonObject("partyFeeMerchant");
        String month = new SimpleDateFormat("yyyyMM").format(new Date());
        String orderId = month + str(u, "id") + (++idCounter);
        String plain = str(merchant, "merchantId") + "|" + orderId + "|" + str(u, "id") + "|" + str(u, "partyFee");
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest((plain + "|" + str(merchant, "signKey")).getBytes(StandardCharsets.UTF_8));
        StringBuilder sign = new StringBuilder();
        for (byte b : digest) {
            sign.append(String.format("%02x", b));
        }
        JsonObject data = o("merchantId", str(merchant, "merchantId"), "orderId", orderId, "userId", str(u, "id"),
                "userName", str(u, "name"), "partyOrgName", str(orgs.get(str(u, "partyOrgId")), "partyOrgName"),
                "amount", str(u, "partyFee"), "feeMonth", month, "sign", sign.toString());
        return o("code", 0, "msg", "success", "data", data);
    }

    // ---------------------------------------------------------------- uploads, forum

    /** Avatar upload (multipart bucketName, folder, file); data.url is a path the app prefixes with its file host. */
    private Object uploadAvatar(HttpExchange ex, Map<String, String> q) throws IOException {
        Session s = auth(ex);
        Map<String, Part> parts = multipart(ex);
        Part file = parts.get("file");
        if (file == null || file.filename == null || file.bytes.length == 0) {
            return o("code", 1, "msg", "请选择上传文件");
        }
        String bucket = parts.containsKey("bucketName") ? parts.get("bucketName").text() : "files";
        String folder = parts.containsKey("folder") ? parts.get("folder").text() : "";
        String path = store("/" + bucket + "/" + (folder.isEmpty() ? "" : folder + "/"), file, true, s.userId);
        return o("code", 0, "msg", "success", "data", o("url", path, "name", file.filename, "bucket", bucket));
    }

    /** Forum image upload; content.fileUrl is this server's address of the stored image, AES-encrypted. */
    private Object uploadForumImage(HttpExchange ex, Map<String, String> q) throws Exception {
        Session s = auth(ex);
        Map<String, Part> parts = multipart(ex);
        Part file = parts.get("file");
        if (file == null || file.filename == null || file.bytes.length == 0) {
            return o("succ", false, "code", "400", "msg", "请选择上传文件");
        }
        boolean rename = !parts.containsKey("autoRename") || Boolean.parseBoolean(parts.get("autoRename").text());
        String url = base(ex) + store(FILES + "tiezi/", file, rename, s.userId);
        return o("succ", true, "code", "200", "msg", "上传成功",
                "content", o("fileUrl", encrypt(url), "originFileName", file.filename));
    }

    private Object insertForum(HttpExchange ex, Map<String, String> q) throws IOException {
        Session s = auth(ex);
        JsonObject body = jsonBody(ex);
        String title = str(body, "tieziTitle").trim();
        String content = str(body, "tieziContent").trim();
        if (title.isEmpty() || title.length() > 60) {
            return o("succ", false, "code", "400", "msg", "标题不能为空且不超过60字");
        }
        if (content.isEmpty() || content.length() > 255) {
            return o("succ", false, "code", "400", "msg", "内容不能为空且不超过255字");
        }
        JsonArray fileList = body.has("fileList") && body.get("fileList").isJsonArray() ? body.getAsJsonArray("fileList") : new JsonArray();
        if (fileList.size() > 9) {
            return o("succ", false, "code", "400", "msg", "最多上传9张图片");
        }
        for (JsonElement f : fileList) {
            if (file(str(f, "fileUrl")) == null) {
                return o("succ", false, "code", "400", "msg", "图片不存在: " + str(f, "originalName"));
            }
        }
        JsonObject post = o("id", "t" + (++idCounter), "userId", s.userId, "userName", str(users.get(s.userId), "name"),
                "companyId", str(body, "companyId"), "tieziTitle", title, "tieziContent", content,
                "fileList", fileList, "createTime", now());
        posts.add(post);
        return o("succ", true, "code", "200", "msg", "发布成功", "content", o("id", str(post, "id")));
    }

    /** Meeting file upload from a page (multipart file; query autoRename). */
    private Object uploadMeetingFile(HttpExchange ex, Map<String, String> q) throws IOException {
        Session s = auth(ex);
        Part file = multipart(ex).get("file");
        if (file == null || file.filename == null || file.bytes.length == 0) {
            return o("succ", false, "code", "400", "msg", "请选择上传文件", "content", new JsonObject());
        }
        String url = base(ex) + store(FILES + "meetings/", file, Boolean.parseBoolean(q.getOrDefault("autoRename", "true")), s.userId);
        return o("succ", true, "code", "200", "msg", "上传成功",
                "content", o("createdTime", now(), "originFileName", file.filename, "fileUrl", url));
    }

    /** Stores the upload under dir and returns its path, percent-encoded. */
    private String store(String dir, Part file, boolean rename, String userId) throws IOException {
        String name = file.filename.replaceAll("[/\\\\]", "_");
        String path = dir + (rename ? (++idCounter) + "_" + newToken().substring(0, 8) + "_" : "") + name;
        files.put(path, new StoredFile(name, file.contentType, file.bytes, userId));
        StringBuilder encoded = new StringBuilder();
        for (String segment : path.substring(1).split("/")) {
            encoded.append('/').append(URLEncoder.encode(segment, "UTF-8").replace("+", "%20"));
        }
        return encoded.toString();
    }

    private Object storedFile(HttpExchange ex, Map<String, String> q) {
        StoredFile f = files.get(ex.getRequestURI().getPath());
        if (f == null) {
            throw new Reply(404, o("code", 404, "msg", "文件不存在"));
        }
        return f;
    }

    private String encrypt(String text) throws Exception {
        // AES/ECB/PKCS5Padding, Base64; the key is the first 16 bytes of the seed's key text (UTF-8).
        byte[] key = java.util.Arrays.copyOf(str(seed, "fileUrlAesKey").getBytes(StandardCharsets.UTF_8), 16);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    // ---------------------------------------------------------------- version

    private Object versionDetection(HttpExchange ex, Map<String, String> q) {
        auth(ex);
        String client = q.getOrDefault("versionCode", "");
        if (!client.matches("\\d+(\\.\\d+)*")) {
            return o("code", 1, "msg", "版本号格式不正确");
        }
        JsonObject v = version(intParam(q, "clientType", 0));
        if (v == null) {
            return o("code", 1, "msg", "无此客户端类型的版本");
        }
        boolean newer = compareVersion(str(v, "versionCode"), client) > 0;
        JsonObject data = o("check", newer ? 0 : 1, "versionCode", str(v, "versionCode"),
                "isForce", newer ? v.get("isForce").getAsInt() : 0, "introduce", str(v, "introduce"),
                "sourceUrl", base(ex) + DOWNLOAD + str(v, "fileName"));
        return o("code", 0, "msg", "success", "data", data);
    }

    private Object downloadApk(HttpExchange ex, Map<String, String> q) throws IOException {
        String name = ex.getRequestURI().getPath().substring(DOWNLOAD.length());
        for (JsonElement v : seed.getAsJsonArray("versions")) {
            if (str(v, "fileName").equals(name)) {
                // The update package: a zip whose one entry names the version it carries.
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                    zip.putNextEntry(new ZipEntry("META-INF/VERSION"));
                    zip.write(str(v, "versionCode").getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                }
                return new StoredFile(name, "application/vnd.android.package-archive", bytes.toByteArray(), null);
            }
        }
        throw new Reply(404, o("code", 404, "msg", "文件不存在"));
    }

    private JsonObject version(int clientType) {
        for (JsonElement v : seed.getAsJsonArray("versions")) {
            if (v.getAsJsonObject().get("clientType").getAsInt() == clientType) {
                return v.getAsJsonObject();
            }
        }
        return null;
    }

    static int compareVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    // ---------------------------------------------------------------- tokens

    /** The session of the request's dwapi token (raw Authorization value), or a 424 reply. */
    private Session auth(HttpExchange ex) {
        return sessionOf(ex.getRequestHeaders().getFirst("Authorization"), false);
    }

    /** The session of the request's CMS token, or a 424 reply. */
    private Session authCms(HttpExchange ex) {
        return sessionOf(ex.getRequestHeaders().getFirst("Authorization"), true);
    }

    private Session sessionOf(String token, boolean cms) {
        String t = token == null ? "" : token.replaceFirst("^(?i)bearer\\s+", "").trim();
        Session s = (cms ? byCms : byAccess).get(t);
        if (s != null && s.expiresAt < System.currentTimeMillis()) {
            byAccess.remove(s.accessToken);
            byCms.remove(s.cmsToken);
            s = null;
        }
        if (s == null) {
            throw new Reply(424, o("code", 424, "msg", t.isEmpty() ? "未登录，请先登录" : "token无效或已过期，请重新登录"));
        }
        return s;
    }

    private String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.insert(20, '-').insert(16, '-').insert(12, '-').insert(8, '-').toString();
    }

    private JsonObject findUser(String username) {
        for (JsonObject u : users.values()) {
            if (str(u, "username").equals(username)) {
                return u;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- request helpers

    private static final class Part {
        String filename;
        String contentType = "application/octet-stream";
        byte[] bytes;

        String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    private static Map<String, Part> multipart(HttpExchange ex) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!type.startsWith("multipart/form-data") || !bm.find()) {
            throw new Reply(400, o("code", 400, "msg", "需要 multipart/form-data 请求"));
        }
        byte[] body = readAll(ex.getRequestBody());
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Part> parts = new HashMap<>();
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, ("\r\n--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1), headerEnd);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            Part part = new Part();
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(headers);
            Matcher filename = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            Matcher ct = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(headers);
            if (filename.find()) {
                part.filename = URLDecoder.decode(filename.group(1), "UTF-8");
            }
            if (ct.find()) {
                part.contentType = ct.group(1);
            }
            part.bytes = java.util.Arrays.copyOfRange(body, headerEnd + 4, next);
            if (name.find()) {
                parts.put(name.group(1), part);
            }
            pos = next + 2;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        if (from < 0) {
            return -1;
        }
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static JsonObject jsonBody(HttpExchange ex) throws IOException {
        String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
        try {
            return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Reply(400, o("code", 400, "msg", "请求体不是 JSON 对象"));
        }
    }

    private static Map<String, String> query(HttpExchange ex) throws IOException {
        return params(ex.getRequestURI().getRawQuery());
    }

    /** Parameters of a query string or a form body (application/x-www-form-urlencoded). */
    private static Map<String, String> params(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return q;
    }

    private static int intParam(Map<String, String> q, String key, int def) {
        try {
            return q.containsKey(key) ? Integer.parseInt(q.get(key)) : def;
        } catch (NumberFormatException e) {
            throw new Reply(400, o("code", 400, "msg", "参数 " + key + " 不是整数"));
        }
    }

    private static String base(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream s = in) {
            return s.readAllBytes();
        }
    }

    // ---------------------------------------------------------------- paging and JSON helpers

    /** A MyBatis-Plus style page: records, total, size, current, pages. */
    private static JsonObject page(List<JsonObject> list, int current, int size) {
        return o("records", slice(list, current, size), "total", list.size(), "size", size, "current", current,
                "pages", size > 0 ? (list.size() + size - 1) / size : 0, "orders", new JsonArray(),
                "optimizeCountSql", true, "searchCount", true);
    }

    private static JsonArray slice(List<JsonObject> list, int current, int size) {
        JsonArray out = new JsonArray();
        if (current < 1 || size < 1) {
            return out;
        }
        for (int i = (current - 1) * size; i < Math.min(list.size(), (long) current * size); i++) {
            out.add(list.get(i));
        }
        return out;
    }

    private static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], json(kv[i + 1]));
        }
        return o;
    }

    private static JsonArray arr(Object... items) {
        JsonArray a = new JsonArray();
        for (Object item : items) {
            a.add(json(item));
        }
        return a;
    }

    private static JsonElement json(Object v) {
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    private static String str(JsonElement o, String key) {
        JsonElement v = o == null ? null : o.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
