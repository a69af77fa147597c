// Stand-in for the FunTime app's backend server: rooms, mic seats, 1v1 matching and the room games.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.Store.Mic;
import server.Store.Room;
import server.Store.U;

import static server.Store.o;

/**
 * Registers request handlers, keyed by path, that run rooms held in the shared Store: listing and
 * creating rooms, joining and leaving, seat changes on the ten mics, paid 1v1 entry and the room
 * games, with most changes broadcast to the room through Store.push. enter and leave keep a user's
 * inRoom, the room's online set and its push group in step, and leave takes the user off any mic
 * first. For users who are not managers, joining a room whose privateState is 1 needs a PRICES
 * row: gold moves to the host, while a diamond price credits half its amount to the host's black
 * balance. The 21-point game moves forward only through act21 or tick, which getGameInfo and act21
 * call; once the 30-second deadline passes, tick marks every hand that has not acted as stopped.
 * nextRound then deals to hands that chose to hit, or, when no hand is still playing, names the
 * highest totals under 22 as winners.
 */
final class RoomApi {
    static final int[][] PRICES = {{1, 1, 100}, {2, 2, 10}};
    private static final long KICK_MS = 10 * 60 * 1000;
    private static final int TURN_SECONDS = 30;

    static final class Hand {
        String userId;
        List<String> cards = new ArrayList<>();
        int state = 1;
        boolean hit, acted;
    }

    static final class Game21 {
        boolean running;
        int rounds;
        long deadline;
        List<String> deck = new ArrayList<>();
        Map<Integer, Hand> hands = new LinkedHashMap<>();
    }

