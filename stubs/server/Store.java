// Stand-in for the FunTime app's backend server: the in-memory store behind its paths.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Keeps the server's whole state in memory (users, sessions, rooms, gifts, tags and a set of JSON
 * lists), with the constructor seeding tags, gifts, banners, faces, cars, recharge tiers,
 * backgrounds, songs and a notice, and with resource URLs built under base. newToken retires any
 * earlier token of the same user and maps a fresh one to the user id and issue time; session
 * resolves it back, throwing FunServer.Fail for an unknown, retired or expired token or a banned
 * user. view, roomView and pageOf turn stored objects into Gson trees, while deliver, push and
 * broadcast append custom-typed messages to per-user inbox lists. Req wraps one call's path, JSON
 * parameters and caller, and its num, need, user and room throw FunServer.Fail on bad or missing
 * input.
 */
final class Store {
    static final Gson G = new Gson();
    static final SecureRandom RND = new SecureRandom();
    static final long TOKEN_TTL = 30L * 24 * 3600 * 1000;
    final String base;
    long seq;
    int ids = 1000;
    final byte[] sigKey = new byte[32];

    static final class U {
        String id, phoneNumber, nickname, birthday = "", constellation = "", signText = "", height = "", portraitAddress, showId, age = "",
                levelUrl, levelName, darkUrl, createTime, province = "", city = "", locationDesc = "";
        Integer sex = 2, realnameAuthenticationFlag = 2, roomId = 0, state = 1, onlineState = 2;
        int level = 1;
        List<Integer> tags = new ArrayList<>();
        boolean newUser = true;
        transient int blue, gold, horn, inRoom, chatsToday;
        transient double black, lon, lat;
        transient long charm, grabTotal;
        transient String wx, qq, wxNickname, qqNickname, fullname, idCard, depositCard, deviceToken, signDay, chatDay;
        transient boolean hasLoc, muted;
        transient Set<String> follows = new LinkedHashSet<>(), blacklist = new HashSet<>();
        transient List<JsonObject> photos = new ArrayList<>();
        transient Map<Integer, Integer> bag = new LinkedHashMap<>();
        transient List<Integer> cars = new ArrayList<>();
        transient boolean noticeRead;
    }

    static final class Mic {
        int micLocation, sex, state = 1, userRole, musicAuth, blueAmount;
        String micUserId = "", nickname = "", portraitAddress = "", levelUrl = "";
    }

    static final class Room {
        int id, micCounts = 8, privateState = 2, screenFlag = 1, rankFlag = 1;
        String name, userId, avatarUrl, examDesc = "", examUrl = "", password = "", tags = "", bgUrl, showId;
        transient boolean closed, banned, valueGame, valueRunning;
        transient Set<String> online = new LinkedHashSet<>(), admins = new HashSet<>();
        transient Map<String, Long> kicked = new HashMap<>();
        transient Mic[] mic = new Mic[10];
        transient RoomApi.Game21 g21;
    }

    static final class Gift {
        int id, originalPrice, activityPrice, bestowed, giftTagId, sort, specialEffect = 1;
        String giftName, imageUrl, animationUrl, animationType = "SVGA", tagName, createTime;
        double animationLength = 3;
    }

    static final class T {
        int id;
        String tagName, tagColor;

        T(int id, String tagName, String tagColor) {
            this.id = id;
            this.tagName = tagName;
            this.tagColor = tagColor;
        }
    }

