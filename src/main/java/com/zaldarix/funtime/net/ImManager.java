/*
 * Connects the app to Tencent IM through TUIKit and turns incoming IM traffic into MsgEvent posts.
 * initTuiKit must run with a nonzero IM app id before any login can work. autoLogin registers the
 * shared static listener and, when the SDK has no logged-in user, logs in with stored credentials;
 * a successful login then fetches the own profile and registers vendor push tokens. The listener
 * parses group-system and custom payloads as RoomMsg JSON and maps their type to an event code,
 * while connection, forced-offline and expired-signature callbacks post events or log the user
 * out. Other helpers send room invites and pings to one-to-one conversations, count unread
 * messages, leave all groups and query a profile.
 */
package com.zaldarix.funtime.net;

import android.text.TextUtils;

import com.huawei.agconnect.config.AGConnectServicesConfig;

import com.zaldarix.funtime.BaseApplication;
import com.zaldarix.funtime.chatroom.manager.MsgManager;
import com.zaldarix.funtime.chatroom.manager.RoomManager;
import com.zaldarix.funtime.model.AppConfig;
import com.zaldarix.funtime.model.AppMsg;
import com.zaldarix.funtime.model.ChatMsg;
import com.zaldarix.funtime.model.ChatRoom;
import com.zaldarix.funtime.model.RoomMsg;
import com.zaldarix.funtime.model.User;
import com.zaldarix.funtime.model.event.MsgEvent;
import com.zaldarix.funtime.push.OppoPushCallback;
import com.zaldarix.funtime.push.PushTokenManager;
import com.zaldarix.funtime.utils.PrefsHelper;
import com.zaldarix.funtime.utils.AppHelper;
import com.google.gson.Gson;
import com.heytap.msp.push.HeytapPushManager;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageOfflinePushSettings;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupBaseInfo;
import com.tencent.imsdk.utils.IMFunc;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.config.CustomFaceConfig;
import com.tencent.qcloud.tim.uikit.config.GeneralConfig;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton whose instance holds only the initialized flag; the event listener is static and
 * shared across logins.
 */
public class ImManager {

    private static ImManager instance;
    /**
     * Set only after TUIKit.init has run, so later initTuiKit calls return early; nothing here
     * resets it, so after logout2 initTuiKit stays a no-op.
     */
    boolean initialized;
    /**
     * One listener object is reused for every login: autoLogin adds it to TUIKit and logout2
     * removes listeners again.
     */
    private static IMEventListener imEventListener = new IMEventListener() {
        /**
         * 新消息回调
         */
        @Override
        public void onNewMessages(List<TIMMessage> msgs) {
            // Every element of every message is inspected; only GroupSystem and Custom elements
            // are handled, and all other element types are skipped.
            for (TIMMessage msg : msgs) {
                for (int i = 0; i < msg.getElementCount(); ++i) {
                    TIMElem elem = msg.getElement(i);
//get the element' type
                    TIMElemType elemType = elem.getType();
                    if (elemType == TIMElemType.GroupSystem) {
//get group system event elem
                        TIMGroupSystemElem e = (TIMGroupSystemElem) elem;
                        // The user data bytes are decoded with the platform default charset and go
                        // to the same parser as custom elements, so both element kinds must carry
                        // RoomMsg JSON.
                        String data = new String(e.getUserData());
                        AppHelper.getInstance().logDefaultTag("GroupSystem userData: " + new String(e.getUserData()));
                        parseRoomMessage(data);

                    } else if (elemType == TIMElemType.Custom) {
                        //云端自定义信息
                        TIMCustomElem e1 = (TIMCustomElem) elem;
                        String data = new String(e1.getData());
                        AppHelper.getInstance().logDefaultTag(" 群发 Custom data: " + data);
                        parseRoomMessage(data);
                    }
                }
            }
        }

        // Parses data once as RoomMsg to read its type, then parses it again into the class the
        // chosen event carries. An empty string makes Gson return null, so nothing is posted.
        // Malformed JSON throws from fromJson and is not caught here, so it leaves onNewMessages
        // and the rest of that batch is not processed.
        private void parseRoomMessage(String data) {
            RoomMsg roomMsg = new Gson().fromJson(data, RoomMsg.class);
            if(roomMsg!=null){
                MsgEvent e = new MsgEvent();
                int type = roomMsg.type;
                if (type == 24) { //my entered room
                    e.setCode(124);
                } else if (type == 10001 || type == 10002 || type == 10004 || type == 10003 || type == 10006 || type == 10005) {
                    AppHelper.logMessage("GIFTGIFT" + roomMsg.type);
                    e.setCode(111).setData(new Gson().fromJson(data, AppMsg.class));
                } else if (type == 12 && TextUtils.equals(roomMsg.uid, User.get().getId())) {
                    RoomManager.getInstance().lastRoomMsg = roomMsg;
                } else {
                    // Every other type, including type 12 from other users, posts code 110 with
                    // the payload parsed again as RoomMsg.
                    e.setCode(110).setData(new Gson().fromJson(data, RoomMsg.class));
                }
                e.post();
            }
        }


        /**
         * 会话刷新
         */
        @Override
        public void onRefreshConversation(List<TIMConversation> conversations) {
            AppHelper.logMessage("onRefreshConversation" + conversations.size());
            MsgManager.getInstance().onRefreshConversation(conversations);
            new MsgEvent(118).post();
        }


        /**
         * 当前用户被踢下线
         */
        @Override
        public void onForceOffline() {
            super.onForceOffline();
            AppHelper.getInstance().showToast("你在别的地方上线");
            AppHelper.getInstance().logDefaultTag("IMApi onForceOffline ");
            // Same logout path, with argument 2, as an expired signature and login error 70001.
            BaseApplication.getInstance().logout(2);

        }

        /**
         * 网络连接成功
         */
        @Override
        public void onConnected() {
            super.onConnected();
            // Connection state reaches subscribers only as events: code 129 here and code 130 on
            // disconnect.
            new MsgEvent(129).post();
            AppHelper.logMessage("IMApi onConnected:");
        }

        /**
         * 网络连接断开
         *
         * @param code 错误码
         * @param desc 错误描述
         */
        @Override
        public void onDisconnected(int code, String desc) {
            super.onDisconnected(code, desc);
            AppHelper.logMessage("IMApi onDisconnected:" + code + desc);
            new MsgEvent(130).post();
        }

        /**
         * 用户登录的 userSig 过期（用户需要重新获取 userSig 后登录）
         */
        @Override
        public void onUserSigExpired() {
            super.onUserSigExpired();
            AppHelper.getInstance().logDefaultTag("IMApi onUserSigExpired ");
            AppHelper.getInstance().showToast("你的登录已过期");
            BaseApplication.getInstance().logout(2);

        }

    };


