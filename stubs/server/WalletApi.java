// Stand-in for the FunTime app's backend server: gifts, knapsack, wallets, recharge, withdrawals, horn, red packets and the egg draw.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.Store.Gift;
import server.Store.Room;
import server.Store.U;

import static server.Store.o;

final class WalletApi {
    static final double GIFT_SHARE = 0.5;
    static final int HORN_PRICE = 10, EGG_GOLD = 100, EGG_SILVER = 20, WITHDRAW_MIN = 100, WITHDRAW_PER_DAY = 3;
    static final long RED_TTL = 24L * 3600 * 1000;
    static final int[][] FEES = {{10, 100, 1}, {100, 100000, 0}};

    static final class Red {
        int id, roomId, redpacketNum, bestowCondition, giftId, type, state = 1, amount;
        String userId, toUserId, redpacketDesc;
        long time;
        List<Integer> shares = new ArrayList<>();
        List<Object[]> grabs = new ArrayList<>();
    }

    static void register(Map<String, FunServer.Api> m) {
        m.put("/room/getGiftListInit", q -> o("gifts", Store.arr(q.s.gifts.values())));
        m.put("/room/getGiftList", q -> o("gifts", o("gifts", Store.arr(gifts(q.s, 1, 2)),
                "tags", Store.arr(Arrays.asList(o("id", 1, "tagName", "礼物"), o("id", 2, "tagName", "尊享特权"))))));
        m.put("/gift/getBoxList", q -> o("boxs", Store.arr(gifts(q.s, 3))));
        m.put("/room/getGiftListByBestowed", q -> {
            List<Gift> l = new ArrayList<>();
            for (Gift g : q.s.gifts.values()) {
                if (g.bestowed == 1) {
                    l.add(g);
                }
            }
            return o("gifts", Store.arr(l));
        });
        m.put("/user/getUserKnapsackByUserId", q -> {
            U me = q.me();
            JsonArray a = new JsonArray();
            for (Map.Entry<Integer, Integer> e : me.bag.entrySet()) {
                JsonObject g = Store.G.toJsonTree(q.s.gifts.get(e.getKey())).getAsJsonObject();
                g.addProperty("itemNum", e.getValue());
                a.add(g);
            }
            return o("knapsacks", a);
        });
        m.put("/gift/sendGift", WalletApi::send);
        m.put("/gift/clearKnapsack", q -> {
            U me = q.me(), to = q.user(q.str("toUserId"));
            if (me.bag.isEmpty()) {
                throw new FunServer.Fail(10015, "背包是空的");
            }
            Room r = q.s.rooms.get(q.num("roomId"));
            for (Map.Entry<Integer, Integer> e : new ArrayList<>(me.bag.entrySet())) {
                give(q.s, me, Arrays.asList(to), q.s.gifts.get(e.getKey()), e.getValue(), r);
            }
            me.bag.clear();
            return new JsonObject();
        });
        m.put("/gift/getGiftsByUserId", q -> {
            U u = q.user(q.has("userId") ? q.str("userId") : q.me().id);
            Map<Integer, Integer> sum = new LinkedHashMap<>();
            for (JsonObject t : q.s.txs) {
                if (u.id.equals(Store.str(t, "to"))) {
                    sum.merge(t.get("giftId").getAsInt(), t.get("num").getAsInt(), Integer::sum);
                }
            }
            List<JsonObject> l = new ArrayList<>();
            for (Map.Entry<Integer, Integer> e : sum.entrySet()) {
                JsonObject g = Store.G.toJsonTree(q.s.gifts.get(e.getKey())).getAsJsonObject();
                g.addProperty("numtotal", String.valueOf(e.getValue()));
                l.add(g);
            }
            return o("pageInfo", q.s.pageOf(l, q));
        });
        m.put("/gift/getGiftTransForPage", q -> {
            U me = q.me(), u = q.user(q.has("userId") ? q.str("userId") : me.id);
            boolean sent = "1".equals(q.str("type"));
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject t : q.s.txs) {
                if (u.id.equals(Store.str(t, sent ? "from" : "to"))) {
                    U other = q.s.users.get(Store.str(t, sent ? "to" : "from"));
                    Gift g = q.s.gifts.get(t.get("giftId").getAsInt());
                    l.add(0, o("createTime", Store.str(t, "createTime"), "nickname", other.nickname, "giftName", g.giftName, "imageUrl", g.imageUrl,
                            "amount", t.get("value").getAsInt(), "num", t.get("num").getAsInt(), "userId", Integer.parseInt(Store.str(t, "from")),
                            "toUserId", Integer.parseInt(Store.str(t, "to")), "concerned", me.follows.contains(other.id) ? 1 : 0, "portraitAddress", other.portraitAddress));
                }
            }
            return o("pageInfo", q.s.pageOf(l, q));
        });
        m.put("/user/getUserAccountInfoById", q -> o("userAccount", account(q.s, q.me())));
        m.put("/user/diamondConvert", q -> {
            U me = q.me();
            int amount = q.num("amount");
            String from = q.str("from"), to = q.str("to");
            if (amount <= 0) {
                throw new FunServer.Fail(10001, "请输入兑换数量");
            }
            if ("black".equals(from) && "blue".equals(to)) {
                if (me.black < amount) {
                    throw new FunServer.Fail(10038, "黑钻余额不足");
                }
                me.black -= amount;
                me.blue += amount;
            } else if ("blue".equals(from) && "gold".equals(to)) {
                if (me.blue < amount) {
                    throw new FunServer.Fail(10014, "钻石余额不足", o("amount", amount));
                }
                me.blue -= amount;
                me.gold += amount * 10;
            } else {
                throw new FunServer.Fail(10001, "不支持的兑换方式");
            }
            return o("userAccount", account(q.s, me));
        });
        m.put("/recharge/getRechargeConf", q -> o("rechargeAgreementUrl", q.s.base + "/home/h5/agreement/recharge.html", "conf", Store.arr(q.s.recharge)));
        m.put("/recharge/startRecharge/yibao", q -> {
            U me = q.me();
            if (me.realnameAuthenticationFlag != 1) {
                throw new FunServer.Fail(10036, "充值前请先完成实名认证");
            }
            JsonObject conf = null;
            for (JsonObject c : q.s.recharge) {
                if (c.get("id").getAsInt() == q.num("rechargeConfId")) {
                    conf = c;
                }
            }
            if (conf == null) {
                throw new FunServer.Fail(10001, "充值档位不存在");
            }
            String id = "R" + System.currentTimeMillis() + q.s.nextId();
            q.s.payOrders.put(id, o("orderId", id, "userId", me.id, "confId", conf.get("id").getAsInt(), "rmb", conf.get("rechargeRmb").getAsDouble(),
                    "state", 1, "returnUrl", q.str("returnUrl"), "quitUrl", q.str("quitUrl"), "createTime", Store.fmt(System.currentTimeMillis())));
            return o("orderId", id, "payType", 1, "url", q.s.base + "/home/h5/pay.html?orderId=" + id, "body", "");
        });
        m.put("/user/getWithdralInfo", q -> {
            U me = q.me();
            boolean first = true;
            for (JsonObject w : q.s.withdrawals) {
                first &= !me.id.equals(Store.str(w, "userId"));
            }
            return o("agreementUrl", q.s.base + "/home/h5/agreement/withdraw.html", "black_to_rmb", "10", "isFirst", first, "multiple", 10, "rule", 1,
                    "userValid", o("fullname", me.fullname, "depositCard", me.depositCard, "depositCardReal", me.depositCard, "userId", me.id),
                    "withdralConf", fees(),
                    "withdrawalMaxDay", String.valueOf(WITHDRAW_PER_DAY), "withdrawalMinOnce", String.valueOf(WITHDRAW_MIN), "withdrawalWxAmount", "0",
                    "wxNickname", me.wxNickname, "wx_bind", me.wx != null);
        });
        m.put("/withdrawal/getWithdrawalConf", q -> {
            U me = q.me();
            return o("userAccount", account(q.s, me), "fullname", me.fullname, "depositCard", me.depositCard, "withdrawalMinOnce", WITHDRAW_MIN);
        });
        m.put("/withdrawal/startWithdrawal", WalletApi::withdraw);
        m.put("/notice/sendHorn", q -> {
            U me = q.me();
            String text = q.str("content") == null ? "" : q.str("content").trim();
            if (text.isEmpty() || text.length() > 50) {
                throw new FunServer.Fail(10001, "喇叭内容为1-50个字");
            }
            if (me.horn > 0) {
                me.horn--;
            } else if (me.blue >= HORN_PRICE) {
                me.blue -= HORN_PRICE;
            } else {
                throw new FunServer.Fail(10014, "钻石余额不足", o("amount", HORN_PRICE));
            }
            q.s.broadcast(o("type", 10001, "name", me.nickname, "msg", text, "rid", q.num("roomId"), "levelUrl", me.levelUrl, "imgUrl", me.portraitAddress, "hornLength", 5));
            return new JsonObject();
        });
        m.put("/redpacket/createRedpacket", WalletApi::createRed);
        m.put("/redpacket/grabRedpacket", WalletApi::grab);
        m.put("/redpacket/getRecordListByRedId", q -> {
            q.me();
            Red red = red(q);
            int best = red.state == 2 ? red.grabs.stream().mapToInt(g -> (Integer) g[1]).max().orElse(0) : -1;
            JsonArray a = new JsonArray();
            for (Object[] g : red.grabs) {
                U u = q.s.users.get((String) g[0]);
                a.add(o("portraitAddress", u.portraitAddress, "nickname", u.nickname, "sex", u.sex, "createTime", Store.fmt((Long) g[2]), "amount", g[1],
                        "tagName", (Integer) g[1] == best ? "手气最佳" : ""));
            }
            return o("records", a, "redpacket", redView(q.s, red, q.me()));
        });
        m.put("/redpacket/getRedpacketListByRoomId", q -> {
            U me = q.me();
            List<JsonObject> l = new ArrayList<>();
            for (Red red : q.s.reds.values()) {
                if (red.type == 1 && red.roomId == q.num("roomId") && System.currentTimeMillis() - red.time < RED_TTL) {
                    l.add(0, redView(q.s, red, me));
                }
            }
            return o("pageInfo", q.s.pageOf(l, q));
        });
        m.put("/redpacket/getRedpacketForPage", q -> {
            U me = q.me();
            boolean sent = q.num("type", 1) == 1;
            String month = q.str("queryDate") == null ? "" : q.str("queryDate");
            List<JsonObject> l = new ArrayList<>();
            for (Red red : q.s.reds.values()) {
                expire(q.s, red);
                if (sent && red.userId.equals(me.id) && Store.day(red.time).startsWith(month)) {
                    l.add(0, redView(q.s, red, me));
                }
                for (Object[] g : sent ? new ArrayList<Object[]>() : red.grabs) {
                    if (g[0].equals(me.id) && Store.day((Long) g[2]).startsWith(month)) {
                        JsonObject v = redView(q.s, red, me);
                        v.addProperty("amount", (Integer) g[1]);
                        v.addProperty("createTime", Store.fmt((Long) g[2]));
                        l.add(0, v);
                    }
                }
            }
            return o("pageInfo", q.s.pageOf(l, q));
        });
        m.put("/game/getSmashEggConf", q -> {
            U me = q.me();
            return o("giftGold", pool(q.s, 1), "giftSilver", pool(q.s, 2), "userBlueAmount", String.valueOf(me.blue), "eggPriceGold", EGG_GOLD, "eggPriceSilver", EGG_SILVER);
        });
        m.put("/game/eggDrawing", WalletApi::egg);
        m.put("/game/getGameRecordList", q -> records(q, null));
        m.put("/game/getMyGameRecordList", q -> records(q, q.me().id));
    }

    static JsonArray fees() {
        JsonArray a = new JsonArray();
        for (int[] f : FEES) {
            a.add(o("id", a.size() + 1, "fromAmount", f[0], "toAmount", f[1], "amount", f[2]));
        }
        return a;
    }

    static List<Gift> gifts(Store s, Integer... tags) {
        List<Gift> l = new ArrayList<>();
        for (Gift g : s.gifts.values()) {
            if (Arrays.asList(tags).contains(g.giftTagId)) {
                l.add(g);
            }
        }
        return l;
    }

    static JsonObject account(Store s, U u) {
        return o("blueDiamond", u.blue, "blackDiamond", u.black, "hornNumber", u.horn, "hornPrice", HORN_PRICE, "goldCoin", String.valueOf(u.gold),
                "blueDiamondShow", String.valueOf(u.blue), "blackDiamondShow", String.format("%.1f", u.black), "grabAmountTotal", String.valueOf(u.grabTotal));
    }

    static boolean pay(Store s, String orderId) {
        JsonObject ord = s.payOrders.get(orderId);
        if (ord == null || ord.get("state").getAsInt() != 1) {
            return false;
        }
        ord.addProperty("state", 2);
        U u = s.users.get(Store.str(ord, "userId"));
        for (JsonObject c : s.recharge) {
            if (c.get("id").getAsInt() == ord.get("confId").getAsInt()) {
                u.blue += c.get("rechargeNum").getAsInt();
                u.gold += c.get("goldNum").getAsInt();
                u.horn += c.get("hornNum").getAsInt();
            }
        }
        notice(s, u, "充值成功", "你的订单" + orderId + "已到账。");
        return true;
    }

    static void notice(Store s, U u, String title, String content) {
        s.notices.add(o("title", title, "content", content, "showTime", System.currentTimeMillis() / 1000, "to", u.id));
        u.noticeRead = false;
    }

    private static void charge(U me, int cost) {
        if (me.blue < cost) {
            throw new FunServer.Fail(10014, "钻石余额不足", o("amount", cost, "price", cost));
        }
        me.blue -= cost;
    }

    private static JsonObject send(Req q) {
        U me = q.me();
        Gift g = q.s.gifts.get(q.num("giftId"));
        if (g == null) {
            throw new FunServer.Fail(10016, "礼物不存在");
        }
        int num = q.num("giftNum", 1), type = q.num("type", 1);
        if (num <= 0) {
            throw new FunServer.Fail(10001, "礼物数量不正确");
        }
        List<U> to = new ArrayList<>();
        for (String id : q.need("toUserIds").split(",")) {
            if (!id.trim().isEmpty()) {
                U u = q.user(id.trim());
                if (u.blacklist.contains(me.id)) {
                    throw new FunServer.Fail(10040, "你是对方黑名单或对方是你黑名单");
                }
                to.add(u);
            }
        }
        Room r = q.has("roomId") ? q.room(q.num("roomId")) : null;
        int total = num * to.size();
        if (type == 2) {
            int have = me.bag.getOrDefault(g.id, 0);
            if (have < total) {
                throw new FunServer.Fail(10015, "背包礼物数量不足");
            }
            if (have == total) {
                me.bag.remove(g.id);
            } else {
                me.bag.put(g.id, have - total);
            }
        } else {
            if (type == 3 && g.giftTagId != 3 || type != 3 && g.giftTagId == 3) {
                throw new FunServer.Fail(10016, "礼物类型不正确");
            }
            charge(me, g.activityPrice * total);
        }
        if (type == 3) {
            for (U u : to) {
                JsonArray opened = new JsonArray();
                for (int i = 0; i < num; i++) {
                    Gift prize = draw(gifts(q.s, 1, 2), g.activityPrice * 4);
                    give(q.s, me, Arrays.asList(u), prize, 1, null);
                    opened.add(o("giftImg", prize.imageUrl, "giftName", prize.giftName, "giftNum", 1, "giftPrice", prize.activityPrice, "userImage", u.portraitAddress,
                            "animationUrl", prize.animationUrl));
                    record(q.s, me, 3, 3, g.giftName, prize, g.giftName);
                }
                if (r != null) {
                    q.s.push(r, o("type", 39, "list", opened, "fromUid", me.id, "fromName", me.nickname, "fromImg", me.portraitAddress, "toUid", u.id,
                            "toName", u.nickname, "toImg", u.portraitAddress, "giftName", g.giftName, "giftImg", g.imageUrl, "boxUrl", g.animationUrl));
                }
            }
        } else {
            give(q.s, me, to, g, num, r);
        }
        return o("giftNum", me.bag.getOrDefault(g.id, 0), "userAccount", account(q.s, me));
    }

    static void give(Store s, U from, List<U> to, Gift g, int num, Room r) {
        for (U u : to) {
            int value = g.activityPrice * num;
            u.charm += value;
            u.black += value * GIFT_SHARE;
            s.level(u);
            s.txs.add(o("from", from.id, "to", u.id, "giftId", g.id, "num", num, "value", value, "roomId", r == null ? 0 : r.id, "createTime", Store.fmt(System.currentTimeMillis())));
            if (r != null) {
                int pos = s.seat(r, u.id);
                if (r.valueRunning && pos > 0) {
                    r.mic[pos - 1].blueAmount += value;
                }
                s.push(r, o("type", to.size() > 1 ? 19 : 8, "fromUid", from.id, "fromName", from.nickname, "fromImg", from.portraitAddress, "fromSex", from.sex,
                        "toUid", u.id, "toName", u.nickname, "toImg", u.portraitAddress, "toSex", u.sex, "gid", g.id, "giftName", g.giftName, "giftImg", g.imageUrl,
                        "imgUrl", g.imageUrl, "animationType", g.animationType, "specialEffect", g.specialEffect, "count", num, "level", from.level, "levelUrl", from.levelUrl));
                if (r.valueRunning && pos > 0) {
                    s.push(r, RoomApi.mics(r));
                }
            }
        }
    }

    static Gift draw(List<Gift> pool, int cap) {
        double total = 0;
        for (Gift g : pool) {
            total += g.activityPrice <= cap ? 1.0 / Math.sqrt(g.activityPrice) : 0;
        }
        double x = Store.RND.nextDouble() * total;
        for (Gift g : pool) {
            if (g.activityPrice <= cap && (x -= 1.0 / Math.sqrt(g.activityPrice)) <= 0) {
                return g;
            }
        }
        return pool.get(0);
    }

    private static void record(Store s, U u, int gameType, int type, String gameName, Gift prize, String basic) {
        s.gameRecords.add(o("userId", u.id, "nickname", u.nickname, "portraitAddress", u.portraitAddress, "gameName", gameName, "giftName", prize.giftName,
                "giftPrice", String.valueOf(prize.activityPrice), "giftUrl", prize.imageUrl, "giftId", prize.id, "type", type, "gameType", gameType,
                "boxBasic", basic, "createTime", Store.fmt(System.currentTimeMillis())));
    }

    private static JsonObject records(Req q, String uid) {
        q.me();
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject r : q.s.gameRecords) {
            if (r.get("gameType").getAsInt() == q.num("gameType", 1) && (uid == null || uid.equals(Store.str(r, "userId")))) {
                l.add(0, r);
            }
        }
        JsonObject page = q.s.pageOf(l, q);
        return o("list", page.get("list"), "pageInfo", page);
    }

    private static JsonArray pool(Store s, int type) {
        JsonArray a = new JsonArray();
        for (Gift g : gifts(s, 1, 2)) {
            if (type == 1 || g.activityPrice <= EGG_SILVER * 4) {
                a.add(o("giftName", g.giftName, "imageUrl", g.imageUrl, "animationUrl", g.animationUrl, "originalPrice", g.originalPrice, "activityprice", g.activityPrice, "type", type));
            }
        }
        return a;
    }

    private static JsonObject egg(Req q) {
        U me = q.me();
        int counts = q.num("counts", 1), type = q.num("type", 1);
        if (counts != 1 && counts != 10 && counts != 50 || type != 1 && type != 2) {
            throw new FunServer.Fail(10001, "参数错误");
        }
        charge(me, counts * (type == 1 ? EGG_GOLD : EGG_SILVER));
        JsonArray info = new JsonArray();
        for (int i = 0; i < counts; i++) {
            Gift prize = draw(gifts(q.s, 1, 2), type == 1 ? Integer.MAX_VALUE : EGG_SILVER * 4);
            me.bag.merge(prize.id, 1, Integer::sum);
            record(q.s, me, 1, type, type == 1 ? "欢乐砸蛋" : "珍藏砸蛋", prize, "");
            info.add(o("drawName", prize.giftName, "drawUrl", prize.imageUrl, "drawVal", String.valueOf(prize.activityPrice)));
        }
        return o("userBlueAmount", me.blue, "drawInfo", info);
    }

    private static JsonObject withdraw(Req q) {
        U me = q.me();
        int black = q.num("blackAmount");
        if (me.realnameAuthenticationFlag != 1) {
            throw new FunServer.Fail(10032, "提现前请先完成实名认证");
        }
        if (black < WITHDRAW_MIN || black % 10 != 0) {
            throw new FunServer.Fail(10033, "提现数量须为10的倍数且不少于" + WITHDRAW_MIN);
        }
        if (me.black < black) {
            throw new FunServer.Fail(10038, "黑钻余额不足");
        }
        int today = 0;
        for (JsonObject w : q.s.withdrawals) {
            today += me.id.equals(Store.str(w, "userId")) && Store.str(w, "createTime").startsWith(Store.day(System.currentTimeMillis())) ? 1 : 0;
        }
        if (today >= WITHDRAW_PER_DAY) {
            throw new FunServer.Fail(10034, "今日提现次数已用完");
        }
        int rmb = black / 10, fee = 0;
        for (int[] f : FEES) {
            if (rmb >= f[0] && rmb < f[1]) {
                fee = f[2];
                break;
            }
        }
        if (q.num("preRmbAmount") != rmb || q.num("preChannelAmount") != fee || q.num("amount") != rmb - fee) {
            throw new FunServer.Fail(10035, "提现金额计算有误");
        }
        me.black -= black;
        q.s.withdrawals.add(o("id", q.s.nextId(), "userId", me.id, "blackAmount", black, "rmb", rmb, "fee", fee, "amount", rmb - fee, "state", 1,
                "createTime", Store.fmt(System.currentTimeMillis())));
        notice(q.s, me, "提现申请已提交", "你申请提现" + (rmb - fee) + "元，正在审核中。");
        return new JsonObject();
    }

    private static Red red(Req q) {
        Red red = q.s.reds.get(q.num("redpacketId"));
        if (red == null) {
            throw new FunServer.Fail(50002, "红包不存在");
        }
        expire(q.s, red);
        return red;
    }

    private static void expire(Store s, Red red) {
        if (red.state == 1 && System.currentTimeMillis() - red.time > RED_TTL) {
            red.state = 3;
            int left = 0;
            for (int x : red.shares) {
                left += x;
            }
            red.shares.clear();
            s.users.get(red.userId).blue += left;
        }
    }

    private static JsonObject redView(Store s, Red red, U viewer) {
        U u = s.users.get(red.userId);
        Gift g = s.gifts.get(red.giftId);
        int grabbed = 0;
        boolean mine = false;
        for (Object[] x : red.grabs) {
            grabbed += (Integer) x[1];
            mine |= x[0].equals(viewer.id);
        }
        return o("id", red.id, "userId", u.id, "nickname", u.nickname, "portraitAddress", u.portraitAddress, "sex", u.sex, "amount", red.amount,
                "redpacketNum", red.redpacketNum, "grabNum", red.grabs.size(), "grabAmount", grabbed, "state", red.state, "redpacketDesc", red.redpacketDesc,
                "bestowCondition", red.bestowCondition, "giftId", red.giftId, "giftName", g == null ? "" : g.giftName, "roomId", red.roomId,
                "createTime", Store.fmt(red.time), "selfGrab", mine ? 1 : 0);
    }

    private static JsonObject createRed(Req q) {
        U me = q.me();
        int num = q.num("redpacketNum"), amount = q.num("amount"), type = q.num("type", 1), cond = q.num("bestowCondition", 1);
        if (num < 1 || num > 100) {
            throw new FunServer.Fail(50003, "红包个数为1-100个");
        }
        if (amount < num) {
            throw new FunServer.Fail(50004, "每个红包至少1钻石");
        }
        Room r = type == 1 ? q.room(q.num("roomId")) : null;
        U to = type == 2 ? q.user(q.str("toUserId")) : null;
        if (cond == 2 && (q.s.gifts.get(q.num("giftId")) == null || q.s.gifts.get(q.num("giftId")).bestowed != 1)) {
            throw new FunServer.Fail(50005, "请选择领取条件礼物");
        }
        charge(me, amount);
        Red red = new Red();
        red.id = q.s.nextId();
        red.userId = me.id;
        red.roomId = r == null ? 0 : r.id;
        red.toUserId = to == null ? null : to.id;
        red.type = type;
        red.amount = amount;
        red.redpacketNum = num;
        red.bestowCondition = cond;
        red.giftId = cond == 2 ? q.num("giftId") : 0;
        red.redpacketDesc = q.has("redpacketDesc") ? q.str("redpacketDesc") : "恭喜发财，大吉大利";
        red.time = System.currentTimeMillis();
        int[] cuts = new int[num + 1];
        for (int i = 1; i < num; i++) {
            cuts[i] = Store.RND.nextInt(amount - num + 1);
        }
        cuts[num] = amount - num;
        Arrays.sort(cuts, 1, num);
        for (int i = 1; i <= num; i++) {
            red.shares.add(1 + cuts[i] - cuts[i - 1]);
        }
        q.s.reds.put(red.id, red);
        if (r != null) {
            q.s.push(r, o("type", 13, "uid", me.id, "name", me.nickname, "sex", me.sex, "level", me.level, "levelUrl", me.levelUrl, "msg", red.redpacketDesc, "gid", red.id));
            q.s.push(r, o("type", 26));
        }
        return o("id", red.id, "userAccount", account(q.s, me));
    }

    private static JsonObject grab(Req q) {
        U me = q.me();
        Red red = red(q);
        for (Object[] g : red.grabs) {
            if (g[0].equals(me.id)) {
                throw new FunServer.Fail(50001, "你已经抢过这个红包了");
            }
        }
        if (red.state != 1 || red.shares.isEmpty()) {
            throw new FunServer.Fail(50001, red.state == 3 ? "红包已过期" : "红包已被抢完");
        }
        if (red.type == 2 && !me.id.equals(red.toUserId)) {
            throw new FunServer.Fail(50006, "这是发给别人的红包");
        }
        if (red.bestowCondition == 2) {
            Gift g = q.s.gifts.get(red.giftId);
            charge(me, g.activityPrice);
            give(q.s, me, Arrays.asList(q.s.users.get(red.userId)), g, 1, red.type == 1 ? q.s.rooms.get(red.roomId) : null);
        }
        int share = red.shares.remove(0);
        me.blue += share;
        me.grabTotal += share;
        red.grabs.add(new Object[]{me.id, share, System.currentTimeMillis()});
        if (red.shares.isEmpty()) {
            red.state = 2;
            Room r = q.s.rooms.get(red.roomId);
            boolean open = false;
            for (Red x : q.s.reds.values()) {
                open |= x.roomId == red.roomId && x.type == 1 && x.state == 1;
            }
            if (r != null && red.type == 1 && !open) {
                q.s.push(r, o("type", 27));
            }
        }
        return o("amount", share, "userAccount", account(q.s, me));
    }
}