    final Map<String, U> users = new LinkedHashMap<>();
    final Map<String, String> logins = new HashMap<>();
    final Map<String, String[]> sms = new HashMap<>();
    final Map<String, Object[]> sessions = new HashMap<>();
    final Map<String, Integer> deadTokens = new HashMap<>();
    final Map<Integer, Room> rooms = new LinkedHashMap<>();
    final Map<Integer, Gift> gifts = new LinkedHashMap<>();
    final Map<String, List<T>> tags = new LinkedHashMap<>();
    final List<JsonObject> txs = new ArrayList<>(), points = new ArrayList<>(), reports = new ArrayList<>(), imRecords = new ArrayList<>(),
            orders = new ArrayList<>(), withdrawals = new ArrayList<>(), notices = new ArrayList<>(), gameRecords = new ArrayList<>(),
            banners = new ArrayList<>(), faces = new ArrayList<>(), cars = new ArrayList<>(), recharge = new ArrayList<>(), backgrounds = new ArrayList<>();
    final Map<Integer, WalletApi.Red> reds = new LinkedHashMap<>();
    final Map<Integer, SocialApi.Dyn> dyns = new LinkedHashMap<>();
    final List<JsonObject> music = new ArrayList<>(), dynNotices = new ArrayList<>();
    final Map<String, List<SocialApi.Song>> library = new HashMap<>();
    final Map<String, List<JsonObject>> musicTags = new HashMap<>();
    final Map<String, JsonObject> payOrders = new LinkedHashMap<>();
    int appVersion = 1, minAppVersion = 1;
    final Map<String, byte[]> files = new HashMap<>();
    final Set<String> imOnline = new HashSet<>();
    final Map<String, List<JsonObject>> inboxes = new HashMap<>();
    final Map<String, Set<String>> groups = new HashMap<>();

    Store(String base) {
        this.base = base;
        RND.nextBytes(sigKey);
        String[][] tagSeed = {
                {"emotion", "1:单身", "2:恋爱中", "3:已婚", "4:保密"},
                {"qualification", "11:声优", "12:歌手", "13:主持", "14:陪玩"},
                {"occupation", "21:学生", "22:白领", "23:自由职业", "24:其他"},
                {"accusation_type", "31:色情低俗", "32:广告骚扰", "33:政治敏感", "34:诈骗", "35:其他"},
                {"invitation", "41:推荐", "42:好友", "43:附近"},
                {"game_list", "51:交友", "52:点唱", "53:电台", "54:游戏"},
                {"kuolie", "81:推荐", "82:男生", "83:女生", "84:附近"},
                {"order", "91:王者荣耀", "92:和平精英", "93:语音陪聊", "94:唱歌", "95:情感咨询"}};
        String[] colors = {"#FF6A88", "#6A8BFF", "#34C38F", "#F5A623"};
        for (String[] row : tagSeed) {
            List<T> l = new ArrayList<>();
            for (int i = 1; i < row.length; i++) {
                String[] kv = row[i].split(":");
                l.add(new T(Integer.parseInt(kv[0]), kv[1], colors[(i - 1) % 4]));
            }
            tags.put(row[0], l);
        }
        Object[][] giftSeed = {
                {"玫瑰", 1, 1, 1, 1}, {"棒棒糖", 1, 10, 1, 1}, {"爱心", 1, 52, 1, 2}, {"香水", 1, 99, 0, 2}, {"钻戒", 1, 520, 0, 3},
                {"跑车", 1, 1314, 0, 3}, {"城堡", 2, 5200, 0, 3}, {"皇冠", 2, 9999, 0, 3}, {"青铜宝箱", 3, 50, 0, 1}, {"黄金宝箱", 3, 200, 0, 1}};
        String[] tagNames = {"", "礼物", "尊享特权", "宝箱"};
        for (Object[] g : giftSeed) {
            Gift x = new Gift();
            x.id = gifts.size() + 1;
            x.giftName = (String) g[0];
            x.giftTagId = (Integer) g[1];
            x.tagName = tagNames[x.giftTagId];
            x.activityPrice = x.originalPrice = (Integer) g[2];
            x.bestowed = (Integer) g[3];
            x.specialEffect = (Integer) g[4];
            x.sort = x.id;
            x.imageUrl = res("gift/" + x.id + ".png");
            x.animationUrl = res("gift/" + x.id + ".svga");
            x.createTime = fmt(System.currentTimeMillis());
            gifts.put(x.id, x);
        }
        for (int i = 1; i <= 3; i++) {
            banners.add(o("bannerUrl", res("banner/" + i + ".png"), "redirectUrl", base + "/home/h5/home/home_act.html?id=" + i, "bannerDesc", "活动" + i));
        }
        for (int i = 1; i <= 12; i++) {
            faces.add(o("expressionNo", String.valueOf(i), "expressionUrl", res("face/" + i + ".png"), "expressionDesc", "表情" + i, "sort", i, "expressionKey", "[f" + i + "]", "playLength", 2));
        }
        String[] carNames = {"小摩托", "跑车", "游艇"};
        for (int i = 1; i <= 3; i++) {
            cars.add(o("carNumber", i, "carName", carNames[i - 1], "thumbnailUrl", res("car/" + i + ".png"), "animationType", "SVGA", "animationUrl", res("car/" + i + ".svga")));
        }
        int[][] rech = {{1, 6, 60, 0, 0}, {2, 30, 300, 0, 1}, {3, 98, 980, 100, 2}, {4, 298, 2980, 500, 5}, {5, 648, 6480, 1500, 10}};
        for (int[] r : rech) {
            recharge.add(o("id", r[0], "rechargeRmb", r[1], "rechargeNum", r[2], "goldNum", r[3], "hornNum", r[4], "tagName", r[0] == 3 ? "推荐" : "",
                    "tagColour", "#FF6A88", "convertibleRatio", "1:10"));
        }
        for (int i = 1; i <= 4; i++) {
            backgrounds.add(o("id", i, "backgroundUrl", res("bg/" + i + ".jpg"), "thumbnailUrl", res("bg/" + i + "_s.jpg"), "activityPrice", i == 1 ? "0" : String.valueOf(i * 100),
                    "originalPrice", i == 1 ? "0" : String.valueOf(i * 150), "discount", "", "isExpiry", 0, "isOwner", i == 1 ? 1 : 2, "type", 1));
        }
        String[][] songs = {{"晴天", "周杰伦"}, {"后来", "刘若英"}, {"小幸运", "田馥甄"}, {"平凡之路", "朴树"}, {"成都", "赵雷"}, {"光年之外", "邓紫棋"},
                {"演员", "薛之谦"}, {"稻香", "周杰伦"}, {"夜空中最亮的星", "逃跑计划"}, {"海阔天空", "Beyond"}, {"漂洋过海来看你", "李宗盛"}, {"十年", "陈奕迅"}};
        for (String[] sg : songs) {
            int id = music.size() + 1;
            music.add(o("musicId", id, "name", sg[0], "author", sg[1], "url", res("music/" + id + ".mp3"), "createUser", "system", "hot", 100 - id));
        }
        notices.add(o("title", "欢迎来到趣时光", "content", "文明聊天，快乐交友。", "showTime", System.currentTimeMillis() / 1000));
    }