    static void register(Map<String, FunServer.Api> m) {
        m.put("/room/getRoomList2", q -> {
            U me = q.me0;
            int tag = q.num("tagId");
            List<Room> l = new ArrayList<>();
            for (Room r : q.s.rooms.values()) {
                if (!r.closed && !r.banned && (tag == 0 || ("," + r.tags + ",").contains("," + tag + ","))) {
                    l.add(r);
                }
            }
            l.sort(Comparator.comparingInt((Room r) -> -r.online.size()));
            List<JsonObject> v = new ArrayList<>();
            for (Room r : l) {
                v.add(q.s.roomView(r, me));
            }
            return o("pageInfo", q.s.pageOf(v, q));
        });
        m.put("/room/getRecommendRoomList", q -> {
            U me = q.me0;
            List<Room> l = new ArrayList<>();
            for (Room r : q.s.rooms.values()) {
                if (!r.closed && !r.banned && r.privateState != 1) {
                    l.add(r);
                }
            }
            l.sort(Comparator.comparingInt((Room r) -> -r.online.size()));
            JsonArray hots = new JsonArray(), rec = new JsonArray();
            for (int i = 0; i < l.size(); i++) {
                (i < 3 ? hots : rec).add(q.s.roomView(l.get(i), me));
            }
            return o("hots", hots, "recommends", rec);
        });
        m.put("/room/roomCreate", q -> {
            U me = q.me();
            Room r = q.s.rooms.get(me.roomId);
            if (r == null) {
                r = new Room();
                r.id = 8000 + q.s.rooms.size() + 1;
                r.showId = String.valueOf(r.id);
                r.userId = me.id;
                r.name = me.nickname + "的房间";
                r.avatarUrl = me.portraitAddress;
                r.bgUrl = q.s.res("bg/1.jpg");
                r.tags = "51";
                for (int i = 0; i < 10; i++) {
                    r.mic[i] = new Mic();
                    r.mic[i].micLocation = i + 1;
                }
                q.s.rooms.put(r.id, r);
                me.roomId = r.id;
            }
            if (r.banned) {
                throw new FunServer.Fail(80003, "房间已被封禁");
            }
            r.closed = false;
            enter(q.s, r, me);
            return o("roomId", r.id);
        });
        m.put("/room/roomJoin", RoomApi::join);
        m.put("/room/getRoomInfo", q -> {
            U me = q.me();
            Room r = q.room(q.num("roomId"));
            JsonObject chat = q.s.roomView(r, me);
            chat.addProperty("shareUrl", q.s.base + "/home/h5/share.html?rid=" + r.id);
            return o("chatroom", chat, "mic", Store.arr(java.util.Arrays.asList(r.mic)), "isManager", manager(r, me),
                    "shareUrl", q.s.base + "/home/h5/share.html?rid=" + r.id, "shareTitle", r.name, "shareText", "快来" + r.name + "一起聊天吧",
                    "isRedpacketShow", 1, "isValueGame", r.valueGame, "valueGameState", r.valueRunning ? 2 : 1, "ddzShow", 1, "roomEggShow", 1, "isYaoyaoShow", true);
        });
        m.put("/room/roomExit", q -> {
            U me = q.me();
            if (me.inRoom == q.num("roomId")) {
                leave(q.s, me);
            }
            return new JsonObject();
        });
        m.put("/room/roomClose", q -> {
            U me = q.me();
            Room r = q.room(q.num("roomId"));
            if (!r.userId.equals(me.id)) {
                throw new FunServer.Fail(80009, "只有房主可以关闭房间");
            }
            q.s.push(r, o("type", 7, "uid", me.id));
            for (String id : new ArrayList<>(r.online)) {
                U u = q.s.users.get(id);
                u.inRoom = 0;
                q.s.group(String.valueOf(r.id)).remove(id);
            }
            r.online.clear();
            for (Mic mic : r.mic) {
                clear(mic);
                mic.state = 1;
                mic.musicAuth = 0;
            }
            r.g21 = null;
            r.valueGame = r.valueRunning = false;
            r.closed = true;
            return new JsonObject();
        });
        m.put("/room/roomUpdate", q -> {
            U me = q.me();
            Room r = q.room(q.num("id"));
            mustManage(r, me);
            if (q.has("name")) {
                r.name = q.str("name").trim();
            }
            if (r.name.isEmpty() || r.name.length() > 20) {
                throw new FunServer.Fail(80012, "房间名长度为1-20个字");
            }
            r.tags = q.str("tags") == null ? r.tags : q.str("tags");
            r.examDesc = q.str("examDesc") == null ? "" : q.str("examDesc");
            r.examUrl = q.str("examUrl") == null ? "" : q.str("examUrl");
            r.password = q.str("password") == null ? "" : q.str("password").trim();
            int mc = q.num("micCounts", r.micCounts);
            if (mc != 2 && mc != 3 && mc != 6 && mc != 8 && mc != 10) {
                throw new FunServer.Fail(80012, "麦位数量不正确");
            }
            if (q.has("avatarUrl")) {
                r.avatarUrl = q.str("avatarUrl");
            }
            r.privateState = q.num("privateState", r.privateState) == 1 ? 1 : 2;
            if (mc != r.micCounts) {
                r.micCounts = mc;
                q.s.push(r, o("type", 45, "micCounts", mc));
            }
            return new JsonObject();
        });
        m.put("/room/roomKicked", q -> {
            U me = q.me();
            Room r = q.room(q.num("roomId"));
            U t = q.user(q.str("kickIdUserId"));
            mustManage(r, me);
            if (t.id.equals(r.userId) || (r.admins.contains(t.id) && !me.id.equals(r.userId))) {
                throw new FunServer.Fail(80013, "不能踢出房主或管理员");
            }
            if (!r.online.contains(t.id)) {
                throw new FunServer.Fail(80007, "该用户不在房间");
            }
            q.s.push(r, o("type", 16, "uid", t.id, "name", t.nickname), t.id);
            leave(q.s, t);
            r.kicked.put(t.id, System.currentTimeMillis());
            return new JsonObject();
        });
        m.put("/room/getRoomUserById", q -> users(q, false));
        m.put("/room/getRoomUserByIdAll", q -> users(q, true));
        m.put("/room/sendNotice", q -> {
            U me = q.me();
            Room r = q.room(q.num("roomId"));
            inRoom(r, me);
            if (me.muted) {
                throw new FunServer.Fail(10043, "你已被禁言");
            }
            if (r.screenFlag == 2 && !manager(r, me)) {
                throw new FunServer.Fail(80008, "公屏已关闭");
            }
            int type = q.num("type", 11);
            JsonObject msg = o("type", type, "uid", me.id, "name", me.nickname, "sex", me.sex, "level", me.level, "levelUrl", me.levelUrl,
                    "userRole", r.userId.equals(me.id) ? 1 : r.admins.contains(me.id) ? 2 : 0, "fromImg", me.portraitAddress);
            if (type == 14) {
                msg.addProperty("imgUrl", q.need("imgUrl"));
                msg.addProperty("playLength", q.num("playLength"));
            } else {
                String text = q.str("msg") == null ? "" : q.str("msg").trim();
                if (text.isEmpty() || text.length() > 200) {
                    throw new FunServer.Fail(80014, "消息长度为1-200个字");
                }
                msg.addProperty("type", 11);
                msg.addProperty("msg", text);
            }
            q.s.push(r, msg);
            return new JsonObject();
        });
        m.put("/room/openScreen", q -> flag(q, 41));
        m.put("/room/closeScreen", q -> flag(q, 42));
        m.put("/room/openRoomRank", q -> flag(q, 43));
        m.put("/room/closeRoomRank", q -> flag(q, 44));
        m.put("/room/showCar", q -> {
            U me = q.me();
            Room r = q.room(q.num("roomId"));
            inRoom(r, me);
            int n = q.num("carNumber");
            if (!me.cars.contains(n)) {
                throw new FunServer.Fail(80015, "你还没有这辆座驾");
            }
            JsonObject car = q.s.cars.get(n - 1);
            q.s.push(r, o("type", 40, "uid", me.id, "name", me.nickname, "level", me.level, "levelUrl", me.levelUrl, "carUrl", Store.str(car, "animationUrl"),
                    "animationType", "SVGA", "msg", "驾驶" + Store.str(car, "carName") + "进入房间"));
            return new JsonObject();
        });
        m.put("/room/getBackgroundList", q -> {
            q.me();
            return o("pageInfo", q.s.pageOf(q.s.backgrounds, q));
        });
        m.put("/room/get1v1price", q -> {
            U me = q.me();
            return o("goldAmount", me.gold, "blueAmount", me.blue, "prices", prices());
        });
        m.put("/room/doMatch", q -> {
            U me = q.me();
            int[] price = price(q.num("priceId"));
            afford(me, price);
            for (Room r : q.s.rooms.values()) {
                if (r.privateState == 1 && !r.closed && !r.banned && !r.userId.equals(me.id) && r.online.contains(r.userId) && r.online.size() < 2) {
                    return o("roomId", r.id, "recordId", q.s.nextId(), "msg", "匹配成功", "matchSeconds", "0");
                }
            }
            throw new FunServer.Fail(80051, "正在匹配中", o("roomId", 0, "recordId", 0, "msg", "正在为你匹配，请稍候", "matchSeconds", "10"));
        });
        m.put("/room/upperWheat", RoomApi::upper);
        m.put("/room/lowerWheat", q -> {
            U me = q.me();
            Room r = q.room(q.num("roomId"));
            Mic mic = seat(r, q.num("micLocation"));
            String target = q.has("micUserId") ? q.str("micUserId") : me.id;
            boolean self = target.equals(me.id);
            if (!self) {
                mustManage(r, me);
            }
            if (!mic.micUserId.equals(target)) {
                throw new FunServer.Fail(80016, "该用户不在此麦位");
            }
            down(q.s, r, mic, self);
            return new JsonObject();
        });
        m.put("/room/holdWheat", q -> {
            U me = q.me();
            Room r = q.room(q.num("roomId"));
            mustManage(r, me);
            U t = q.user(q.str("micUserId"));
            inRoom(r, t);
            Mic mic = seat(r, q.num("micLocation"));
            if (!mic.micUserId.isEmpty() || mic.state == 2) {
                throw new FunServer.Fail(80010, "该麦位不可用");
            }
            q.s.push(r, o("type", 15, "uid", t.id, "name", t.nickname, "pos", mic.micLocation), t.id);
            return new JsonObject();
        });
        m.put("/room/roomRandomMic", q -> {
            U me = q.me();
            Room r = q.room(q.num("roomId"));
            int pos = q.s.seat(r, me.id);
            if (pos == 0) {
                throw new FunServer.Fail(80017, "上麦后才能使用");
            }
            q.s.push(r, o("type", 10, "uid", me.id, "name", me.nickname, "level", me.level, "levelUrl", me.levelUrl, "pos", pos, "randomImage", 1 + Store.RND.nextInt(9)));
            return new JsonObject();
        });
        m.put("/room/stopWheat", q -> seatState(q, 2, 3));
        m.put("/room/openWheat", q -> seatState(q, 1, 4));
        m.put("/room/forbidWheat", q -> seatState(q, 3, 5));
        m.put("/room/releaseWheat", q -> seatState(q, 1, 6));
        m.put("/room/startMusicAuth", q -> musicAuth(q, 1));
        m.put("/room/cancelMusicAuth", q -> musicAuth(q, 0));
        m.put("/game/getGameList", q -> {
            q.me();
            String h = q.s.base + "/home/h5/game/";
            return o("gameList", Store.arr(java.util.Arrays.asList(
                    o("type", 3, "gameCode", 3, "name", "21点", "icon", q.s.res("game/21.png"), "url", "", "landscape", 2, "num", 0),
                    o("type", 4, "gameCode", 4, "name", "幸运数字", "icon", q.s.res("game/123.png"), "url", "", "landscape", 2, "num", 0),
                    o("type", 1, "gameCode", 1009, "name", "斗地主", "icon", q.s.res("game/ddz.png"), "url", h + "ddz.html", "landscape", 1, "num", 0),
                    o("type", 2, "gameCode", 1002, "name", "砸蛋", "icon", q.s.res("game/egg.png"), "url", h + "zadan.html", "landscape", 2, "num", 0),
                    o("type", 5, "gameCode", 5, "name", "座驾", "icon", q.s.res("game/car.png"), "url", "", "landscape", 2, "num", 0))));
        });
        m.put("/game21/openGame", q -> {
            Room r = managed(q);
            if (r.g21 == null) {
                r.g21 = new Game21();
            }
            q.s.push(r, o("type", 20000));
            return new JsonObject();
        });
        m.put("/game21/startGame", RoomApi::start21);
        m.put("/game21/doGetPoker", q -> act21(q, true));
        m.put("/game21/doStopPoker", q -> act21(q, false));
        m.put("/game21/exitGame", q -> {
            Room r = managed(q);
            r.g21 = null;
            q.s.push(r, o("type", 20002));
            return new JsonObject();
        });
        m.put("/game21/getGameInfo", q -> {
            q.me();
            Room r = q.room(q.num("roomId"));
            Game21 g = r.g21;
            if (g == null) {
                return o("state", 0);
            }
            tick(q.s, r);
            JsonObject d = o("state", 1, "mics", cards(g));
            if (g.running) {
                d.add("game", o("rounds", g.rounds, "timestamp", Math.max(0, (g.deadline - System.currentTimeMillis()) / 1000)));
            }
            return d;
        });
        m.put("/game123/openGame", q -> {
            managed(q).valueGame = true;
            return new JsonObject();
        });
        m.put("/game123/startGame", q -> {
            Room r = managed(q);
            if (!r.valueGame) {
                throw new FunServer.Fail(80030, "请先开启数值玩法");
            }
            r.valueRunning = true;
            q.s.push(r, o("type", 30000));
            return new JsonObject();
        });
        m.put("/game123/clearVal", q -> {
            Room r = managed(q);
            for (Mic mic : r.mic) {
                mic.blueAmount = 0;
            }
            q.s.push(r, mics(r));
            return new JsonObject();
        });
        m.put("/game123/clearUserVal", q -> {
            Room r = managed(q);
            int pos = q.s.seat(r, q.need("toUserId"));
            if (pos == 0) {
                throw new FunServer.Fail(80016, "该用户不在麦上");
            }
            r.mic[pos - 1].blueAmount = 0;
            q.s.push(r, mics(r));
            return new JsonObject();
        });
        m.put("/game123/exitGame", q -> {
            Room r = managed(q);
            r.valueGame = r.valueRunning = false;
            for (Mic mic : r.mic) {
                mic.blueAmount = 0;
            }
            q.s.push(r, o("type", 30001));
            return new JsonObject();
        });
    }

