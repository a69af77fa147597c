// Stand-in for the FunTime app's backend server: moments, comments, likes, music and companion orders.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import server.Store.U;

import static server.Store.o;

final class SocialApi {
    static final class Dyn {
        int id, resourceType;
        String userId, dynamic, coverUrl;
        long time;
        List<String> res = new ArrayList<>();
        Set<String> likes = new LinkedHashSet<>();
        List<JsonObject> comments = new ArrayList<>();
    }

    static final class Song {
        int userMusicId, musicId;
        Set<Integer> tags = new LinkedHashSet<>();
    }

    static void register(Map<String, FunServer.Api> m) {
        m.put("/dynamic/getDynamicList", q -> feed(q, d -> true));
        m.put("/dynamic/getMyDynamicList", q -> {
            String uid = q.has("userId") ? q.str("userId") : q.me().id;
            return feed(q, d -> d.userId.equals(uid));
        });
        m.put("/dynamic/getOtherDynamicList", q -> {
            String uid = q.user(q.str("toUserId")).id;
            return feed(q, d -> d.userId.equals(uid));
        });
        m.put("/dynamic/getDynamicById", q -> o("dynamic", view(q.s, dyn(q), q.me())));
        m.put("/dynamic/addDynamic", q -> {
            U me = q.me();
            Dyn d = new Dyn();
            d.resourceType = q.num("resourceType", 1);
            for (int i = 1; i <= 9 && q.has("resource" + i); i++) {
                d.res.add(q.str("resource" + i));
            }
            d.dynamic = q.str("dynamic") == null ? "" : q.str("dynamic").trim();
            if (d.dynamic.isEmpty() && d.res.isEmpty()) {
                throw new FunServer.Fail(60001, "说点什么或者添加图片吧");
            }
            if (d.dynamic.length() > 500) {
                throw new FunServer.Fail(60002, "内容不能超过500字");
            }
            if (d.resourceType == 2 && d.res.size() != 1) {
                throw new FunServer.Fail(60003, "请选择一个视频");
            }
            d.coverUrl = q.str("coverUrl");
            d.id = q.s.nextId();
            d.userId = me.id;
            d.time = System.currentTimeMillis();
            q.s.dyns.put(d.id, d);
            return o("id", d.id);
        });
        m.put("/dynamic/delDynamic", q -> {
            U me = q.me();
            Dyn d = dyn(q);
            if (!d.userId.equals(me.id)) {
                throw new FunServer.Fail(60004, "只能删除自己的动态");
            }
            q.s.dyns.remove(d.id);
            q.s.dynNotices.removeIf(n -> n.get("dynamicId").getAsInt() == d.id);
            return new JsonObject();
        });
        m.put("/dynamic/addLike", q -> {
            U me = q.me();
            Dyn d = dyn(q);
            if (d.likes.add(me.id) && !d.userId.equals(me.id)) {
                notify(q.s, d, me, 2, "赞了你的动态", d.userId);
            }
            return o("likeCounts", d.likes.size());
        });
        m.put("/dynamic/delLike", q -> {
            U me = q.me();
            Dyn d = dyn(q);
            d.likes.remove(me.id);
            q.s.dynNotices.removeIf(n -> n.get("type").getAsInt() == 2 && n.get("dynamicId").getAsInt() == d.id && me.id.equals(Store.str(n, "userId")));
            return o("likeCounts", d.likes.size());
        });
        m.put("/dynamic/getLikeList", q -> {
            U me = q.me();
            List<JsonObject> l = new ArrayList<>();
            for (String id : dyn(q).likes) {
                l.add(0, q.s.view(q.s.users.get(id), me));
            }
            return o("likeList", q.s.pageOf(l, q).get("list"));
        });
        m.put("/dynamic/getCommentList", q -> {
            q.me();
            Dyn d = dyn(q);
            long last = q.lng("lastId");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : d.comments) {
                if (last <= 0 || c.get("id").getAsLong() > last) {
                    l.add(c);
                }
            }
            return lastPage(q, l, last > 0, "commentList", last);
        });
        m.put("/dynamic/addComment", q -> {
            U me = q.me();
            Dyn d = dyn(q);
            String text = q.str("comment") == null ? "" : q.str("comment").trim();
            if (text.isEmpty() || text.length() > 200) {
                throw new FunServer.Fail(60005, "评论为1-200个字");
            }
            U to = q.has("toUserId") ? q.user(q.str("toUserId")) : null;
            JsonObject c = o("id", q.s.nextId(), "userId", me.id, "dynamicId", String.valueOf(d.id), "nickname", me.nickname, "portraitAddress", me.portraitAddress,
                    "sex", me.sex, "levelUrl", me.levelUrl, "createTime", Store.fmt(System.currentTimeMillis()), "comment", text, "type", 1,
                    "toUserId", to == null ? null : to.id, "toNickname", to == null ? null : to.nickname, "toCommentId", q.num("toCommentId"));
            d.comments.add(c);
            if (!d.userId.equals(me.id)) {
                notify(q.s, d, me, 1, text, d.userId);
            }
            if (to != null && to != me && !to.id.equals(d.userId)) {
                notify(q.s, d, me, 1, text, to.id);
            }
            return o("id", c.get("id").getAsInt());
        });
        m.put("/dynamic/delComment", q -> {
            U me = q.me();
            Dyn d = dyn(q);
            int cid = q.num("commentId");
            JsonObject c = d.comments.stream().filter(x -> x.get("id").getAsInt() == cid).findFirst()
                    .orElseThrow(() -> new FunServer.Fail(60006, "评论不存在"));
            if (!me.id.equals(Store.str(c, "userId")) && !me.id.equals(d.userId)) {
                throw new FunServer.Fail(60007, "只能删除自己的评论");
            }
            d.comments.remove(c);
            return new JsonObject();
        });
        m.put("/dynamic/getDynamicNoticeList", q -> {
            U me = q.me();
            long last = q.lng("lastId");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject n : q.s.dynNotices) {
                if (me.id.equals(Store.str(n, "to")) && (last <= 0 || n.get("id").getAsLong() < last)) {
                    l.add(0, n);
                }
            }
            return lastPage(q, l, last > 0, "noticeList", last);
        });
        m.put("/music/getMyMusics", q -> {
            U me = q.me();
            String c = q.str("content") == null ? "" : q.str("content").trim();
            Set<Integer> want = ids(q.str("musicTagIds"));
            List<JsonObject> l = new ArrayList<>();
            for (Song sg : lib(q.s, me)) {
                JsonObject mu = q.s.music.get(sg.musicId - 1);
                boolean tagOk = want.isEmpty() || sg.tags.stream().anyMatch(want::contains);
                if (tagOk && (Store.str(mu, "name").contains(c) || Store.str(mu, "author").contains(c))) {
                    JsonObject v = mu.deepCopy();
                    v.addProperty("userMusicId", sg.userMusicId);
                    v.addProperty("state", 1);
                    l.add(v);
                }
            }
            return o("musics", q.s.pageOf(l, q));
        });
        m.put("/music/getMusicsHot", q -> {
            U me = q.me();
            String c = q.str("content") == null ? "" : q.str("content").trim();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject mu : q.s.music) {
                if (Store.str(mu, "name").contains(c) || Store.str(mu, "author").contains(c)) {
                    JsonObject v = mu.deepCopy();
                    Song sg = song(q.s, me, mu.get("musicId").getAsInt(), false);
                    v.addProperty("state", sg == null ? 0 : 1);
                    v.addProperty("userMusicId", sg == null ? 0 : sg.userMusicId);
                    l.add(v);
                }
            }
            return o("musics", q.s.pageOf(l, q));
        });
        m.put("/music/downloadMusic", q -> {
            U me = q.me();
            int id = q.num("musicId");
            if (id < 1 || id > q.s.music.size()) {
                throw new FunServer.Fail(70001, "歌曲不存在");
            }
            Song sg = song(q.s, me, id, false);
            if (sg == null) {
                sg = new Song();
                sg.userMusicId = q.s.nextId();
                sg.musicId = id;
                lib(q.s, me).add(sg);
            }
            return o("userMusicId", sg.userMusicId, "url", Store.str(q.s.music.get(id - 1), "url"));
        });
        m.put("/music/delMusic", q -> {
            U me = q.me();
            lib(q.s, me).remove(song(q.s, me, q.num("userMusicId"), true));
            return new JsonObject();
        });
        m.put("/music/getMusicTags", q -> o("tags", Store.arr(tags(q.s, q.me()))));
        m.put("/music/addMusicTag", q -> {
            U me = q.me();
            String name = tagName(q, me, 0);
            int id = q.s.nextId();
            tags(q.s, me).add(o("musicTagId", id, "tagName", name));
            return o("musicTagId", id);
        });
        m.put("/music/delMusicTag", q -> {
            U me = q.me();
            JsonObject t = tag(q, me);
            tags(q.s, me).remove(t);
            for (Song sg : lib(q.s, me)) {
                sg.tags.remove(t.get("musicTagId").getAsInt());
            }
            return new JsonObject();
        });
        m.put("/music/updateMusicTagName", q -> {
            U me = q.me();
            JsonObject t = tag(q, me);
            t.addProperty("tagName", tagName(q, me, t.get("musicTagId").getAsInt()));
            return new JsonObject();
        });
        m.put("/music/editMusicTag", q -> {
            U me = q.me();
            Song sg = song(q.s, me, q.num("userMusicId"), true);
            JsonArray a = new JsonArray();
            for (JsonObject t : tags(q.s, me)) {
                JsonObject v = t.deepCopy();
                v.addProperty("flag", sg.tags.contains(t.get("musicTagId").getAsInt()) ? 1 : 0);
                a.add(v);
            }
            return o("tags", a);
        });
        m.put("/music/updateMusicTag", q -> {
            U me = q.me();
            Song sg = song(q.s, me, q.num("userMusicId"), true);
            Set<Integer> valid = new LinkedHashSet<>();
            for (int id : ids(q.str("tagIds"))) {
                for (JsonObject t : tags(q.s, me)) {
                    if (t.get("musicTagId").getAsInt() == id) {
                        valid.add(id);
                    }
                }
            }
            sg.tags = valid;
            return new JsonObject();
        });
        m.put("/order/addOrder", q -> {
            U me = q.me();
            List<JsonObject> prices = prices(q, q.need("price"));
            if (!q.has("orderTime") || !q.has("serviceTag")) {
                throw new FunServer.Fail(10001, "请选择日期和服务类型");
            }
            q.s.orders.removeIf(x -> me.id.equals(Store.str(x, "userId")));
            JsonObject ord = q.p.deepCopy();
            ord.addProperty("id", q.s.nextId());
            ord.addProperty("userId", me.id);
            ord.add("prices", Store.arr(prices));
            q.s.orders.add(ord);
            return o("id", ord.get("id").getAsInt());
        });
        m.put("/order/getOrderList", q -> {
            U me = q.me();
            int tag = q.num("tagId"), sex = q.num("sex");
            long last = q.num("startPage", 1) > 1 ? q.lng("lastId") : 0; // sent with a page-1 reload too
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject ord : q.s.orders) {
                U u = q.s.users.get(Store.str(ord, "userId"));
                if (offers(ord, tag) && (sex == 0 || u.sex == sex) && (last <= 0 || ord.get("id").getAsLong() < last)) {
                    l.add(0, row(q.s, ord, me, tag));
                }
            }
            return lastPage(q, l, last > 0, "orderList", last, "lastOrderId");
        });
        m.put("/order/getRecommendationOrderList", q -> {
            U me = q.me();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject ord : q.s.orders) {
                if (offers(ord, q.num("tagId")) && q.s.users.get(Store.str(ord, "userId")).onlineState == 1 && l.size() < 6) {
                    l.add(row(q.s, ord, me, q.num("tagId")));
                }
            }
            return o("recommendationList", Store.arr(l));
        });
        m.put("/order/getOrderById", q -> {
            U u = q.user(q.has("userId") ? q.str("userId") : q.me().id);
            JsonObject ord = q.s.orders.stream().filter(x -> u.id.equals(Store.str(x, "userId"))).findFirst().orElse(null);
            return o("nickname", u.nickname, "portraitAddress", u.portraitAddress, "serviceText", ord == null ? "" : Store.str(ord, "serviceText"),
                    "orderTime", ord == null ? "" : Store.str(ord, "orderTime"), "tags", ord == null ? new JsonArray() : ord.get("prices"));
        });
    }

    private static Dyn dyn(Req q) {
        Dyn d = q.s.dyns.get(q.num("dynamicId"));
        if (d == null) {
            throw new FunServer.Fail(60008, "动态不存在或已删除");
        }
        return d;
    }

    static JsonObject view(Store s, Dyn d, U viewer) {
        U u = s.users.get(d.userId);
        JsonObject v = o("id", String.valueOf(d.id), "userId", u.id, "nickname", u.nickname, "portraitAddress", u.portraitAddress, "sex", u.sex, "levelUrl", u.levelUrl,
                "createTime", Store.fmt(d.time), "dynamic", d.dynamic, "resourceType", d.resourceType, "coverUrl", d.coverUrl, "likeCounts", d.likes.size(),
                "commentCounts", d.comments.size(), "likeState", d.likes.contains(viewer.id) ? 1 : 0, "concernState", viewer.follows.contains(u.id) ? 1 : 0,
                "roomId", u.inRoom, "age", u.age);
        for (int i = 0; i < d.res.size(); i++) {
            v.addProperty("resource" + (i + 1), d.res.get(i));
        }
        return v;
    }

    private static JsonObject feed(Req q, Predicate<Dyn> keep) {
        U me = q.me();
        long last = q.num("startPage", 1) > 1 ? q.lng("lastId") : 0; // the app sends its cursor with page 1 (a reload) too
        List<JsonObject> l = new ArrayList<>();
        for (Dyn d : q.s.dyns.values()) {
            U u = q.s.users.get(d.userId);
            if (keep.test(d) && !me.blacklist.contains(u.id) && !u.blacklist.contains(me.id) && (last <= 0 || d.id < last)) {
                l.add(0, view(q.s, d, me));
            }
        }
        return lastPage(q, l, last > 0, "dynamicList", last);
    }

    private static JsonObject lastPage(Req q, List<JsonObject> l, boolean byLastId, String key, long last) {
        return lastPage(q, l, byLastId, key, last, "id");
    }

    private static JsonObject lastPage(Req q, List<JsonObject> l, boolean byLastId, String key, long last, String idKey) {
        int size = Math.max(1, q.num("pageSize", 20));
        JsonArray a = byLastId ? Store.arr(l.subList(0, Math.min(size, l.size()))) : q.s.pageOf(l, q).getAsJsonArray("list");
        long newLast = a.size() == 0 ? last : a.get(a.size() - 1).getAsJsonObject().get(idKey).getAsLong();
        return o(key, a, "lastId", newLast);
    }

    private static void notify(Store s, Dyn d, U from, int type, String text, String to) {
        s.dynNotices.add(o("id", s.nextId(), "type", type, "userId", from.id, "dynamicId", String.valueOf(d.id), "nickname", from.nickname, "portraitAddress", from.portraitAddress,
                "sex", from.sex, "levelUrl", from.levelUrl, "comment", text, "resource1", d.res.isEmpty() ? null : d.res.get(0), "dynamic", d.dynamic,
                "createTime", Store.fmt(System.currentTimeMillis()), "to", to));
    }

    private static List<Song> lib(Store s, U u) {
        return s.library.computeIfAbsent(u.id, k -> new ArrayList<>());
    }

    private static List<JsonObject> tags(Store s, U u) {
        return s.musicTags.computeIfAbsent(u.id, k -> new ArrayList<>());
    }

    private static Song song(Store s, U u, int id, boolean byUserMusicId) {
        for (Song sg : lib(s, u)) {
            if ((byUserMusicId ? sg.userMusicId : sg.musicId) == id) {
                return sg;
            }
        }
        if (byUserMusicId) {
            throw new FunServer.Fail(70002, "歌曲不在你的曲库中");
        }
        return null;
    }

    private static JsonObject tag(Req q, U me) {
        for (JsonObject t : tags(q.s, me)) {
            if (t.get("musicTagId").getAsInt() == q.num("musicTagId")) {
                return t;
            }
        }
        throw new FunServer.Fail(70003, "歌单不存在");
    }

    private static String tagName(Req q, U me, int self) {
        String name = q.str("tagName") == null ? "" : q.str("tagName").trim();
        if (name.isEmpty() || name.length() > 10) {
            throw new FunServer.Fail(70004, "歌单名为1-10个字");
        }
        for (JsonObject t : tags(q.s, me)) {
            if (name.equals(Store.str(t, "tagName")) && t.get("musicTagId").getAsInt() != self) {
                throw new FunServer.Fail(70005, "歌单名已存在");
            }
        }
        return name;
    }

    private static Set<Integer> ids(String csv) {
        Set<Integer> out = new LinkedHashSet<>();
        for (String x : csv == null ? new String[0] : csv.split(",")) {
            if (x.trim().matches("\\d+")) {
                out.add(Integer.parseInt(x.trim()));
            }
        }
        return out;
    }

    private static List<JsonObject> prices(Req q, String spec) {
        List<JsonObject> out = new ArrayList<>();
        for (String item : spec.split(",")) {
            String[] p = item.split("/");
            Store.T t = p.length == 3 && p[0].matches("\\d+") ? q.s.tag(Integer.parseInt(p[0])) : null;
            if (t == null || !p[2].matches("\\d+") || Integer.parseInt(p[2]) <= 0) {
                throw new FunServer.Fail(10001, "价格格式不正确");
            }
            out.add(o("id", t.id, "tagName", t.tagName, "tagColor", t.tagColor, "tagUrl", q.s.res("tag/" + t.id + ".png"),
                    "priceName", p[2] + ("2".equals(p[1]) ? "钻/小时" : "钻/局"), "priceAmount", Integer.parseInt(p[2])));
        }
        return out;
    }

    private static boolean offers(JsonObject ord, int tag) {
        return tag == 0 || Arrays.asList(Store.str(ord, "serviceTag").split(",")).contains(String.valueOf(tag));
    }

    /** The order as a list row, priced under the tag asked for (its first price when no tag is). */
    private static JsonObject row(Store s, JsonObject ord, U viewer, int tag) {
        U u = s.users.get(Store.str(ord, "userId"));
        JsonObject v = s.view(u, viewer);
        JsonObject price = ord.getAsJsonArray("prices").get(0).getAsJsonObject();
        for (JsonElement p : ord.getAsJsonArray("prices")) {
            if (p.getAsJsonObject().get("id").getAsInt() == tag) {
                price = p.getAsJsonObject();
            }
        }
        v.addProperty("price", Store.str(price, "priceName"));
        v.addProperty("serviceText", Store.str(ord, "serviceText"));
        v.addProperty("orderId", ord.get("id").getAsInt());
        v.addProperty("lastOrderId", ord.get("id").getAsLong());
        return v;
    }
}
