/*
 * Holds the app's chat-room session as a shared instance: the room the user is in, the current
 * room data, the floating view offset and the open popup. joinRoom() drives entry. It throttles
 * repeat taps, cancels an earlier request and calls ApiClient to join or create a room. Its
 * callback then either resets room preferences, stops music and launches FunChatRoomAct, or
 * answers server error codes with a password, price, recharge, exchange or ban dialog. Once
 * register() subscribes the instance to EventBus, room messages with event code 110 are dispatched
 * by type to seat role changes, forced exits or the attached RoomMsgAdapter.
 */
package com.zaldarix.funtime.chatroom.manager;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaldarix.funtime.R;
import com.zaldarix.funtime.RoomFloatAct;
import com.zaldarix.funtime.chatroom.FunChatRoomAct;
import com.zaldarix.funtime.chatroom.WebAct;
import com.zaldarix.funtime.chatroom.adapter.RoomMsgAdapter;
import com.zaldarix.funtime.chatroom.service.RoomService;
import com.zaldarix.funtime.model.Account;
import com.zaldarix.funtime.model.AppConfig;
import com.zaldarix.funtime.model.ChatRoom;
import com.zaldarix.funtime.model.RoomMsg;
import com.zaldarix.funtime.model.User;
import com.zaldarix.funtime.model.event.MsgEvent;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ImManager;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.net.RtcManager;
import com.zaldarix.funtime.utils.AppHelper;
import com.zaldarix.funtime.utils.PrefsHelper;
import com.zaldarix.funtime.view.dialog.DialogFactory;
import com.zaldarix.funtime.view.popup.ActivityPopupWindow;
import com.zaldarix.funtime.view.popup.PopupManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class RoomManager {
    /**
     * Set true only after a successful join in joinRoom, and cleared by exitRoom.
     */
    public boolean inRoom;
    public int roomId;
    public RoomMsg lastRoomMsg;
    public ChatRoom currentRoom;
    /**
     * Translation of the draggable floating view, written by MusicManager.enableDrag on each
     * release.
     */
    public float posX,posY;
    /**
     * Time of the last accepted joinRoom call. Starting at 1000 ms means the first call always
     * passes the 2000 ms check against the current clock.
     */
    private long lastRequestTime = 1000L;
    /**
     * One popup field shared by the password and price dialogs, so while either is showing the
     * other will not open.
     */
    ActivityPopupWindow popup;
    /**
     * Handle of the last join or create request, cancelled when a new join starts.
     */
    Callback.Cancelable requestHandle;

    public static RoomManager instance;

    /**
     * Adapter that receives chat-type room messages. It is null when no room screen has attached
     * one, and handleMessage then drops those messages.
     */
    RoomMsgAdapter messageHandler;

    public static RoomManager getInstance() {
        if (instance == null) {
            instance = new RoomManager();
        }
        return instance;
    }

    public void clearHandler() {
        messageHandler = null;
    }

    public void enterMyRoom(RoomFloatAct activity) {
        joinRoom(activity, true, User.get().getRoomId(), null, 0, 0, null);
    }


    /**
     * Posts code 115 only when a room is set, then stops RoomService, detaches the adapter and
     * quits the IM groups. currentRoom and roomId keep their values, so later same-room checks in
     * joinRoom still compare against them.
     */
    public void exitRoom() {
        if (currentRoom != null) {
            new MsgEvent(115).post();
        }
        RoomService.stop();
        inRoom = false;
        RoomManager.getInstance().clearHandler();
        ImManager.getInstance().quitAllGroups();

    }

    public RoomMsgAdapter getMessageHandler() {
        return messageHandler;
    }

    public void enterRoom(RoomFloatAct activity, int roomId) {
        joinRoom(activity, false, roomId, null, 0, 0, null);
    }

    /**
     * create picks roomCreate over roomJoin, and password, isPrivate and mPrice are passed to
     * roomJoin only. If a callback is given, it receives onResultCode and onFinished forwarded
     * from the internal callback.
     */
    public void joinRoom(RoomFloatAct activity, boolean create, int roomId, String password, int isPrivate, int mPrice, ResponseCallback callback) {
        //防止连续点击
        if (System.currentTimeMillis() < (lastRequestTime + 2000)) {
            return;
        }
        // The timestamp is updated before the same-room check, so even a call that only reopens
        // the current room blocks other joins for 2000 ms. Example: an accepted call at t=5000 ms
        // makes any call before t=7000 ms return silently, including a password or price retry.
        lastRequestTime = System.currentTimeMillis();

        // An earlier request that is not already cancelled is cancelled before a new one starts.
        if (requestHandle != null && !requestHandle.isCancelled()) {
            requestHandle.cancel();
        }
        // Already in that room: the room screen is reopened without a request.
        if (currentRoom != null && currentRoom.getId() == roomId) {
            FunChatRoomAct.launch(activity, roomId);
            return;
        }
        activity.showLoading();
        ResponseCallback ic = new ResponseCallback() {
            @Override
            public void onFinished() {
                // Loading is hidden here for every outcome, including errors and the early return
                // in onData.
                super.onFinished();
                activity.hideLoading();
                if (callback != null) {
                    callback.onFinished();
                }
            }

            @Override
            public void onResultCode(int code) {
                if (callback != null) {
                    callback.onResultCode(code);
                }
            }

            @Override
            public void onServerError(final int code, String result, String msg) {
                // Code 80003 shows the ban dialog only for the user's own room; for any other room
                // it falls through to the default handling. The left button does nothing, and the
                // right one opens the WebAct support page.
                if (code == 80003 && roomId == User.get().getRoomId()) {
                    DialogFactory.showRoomBanDialog(activity, new PopupManager.StringResultCallback() {
                        @Override
                        public void onResult(String result) {
                            switch (result) {
                                case "left":
                                    break;
                                case "right":
                                    WebAct.start(activity, "联系客服", AppConfig.get().getH5Url(20));
                                    break;
                            }
                        }
                    });

                } else if (code == 80004 || code == 80005) {
                    // If the password dialog is already open, as when a retry from it fails, the
                    // default error handling runs instead of opening another dialog.
                    if (popup != null && popup.isShowing()) {
                        super.onServerError(code, result, msg);
                    } else {
                        showPasswordDialog(activity, roomId);
                    }

                } else if (code == 80049) {
                    // The error body carries the price options and is passed as-is to
                    // showPriceDialog.
                    showPriceDialog(activity, roomId, result);
                } else if (code == 10014) {
                    // Reads price from the error body as JSON and shows it alongside the current
                    // blue diamond balance from Account.
                    int price = ((JsonObject) new JsonParser().parse(result)).get("price").getAsInt();
                    PopupManager.getInstance().showRechargeDialog(activity, new String[]{String.format("发送礼物需要%s钻", price), String.format("目前账户余额：%s钻", Account.get().getBlueDiamond())});
                } else if (code == 10037) {
                    // Reads both price and userBlueAmount from the body, so the balance shown is
                    // the server's figure rather than Account's.
                    int price = ((JsonObject) new JsonParser().parse(result)).get("price").getAsInt();
                    int blue = ((JsonObject) new JsonParser().parse(result)).get("userBlueAmount").getAsInt();
                    PopupManager.getInstance().showExchangeDialog(activity, new String[]{String.format("私密匹配需要%s金币", price), String.format("目前账户余额：%s金币", blue)});
                } else {
                    super.onServerError(code, result, msg);
                }
            }

            @Override
            public void onData(JsonObject data) {
                int _roomId;
                // A created room's id comes from the response and is saved on User and under the
                // rid preference. A join reuses the requested id.
                if (create) {
                    _roomId = data.get("roomId").getAsInt();
                    User.get().setRoomId(_roomId);
                    PrefsHelper.getInstance().putInt2("rid", _roomId);
                } else {
                    _roomId = roomId;
                }

                // Without a stored user_sig the join stops after a toast, before any room state is
                // reset or the room screen is launched.
                String sig = PrefsHelper.getInstance().getStringOr("user_sig", "");
                if (TextUtils.isEmpty(sig)) {
                    AppHelper.getInstance().showToast("sig签名为空");
                    return;
                }
                // Per-room state is reset before launching: popups are released, the adapter is
                // detached, the mic, mute, gift and admin preferences are set to false, remote
                // audio is unmuted and music is stopped.
                PopupManager.getInstance().releaseAll();
                RoomManager.getInstance().clearHandler();
                PrefsHelper.getInstance().putBoolean2("room_mic", false);
                PrefsHelper.getInstance().putBoolean2("room_mute", false);
                PrefsHelper.getInstance().putBoolean2("room_gift_anim_person", false);
                RtcManager.getInstance().setAllRemoteAudioMuted(false);
                MusicManager.getInstance().stop();
                PrefsHelper.getInstance().putBoolean2("room_admin", false);
                FunChatRoomAct.launch(activity, _roomId);
                // inRoom and roomId are set after launching. currentRoom is not set in this
                // method.
                inRoom = true;
                RoomManager.this.roomId = _roomId;

            }
        };

        if (!create) {
            requestHandle = ApiClient.getInstance().roomJoin(User.get().getId(), password, roomId, isPrivate, mPrice, ic);
        } else {
            requestHandle = ApiClient.getInstance().roomCreate(User.get().getId(), ic);
        }

    }

    /**
     * Returns early if a popup is already showing or if the target is the current room.
     */
    public void showPasswordDialog(RoomFloatAct activity, int roomId) {
        if (popup != null && popup.isShowing()) {
            return;
        }
        if (currentRoom != null && currentRoom.getId() == roomId) {
            FunChatRoomAct.launch(activity, roomId);
            return;
        }
        popup = new ActivityPopupWindow(activity);
        popup.applyWrapStyle();
        popup.setDimEnabled(true);
        final View view = View.inflate(activity, R.layout.popup_input_password, null);
        popup.setContentView(view);
        EditText editText = view.findViewById(R.id.edit);
        TextView okBtn = view.findViewById(R.id.user_ok_name);
        TextView zhuceBtn = view.findViewById(R.id.zhuce);
        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String password = editText.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    AppHelper.showToastWithIcon("请输入密码");
                    return;
                }
                // The retry goes through joinRoom, so it is subject to the 2000 ms throttle. A
                // wrong password then takes the 80004/80005 branch, which sees this popup showing.
                joinRoom(activity, false, roomId, password, 0, 0, new ResponseCallback() {
                    boolean isOk;

                    @Override
                    public void onResultCode(int code) {
                        // Result code 0 dismisses the dialog. Any other outcome reaches onFinished
                        // with isOk still false and closes it.
                        if (code == 0) {
                            isOk = true;
                            popup.dismiss();
                        }
                    }


                    @Override
                    public void onFinished() {
                        if (!isOk) {
                            popup.close();
                        }
                    }
                });
            }
        });
        view.findViewById(R.id.close).setOnClickListener(v -> popup.dismiss());
        popup.showAtLocation(activity.rootLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * Same as enterRoom, but with isPrivate set to 1 and the caller's callback.
     */
    public void enterPrivateRoom(RoomFloatAct activity, int roomId, ResponseCallback callback) {
        RoomManager.getInstance().joinRoom(activity, false, roomId, null, 1, 0, callback);
    }

    /**
     * Builds a two-option price dialog from the prices array in the error body. Fewer than two
     * entries, or a missing amount or priceId, throws JSONException, which is caught and logged
     * before the dialog is shown.
     */
    public void showPriceDialog(RoomFloatAct activity, int roomId, String result) {
        if (popup != null && popup.isShowing()) {
            return;
        }
        if (currentRoom != null && currentRoom.getId() == roomId) {
            FunChatRoomAct.launch(activity, roomId);
            return;
        }
        try {
            JSONObject jo = new JSONObject(result);
            JSONArray priceArray = jo.getJSONArray("prices");

            popup = new ActivityPopupWindow(activity);
            popup.applyWrapStyle();
            popup.setDimEnabled(true);
            final View mview = View.inflate(activity, R.layout.popup_input_price, null);
            popup.setContentView(mview);
            TextView okBtn = mview.findViewById(R.id.user_ok_name);
            Button price_button1 = mview.findViewById(R.id.price_button1);
            Button price_button2 = mview.findViewById(R.id.price_button2);
            // The second option is preselected, so pressing OK without a tap sends priceId2.
            price_button2.setSelected(true);

            JSONObject price1 = priceArray.getJSONObject(0);
            JSONObject price2 = priceArray.getJSONObject(1);
            String tvPrice1 = price1.getString("amount");
            String tvPrice2 = price2.getString("amount");
            price_button1.setText(tvPrice1);
            price_button2.setText(tvPrice2);
            final int priceId1 = price1.getInt("priceId");
            final int priceId2 = price2.getInt("priceId");
            AppHelper.logMessage("");
            price_button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    price_button1.setSelected(true);
                    price_button2.setSelected(false);
                    price_button1.setTextColor(AppHelper.getColorById(R.color.text_yellow));
                    price_button1.setBackgroundResource(R.drawable.btn_price_select_selected);
                    price_button2.setTextColor(AppHelper.getColorById(R.color.text_golden));
                    price_button2.setBackgroundResource(R.drawable.btn_price_select_normal);

                }
            });

            price_button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    price_button1.setSelected(false);
                    price_button2.setSelected(true);
                    price_button2.setTextColor(AppHelper.getColorById(R.color.text_yellow));
                    price_button2.setBackgroundResource(R.drawable.btn_price_select_selected);
                    price_button1.setTextColor(AppHelper.getColorById(R.color.text_golden));
                    price_button1.setBackgroundResource(R.drawable.btn_price_select_normal);
                }
            });

            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selected flag of button 1 decides the price: if it is selected, priceId1
                    // is sent as mPrice, otherwise priceId2.
                    int priId = price_button1.isSelected() ? priceId1 : priceId2;
                    joinRoom(activity, false, roomId, null, 0, priId, new ResponseCallback() {
                        boolean isOk;

                        @Override
                        public void onResultCode(int code) {
                            if (code == 0) {
                                isOk = true;
                                popup.dismiss();
                            }
                        }

                        @Override
                        public void onFinished() {
                            if (!isOk) {
                                popup.close();
                            }
                        }
                    });
                }
            });

            mview.findViewById(R.id.close).setOnClickListener(v -> popup.dismiss());
            popup.showAtLocation(activity.rootLayout, Gravity.CENTER, 0, 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void exit() {
        exitRoom();
    }


    /**
     * Registers the static instance and skips the call if it is already registered, so repeated
     * calls do not register twice.
     */
    public void register() {
        if (!EventBus.getDefault().isRegistered(instance)) {
            EventBus.getDefault().register(instance);
        }
    }

    /**
     * Runs on the main thread. Only code 110 is handled, and its data must be a RoomMsg.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MsgEvent event) {
        if (event.getCode() == 110) {
            RoomMsg msg = (RoomMsg) event.getData();
            handleMessage(msg);
        }
    }

    /**
     * The seat branches (types 2, 3, 5 and 6) read currentRoom, so they expect a room to be set.
     * Type 2 compares msg.uid with the stored uid preference and ignores messages for which isMe()
     * is true.
     */
    private void handleMessage(RoomMsg msg) {
        int type = msg.type;
        String uid = PrefsHelper.getInstance().getString("uid");
        if (type == 2) {
            //你被下麦
            if (TextUtils.equals(msg.uid, uid) && !msg.isMe()) {
                // Calls switchRole(false), sets room_mic to true and resets mePos to 0.
                RtcManager.getInstance().switchRole(false);
                PrefsHelper.getInstance().putBoolean2("room_mic", true);
                AppHelper.showToastWithIcon("你被房主下麦了");
                currentRoom.mePos = 0;
            }
        } else if (type == 3) {
            //位置被停止
            if (msg.pos == currentRoom.mePos) {
                RtcManager.getInstance().switchRole(false);
                PrefsHelper.getInstance().putBoolean2("room_mic", true);
                AppHelper.showToastWithIcon("位置被停止使用");
                currentRoom.mePos = 0;
            }
        } else if (type == 5) {
            //上麦关麦
            if (msg.pos != currentRoom.mePos) {
                return;
            }
            RtcManager.getInstance().switchRole(false);
            PrefsHelper.getInstance().putBoolean2("room_mic", true);
        } else if (type == 6) {
            //上麦开麦
            if (msg.pos != currentRoom.mePos) {
                return;
            }
            RtcManager.getInstance().switchRole(true);
        } else if (type == 7) {
            //解散房间
            AppHelper.getInstance().showToast("房间已解散");
            // Dissolution also posts code 121 before the common exit. Types 16, 23 and 30 exit
            // after a toast only.
            new MsgEvent(121).post();
            exitRoom();

        } else if (type == 16) {
            //被踢出房间
            AppHelper.getInstance().showToast("你被t出房间");
            exitRoom();
        } else if (type == 23) {
            //封禁房间
            AppHelper.getInstance().showToast("房间已封禁");
            exitRoom();
        } else if (type == 30) {
            //房主封号
            AppHelper.getInstance().showToast("房主和他的房间已封禁");
            exitRoom();
        } else if (type == 8 || type == 19) {
            // These display types are appended to the adapter only when one is attached.
            if (messageHandler != null) messageHandler.addData(msg);
        } else if (type == 10) {
            if (messageHandler != null) messageHandler.addData(msg);
        } else if (type == 11 || type == 14) {
            if (messageHandler != null) messageHandler.addData(msg);
        } else if (type == 12 || type == 13) {
            if (messageHandler != null) messageHandler.addData(msg);
        } else {
            msg.isGame();
        }
    }

    /**
     * Mirror of register(): unsubscribes only if the instance is registered.
     */
    public void unregister() {
        if (EventBus.getDefault().isRegistered(instance)) {
            EventBus.getDefault().unregister(instance);
        }

    }

    /**
     * Attaches the adapter that handleMessage feeds. clearHandler, exitRoom and a successful join
     * detach it.
     */
    public void setMessageHandler(RoomMsgAdapter adapter) {
        messageHandler = adapter;
    }


}
