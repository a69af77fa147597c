// Stand-in for the FunTime app's backend server: login, config, users, relations and notices.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import server.Store.T;
import server.Store.U;

import static server.Store.o;

final class UserApi {
    private static final long SMS_TTL = 10 * 60 * 1000;
    private static final int DAILY_NEW_CHATS = 50;
    private static final String[] STARS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座"};
    private static final int[] STAR_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    static void register(Map<String, FunServer.Api> m) {
        m.put("/login/getGlobalConfig", q -> config(q.s));
        m.put("/login/checkVersion", q -> {
            int mine = q.num("appVersion");
            return o("state", mine < q.s.minAppVersion ? 2 : mine < q.s.appVersion ? 3 : 1, "appUrl", q.s.res("app/funtime.apk"),
                    "versionInfo", o("appVersion", String.valueOf(q.s.appVersion), "downloadUrl", q.s.res("app/funtime.apk"),
                            "versionDesc", mine < q.s.appVersion ? "新版本" + q.s.appVersion + "已发布" : "已是最新版本"));
        });
        m.put("/login/getInvitationRoom", q -> {
            Store.Room best = null;
            for (Store.Room r : q.s.rooms.values()) {
                if (!r.closed && !r.banned && !r.online.isEmpty() && (best == null || r.online.size() > best.online.size())) {
                    best = r;
                }
            }
            return o("invitationRoomId", best == null ? 0 : best.id, "invitationImageUrl", q.s.res("invite.png"));
        });
        m.put("/login/getCustomerService", q -> o("customerService", o("phoneNumber", "400-000-0000", "qq", "10000", "email", "service@funtime.local")));
        m.put("/login/doPoint", q -> {
            JsonObject p = q.p.deepCopy();
            p.addProperty("time", System.currentTimeMillis());
            q.s.points.add(p);
            return new JsonObject();
        });
        m.put("/login/saveDeviceToken", q -> {
            String uid = q.has("userId") ? q.str("userId") : q.headerUserId;
            U u = uid == null ? null : q.s.users.get(uid);
            if (u != null) {
                u.deviceToken = q.need("deviceToken");
            }
            return new JsonObject();
        });
        m.put("/login/sendSms", UserApi::sendSms);
        m.put("/login/doLogin", UserApi::login);
        m.put("/user/getUserSig", q -> {
            U me = q.me();
            return o("userSig", q.s.sig(me.id, "1".equals(q.str("type")) ? "trtc" : "im"));
        });
        m.put("/user/getUserBasicInfoById", q -> {
            U me = q.me();
            return o("user", q.s.view(q.user(q.has("userId") ? q.str("userId") : me.id), me));
        });
        m.put("/user/updateUserBasicInfoById", UserApi::update);
        m.put("/user/getPhotoByUserId", q -> {
            q.me();
            return o("photolist", Store.arr(q.user(q.str("userId")).photos));
        });
        m.put("/user/saveUserPhoto", q -> {
            U me = q.me();
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : q.p.getAsJsonArray("photos")) {
                JsonObject ph = e.getAsJsonObject();
                l.add(o("id", q.s.nextId(), "resourceUrl", Store.str(ph, "resourceUrl"), "userId", Integer.parseInt(me.id), "flag", 1,
                        "sort", ph.has("sort") ? ph.get("sort").getAsInt() : l.size() + 1, "createTime", Store.fmt(System.currentTimeMillis())));
            }
            if (l.size() > 9) {
                throw new FunServer.Fail(10001, "最多上传9张照片");
            }
            me.photos = l;
            return new JsonObject();
        });
        m.put("/user/queryTagsByType", q -> {
            List<T> l = q.s.tags.get(q.need("tagType"));
            if (l == null) {
                throw new FunServer.Fail(10001, "未知的标签类型");
            }
            return o("tags", Store.arr(l));
        });
        m.put("/user/getUserCarByUserId", q -> {
            U u = q.user(q.has("userId") ? q.str("userId") : q.me().id);
            JsonArray a = new JsonArray();
            for (JsonObject c : q.s.cars) {
                if (u.cars.contains(c.get("carNumber").getAsInt())) {
                    a.add(c);
                }
            }
            return o("cars", a);
        });
        m.put("/user/getInstallInfo", q -> {
            U me = q.me();
            return o("bindPhone", me.phoneNumber != null, "bindWx", me.wx != null, "bindQq", me.qq != null, "phoneNumber", me.phoneNumber,
                    "wxNickname", me.wxNickname, "qqNickname", me.qqNickname);
        });
        m.put("/user/bindWeixin", q -> bindThird(q, "WX"));
        m.put("/user/bindQQ", q -> bindThird(q, "QQ"));
        m.put("/user/bindPhoneNumber", q -> {
            U me = q.me();
            String phone = q.need("phoneNumber");
            checkCode(q.s, phone, q.str("code"));
            setPhone(q.s, me, phone);
            return new JsonObject();
        });
        m.put("/user/validPhone", q -> {
            U me = q.me();
            if (me.phoneNumber == null || !me.phoneNumber.equals(q.str("oldPhoneNumber"))) {
                throw new FunServer.Fail(10024, "原手机号不正确");
            }
            checkCode(q.s, me.phoneNumber, q.str("code"));
            q.s.sms.put("valid:" + me.id, new String[]{"", String.valueOf(System.currentTimeMillis())});
            return new JsonObject();
        });
        m.put("/user/updatePhoneNumber", q -> {
            U me = q.me();
            String[] ok = q.s.sms.get("valid:" + me.id);
            if (me.phoneNumber != null && (ok == null || System.currentTimeMillis() - Long.parseLong(ok[1]) > SMS_TTL)) {
                throw new FunServer.Fail(10023, "请先验证原手机号");
            }
            String phone = q.need("newPhoneNumber");
            checkCode(q.s, phone, q.str("code"));
            setPhone(q.s, me, phone);
            q.s.sms.remove("valid:" + me.id);
            return new JsonObject();
        });
        m.put("/user/userValid", q -> {
            U me = q.me();
            String name = q.need("fullname").trim(), card = q.need("identityCard").trim();
            if (name.length() < 2 || name.length() > 20) {
                throw new FunServer.Fail(10031, "请输入真实姓名");
            }
            if (!card.matches("\\d{17}[0-9Xx]")) {
                throw new FunServer.Fail(10030, "身份证号格式错误");
            }
            if (q.has("depositCard")) {
                if (me.phoneNumber == null) {
                    throw new FunServer.Fail(10025, "请先绑定手机号");
                }
                checkCode(q.s, me.phoneNumber, q.str("code"));
                me.depositCard = q.str("depositCard");
            }
            me.fullname = name;
            me.idCard = card.toUpperCase();
            me.realnameAuthenticationFlag = 1;
            return new JsonObject();
        });
        m.put("/user/logout", q -> {
            U me = q.me();
            RoomApi.leave(q.s, me);
            q.s.sessions.remove(q.token);
            q.s.imOnline.remove(me.id);
            me.onlineState = 2;
            return new JsonObject();
        });
        m.put("/user/heart", q -> {
            q.me().onlineState = 1;
            return new JsonObject();
        });
        m.put("/user/updateOnlineState", q -> {
            q.me().onlineState = q.num("onlineState", 1);
            return new JsonObject();
        });
        m.put("/user/updateUserLocation", q -> {
            U me = q.me();
            me.lon = Double.parseDouble(q.need("longitude"));
            me.lat = Double.parseDouble(q.need("latitude"));
            me.hasLoc = true;
            return new JsonObject();
        });
        m.put("/user/getBanners", q -> o("banners", Store.arr(q.s.banners)));
        m.put("/user/getExpression", q -> o("expressions", Store.arr(q.s.faces)));
        m.put("/user/getCosKey", q -> {
            U me = q.me();
            long now = System.currentTimeMillis() / 1000;
            return o("credentials", o("tmpSecretId", "local-" + me.id, "tmpSecretKey", q.s.sig(me.id, "cos"), "sessionToken", q.s.sig(me.id, "cos-session")),
                    "startTime", now, "expiredTime", now + 1800);
        });
        m.put("/user/doSign", q -> {
            U me = q.me();
            String today = Store.day(System.currentTimeMillis());
            if (today.equals(me.signDay)) {
                throw new FunServer.Fail(10050, "今天已经签到过了");
            }
            me.signDay = today;
            me.gold += 10;
            return o("goldAmount", 10);
        });
        m.put("/user/makeAccusation", q -> {
            U me = q.me();
            int type = q.num("type");
            T t = q.s.tag(q.num("typeTagId"));
            if (t == null || !q.s.tags.get("accusation_type").contains(t)) {
                throw new FunServer.Fail(10001, "请选择举报类型");
            }
            if (type == 1) {
                q.room(q.num("accusationId"));
            } else {
                q.user(q.str("accusationId"));
            }
            JsonObject r = q.p.deepCopy();
            r.addProperty("userId", me.id);
            r.addProperty("createTime", Store.fmt(System.currentTimeMillis()));
            q.s.reports.add(r);
            return new JsonObject();
        });
        m.put("/user/getUserList", q -> {
            U me = q.me();
            int tag = q.num("tagId");
            List<U> l = others(q.s, me);
            if (tag == 82 || tag == 83) {
                l.removeIf(u -> u.sex != (tag == 82 ? 1 : 2));
            } else if (tag == 84) {
                double lon = q.has("longitude") ? Double.parseDouble(q.str("longitude")) : me.lon, lat = q.has("latitude") ? Double.parseDouble(q.str("latitude")) : me.lat;
                l.removeIf(u -> !u.hasLoc);
                l.sort(Comparator.comparingDouble(u -> (u.lon - lon) * (u.lon - lon) + (u.lat - lat) * (u.lat - lat)));
            } else {
                l.sort(Comparator.comparingInt(u -> u.onlineState == 1 ? 0 : 1));
            }
            return o("pageInfo", q.s.pageOf(views(q.s, l, me), q));
        });
        m.put("/user/queryUserInfoByIndex", q -> {
            U me = q.me();
            String c = q.str("content") == null ? "" : q.str("content").trim();
            List<U> l = others(q.s, me);
            l.removeIf(u -> c.isEmpty() || !(u.id.equals(c) || c.equals(u.showId) || u.nickname.contains(c)));
            return o("pageInfo", q.s.pageOf(views(q.s, l, me), q));
        });
        m.put("/user/getInvitationList", q -> {
            U me = q.me();
            Store.Room r = q.room(q.num("roomId"));
            int tag = q.num("tagId");
            List<U> l = others(q.s, me);
            l.removeIf(u -> r.online.contains(u.id) || (tag == 42 && !me.follows.contains(u.id)) || (tag == 43 && !u.hasLoc)
                    || (q.has("content") && !u.nickname.contains(q.str("content"))));
            l.sort(Comparator.comparingInt(u -> u.onlineState == 1 ? 0 : 1));
            return o("invitationUserList", q.s.pageOf(views(q.s, l, me), q));
        });
        m.put("/user/getInvitationUserList", q -> {
            U me = q.me();
            Store.Room r = q.room(q.num("roomId"));
            List<U> l = others(q.s, me);
            l.removeIf(u -> r.online.contains(u.id) || !(me.follows.contains(u.id) || u.follows.contains(me.id))
                    || (q.has("content") && !u.nickname.contains(q.str("content"))));
            return o("invitationUserList", q.s.pageOf(views(q.s, l, me), q));
        });
        m.put("/user/saveConcern", q -> {
            U me = q.me(), to = q.user(q.str("toUserId"));
            if (to == me) {
                throw new FunServer.Fail(10011, "不能关注自己");
            }
            if (to.blacklist.contains(me.id)) {
                throw new FunServer.Fail(10040, "你是对方黑名单或对方是你黑名单");
            }
            me.follows.add(to.id);
            return new JsonObject();
        });
        m.put("/user/delConcern", q -> {
            q.me().follows.remove(q.need("toUserId"));
            return new JsonObject();
        });
        m.put("/user/getFansList", q -> {
            U me = q.me(), u = q.user(q.has("userId") ? q.str("userId") : me.id);
            List<U> l = new ArrayList<>();
            for (U x : q.s.users.values()) {
                if (x.follows.contains(u.id)) {
                    l.add(x);
                }
            }
            return o("fansList", q.s.pageOf(views(q.s, l, me), q));
        });
        m.put("/user/getConcernUserList", q -> {
            U me = q.me(), u = q.user(q.has("userId") ? q.str("userId") : me.id);
            List<U> l = new ArrayList<>();
            for (String id : u.follows) {
                l.add(q.s.users.get(id));
            }
            return o("concernUserList", q.s.pageOf(views(q.s, l, me), q));
        });
        m.put("/user/queryUserByChatUser", q -> {
            U me = q.me();
            return o("user", q.s.view(q.user(q.str("byUserId")), me));
        });
        m.put("/user/checkSendImCounts", q -> {
            U me = q.me(), to = q.user(q.str("toUserId"));
            boolean black = me.blacklist.contains(to.id) || to.blacklist.contains(me.id);
            if (!black && q.num("sendType") == 1) {
                String today = Store.day(System.currentTimeMillis());
                if (!today.equals(me.chatDay)) {
                    me.chatDay = today;
                    me.chatsToday = 0;
                }
                if (me.chatsToday >= DAILY_NEW_CHATS) {
                    throw new FunServer.Fail(10042, "今日发起私聊次数已用完");
                }
                me.chatsToday++;
            }
            return o("isBlacklist", black);
        });
        m.put("/user/checkBlacklist", q -> {
            U me = q.me(), to = q.user(q.str("toUserId"));
            if (me.blacklist.contains(to.id) || to.blacklist.contains(me.id)) {
                throw new FunServer.Fail(10040, "你是对方黑名单或对方是你黑名单");
            }
            return new JsonObject();
        });
        m.put("/user/checkForbiddenWords", q -> {
            if (q.me().muted) {
                throw new FunServer.Fail(10043, "你已被禁言");
            }
            return new JsonObject();
        });
        m.put("/user/addBlacklist", q -> {
            U me = q.me(), to = q.user(q.str("toUserId"));
            if (to == me) {
                throw new FunServer.Fail(10011, "不能拉黑自己");
            }
            me.blacklist.add(to.id);
            me.follows.remove(to.id);
            to.follows.remove(me.id);
            return new JsonObject();
        });
        m.put("/user/saveImRecord", q -> {
            U me = q.me();
            q.user(q.str("toUserId"));
            q.s.imRecords.add(o("userId", me.id, "toUserId", q.str("toUserId"), "content", q.str("content"), "time", System.currentTimeMillis()));
            return new JsonObject();
        });
        m.put("/notice/getSystemNoticeList", q -> {
            U me = q.me();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject n : q.s.notices) {
                if (!n.has("to") || me.id.equals(Store.str(n, "to"))) {
                    JsonObject c = n.deepCopy();
                    c.remove("to");
                    l.add(0, c);
                }
            }
            return o("noticeList", q.s.pageOf(l, q), "isRead", me.noticeRead ? 2 : 1);
        });
        m.put("/notice/readNotice", q -> {
            q.me().noticeRead = true;
            return new JsonObject();
        });
    }

    static JsonObject config(Store s) {
        JsonObject h5 = new JsonObject();
        String[] pages = {"6:help", "7:level", "8:rank", "9:guild", "10:agreement/recharge", "11:agreement/withdraw", "13:activity", "14:invite", "15:task",
                "16:wallet/detail", "17:realname", "19:report", "20:service", "32:pay/return", "33:pay/quit", "34:game/car"};
        for (String pg : pages) {
            String[] kv = pg.split(":");
            h5.addProperty(kv[0], s.base + "/home/h5/" + kv[1] + ".html");
        }
        String h = s.base + "/home/h5/";
        return o("cosBucket", "funtime-local", "cosRegion", "local", "heartRate", 10, "imSdkAppId", 1400000001, "trtcSdkAppId", 1400000002,
                "isRedpacketShow", 1, "priveteUrl", h + "agreement/privacy.html", "userUrl", h + "agreement/user.html",
                "roomNotice", "文明聊天，禁止发布违规内容", "sysIcon", s.res("sys.png"), "h5", h5, "zadan", h + "game/zadan.html",
                "account", h + "wallet/account.html", "authenticationUrl", h + "realname.html", "bindingUrl", h + "binding.html",
                "cellphoneNumberUrl", h + "phone.html", "bgUrl", h + "room/bg_list.html", "cartUrl", h + "room/cart_list.html",
                "phbUrl", h + "rank/ranking_list.html", "yylUrl", h + "yyl/yyl.html", "serverUrl", s.base);
    }

    private static JsonObject sendSms(Req q) {
        String phone = q.need("phoneNumber");
        int type = q.num("smsType", 1);
        if (!phone.matches("1\\d{10}")) {
            throw new FunServer.Fail(10002, "请输入正确的手机号");
        }
        String owner = q.s.logins.get("TEL:" + phone);
        if (type == 1 && owner != null && q.s.users.get(owner).state == 2) {
            throw new FunServer.Fail(10003, "账号已被封禁");
        }
        if (type == 2 && (q.me0 == null || !phone.equals(q.me0.phoneNumber))) {
            throw new FunServer.Fail(10024, "原手机号不正确");
        }
        if (type == 4 && owner != null && (q.me0 == null || !owner.equals(q.me0.id))) {
            throw new FunServer.Fail(10020, "该手机号已被绑定");
        }
        String[] old = q.s.sms.get(phone);
        String code = old != null && System.currentTimeMillis() - Long.parseLong(old[1]) < SMS_TTL ? old[0] : Store.randomCode(6, "0123456789");
        q.s.sms.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis())});
        // In this stub the verification code is only printed to the server console and no text
        // message is sent to the phone, so anyone testing a login or phone binding has to read the
        // code from this output.
        System.out.println("[FunServer] SMS code for " + phone + ": " + code);
        return new JsonObject();
    }

    private static void checkCode(Store s, String phone, String code) {
        String[] c = s.sms.get(phone);
        if (c == null || code == null || !c[0].equals(code.trim()) || System.currentTimeMillis() - Long.parseLong(c[1]) > SMS_TTL) {
            throw new FunServer.Fail(20000, "验证码错误");
        }
        s.sms.remove(phone);
    }

    private static JsonObject login(Req q) {
        String type = q.need("loginType").toUpperCase(), code = q.need("code").trim();
        String key;
        if (type.equals("TEL")) {
            String phone = q.need("phoneNumber");
            checkCode(q.s, phone, code);
            key = "TEL:" + phone;
        } else if (type.equals("WX") || type.equals("QQ") || type.equals("ONEKEY")) {
            key = type + ":" + code;
        } else {
            throw new FunServer.Fail(10001, "不支持的登录方式");
        }
        String uid = q.s.logins.get(key);
        U u = uid == null ? q.s.newUser(key) : q.s.users.get(uid);
        if (uid == null) {
            if (type.equals("TEL")) {
                u.phoneNumber = q.str("phoneNumber");
            } else if (type.equals("WX")) {
                u.wx = code;
                u.wxNickname = u.nickname;
            } else if (type.equals("QQ")) {
                u.qq = code;
                u.qqNickname = u.nickname;
            }
        }
        if (u.state == 2) {
            throw new FunServer.Fail(10003, "账号已被封禁");
        }
        String token = q.s.newToken(u);
        u.onlineState = 1;
        JsonObject v = q.s.view(u, u);
        v.addProperty("token", token);
        v.addProperty("imSdkAppId", 1400000001);
        v.addProperty("privacyAgreementUrl", q.s.base + "/home/h5/agreement/privacy.html");
        v.addProperty("userAgreementUrl", q.s.base + "/home/h5/agreement/user.html");
        return o("user", v, "token", token);
    }

    private static JsonObject update(Req q) {
        U me = q.me();
        if (q.has("id") && !me.id.equals(q.str("id"))) {
            throw new FunServer.Fail(10012, "只能修改自己的资料");
        }
        if (q.p.has("nickname")) {
            String n = q.str("nickname") == null ? "" : q.str("nickname").trim();
            if (n.isEmpty() || n.length() > 16) {
                throw new FunServer.Fail(10013, "昵称长度为1-16个字");
            }
            me.nickname = n;
        }
        if (q.has("sex")) {
            int sex = q.num("sex");
            if (sex != 1 && sex != 2) {
                throw new FunServer.Fail(10001, "性别不正确");
            }
            me.sex = sex;
        }
        if (q.has("birthday")) {
            String b = q.str("birthday").replace("-", "");
            try {
                SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
                f.setLenient(false);
                Calendar c = Calendar.getInstance(), now = Calendar.getInstance();
                c.setTime(f.parse(b));
                int age = now.get(Calendar.YEAR) - c.get(Calendar.YEAR) - (now.get(Calendar.DAY_OF_YEAR) < c.get(Calendar.DAY_OF_YEAR) ? 1 : 0);
                if (age < 0 || age > 120) {
                    throw new IllegalArgumentException();
                }
                int mo = c.get(Calendar.MONTH), d = c.get(Calendar.DAY_OF_MONTH);
                me.constellation = STARS[(d < STAR_DAYS[mo] ? mo : mo + 1) % 12];
                me.age = String.valueOf(age);
                me.birthday = b;
            } catch (Exception e) {
                throw new FunServer.Fail(10001, "生日不正确");
            }
        }
        for (String k : new String[]{"height", "signText", "portraitAddress"}) {
            if (q.p.has(k)) {
                String v = q.str(k) == null ? "" : q.str(k);
                if (k.equals("height")) {
                    me.height = v;
                } else if (k.equals("signText")) {
                    me.signText = v;
                } else if (!v.isEmpty()) {
                    me.portraitAddress = v;
                }
            }
        }
        if (q.p.has("tags") && q.p.get("tags").isJsonArray()) {
            List<Integer> l = new ArrayList<>();
            for (JsonElement e : q.p.getAsJsonArray("tags")) {
                if (q.s.tag(e.getAsInt()) != null) {
                    l.add(e.getAsInt());
                }
            }
            me.tags = l;
        }
        me.newUser = false;
        return new JsonObject();
    }

    private static JsonObject bindThird(Req q, String kind) {
        U me = q.me();
        boolean wx = kind.equals("WX");
        if (q.num("type") == 3) {
            long ways = q.s.logins.values().stream().filter(me.id::equals).count();
            String cur = wx ? me.wx : me.qq;
            if (cur == null) {
                throw new FunServer.Fail(10026, "尚未绑定");
            }
            if (ways <= 1) {
                throw new FunServer.Fail(10022, "至少保留一种登录方式");
            }
            q.s.logins.remove(kind + ":" + cur);
            if (wx) {
                me.wx = me.wxNickname = null;
            } else {
                me.qq = me.qqNickname = null;
            }
            return new JsonObject();
        }
        String code = q.need("code");
        String owner = q.s.logins.get(kind + ":" + code);
        if (owner != null && !owner.equals(me.id)) {
            throw new FunServer.Fail(10021, "该账号已绑定其他用户");
        }
        q.s.logins.put(kind + ":" + code, me.id);
        if (wx) {
            me.wx = code;
            me.wxNickname = me.nickname;
        } else {
            me.qq = code;
            me.qqNickname = me.nickname;
        }
        return new JsonObject();
    }

    private static void setPhone(Store s, U me, String phone) {
        String owner = s.logins.get("TEL:" + phone);
        if (owner != null && !owner.equals(me.id)) {
            throw new FunServer.Fail(10020, "该手机号已被绑定");
        }
        if (me.phoneNumber != null) {
            s.logins.remove("TEL:" + me.phoneNumber);
        }
        me.phoneNumber = phone;
        s.logins.put("TEL:" + phone, me.id);
    }

    static List<U> others(Store s, U me) {
        List<U> l = new ArrayList<>();
        for (U u : s.users.values()) {
            if (u != me && u.state != 2 && !me.blacklist.contains(u.id) && !u.blacklist.contains(me.id)) {
                l.add(u);
            }
        }
        return l;
    }

    static List<JsonObject> views(Store s, List<U> l, U viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (U u : l) {
            out.add(s.view(u, viewer));
        }
        return out;
    }
}