    static boolean manager(Room r, U u) {
        return r.userId.equals(u.id) || r.admins.contains(u.id);
    }

    static void mustManage(Room r, U u) {
        if (!manager(r, u)) {
            throw new FunServer.Fail(80009, "只有房主或管理员可以操作");
        }
    }

    private static Room managed(Req q) {
        U me = q.me();
        Room r = q.room(q.num("roomId"));
        mustManage(r, me);
        return r;
    }

    private static void inRoom(Room r, U u) {
        if (!r.online.contains(u.id)) {
            throw new FunServer.Fail(80007, "不在该房间");
        }
    }

    private static Mic seat(Room r, int pos) {
        if (pos < 1 || pos > 10) {
            throw new FunServer.Fail(80018, "麦位不存在");
        }
        return r.mic[pos - 1];
    }

    static JsonArray prices() {
        JsonArray a = new JsonArray();
        for (int[] p : PRICES) {
            a.add(o("priceId", p[0], "priceType", p[1], "amount", p[2] + (p[1] == 1 ? "金币" : "钻石")));
        }
        return a;
    }

    private static int[] price(int id) {
        for (int[] p : PRICES) {
            if (p[0] == id) {
                return p;
            }
        }
        throw new FunServer.Fail(10001, "价格不存在");
    }