    String res(String p) {
        return base + "/res/" + p;
    }

    int nextId() {
        return ++ids;
    }

    static String fmt(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }

    static String day(long t) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(t));
    }

    static String randomCode(int n, String chars) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(chars.charAt(RND.nextInt(chars.length())));
        }
        return sb.toString();
    }

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], el(kv[i + 1]));
        }
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        } else if (v instanceof JsonElement) {
            return (JsonElement) v;
        } else if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        } else if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        } else if (v instanceof String) {
            return new JsonPrimitive((String) v);
        }
        return G.toJsonTree(v);
    }

    static JsonArray arr(Iterable<?> items) {
        JsonArray a = new JsonArray();
        for (Object x : items) {
            a.add(el(x));
        }
        return a;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static byte[] png(int seed) {
        try {
            BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
            int c = 0x404040 | (seed & 0xBFBFBF);
            for (int x = 0; x < 16; x++) {
                for (int y = 0; y < 16; y++) {
                    img.setRGB(x, y, c);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            return new byte[0];
        }
    }

    String sig(String uid, String kind) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(sigKey, "HmacSHA256"));
            String body = kind + ":" + uid + ":" + System.currentTimeMillis() / 1000;
            byte[] h = mac.doFinal(body.getBytes("UTF-8"));
            return java.util.Base64.getUrlEncoder().withoutPadding().encodeToString((body + ":" + java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(h)).getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    U session(String token) {
        Object[] sess = sessions.get(token);
        if (sess == null) {
            Integer why = deadTokens.get(token);
            throw new FunServer.Fail(why == null ? 10006 : why, why == null ? "登录信息无效，请重新登录" : "你的账号已在别处登录");
        }
        if (System.currentTimeMillis() - (Long) sess[1] > TOKEN_TTL) {
            sessions.remove(token);
            throw new FunServer.Fail(10007, "登录已过期，请重新登录");
        }
        U u = users.get((String) sess[0]);
        if (u.state == 2) {
            throw new FunServer.Fail(10003, "账号已被封禁");
        }
        u.onlineState = 1;
        return u;
    }

    String newToken(U u) {
        for (Map.Entry<String, Object[]> e : new ArrayList<>(sessions.entrySet())) {
            if (e.getValue()[0].equals(u.id)) {
                sessions.remove(e.getKey());
                deadTokens.put(e.getKey(), 10008);
            }
        }
        String token = randomCode(32, "0123456789abcdef");
        sessions.put(token, new Object[]{u.id, System.currentTimeMillis()});
        return token;
    }

    U newUser(String loginKey) {
        U u = new U();
        u.id = String.valueOf(100000 + users.size() + 1);
        u.showId = u.id;
        u.nickname = "用户" + u.id;
        u.portraitAddress = res("head/" + u.id + ".png");
        u.levelUrl = res("level/1.png");
        u.levelName = "Lv1";
        u.darkUrl = res("level/dark1.png");
        u.createTime = fmt(System.currentTimeMillis());
        u.cars.add(1);
        users.put(u.id, u);
        logins.put(loginKey, u.id);
        return u;
    }

    void level(U u) {
        long v = u.charm;
        int lv = 1;
        while (lv < 32 && v >= 100L * lv * lv) {
            lv++;
        }
        u.level = lv;
        u.levelName = "Lv" + lv;
        u.levelUrl = res("level/" + lv + ".png");
        u.darkUrl = res("level/dark" + lv + ".png");
    }

    int fans(U u) {
        int n = 0;
        for (U x : users.values()) {
            if (x.follows.contains(u.id)) {
                n++;
            }
        }
        return n;
    }

    JsonArray tagObjs(List<Integer> ids) {
        JsonArray a = new JsonArray();
        for (List<T> l : tags.values()) {
            for (T t : l) {
                if (ids.contains(t.id)) {
                    a.add(G.toJsonTree(t));
                }
            }
        }
        return a;
    }

    T tag(int id) {
        for (List<T> l : tags.values()) {
            for (T t : l) {
                if (t.id == id) {
                    return t;
                }
            }
        }
        return null;
    }

    JsonObject view(U u, U viewer) {
        JsonObject o = G.toJsonTree(u).getAsJsonObject();
        boolean self = viewer != null && viewer.id.equals(u.id);
        if (self) {
            o.addProperty("imSdkAppId", 1400000001);
        } else {
            o.remove("phoneNumber");
            if (u.inRoom > 0) {
                o.addProperty("roomId", u.inRoom);
            }
        }
        boolean follows = viewer != null && viewer.follows.contains(u.id);
        Room r = rooms.get(u.inRoom > 0 ? u.inRoom : u.roomId);
        o.addProperty("userId", u.id);
        o.addProperty("fans", fans(u));
        o.addProperty("concerns", u.follows.size());
        o.addProperty("concerned", follows);
        o.addProperty("isConcern", follows ? 1 : 0);
        o.addProperty("concernState", follows ? 1 : 0);
        o.addProperty("receivedGiftNum", String.valueOf(u.charm));
        o.addProperty("blueAmount", String.valueOf(u.blue));
        o.addProperty("isLock", r != null && !r.password.isEmpty() ? 1 : 0);
        o.addProperty("userRole", r == null || !r.online.contains(u.id) ? 0 : r.userId.equals(u.id) ? 1 : seat(r, u.id) > 0 ? 3 : r.admins.contains(u.id) ? 2 : 0);
        o.add("tagNames", tagObjs(u.tags));
        return o;
    }

    JsonObject roomView(Room r, U viewer) {
        JsonObject o = G.toJsonTree(r).getAsJsonObject();
        U owner = users.get(r.userId);
        o.addProperty("nickname", owner.nickname);
        o.addProperty("portraitAddress", owner.portraitAddress);
        o.addProperty("sex", owner.sex);
        o.addProperty("onlineNum", r.online.size());
        o.addProperty("hots", String.valueOf(r.online.size()));
        o.addProperty("isLock", r.password.isEmpty() ? 0 : 1);
        if (viewer == null || !(viewer.id.equals(r.userId) || r.admins.contains(viewer.id))) {
            o.addProperty("password", "");
        }
        StringBuilder names = new StringBuilder();
        String color = "";
        for (String id : r.tags.split(",")) {
            T t = id.trim().matches("\\d+") ? tag(Integer.parseInt(id.trim())) : null;
            if (t != null) {
                names.append(names.length() == 0 ? "" : ",").append(t.tagName);
                color = color.isEmpty() ? t.tagColor : color;
            }
        }
        o.addProperty("tagNames", names.toString());
        o.addProperty("tagColor", color);
        o.addProperty("tagUrl", res("tag/" + (r.tags.isEmpty() ? "0" : r.tags.split(",")[0]) + ".png"));
        return o;
    }

    int seat(Room r, String uid) {
        for (Mic m : r.mic) {
            if (m.micUserId.equals(uid)) {
                return m.micLocation;
            }
        }
        return 0;
    }

    List<JsonObject> inbox(String uid) {
        return inboxes.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    Set<String> group(String id) {
        return groups.computeIfAbsent(id, k -> new LinkedHashSet<>());
    }

    JsonObject deliver(String uid, String from, String to, String conv, JsonArray elems) {
        JsonObject m = o("msgId", "m" + (seq + 1), "seq", ++seq, "time", System.currentTimeMillis() / 1000, "from", from, "to", to, "convType", conv, "elems", elems);
        inbox(uid).add(m);
        return m;
    }

    static JsonArray custom(JsonObject data) {
        JsonArray a = new JsonArray();
        a.add(o("type", "Custom", "data", data.toString(), "desc", "", "ext", ""));
        return a;
    }

    void push(Room r, JsonObject msg, String only) {
        msg.addProperty("rid", r.id);
        JsonArray elems = custom(msg);
        for (String u : new ArrayList<>(group(String.valueOf(r.id)))) {
            if (only == null || only.equals(u)) {
                deliver(u, "admin", String.valueOf(r.id), "GROUP", elems);
            }
        }
    }

    void push(Room r, JsonObject msg) {
        push(r, msg, null);
    }

    void broadcast(JsonObject msg) {
        JsonArray elems = custom(msg);
        Set<String> to = new LinkedHashSet<>(imOnline);
        for (Object[] sess : sessions.values()) {
            to.add((String) sess[0]);
        }
        for (String u : to) {
            deliver(u, "admin", "@all", "GROUP", elems);
        }
    }

    JsonObject pageOf(List<? extends Object> all, Req q) {
        int size = Math.max(1, q.num("pageSize", 20)), page = Math.max(1, q.num("startPage", 1));
        JsonArray a = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            a.add(el(all.get(i)));
        }
        return o("list", a, "pageNum", page, "pageSize", size, "total", all.size(), "hasNextPage", page * size < all.size());
    }
}

final class Req {
    final FunServer srv;
    final Store s;
    final String path, token;
    final JsonObject p;
    final Store.U me0;
    String headerUserId;

    Req(FunServer srv, String path, JsonObject p, Store.U me, String token) {
        this.srv = srv;
        this.s = srv.s;
        this.path = path;
        this.p = p;
        this.me0 = me;
        this.token = token;
    }

    Store.U me() {
        if (me0 == null) {
            throw new FunServer.Fail(10006, "请先登录");
        }
        return me0;
    }

    String str(String k) {
        return Store.str(p, k);
    }

    boolean has(String k) {
        String v = str(k);
        return v != null && !v.isEmpty();
    }

    int num(String k, int def) {
        String v = str(k);
        try {
            return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new FunServer.Fail(10001, "参数错误: " + k);
        }
    }

    int num(String k) {
        return num(k, 0);
    }

    long lng(String k) {
        String v = str(k);
        return v == null || v.isEmpty() ? 0 : (long) Double.parseDouble(v);
    }

    String need(String k) {
        if (!has(k)) {
            throw new FunServer.Fail(10001, "参数缺失: " + k);
        }
        return str(k);
    }

    Store.U user(String id) {
        Store.U u = id == null ? null : s.users.get(id);
        if (u == null) {
            throw new FunServer.Fail(10010, "用户不存在");
        }
        return u;
    }

    Store.Room room(int id) {
        Store.Room r = s.rooms.get(id);
        if (r == null) {
            throw new FunServer.Fail(80001, "房间不存在");
        }
        return r;
    }
}
