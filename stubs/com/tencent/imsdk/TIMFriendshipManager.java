// Stand-in for Tencent IM SDK TIMFriendshipManager: user profiles from the server's POST /im/profile, cached.
package com.tencent.imsdk;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();
    private final Map<String, TIMUserProfile> cache = new ConcurrentHashMap<>();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    public int getSelfProfile(TIMValueCallBack<TIMUserProfile> cb) {
        String me = TIMManager.getInstance().getLoginUser();
        if (me.isEmpty()) {
            TIMManager.getInstance().main.post(() -> cb.onError(6014, "not logged in"));
            return 6014;
        }
        getUsersProfile(Collections.singletonList(me), false, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
                cb.onError(code, desc);
            }

            @Override
            public void onSuccess(List<TIMUserProfile> list) {
                if (list.isEmpty()) cb.onError(6011, "no profile for " + me);
                else cb.onSuccess(list.get(0));
            }
        });
        return 0;
    }

    /** Cached profile of a user, or null before any lookup answered it. */
    public TIMUserProfile queryUserProfile(String identifier) {
        return cache.get(identifier);
    }

    public void getUsersProfile(List<String> users, boolean forceUpdate, TIMValueCallBack<List<TIMUserProfile>> cb) {
        List<TIMUserProfile> cached = new ArrayList<>();
        for (String u : users) if (cache.containsKey(u)) cached.add(cache.get(u));
        if (!forceUpdate && cached.size() == users.size()) {
            TIMManager.getInstance().main.post(() -> cb.onSuccess(cached));
            return;
        }
        JsonArray ids = new JsonArray();
        for (String u : users) ids.add(u);
        JsonObject body = new JsonObject();
        body.add("users", ids);
        TIMManager.async(() -> {
            try {
                JsonArray arr = TIMManager.call("/im/profile", body).getAsJsonArray("profiles");
                List<TIMUserProfile> out = new ArrayList<>();
                if (arr != null) for (JsonElement e : arr) {
                    JsonObject o = e.getAsJsonObject();
                    // Only identifier, nickName, faceUrl and gender are filled in this stub,
                    // unlike Tencent IM, whose profiles also carry fields such as the signature
                    // and custom data.
                    TIMUserProfile p = new TIMUserProfile();
                    p.identifier = TIMManager.str(o, "identifier");
                    p.nickName = TIMManager.str(o, "nickName");
                    p.faceUrl = TIMManager.str(o, "faceUrl");
                    try {
                        p.gender = Integer.parseInt(TIMManager.str(o, "gender"));
                    } catch (NumberFormatException ignored) {
                    }
                    cache.put(p.identifier, p);
                    out.add(p);
                }
                TIMManager.getInstance().main.post(() -> cb.onSuccess(out));
            } catch (TIMManager.Fail f) {
                TIMManager.getInstance().main.post(() -> cb.onError(f.code, f.getMessage()));
            }
        });
    }
}