    private static void afford(U me, int[] p) {
        if (p[1] == 1 && me.gold < p[2]) {
            throw new FunServer.Fail(10037, "金币不足", o("price", p[2], "userBlueAmount", me.gold));
        }
        if (p[1] == 2 && me.blue < p[2]) {
            throw new FunServer.Fail(10014, "钻石不足", o("price", p[2], "amount", p[2]));
        }
    }

    private static JsonObject join(Req q) {
        U me = q.me();
        Room r = q.room(q.num("roomId"));
        boolean owner = r.userId.equals(me.id);
        if (r.banned) {
            throw new FunServer.Fail(80003, "房间已被封禁");
        }
        if (r.closed && !owner) {
            throw new FunServer.Fail(80002, "房间已关闭");
        }
        if (r.online.contains(me.id)) {
            return new JsonObject();
        }
        Long kicked = r.kicked.get(me.id);
        if (kicked != null && System.currentTimeMillis() - kicked < KICK_MS) {
            throw new FunServer.Fail(80006, "你已被踢出该房间，请稍后再进");
        }
        if (!manager(r, me)) {
            if (!r.password.isEmpty()) {
                String pw = q.str("password");
                if (pw == null || pw.isEmpty()) {
                    throw new FunServer.Fail(80004, "请输入房间密码");
                }
                if (!pw.equals(r.password)) {
                    throw new FunServer.Fail(80005, "房间密码错误");
                }
            }
            if (r.privateState == 1) {
                if (q.num("priceId") == 0) {
                    throw new FunServer.Fail(80049, "请选择价格", o("prices", prices()));
                }
                int[] p = price(q.num("priceId"));
                afford(me, p);
                U host = q.s.users.get(r.userId);
                if (p[1] == 1) {
                    me.gold -= p[2];
                    host.gold += p[2];
                } else {
                    me.blue -= p[2];
                    host.black += p[2] / 2.0;
                }
            }
        }
        r.closed = false;
        enter(q.s, r, me);
        return new JsonObject();
    }