    private ImManager() {

    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static ImManager getInstance() {
        if (instance == null) {
            instance = new ImManager();
        }
        return instance;
    }

    /**
     * Restores the IM session from saved preferences, and only when the isLogin flag is stored
     * true. It clears and re-adds the shared listener each time. It then logs in with the stored
     * uid and user_sig only when the SDK reports no logged-in user, so a call while already logged
     * in, as RtcManager makes after connection recovery, just refreshes the listener.
     */
    public void autoLogin() {
        boolean isLogin = PrefsHelper.getInstance().getBoolean("isLogin", false);
        if (isLogin) {
            TUIKit.removeIMEventListener(null);
            TUIKit.addIMEventListener(imEventListener);
            if (TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
                String imSig = PrefsHelper.getInstance().getString("user_sig");
                String id = PrefsHelper.getInstance().getString("uid");
                getInstance().login(id, imSig);

            }
        }
    }

    /**
     * Does not register the event listener itself, so messages reach imEventListener only after
     * autoLogin has added it. On success it posts code 117, then requests the own profile and
     * registers push tokens. On error code 70001 the user is told the login expired and is logged
     * out; any other error is only logged.
     */
    public void login(String id, String imSig) {
        TUIKit.login(id, imSig, new IUIKitCallBack() {
            @Override
            public void onError(String module, int errCode, String errMsg) {
                AppHelper.getInstance().logDefaultTag(errCode + "IMApi 连接腾讯imonError " + errMsg);
                if (errCode == 70001) {
                    AppHelper.getInstance().showToast("你的登录已过期");
                    BaseApplication.getInstance().logout(2);
                }
            }

            @Override
            public void onSuccess(Object data) {

                new MsgEvent(117).post();
                AppHelper.getInstance().logDefaultTag("IMApi 连接腾讯im成功 " + id);
                fetchSelfProfile();
                registerPush();
            }
        });
    }

    /**
     * Tears down TUIKit and its listeners in every case; the server-side TIM logout runs only when
     * isLogout is true, and its result is only logged.
     */
    public void logout2(boolean isLogout) {

        TUIKit.unInit();

        TUIKit.removeIMEventListener(null);

        if (isLogout) {
            TIMManager.getInstance().logout(new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    AppHelper.getInstance().logDefaultTag(code + "登出腾讯imonError " + desc);
                }

                @Override
                public void onSuccess() {
                    AppHelper.getInstance().logDefaultTag("登出腾讯im成功 ");
                }
            });
        }
    }


    /**
     * Fetches the group list and issues one quitGroup per group. The quits run independently, so
     * some can fail while others succeed, and failures are dropped without logging.
     */
    public void quitAllGroups() {


        TIMValueCallBack<List<TIMGroupBaseInfo>> callBack = new TIMValueCallBack<List<TIMGroupBaseInfo>>() {
            @Override
            public void onError(int code, String desc){
                //错误码code和错误描述desc，可用于定位请求失败原因
                AppHelper.logMessage("get gruop list failed: " + code + " desc: " + desc);
            }
            @Override
            public void onSuccess(List<TIMGroupBaseInfo> result){
                AppHelper.logMessage("get gruop list succ");
                String[] s=new String[ result.size()];
                for (int i = 0; i <result.size() ; i++) {
                    TIMGroupBaseInfo info= result.get(i);
                    TIMCallBack callBack1 = new TIMCallBack() {
                        @Override
                        public void onError(int code, String desc) {

                        }

                        @Override
                        public void onSuccess() {
                            AppHelper.logMessage("quit group succ");
                        }
                    };
                    TIMGroupManager.getInstance().quitGroup(info.getGroupId(), callBack1);

                }

            }
        };
        TIMGroupManager.getInstance().getGroupList(callBack);

    }

    /**
     * Initialises TUIKit at most once per process, using the IM app id from AppConfig. A zero id
     * returns before the flag is set, so a later call retries. For example, imSdkAppId 0 leaves
     * initialized false.
     */
    public void initTuiKit() {
        if(initialized){
            return;
        }
        int sdkAppId = AppConfig.get().imSdkAppId;
        if(sdkAppId==0){
            return;
        }
        TUIKitConfigs configs = TUIKit.getConfigs();
        configs.setSdkConfig(new TIMSdkConfig(sdkAppId));
        configs.setCustomFaceConfig(new CustomFaceConfig());
        configs.setGeneralConfig(new GeneralConfig());

        // The configs are filled in first because init receives the config object.
        TUIKit.init(BaseApplication.getInstance(), sdkAppId, configs);
        AppHelper.logMessage("tim version:"+TIMManager.getInstance().getVersion());
        initialized = true;
    }


    /**
     * Sends the invite as a one-to-one custom message whose body is a JSON ChatMsg with chatType 3
     * and the room id, name and avatar URL. The offline-push text is attached before sending. Send
     * results are ignored, so the caller is never told of a failure.
     */
    public void sendRoomInvite(String id, ChatRoom room) {
        ChatMsg chatMsg = new ChatMsg();
        chatMsg.chatType = 3;
        chatMsg.rid = room.getId();
        chatMsg.roomName = room.getName();
        chatMsg.roomUrl = room.getAvatarUrl();
        MessageInfo info = MessageInfoUtil.buildCustomMessage(new Gson().toJson(chatMsg));
        TIMConversation con1 = TIMManager.getInstance().getConversation(TIMConversationType.C2C, id);
        TIMMessage timMessage = info.getTIMMessage();
        withOfflinePush(timMessage, "邀请你进房间");
        info.setTIMMessage(timMessage);
        con1.sendMessage(info.getTIMMessage(), new TIMValueCallBack<TIMMessage>() {

            @Override
            public void onError(int code, String desc) {

            }

            @Override
            public void onSuccess(TIMMessage timMessage) {

            }
        });
    }

    /**
     * Mutates the given message in place and returns the same object. The one text serves as the
     * push description, the extension bytes and the Android notification title.
     */
    public static TIMMessage withOfflinePush(TIMMessage milMessage, String text) {
        TIMMessageOfflinePushSettings settings = new TIMMessageOfflinePushSettings();
        settings.isEnabled();
        settings.setDescr(text);
        settings.setExt((text).getBytes());

        // Android 离线推送设置，只对安卓端离线推送生效
        TIMMessageOfflinePushSettings.AndroidSettings androidSettings = settings.getAndroidSettings();
        // Android-only settings; the OPPO channel id string is passed as is.
        androidSettings.setOPPOChannelID("oppo");
        androidSettings.setTitle(text);
        milMessage.setOfflinePushSettings(settings);

        return milMessage;
    }

    /**
     * Sends a custom message with body xx to the peer testapp; getUnreadCount skips that peer, so
     * these messages never count as unread.
     */
    public void sendPingMessage() {

        MessageInfo msg = MessageInfoUtil.buildCustomMessage("xx");
        TIMConversation con1 = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "testapp");
        con1.sendMessage(msg.getTIMMessage(), new TIMValueCallBack<TIMMessage>() {

            @Override
            public void onError(int i, String s) {
                AppHelper.logMessage("sendMsgNull error");
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                AppHelper.logMessage(" 发送消息成功 sendMsgNull ok" + timMessage);
            }
        });
    }

    /**
     * Sums unread counts over one-to-one conversations only, skipping group conversations and the
     * testapp peer; a null list gives 0. Example: C2C peers with 3 and 2 unread, testapp with 4
     * and a group with 9 give 5.
     */
    public int getUnreadCount() {
        List<TIMConversation> conversations = TIMManager.getInstance().getConversationList();
        if (conversations == null) {
            return 0;
        }

        int unreadTotal = 0;
        for (int i = 0; i < conversations.size(); i++) {
            TIMConversation msgLast = conversations.get(i);

            if (msgLast.getType() == TIMConversationType.C2C) {
                if((!TextUtils.equals("testapp",msgLast.getPeer()))){
                    unreadTotal += msgLast.getUnreadMessageNum();
                }
            }

        }

        return unreadTotal;
    }

    /**
     * Reports the already stored token first, then tries each vendor whose brand check matches;
     * the checks are separate ifs, not else-ifs. Huawei and vivo set and report a new token when
     * it arrives, while the Xiaomi and OPPO results go to SDK callbacks outside this method.
     */
    private void registerPush() {
        PushTokenManager.getInstance().reportToken();
        if (IMFunc.isBrandHuawei()) {
            // getToken blocks, so the Huawei lookup runs on a new thread; an ApiException is
            // logged and leaves the previous token in place.
            new Thread() {
                @Override
                public void run() {
                    try {
                        String appId = AGConnectServicesConfig.fromContext(BaseApplication.getInstance()).getString("client/app_id");
                        String tokenScope = "HCM";
                        String token = HmsInstanceId.getInstance(BaseApplication.getInstance()).getToken(appId, tokenScope);
                        AppHelper.logWithTag("PUSH TAG", "huawei get token:" + token);
                        // 判断token是否为空，非空则进行token上报
                        if (!TextUtils.isEmpty(token)) {
                            PushTokenManager.getInstance().setToken(token);
                            PushTokenManager.getInstance().reportToken();
                        }
                    } catch (ApiException e) {
                        AppHelper.logWithTag("PUSH TAG", "huawei get token failed, " + e);
                    }
                }
            }.start();
        }
        if (IMFunc.isBrandXiaoMi()) {
            // 小米离线推送
            MiPushClient.registerPush(BaseApplication.getInstance(), "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY");
        }
        if (IMFunc.isBrandVivo()) {
            // vivo 离线推送
            PushClient.getInstance(BaseApplication.getInstance()).turnOnPush(new IPushActionListener() {
                @Override
                public void onStateChanged(int state) {
                    // Only state 0 counts as success; any other state leaves the stored token
                    // unchanged.
                    if (state == 0) {
                        String regId = PushClient.getInstance(BaseApplication.getInstance()).getRegId();
                        AppHelper.showToastIfEnabled("vivopush open vivo push success regId = " + regId);

                        PushTokenManager.getInstance().setToken(regId);
                        PushTokenManager.getInstance().reportToken();
                    }
                }
            });
        }
        if (IMFunc.isBrandOppo()) {
            // OPPO离线推送
            OppoPushCallback callBack = new OppoPushCallback();
            callBack.createNotificationChannel2(BaseApplication.getInstance());
            HeytapPushManager.register(BaseApplication.getInstance(), "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET", callBack);
        }

    }


    /**
     * Requests the own profile from the server; the result is only logged and not stored.
     */
    public void fetchSelfProfile() {
        TIMFriendshipManager.getInstance().getSelfProfile(new TIMValueCallBack<TIMUserProfile>() {

            /**
             * 获取个人资料成功回调
             * @param result 个人资料
             */
            @Override
            public void onSuccess(TIMUserProfile result) {
                AppHelper.logMessage("getSelfProfile succ");
            }

            /**
             * 获取个人资料失败
             * @param code 错误码
             * @param desc 错误描述
             */
            @Override
            public void onError(int code, String desc) {
                AppHelper.logMessage("getSelfProfile failed: " + code + " desc");
            }
        });

    }

    /**
     * Looks up a single user's profile and reports the literal ok on success or no on error; the
     * profile content is not inspected. A null callback is allowed, and the result is then
     * dropped.
     */
    public void queryUserProfile(String id, ResultCallback cb) {
        List<String> users = new ArrayList<>();
        users.add(id);
        TIMFriendshipManager.getInstance().getUsersProfile(users, true, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int i, String s) {
                if (cb != null) {
                    cb.onResult("no");
                }
            }

            @Override
            public void onSuccess(List<TIMUserProfile> users) {

                if (cb != null) {
                    cb.onResult("ok");
                }
            }
        });

    }


    /**
     * Receives the string ok or no from queryUserProfile.
     */
    public interface ResultCallback {
        void onResult(String result);
    }
}
