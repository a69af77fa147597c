// Stand-in for Tencent IM SDK TIMGroupManager: join/quit through the server's /im/group/*, joined groups kept locally.
package com.tencent.imsdk;

import com.google.gson.JsonObject;
import com.tencent.imsdk.ext.group.TIMGroupBaseInfo;

import java.util.ArrayList;
import java.util.List;

public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return instance;
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack cb) {
        // reason is dropped in this stub, unlike Tencent IM, which sends it along with the join
        // application.
        change("/im/group/join", groupId, cb, true);
    }

    public void quitGroup(String groupId, TIMCallBack cb) {
        change("/im/group/quit", groupId, cb, false);
    }

    private void change(String path, String groupId, TIMCallBack cb, boolean join) {
        TIMManager m = TIMManager.getInstance();
        String me = m.getLoginUser();
        if (me.isEmpty()) {
            m.main.post(() -> cb.onError(6014, "not logged in"));
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("user", me);
        body.addProperty("groupId", groupId);
        TIMManager.async(() -> {
            try {
                TIMManager.call(path, body);
                m.main.post(() -> {
                    if (join) m.groups.add(groupId);
                    else m.groups.remove(groupId);
                    cb.onSuccess();
                });
            } catch (TIMManager.Fail f) {
                m.main.post(() -> cb.onError(f.code, f.getMessage()));
            }
        });
    }

    /** Groups joined here or heard from (group messages received) in this login. */
    public void getGroupList(TIMValueCallBack<List<TIMGroupBaseInfo>> cb) {
        TIMManager m = TIMManager.getInstance();
        m.main.post(() -> {
            if (m.getLoginUser().isEmpty()) {
                cb.onError(6014, "not logged in");
                return;
            }
            List<TIMGroupBaseInfo> list = new ArrayList<>();
            for (String g : m.groups) list.add(new TIMGroupBaseInfo(g));
            cb.onSuccess(list);
        });
    }
}