    static void enter(Store s, Room r, U u) {
        if (r.online.contains(u.id)) {
            return;
        }
        if (u.inRoom != 0 && u.inRoom != r.id) {
            leave(s, u);
        }
        r.online.add(u.id);
        u.inRoom = r.id;
        s.group(String.valueOf(r.id)).add(u.id);
        s.push(r, o("type", 12, "uid", u.id, "name", u.nickname, "sex", u.sex, "level", u.level, "levelUrl", u.levelUrl, "fromImg", u.portraitAddress,
                "userRole", r.userId.equals(u.id) ? 1 : r.admins.contains(u.id) ? 2 : 0, "msg", "进入了房间"));
        s.push(r, o("type", 20, "roomUserCount", r.online.size()));
    }

    static void leave(Store s, U u) {
        Room r = s.rooms.get(u.inRoom);
        u.inRoom = 0;
        if (r == null) {
            return;
        }
        int pos = s.seat(r, u.id);
        if (pos > 0) {
            down(s, r, r.mic[pos - 1], true);
        }
        r.online.remove(u.id);
        s.group(String.valueOf(r.id)).remove(u.id);
        s.push(r, o("type", 20, "roomUserCount", r.online.size()));
    }

    private static void clear(Mic mic) {
        mic.micUserId = mic.nickname = mic.portraitAddress = mic.levelUrl = "";
        mic.sex = mic.userRole = mic.blueAmount = 0;
    }

    private static void down(Store s, Room r, Mic mic, boolean self) {
        String uid = mic.micUserId;
        clear(mic);
        s.push(r, o("type", 2, "uid", uid, "pos", mic.micLocation, "isMe", self ? 1 : 0));
        s.push(r, mics(r));
    }

