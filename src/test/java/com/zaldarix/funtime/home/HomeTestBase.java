package com.zaldarix.funtime.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.zaldarix.funtime.AppTestBase;
import com.zaldarix.funtime.model.event.MsgEvent;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ResponseCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowApplication;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/** Shared steps of the home-tab tests: a host's room, rows, started services, app events. */
public abstract class HomeTestBase extends AppTestBase {
    final List<Integer> events = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onEvent(MsgEvent e) {
        events.add(e.getCode());
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    /** Signs in as a host who opens a room through the app's own create call; returns the room id. */
    static int hostRoom(String phone) {
        String host = signIn(phone);
        int[] rid = {0};
        ApiClient.getInstance().roomCreate(host, new ResponseCallback() {
            @Override
            public void onServerError(int code, String data, String msg) {
                throw new AssertionError("roomCreate " + code + " " + msg);
            }

            @Override
            public void onData(JsonObject data) {
                rid[0] = data.get("roomId").getAsInt();
            }
        });
        waitFor("the room", () -> rid[0] != 0);
        return rid[0];
    }

    /** The row whose item matches, loading further pages as the list is scrolled to its end. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, Predicate<Object> match) {
        BaseQuickAdapter<Object, ?> adapter = (BaseQuickAdapter<Object, ?>) list.getAdapter();
        int[] at = {-1};
        waitFor("the row", () -> {
            List<Object> data = adapter.getData();
            for (int i = 0; i < data.size(); i++) {
                if (match.test(data.get(i))) {
                    at[0] = i;
                    list.scrollToPosition(i);
                    return list.findViewHolderForAdapterPosition(i) != null;
                }
            }
            list.scrollToPosition(Math.max(0, adapter.getItemCount() - 1));
            return false;
        });
        return list.findViewHolderForAdapterPosition(at[0]).itemView;
    }

    /** The list with this id inside the given fragment view tree. */
    static RecyclerView list(View root, int id) {
        return (RecyclerView) root.findViewById(id);
    }

    /** The service intent the app started of this class, or null. */
    static Intent startedService(Class<?> cls) {
        ShadowApplication app = shadowOf((Application) app());
        for (Intent next; (next = app.getNextStartedService()) != null; ) {
            if (next.getComponent().getClassName().equals(cls.getName())) {
                return next;
            }
        }
        return null;
    }
}
