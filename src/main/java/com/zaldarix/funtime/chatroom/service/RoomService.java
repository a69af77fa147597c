/*
 * Keeps the user in a voice room through a foreground service. start passes the room id as the
 * key_rid extra and uses startForegroundService from Android 8.0; onCreate registers with EventBus
 * and posts the ongoing notification through showForegroundNotification, onStartCommand enters the
 * RTC room with that id and the current user's id, and stop or destruction removes the
 * notification, unregisters and leaves the room.
 */
package com.zaldarix.funtime.chatroom.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.zaldarix.funtime.BaseApplication;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.model.User;
import com.zaldarix.funtime.model.event.MsgEvent;
import com.zaldarix.funtime.net.RtcManager;
import com.zaldarix.funtime.utils.AppHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomService extends Service {
    /**
     * Room id from the latest start intent; 0 when the extra is absent.
     */
    int roomId;

    public RoomService() {

    }


    /**
     * Builds the notification and makes it the service's foreground notification; from Android 8.0
     * a channel with id "room" is created first, and repeating that on later calls does not add a
     * second channel.
     */
    public static void showForegroundNotification(Service service, String ticker, String text, int notificationId) {
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8.0 起通知需要先创建渠道
            NotificationManager manger = (NotificationManager) service.getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel("room", "funtime_room", NotificationManager.IMPORTANCE_HIGH);
            manger.createNotificationChannel(channel);
            builder = new NotificationCompat.Builder(service, "room");
        } else {
            builder = new NotificationCompat.Builder(service);
        }
        builder.setContentTitle(ticker)
                .setContentText(text)
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setOngoing(true)
                .setDefaults(16)
                .setSmallIcon(R.mipmap.logo);

        // After startForegroundService the service must call startForeground promptly or the
        // system stops it, so onCreate calls this right away.
        service.startForeground(notificationId, builder.build());
    }


    public static void start(Context context, int roomId) {
        // Android 8.0 及以上以前台服务方式启动
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(new Intent(context, RoomService.class)
                    .putExtra("key_rid", roomId));
        } else {
            context.startService(new Intent(context, RoomService.class)
                    .putExtra("key_rid", roomId));
        }
    }

    public static void stop() {
        BaseApplication.getInstance().stopService(
                new Intent(BaseApplication.getInstance(), RoomService.class)
        );
    }


    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        AppHelper.logMessage("RoomService onCreate");
        RoomService.showForegroundNotification(this, "柠檬语聊", "正在语音房..", 111);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true also removes the notification.
        stopForeground(true);
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        AppHelper.logMessage("RoomService onDestroy");
        RtcManager.getInstance().leaveRoom();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppHelper.logMessage("RoomService onStartCommand");
        // START_STICKY lets the system restart the service with a null intent, in which case no
        // room is entered; each non-null intent calls enterRoom again with its own room id.
        if (intent != null) {
            roomId = intent.getIntExtra("key_rid", 0);
            RtcManager.getInstance().enterRoom(roomId, User.get().getId());
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MsgEvent event) {
    }
}