    static JsonObject mics(Room r) {
        return o("type", 32, "micUser", Store.arr(java.util.Arrays.asList(r.mic)), "roomUserCount", r.online.size());
    }

    private static JsonObject upper(Req q) {
        U me = q.me();
        Room r = q.room(q.num("roomId"));
        inRoom(r, me);
        if (q.has("micUserId") && !q.str("micUserId").equals(me.id)) {
            throw new FunServer.Fail(80016, "只能自己上麦");
        }
        Mic mic = seat(r, q.num("micLocation"));
        if (mic.micUserId.equals(me.id) || (!mic.micUserId.isEmpty())) {
            throw new FunServer.Fail(80010, "该麦位已有人");
        }
        if (mic.micLocation == 10 && !r.userId.equals(me.id)) {
            throw new FunServer.Fail(80019, "房主位只有房主可以上");
        }
        if (mic.micLocation == 9 && !manager(r, me)) {
            throw new FunServer.Fail(80019, "管理位只有管理员可以上");
        }
        if (mic.state == 2) {
            throw new FunServer.Fail(80011, "该麦位已停用");
        }
        int old = q.s.seat(r, me.id);
        if (old > 0) {
            clear(r.mic[old - 1]);
        }
        mic.micUserId = me.id;
        mic.nickname = me.nickname;
        mic.portraitAddress = me.portraitAddress;
        mic.levelUrl = me.levelUrl;
        mic.sex = me.sex;
        mic.userRole = manager(r, me) ? 2 : 3;
        q.s.push(r, o("type", 1, "uid", me.id, "name", me.nickname, "imgUrl", me.portraitAddress, "sex", me.sex, "levelUrl", me.levelUrl, "pos", mic.micLocation));
        return new JsonObject();
    }

    private static JsonObject seatState(Req q, int state, int msgType) {
        Room r = managed(q);
        Mic mic = seat(r, q.num("micLocation"));
        mic.state = state;
        JsonObject msg = o("type", msgType, "pos", mic.micLocation, "uid", mic.micUserId);
        if (state == 2 && !mic.micUserId.isEmpty()) {
            clear(mic);
        }
        q.s.push(r, msg);
        return new JsonObject();
    }

    private static JsonObject musicAuth(Req q, int on) {
        Room r = managed(q);
        seat(r, q.num("micLocation")).musicAuth = on;
        q.s.push(r, mics(r));
        return new JsonObject();
    }

    private static JsonObject flag(Req q, int type) {
        Room r = managed(q);
        if (type == 41 || type == 42) {
            r.screenFlag = type == 41 ? 1 : 2;
        } else {
            r.rankFlag = type == 43 ? 1 : 2;
        }
        q.s.push(r, o("type", type));
        return new JsonObject();
    }

    private static JsonObject users(Req q, boolean all) {
        U me = q.me();
        Room r = q.room(q.num("roomId"));
        String name = q.str("nickname") == null ? "" : q.str("nickname").trim();
        List<JsonObject> l = new ArrayList<>();
        for (String id : r.online) {
            U u = q.s.users.get(id);
            if ((all || q.s.seat(r, id) == 0) && (name.isEmpty() || u.nickname.contains(name))) {
                l.add(q.s.view(u, me));
            }
        }
        return o("userList", q.s.pageOf(l, q));
    }

    private static int points(List<String> cards) {
        int sum = 0, aces = 0;
        for (String c : cards) {
            String rank = c.split("_")[2];
            int v = rank.equals("A") ? 1 : rank.matches("[JQK]") ? 10 : Integer.parseInt(rank);
            sum += v;
            aces += rank.equals("A") ? 1 : 0;
        }
        return aces > 0 && sum + 10 <= 21 ? sum + 10 : sum;
    }

    private static JsonArray cards(Game21 g) {
        JsonArray a = new JsonArray();
        for (Map.Entry<Integer, Hand> e : g.hands.entrySet()) {
            Hand h = e.getValue();
            a.add(o("micLocation", e.getKey(), "state", h.state, "counts", points(h.cards), "pokerNum", h.cards.size(), "pokers", String.join(",", h.cards), "userId", h.userId));
        }
        return a;
    }

