/*
 * Runs a started, unbindable service that receives MsgEvent posts on the main thread while it is
 * alive; start launches it from an activity, onCreate registers it with the default EventBus and
 * onDestroy unregisters it, and the event handler's body is empty.
 */
package com.zaldarix.funtime.chatroom.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.zaldarix.funtime.model.event.MsgEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FloatService extends Service {

    public FloatService() {

    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, FloatService.class);
        activity.startService(intent);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check keeps unregister from running for an instance that is not
        // registered.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MsgEvent event) {
    }
}