    private static JsonObject start21(Req q) {
        U me = q.me();
        Room r = q.room(q.num("roomId"));
        Game21 g = r.g21;
        if (g == null) {
            throw new FunServer.Fail(80020, "21点游戏未开启");
        }
        if (g.running) {
            throw new FunServer.Fail(80021, "游戏进行中");
        }
        if (!manager(r, me) && q.s.seat(r, me.id) == 0) {
            throw new FunServer.Fail(80017, "上麦后才能开始游戏");
        }
        g.hands.clear();
        g.deck.clear();
        String[] ranks = {"A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K"};
        for (String suit : new String[]{"H", "D", "C", "S"}) {
            for (String rank : ranks) {
                g.deck.add(g.deck.size() + 1 + "_" + suit + "_" + rank);
            }
        }
        Collections.shuffle(g.deck, Store.RND);
        for (Mic mic : r.mic) {
            if (!mic.micUserId.isEmpty()) {
                Hand h = new Hand();
                h.userId = mic.micUserId;
                h.cards.add(g.deck.remove(0));
                h.cards.add(g.deck.remove(0));
                g.hands.put(mic.micLocation, h);
            }
        }
        if (g.hands.isEmpty()) {
            throw new FunServer.Fail(80017, "麦上没有玩家");
        }
        g.running = true;
        g.rounds = 1;
        g.deadline = System.currentTimeMillis() + TURN_SECONDS * 1000L;
        JsonArray c = cards(g);
        q.s.push(r, o("type", 20001, "mics", c, "totalmics", c, "rounds", 1, "timestamp", TURN_SECONDS));
        return new JsonObject();
    }

    private static JsonObject act21(Req q, boolean hit) {
        U me = q.me();
        Room r = q.room(q.num("roomId"));
        Game21 g = r.g21;
        if (g == null || !g.running) {
            throw new FunServer.Fail(80022, "游戏未开始");
        }
        tick(q.s, r);
        Hand h = g.hands.get(q.num("micLocation"));
        if (h == null || !h.userId.equals(me.id)) {
            throw new FunServer.Fail(80023, "你不在本局游戏中");
        }
        if (h.state != 1 || h.acted || !g.running) {
            throw new FunServer.Fail(80024, "本轮已操作");
        }
        h.acted = true;
        h.hit = hit;
        if (!hit) {
            h.state = 2;
        }
        q.s.push(r, o("type", hit ? 20003 : 20004, "pos", q.num("micLocation"), "uid", me.id));
        boolean all = true;
        for (Hand x : g.hands.values()) {
            all &= x.state != 1 || x.acted;
        }
        if (all) {
            nextRound(q.s, r);
        }
        return new JsonObject();
    }

    private static void tick(Store s, Room r) {
        Game21 g = r.g21;
        if (g != null && g.running && System.currentTimeMillis() > g.deadline) {
            for (Hand h : g.hands.values()) {
                if (h.state == 1 && !h.acted) {
                    h.state = 2;
                }
            }
            nextRound(s, r);
        }
    }

    private static void nextRound(Store s, Room r) {
        Game21 g = r.g21;
        boolean playing = false;
        for (Hand h : g.hands.values()) {
            if (h.state == 1 && h.hit) {
                h.cards.add(g.deck.remove(0));
                if (points(h.cards) > 21) {
                    h.state = 3;
                }
            }
            h.hit = h.acted = false;
            playing |= h.state == 1;
        }
        JsonArray c = cards(g);
        if (playing) {
            g.rounds++;
            g.deadline = System.currentTimeMillis() + TURN_SECONDS * 1000L;
            s.push(r, o("type", 20001, "mics", c, "totalmics", c, "rounds", g.rounds, "timestamp", TURN_SECONDS));
            return;
        }
        int best = 0;
        for (Hand h : g.hands.values()) {
            if (h.state != 3) {
                best = Math.max(best, points(h.cards));
            }
        }
        Set<String> seen = new HashSet<>();
        JsonArray wins = new JsonArray();
        for (Hand h : g.hands.values()) {
            if (h.state != 3 && points(h.cards) == best && seen.add(h.userId)) {
                U u = s.users.get(h.userId);
                wins.add(o("id", u.id, "nickname", u.nickname, "portraitAddress", u.portraitAddress));
            }
        }
        g.running = false;
        s.push(r, o("type", 20005, "mics", new JsonArray(), "totalmics", c, "rounds", g.rounds, "wins", wins));
    }
}
