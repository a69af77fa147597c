/*
 * Runs the live voice-room screen: it loads room details from the server, shows the seats through
 * micManager and the chat list through msgAdapter, and reacts to room pushes and app-wide signals.
 * Room pushes arrive as MsgEvent code 110 on the main thread and go to handleRoomMsg, which
 * branches on the message type to update seats, audio role, gift effects, flags and the chat list.
 * State shared by many methods includes room, isOwner, isManager, isPublicMsgOn, isRankOn and
 * currentUid. onCreate must build giftManager, micManager and msgAdapter before initFromIntent
 * starts loading. finish either hands the room to RoomManager for minimized mode or leaves it.
 */
package com.zaldarix.funtime.chatroom;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zaldarix.funtime.RoomFloatAct;
import com.zaldarix.funtime.chatroom.adapter.Game21Panel;
import com.zaldarix.funtime.chatroom.adapter.RoomMsgAdapter;
import com.zaldarix.funtime.chatroom.manager.GiftManager;
import com.zaldarix.funtime.chatroom.manager.MusicManager;
import com.zaldarix.funtime.chatroom.manager.RoomManager;
import com.zaldarix.funtime.chatroom.service.RoomService;
import com.zaldarix.funtime.model.AppConfig;
import com.zaldarix.funtime.model.ChatRoom;
import com.zaldarix.funtime.model.Gift;
import com.zaldarix.funtime.model.Music;
import com.zaldarix.funtime.model.RoomMic;
import com.zaldarix.funtime.model.RoomMsg;
import com.zaldarix.funtime.model.User;
import com.zaldarix.funtime.model.event.MsgEvent;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.DownApi;
import com.zaldarix.funtime.net.ImManager;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.net.RtcManager;
import com.zaldarix.funtime.net.ServerApi;
import com.zaldarix.funtime.utils.AppHelper;
import com.zaldarix.funtime.utils.ImageLoader;
import com.zaldarix.funtime.utils.PermissionHelper;
import com.zaldarix.funtime.utils.PrefsHelper;
import com.zaldarix.funtime.utils.StatusBarUtils;
import com.zaldarix.funtime.view.X5WebView;
import com.zaldarix.funtime.view.dialog.DialogFactory;
import com.zaldarix.funtime.view.popup.GiftPopup;
import com.zaldarix.funtime.view.popup.PopupManager;
import com.zaldarix.funtime.view.popup.PopupManager.StringResultCallback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.tencent.qcloud.tim.uikit.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;

/**
 * The unchecked warning comes from casting MsgEvent payloads, such as the List<String> taken in
 * onMessageEvent for code 106.
 */
@SuppressWarnings("unchecked")
public class FunChatRoomAct extends RoomFloatAct {

    /**
     * Target of loadBackground, which fills it from a downloaded local copy of the room
     * background.
     */
    @BindView(R.id.iv_bg)
    ImageView iv_bg;
    /**
     * Shown or hidden by setRedpackVisible (server flag, types 26 and 27), swung by shakeRedpack
     * on type 13, and stopped when tapped.
     */
    @BindView(R.id.iv_redpack)
    ImageView ivRedpack;

    /**
     * 房间ID
     */
    public int roomId;
    /**
     * 房间ID
     */
    @BindView(R.id.tv_rid)
    TextView tvRid;
    /**
     * 房间标题
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * 未读消息数量
     */
    @BindView(R.id.tv_recv_num)
    TextView tvRecvNum;
    /**
     * 麦克风开关
     */
    ImageView micIcon;
    /**
     * Spins the music icon; started or paused on event 138 and cancelled in finish.
     */
    private ObjectAnimator rotateAnimator;
    @BindView(R.id.tv_user_count)
    TextView tvUserCount;
    @BindView(R.id.iv_lock)
    ImageView ivLock;
    /**
     * Kept current by onWindowFocusChanged so that name taps in the chat list open a user card
     * only while this window has focus.
     */
    boolean hasWindowFocus;
    /**
     * The pending background download; loadBackground cancels it before starting a newer one so
     * only the latest request stays pending.
     */
    Callback.Cancelable bgImgRequest;
    @BindView(R.id.iv_ddz)
    ImageView iv_ddz;
    @BindView(R.id.icon_zadan)
    ImageView iconZadan;
    @BindView(R.id.iv_yyl)
    ImageView iv_yyl;
    @BindView(R.id.iv_msg)
    ImageView ivMsg;
    @BindView(R.id.fl_num_bg)
    View fl_num_bg;
    /**
     * The value-game panel is shown or hidden through fl_num_bg, and iv_num_open and tv_num_close
     * swap between the two.
     */
    @BindView(R.id.iv_num_open)
    ImageView iv_num_open;
    @BindView(R.id.tv_num_close)
    ImageView tv_num_close;
    @BindView(R.id.view_num_start)
    View view_num_start;
    @BindView(R.id.iv_num_exit)
    ImageView iv_num_exit;
    /**
     * Container for the value-game controls; visible only when the room info carries
     * valueGameState or event 133 starts a game.
     */
    @BindView(R.id.ll_num_control)
    View ll_num_control;
    /**
     * Rank entry: visible only while isRankOn is true, draggable up and down, and a plain tap
     * opens the rank page.
     */
    @BindView(2131296699)
    ImageView viewTop;
    /**
     * Taken from the room-info response and then updated by types 35 and 36; it decides the room
     * menu options and the seat menus.
     */
    private boolean isManager;
    /**
     * Set from isValueGame in the room info; it turns the seat point display on.
     */
    private boolean isValueGame;
    /**
     * True when valueGameState is 2, or after a successful start call; a successful clear call
     * sets it to false. It chooses the panel background.
     */
    private boolean isValueGameRunning;

    /**
     * Swings the red-packet icon from -45 to 45 degrees about its center every 500 ms, reversing
     * each time with no end until something clears it. Clearing first keeps repeated type-13
     * pushes from stacking animations.
     */
    private void shakeRedpack() {
        ivRedpack.clearAnimation();// 清除晃动动画
        RotateAnimation anim = new RotateAnimation(-45, 45, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(500L);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(anim);
        ivRedpack.startAnimation(animationSet);
    }

    /**
     * Sends a room notice through the server and ignores the response. The input box uses type 11
     * for text and the media picker uses type 14, which handleRoomMsg also shows as an image over
     * the sender's seat.
     */
    private void sendMediaMessage(String text, String imgUrl, int type, int playLength) {
        ApiClient.getInstance().sendNotice(roomId, text, imgUrl, type, playLength, new ResponseCallback() {
            @Override
            public void onData(JsonObject data) {

            }
        });
    }

    /**
     * An empty URL keeps the current background. Otherwise the image is downloaded first and the
     * local path is handed to the image loader.
     */
    private void loadBackground(String bgUrl) {
        if (TextUtils.isEmpty(bgUrl)) {
            return;
        }
        if (bgImgRequest != null && !bgImgRequest.isCancelled()) {
            bgImgRequest.cancel();
        }
        bgImgRequest = DownApi.get().downImg(bgUrl, new DownApi.DownListener() {
            @Override
            public void onResult(String path) {
                ImageLoader.getInstance().load2(path, iv_bg);
            }
        });
    }

    /**
     * "exit" leaves the room on the server and ChatRoomCallback handles the reply. "float" sets
     * isMinimized before finish so that finish keeps the room alive in the small-window mode and
     * does not exit it.
     */
    private void showExitDialog() {
        PopupManager.getInstance().showExitDialog(this, popupContainer, action -> {
            switch (action) {
                case "exit":
                    showLoading();
                    ApiClient.getInstance().roomExit(User.get().getId(), roomId, 0, new ChatRoomCallback(this));
                    break;
                case "float":
                    isMinimized = true;
                    this.finish();
                    break;
            }
        });
    }

    /**
     * Handles type 23. The owner gets a ban dialog and the screen closes whatever is chosen;
     * "right" opens the support web page before closing. Other users only get a toast before
     * leaving.
     */
    private void handleRoomClosed() {
        if (isOwner) {
            // 已冻结
            DialogFactory.showRoomBanDialog(this, action -> {
                switch (action) {
                    case "right":
                        WebAct.start(activity, "联系客服", AppConfig.get().getH5Url(20));
                        break;
                }
                roomClosed = true;
                finish();
            });
        } else {
            AppHelper.getInstance().showToast("房间已封禁");
            roomClosed = true;
            finish();
        }
    }

    /**
     * Handles type 30. The owner stays on the screen and gets the service dialog; everyone else is
     * told and removed.
     */
    private void handleHostClosed() {

        if (isOwner) {
            showServiceDialog();
        } else {
            AppHelper.getInstance().showToast("房主和他的房间已封禁");
            roomClosed = true;
            finish();
        }
    }

    /**
     * The song window returns a JSON object text that must carry "img" and "playLength". They are
     * sent as a type-14 notice with empty text.
     */
    private void showMediaPicker() {
        PopupManager.getInstance().showSongWindow(this, popupContainer, (StringResultCallback) (action) -> {
            JsonObject jsonData = (JsonObject) new JsonParser().parse(action);
            sendMediaMessage("", jsonData.get("img").getAsString(), 14, jsonData.get("playLength").getAsInt());
        });
    }

    /**
     * applyPocket true sends a gift to one user, as from a user card or event 127. False is the
     * general gift button, which fills the recipient list with the users now on seats.
     */
    private void showSeatPopup(boolean applyPocket, String userId) {
        GiftPopup popup = PopupManager.getInstance().showChatWindow(this, popupContainer, "");
        popup.setTargetUser(applyPocket, userId);
        popup.setRoomId(roomId);
        if (!applyPocket) {
            popup.setUsers(micManager.buildUserList());
        }
    }

    /**
     * The list position selects the game page, so the label array and the switch cases must stay
     * in the same order. Positions 4 and 5 open with quiteAppInGame left false; every other
     * position passes true.
     */
    private void showGameList() {
        AlertDialog.Builder gameList = new AlertDialog.Builder(this);
        gameList.setItems(new String[]{"石头打僵尸","弓箭射僵尸","射箭","手枪打僵尸","球球大消除","种田哥","海盗船", "捕鱼"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                boolean quiteAppInGame = false;
                String url = "";
                switch (which) {
                    case 0:
                        url = "https://games.example:5008/5/HTML5/";
                        quiteAppInGame = true;
                        break;
                    case 1:
                        url = "https://games.example:5008/3/";
                        quiteAppInGame = true;
                        break;
                    case 2:
                        url = "https://games.example:5008/2/";
                        quiteAppInGame = true;
                        break;
                    case 3:
                        url = "https://games.example:5008/6/html/";
                        quiteAppInGame = true;
                        break;
                    case 4:
                        url = "https://games.example:5008/7/";
                        break;
                    case 5:
                        url = "https://games.example:5008/8/";
                        break;
                    case 6:
                        url = "https://games.example:5008/9/Pirates_HTML/";
                        quiteAppInGame = true;
                        break;
                    case 7:
                        url = "https://test.example/home/h5/12/?coin=50";
                        quiteAppInGame = true;
                        break;
                }
                WebGameAct.start(activity, url, quiteAppInGame);
            }
        });

        gameList.show();
    }

    /**
     * The popup gets game control only when the current user holds a seat. Actions prefixed "h5"
     * carry a page address after those two characters: "h5" followed by an address opens that
     * address in web_game.
     */
    private void showPlusMenu() {
        ApiClient.getInstance().submitPoint("clickPlus");
        boolean controlGame = micManager.isSeatedUser(currentUid);
        PopupManager.getInstance().showGamePopup(this, popupContainer, roomId, controlGame, new StringResultCallback() {
            @Override
            public void onResult(String action) {
                if (TextUtils.equals(action, "random")) {
                    micManager.randomizeSeat(currentUid);
                } else if (action.startsWith("h5")) {
                    String url = action.substring(2);
                    showWebGame(url);
                } else if (TextUtils.equals(action, "21")) {
                    ApiClient.getInstance().openGame21(roomId, null);
                } else if (TextUtils.equals(action, "ddz")) {
                    showDdzGame();
                } else if (TextUtils.equals(action, "xinglun")) {
                    showYylGame(false);
                }
            }
        });
    }

    private void showRedpack() {
        PopupManager.getInstance().showRoomWindow(this, roomId, popupContainer);
    }

    /**
     * Menu actions go to the server or open screens. "openlist" and "opentop" send the opposite of
     * the current flag, but the local flags change only when the server pushes types 41 to 44 or
     * the room info reloads. "cleartop" empties the local chat list only.
     */
    private void showRoomMenu() {
        PopupManager.getInstance().showRoomMenu(this, isOwner, isManager, isPublicMsgOn, isRankOn, popupContainer, action -> {
            switch (action) {
                case "exit":
                    if (isOwner) {
                        // Only the owner dissolves the room; after the server confirms, finish
                        // runs with isMinimized false, so the room is exited in full.
                        String[] msg = new String[]{"提示", "是否解散房间?", "确定"};

                        PopupManager.getInstance().showThreeButtonDialog(activity, popupContainer, msg, new StringResultCallback() {
                            @Override
                            public void onResult(String action) {
                                ApiClient.getInstance().roomClose(User.get().getId(), roomId, new ResponseCallback() {

                                    @Override
                                    public void onData(JsonObject data) {
                                        FunChatRoomAct.this.finish();
                                    }
                                });

                            }
                        });
                    } else {
                        showExitDialog();
                    }
                    break;
                case "openlist":
                    ApiClient.getInstance().setScreenOpen(roomId, !isPublicMsgOn, null);
                    break;
                case "opentop":
                    ApiClient.getInstance().setRoomRankOpen(roomId, !isRankOn, null);
                    break;
                case "cleartop":
                    msgAdapter.getData().clear();
                    msgAdapter.notifyDataSetChanged();
                    break;
                case "share":
                    shareRoom();
                    break;
                case "setting":
                    // Owners and managers open room settings with the current seat count and
                    // private state; other users get the report screen for this room instead.
                    if (isOwner || isManager) {
                        SettingRoomAct.start(activity, room, room.micCounts, room.privateState);
                    } else {
                        ReportAct.start(activity, String.valueOf(roomId), 1);
                    }
                    break;
            }
        });
    }

    /**
     * Text typed here goes out as a type-11 notice. ivMsg opens the input only while the public
     * screen is on.
     */
    private void showMessageInput() {
        PopupManager.getInstance().showChatInput(this, popupContainer, action -> {
            sendMediaMessage(action, "", 11, 0);
        });
    }

    /**
     * The share fields are copied into room by fetchRoomInfo from the room-info response, so
     * sharing depends on a finished load.
     */
    private void shareRoom() {
        String title = room.shareTitle;
        String desc = room.shareText;
        String url = room.shareUrl;
        String imageUrl = room.getAvatarUrl();
        PopupManager.getInstance().showShareDialog(this, title, desc, url, imageUrl, popupContainer, action -> {
        });
    }

    /**
     * The room ID travels as the "key_rid" extra, read by initFromIntent and compared in
     * onNewIntent.
     */
    public static void launch(Context context, int roomId) {
        context.startActivity(new Intent(context, FunChatRoomAct.class).putExtra("key_rid", roomId));
    }

    /**
     * Reloads only when the page differs from the configured one, so reopening keeps a running
     * game in its state. The back key and events 128 and 142 hide it.
     */
    private void showDdzGame() {
        String url = AppConfig.get().getH5Url(16);
        if (!TextUtils.equals(web_ddz.getUrl(), url)) {
            web_ddz.loadUrl(url);
            web_ddz.setVisibility(View.VISIBLE);
        } else {
            web_ddz.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The page is loaded again only when the address changes. The back key and event 123 blank it,
     * so the next open starts fresh.
     */
    private void showWebGame(String url) {
        web_game.setVisibility(View.VISIBLE);
        if (!TextUtils.equals(url, web_game.getUrl())) {
            web_game.loadUrl(url);
        }
    }

    /**
     * With autoHide the page loads without being shown. Otherwise the view is shown, loaded, and
     * the script call is posted to the view's queue so it runs after the load request and not in
     * the same step.
     */
    private void showYylGame(boolean autoHide) {
        String url = AppConfig.get().yylUrl();
        if (autoHide) {
            web_yyl.loadUrl(url);
        } else {
            web_yyl.setVisibility(View.VISIBLE);
            web_yyl.loadUrl(url);
            web_yyl.post(new Runnable() {
                @Override
                public void run() {
                    //这里加载js
                    web_yyl.loadUrl("javascript:setZican()");
                }
            });
        }
    }

    /**
     * While logEnabled is on, a request to show the icon does nothing and the icon keeps its
     * current visibility; hiding always applies.
     */
    private void setRedpackVisible(boolean redpackVisible) {
        if (redpackVisible) {
            if (AppHelper.getInstance().logEnabled) {
                return;
            }
            ivRedpack.setVisibility(View.VISIBLE);
        } else {
            ivRedpack.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the seat menu for one seat. Server seat positions start at 1, so each call sends
     * micIndex + 1: seat index 0 is position 1.
     */
    class MicActionListener implements StringResultCallback {
        int micIndex;

        MicActionListener(int index) {
            micIndex = index;
        }

        @Override
        public void onResult(String action) {
            // The seat is read when the action fires, so each toggle sends the opposite of the
            // seat's current stop, mute or music flag.
            RoomMic mic = micManager.getMic(micIndex);
            switch (action) {
                case "up":
                    takeMicSeat(micIndex);
                    break;
                case "down":
                    showLoading();
                    // After a successful leave the user drops to listener and loses the mic
                    // toggle; the loading spinner is hidden whether the call succeeds or fails.
                    ApiClient.getInstance().lowerWheat(true, roomId, mic.getMicUserId(), micIndex + 1, new ResponseCallback() {
                        @Override
                        public void onData(JsonObject data) {
                            RtcManager.getInstance().switchRole(false);
                            micIcon.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFinished() {
                            hideLoading();
                        }
                    });
                    break;
                case "stop":
                    showLoading();
                    ApiClient.getInstance().setWheatOpen(!mic.isStop(), roomId, micIndex + 1, new ResponseCallback() {
                        @Override
                        public void onFinished() {
                            hideLoading();
                        }
                    });
                    break;
                case "mute":
                    showLoading();
                    ApiClient.getInstance().setWheatForbidden(!mic.isMute(), roomId, micIndex + 1, new ResponseCallback() {
                        @Override
                        public void onFinished() {
                            hideLoading();
                        }
                    });
                    break;
                // 放音乐
                case "music":
                    showLoading();
                    ApiClient.getInstance().setMusicAuth(!mic.isMusic(), roomId, micIndex + 1,
                            new ResponseCallback() {
                                @Override
                                public void onFinished() {
                                    hideLoading();
                                }
                            });
                    break;
                case "push":
                    // Opens the room user list to pick someone for this seat, again passing the
                    // 1-based position.
                    PopupManager.getInstance().openRoomUserListAt(activity, room, micIndex + 1, popupContainer);
                    break;
            }
        }
    }

    /**
     * A single target value animates from the current rotation to 360 degrees: one full linear
     * turn every 4000 ms, repeated with no end until paused or cancelled.
     */
    private ObjectAnimator initRotateAnimator() {
        ImageView view = (ImageView) findViewById(R.id.iv_music);
        ObjectAnimator rotate = ObjectAnimator.ofFloat(view, "rotation", 360);
        rotate.setDuration(4000);
        rotate.setRepeatCount(ValueAnimator.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        return rotate;
    }

    /**
     * 申请话筒权限
     */
    private void requestMicPermission() {
        // The speaker role is switched on only after the audio permission is granted; on denial
        // the role stays as it was and a toast asks for the permission.
        PermissionHelper.requestPermissions(this, "audio", new String[]{Manifest.permission.RECORD_AUDIO}, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                RtcManager.getInstance().switchRole(true);
            }

            @Override
            public void onDenied() {
                AppHelper.showToastWithIcon("请打开录音权限");
            }
        });
    }

    /**
     * Rooms with privateState 1 show no seat cards. The seat is stamped with this room ID before
     * the card opens, and the card's gift action opens a gift popup for that one user.
     */
    public void showMicOptions(RoomMic mic, boolean isOwner, boolean isAdmin) {
        if (room.privateState == 1) {
            return;
        }
        mic.rid = roomId;
        PopupManager.getInstance().showUserInfo(activity, popupContainer, mic)
                .setGiftListener(userId -> showSeatPopup(true, userId));
    }

    /**
     * Builds a bare user holding only ID and room; role 1 marks the room owner and 0 everyone
     * else. When room is not loaded the owner ID is empty, so the role is 0 for any real target.
     */
    public void showUserCard(String target) {
        User user = new User();
        user.setId(target);
        user.setRoomId(roomId);
        ChatRoom room = this.room;
        String owerUserId = room != null && !TextUtils.isEmpty(room.getUserId()) ? room.getUserId() : "";

        if (TextUtils.equals(target, owerUserId)) {
            user.userRole = 1;
        } else {
            user.userRole = 0;
        }
        PopupManager.getInstance().showUserInfoOf(activity, popupContainer, user)
                .setGiftListener(id -> showSeatPopup(true, id));
    }

    /**
     * Sends a seat request unless the user already holds a seat, which is checked only while
     * micManager.visible, or a request is still pending. micRequesting blocks double taps until
     * onFinished clears it after success or failure.
     */
    private void takeMicSeat(int index) {
        if (micManager.visible) {
            int seatIndex = micManager.findSeatIndex(currentUid);
            if (seatIndex != -1) {
                return;
            }
        }

        if (micRequesting) {
            return;
        }
        micRequesting = true;
        showLoading();
        ApiClient.getInstance().upperWheat(roomId, index + 1, new ResponseCallback() {
            @Override
            public void onServerError(int code, String msg, String requestUrl) {
                // 80010 不提示
                if (code != 80010) {
                    super.onServerError(code, msg, requestUrl);
                }
            }

            @Override
            public void onData(JsonObject data) {
                AppHelper.getInstance().logDefaultTag("上麦成功");
                // After taking an unmuted seat the mic toggle appears; speaking starts only if the
                // user's saved "room_mic" choice is on and the permission is granted.
                if (!micManager.getMic(index).isMute()) {
                    micIcon.setVisibility(View.VISIBLE);
                    if (!micManager.getMic(index).isMute() && PrefsHelper.getInstance().getBoolean("room_mic", false)) {
                        requestMicPermission();
                    }
                }
            }

            @Override
            public void onFinished() {
                micRequesting = false;
                hideLoading();
            }
        });
    }

    /**
     * Picks the panel background from isValueGameRunning; call it after each change of that flag.
     */
    private void refreshNumControl() {
        if (isValueGameRunning) {
            fl_num_bg.setBackgroundResource(R.drawable.room_value_board);
        } else {
            fl_num_bg.setBackgroundResource(R.drawable.room_value_board_stop);
        }
    }

    /**
     * Turning on adds a notice and brightens the input icon. Turning off first empties the list
     * and then adds the closing notice. Both use addData directly, because appendRoomMsg drops
     * messages while the screen is off.
     */
    private void refreshPublicMsgState() {
        if (isPublicMsgOn) {
            RoomMsg roomMsg = RoomMsg.textMsg("消息", "公屏已打开");
            msgAdapter.addData(roomMsg);
            ivMsg.setAlpha(1f);
        } else {
            msgAdapter.setNewData(null);
            RoomMsg roomMsg = RoomMsg.textMsg("消息", "公屏已关闭");
            msgAdapter.addData(roomMsg);
            ivMsg.setAlpha(0.5f);
        }
    }

    /**
     * 加载房间数据
     */
    private void loadRoomData() {
        fetchRoomInfo(false);
    }

    /**
     * force uses ServerApi and otherwise ApiClient; both get the same callback. onFinished runs
     * after success or failure. It leaves only when room is still null, so a failed reload keeps
     * the room loaded earlier.
     */
    private void fetchRoomInfo(boolean force) {
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onData(JsonObject data) {
                // room is replaced before micManager gets it and the seat list, so seat state
                // always matches this response.
                room = new Gson().fromJson(data.get("chatroom"), ChatRoom.class);
                List<RoomMic> mics = new Gson().fromJson(data.get("mic"), new TypeToken<List<RoomMic>>() {
                }.getType());
                micManager.setRoom(room);
                msgAdapter.setNoticeText(room.getExamDesc());
                micManager.setMics(mics);

                // This local copy shadows the field for the owner check below.
                ChatRoom room = FunChatRoomAct.this.room;
                String owerUserId = room != null && !TextUtils.isEmpty(room.getUserId()) ? room.getUserId() : "";
                isOwner = TextUtils.equals(owerUserId, currentUid);
                // Every key below is read without a presence check, except valueGameState, which
                // is checked with has().
                isManager = data.get("isManager").getAsBoolean();
                PrefsHelper.getInstance().putBoolean2("room_admin", isManager);
                tvUserCount.setText(String.format("在线：%s人",room.getOnlineNum()));
                tvTitle.setText(room.getName());
                tvRid.setText(String.format("ID：%s", room.showId));
                // Only the owner gets the music button with drag enabled, and the room ID is saved
                // under "rid".
                if (isOwner) {
                    micIcon.setVisibility(View.VISIBLE);
                    findViewById(2131296512).setVisibility(View.VISIBLE);
                    MusicManager.enableDrag(findViewById(2131296512), activity);
                    PrefsHelper.getInstance().putInt2("rid", roomId);
                } else {
                    findViewById(2131296512).setVisibility(View.GONE);
                }
                // The owner or a seated user gets the mic toggle showing the saved "room_mic"
                // choice, and speaks only if that choice is on. Anyone else is forced to listener.
                if (isOwner || micManager.isSeated(currentUid)) {
                    //房主或本人上麦才打开麦克风
                    micIcon.setVisibility(View.VISIBLE);
                    boolean vocal = PrefsHelper.getInstance().getBoolean("room_mic", false);
                    micIcon.setImageResource(vocal ? 2131231247 : 2131231248);
                    if (vocal) {
                        requestMicPermission();
                    }
                } else {
                    RtcManager.getInstance().switchRole(false);
                }
                loadBackground(room.bgUrl);
                ivLock.setVisibility(room.lock() ? View.VISIBLE : View.GONE);
                room.shareUrl = data.get("shareUrl").getAsString();
                room.shareTitle = data.get("shareTitle").getAsString();
                room.shareText = data.get("shareText").getAsString();
                int redok = data.get("isRedpacketShow").getAsInt();
                setRedpackVisible(redok == 1);
                micManager.loadGameInfo();
                micManager.setAdmin(isOwner);
                micManager.updateButtonVisibility(isManager);
                isValueGame = data.get("isValueGame").getAsBoolean();
                micManager.setShowPoints(isValueGame);
                if (data.has("valueGameState")) {
                    ll_num_control.setVisibility(View.VISIBLE);
                    int roomValue = data.get("valueGameState").getAsInt();
                    // valueGameState 2 means running; any other value, for example 1, shows the
                    // stopped board.
                    isValueGameRunning = (roomValue == 2);
                    refreshNumControl();
                } else {
                    ll_num_control.setVisibility(View.GONE);
                }

                // A flag of 2 turns the feature off and any other value leaves it on; for example
                // screenFlag 2 makes isPublicMsgOn false and clears the chat list.
                isPublicMsgOn = (room.screenFlag != 2);
                isRankOn = (room.rankFlag != 2);
                viewTop.setVisibility(isRankOn ? View.VISIBLE : View.GONE);
                // Refreshing only when the screen is off keeps every reload of an open room from
                // adding an "opened" notice.
                if (!isPublicMsgOn) {
                    refreshPublicMsgState();
                }
                int ddzok = data.get("ddzShow").getAsInt();
                iv_ddz.setVisibility(ddzok == 1 ? View.VISIBLE : View.GONE);
                int adanok = data.get("roomEggShow").getAsInt();
                iconZadan.setVisibility(adanok == 1 ? View.VISIBLE : View.GONE);
                boolean isYaoYaok = data.get("isYaoyaoShow").getAsBoolean();
                iv_yyl.setVisibility(isYaoYaok ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFinished() {
                if (room == null) {
                    AppHelper.showToastWithIcon("房间数据错误!");
                    finish();
                }
            }
        };
        if (force) {
            ServerApi.getRoomInfo(roomId, callback);
        } else {
            ApiClient.getInstance().getRoomInfo(roomId, callback);
        }
    }

    /**
     * 未读消息数量
     */
    private void refreshRecvNum() {
        // Shows the instant-message unread count; zero or less hides the badge. It runs on load
        // and on event 118.
        int unreadCount = ImManager.getInstance().getUnreadCount();
        if (unreadCount > 0) {
            tvRecvNum.setText(String.valueOf(unreadCount));
            tvRecvNum.setVisibility(View.VISIBLE);
        } else {
            tvRecvNum.setText(null);
            tvRecvNum.setVisibility(View.GONE);
        }
    }

    /**
     * Indexes 8 and 9 are special seats: 8 anchors its menu on its own child view, and 9 opens the
     * host seat card directly. Other seats anchor on one view for regular users and another for
     * owners and managers.
     */
    private void onMicClicked(int index, View v, RoomMic mic) {
        View pinnedItem;
        if (index == 8) {
            pinnedItem = v.findViewById(2131297358);
        } else if (index == 9) {
            showMicOptions(micManager.getHostMic(), false, false);
            return;
        } else {
            pinnedItem = v.findViewById(2131297215);
            if (isOwner || isManager) {
                pinnedItem = v.findViewById(2131296649);
            }
        }

        // On a taken seat the holder gets their own seat menu and others see the holder's card. On
        // an empty seat owners and managers get the admin menu; regular users take the seat unless
        // it is stopped.
        if (mic.onLine()) {//已有人上麦
            if (TextUtils.equals(mic.getMicUserId(), this.currentUid)) {
                //自己在坐位上
                PopupManager.getInstance().showMicMenu(activity, pinnedItem, mic, true, false, new MicActionListener(index), roomId + "");
            } else {
                showMicOptions(mic, isOwner, isManager);

            }
        } else {//空位
            if (isOwner || isManager) {//房主或管理
                PopupManager.getInstance().showMicMenu(activity, pinnedItem, mic, false, isManager, new MicActionListener(index), roomId + "");
            } else {
                //普通人
                if (!mic.isStop()) {
                    takeMicSeat(index);
                }
            }
        }
    }

    /**
     * Guards takeMicSeat against a second request while one is pending.
     */
    boolean micRequesting;


    /**
     * Parent view for every popup and dialog opened here.
     */
    FrameLayout popupContainer;
    /**
     * Owns the seat views and seat data; seat indexes are 0-based, while server positions are
     * 1-based.
     */
    Game21Panel micManager;
    RecyclerView msgList;
    GiftManager giftManager;

    /**
     * Starts true so messages that arrive before the room info loads are still shown.
     */
    private boolean isPublicMsgOn = true;
    private boolean isRankOn = false;

    /**
     * May be the adapter kept by RoomManager from minimized mode, which carries the earlier chat
     * history back in.
     */
    RoomMsgAdapter msgAdapter;

    /**
     * Null until the first successful room-info load; many handlers check for that, and onFinished
     * closes the screen if it stays null.
     */
    ChatRoom room;
    @BindView(R.id.ll_mic)
    LinearLayout ll_mic;

    private boolean isOwner;

    /**
     * 当前用户ID
     */
    String currentUid;

    /**
     * Runs the delayed emoji chat entries; finish removes every pending one.
     */
    Handler handler = new Handler();
    /**
     * Set on each forced-leave path before finish.
     */
    boolean roomClosed = false;
    /**
     * Decides in finish between keeping the room in small-window mode and exiting it; set by the
     * float choice and the minimize button.
     */
    boolean isMinimized = false;
    /**
     * Applies one room push by its type. pos is 1-based, and 0 means no position, so the seat is
     * looked up by sender: pos 3 gives seat 2, pos 0 gives findSeatIndex(uid). The seat is fetched
     * before branching, even for types that do not use it.
     */
    private void handleRoomMsg(RoomMsg message) {
        int type = message.type;

        int seatIndex = message.pos - 1;
        if (seatIndex == -1) {
            seatIndex = micManager.findSeatIndex(message.uid);
        }
        RoomMic mic = micManager.getMic(seatIndex);
        // Type 1 is someone taking a seat. A muted seat taken by the current user forces listener
        // mode.
        if (type == 1) {
            mic.upMic(message.uid, message.name, message.imgUrl, message.sex, message.levelUrl);
            micManager.refreshMic(seatIndex);
            if (TextUtils.equals(message.uid, currentUid)) {
                if (mic.isMute()) {
                    RtcManager.getInstance().switchRole(false);
                    micIcon.setVisibility(View.GONE);
                }
            }
            // A user moving seats would otherwise appear twice, so the first other seat holding
            // the same user is emptied and the loop stops there.
            for (int i = 0; i < micManager.getSeatCount(); i++) {
                RoomMic other = micManager.getMic(i);
                if (!mic.equals(other)) {
                    if (TextUtils.equals(mic.getMicUserId(), other.getMicUserId())) {
                        other.downMic();
                        micManager.refreshMic(i);
                        break;
                    }
                }
            }
            return;
        } else if (type == 2) {
            mic.downMic();
            micManager.refreshMic(seatIndex);
            if (TextUtils.equals(message.uid, currentUid)) {
                micManager.showFlipping();
            }


            if (TextUtils.equals(message.uid, currentUid)) {
                //自己被下麦
                if (!message.isMe()) {
                    RtcManager.getInstance().switchRole(false);
                    micIcon.setVisibility(View.GONE);

                    String[] msg = new String[]{"提示", "你被下麦了", "确定"};
                    PopupManager.getInstance().showThreeButtonDialog(this, popupContainer, msg, null);
                }

            }
        } else if (type == 3) {
            //麦位停用
            mic.setState(2);
            if (TextUtils.equals(mic.getMicUserId(), currentUid)) {
                RtcManager.getInstance().switchRole(false);
                micIcon.setVisibility(View.GONE);
                String[] msg = new String[]{"提示", "位置被停止使用", "确定"};
                PopupManager.getInstance().showThreeButtonDialog(this, popupContainer, msg, null);
            }
            mic.downMic();//麦上不能显示这个用户了
            micManager.refreshMic(seatIndex);
        } else if (type == 5) {
            // Type 5 mutes a seat with state 3 and silences the current user if they hold it; the
            // holder stays seated.
            mic.setState(3);
            if (TextUtils.equals(mic.getMicUserId(), currentUid)) {
                RtcManager.getInstance().switchRole(false);
                micIcon.setVisibility(View.GONE);
            }
            micManager.refreshMic(seatIndex);
        } else if (type == 4 || type == 6) {
            // Types 4 and 6 restore state 1; only 6 also turns speaking back on for the current
            // user on that seat.
            mic.setState(1);
            micManager.refreshMic(seatIndex);
            if (TextUtils.equals(mic.getMicUserId(), currentUid)) {
                if (type == 6) {
                    requestMicPermission();
                    micIcon.setVisibility(View.VISIBLE);
                }
            }
        } else if (type == 7) {
            //房间解散
            AppHelper.getInstance().showToast("房间已解散");
            roomClosed = true;
            finish();
        } else if (type == 8 || type == 19) {
            // A saved true "room_gift_anim_person" means gift effects are off, so only the chat
            // entry is added.
            if (!PrefsHelper.getInstance().getBoolean("room_gift_anim_person", false)) {
                giftManager.dispatchMsg(message);
            }
            appendRoomMsg(message);
        } else if (type == 9 || type == 21) {
            giftManager.addBoxMsg(message);
        } else if (type == 10) {
            micManager.showEmoji(seatIndex, message.randomImage);
            // The emoji plays on the seat at once, and its chat entry follows 3000 ms later.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    appendRoomMsg(message);
                }
            }, 3000);
        } else if (type == 11 || type == 14 || type == 33 || type == 34) {
            appendRoomMsg(message);
            if (type == 14) {
                micManager.showSeatImage(message.uid, message.imgUrl, message.playLength);
            }
        } else if (type == 12) {
            appendRoomMsg(message);
            giftManager.addCarJoinMsg(message);
            // The owner joining marks their seat as joined.
            if (room != null && !TextUtils.isEmpty(room.getUserId())
                    && TextUtils.equals(room.getUserId(), message.uid)) {
                mic.isJoin = true;
                micManager.refreshMic(seatIndex);
            }
        } else if (type == 13) {
            shakeRedpack();
            appendRoomMsg(message);
        } else if (type == 15) {
            // Type 15 is an invitation to a seat; accepting it takes the seat named in the
            // message.
            final int callIndex = seatIndex;
            PopupManager.getInstance().showHostCall(this, popupContainer, seatIndex, new StringResultCallback() {
                @Override
                public void onResult(String action) {
                    takeMicSeat(callIndex);
                }
            });
        } else if (type == 16) {
            //t出房间
            AppHelper.getInstance().showToast("你被t出房间");
            roomClosed = true;
            finish();
        } else if (type == 35 || type == 36) {
            // Types 35 and 36 grant or revoke manager rights, and only for this room; 35 grants
            // them.
            if (message.rid == roomId) {
                isManager = (type == 35);
                micManager.updateButtonVisibility(isManager);
                PrefsHelper.getInstance().putBoolean2("room_admin", isManager);
            }
        } else if (type == 20) {
            tvUserCount.setText(String.format("在线：%s人", message.roomUserCount));
            if (room != null) {
                room.setOnlineNum(message.roomUserCount);
            }
        } else if (type == 23) {
            handleRoomClosed();
        } else if (type == 25) {
            // 不处理
        } else if (type == 26) {
            setRedpackVisible(true);
        } else if (type == 27) {
            setRedpackVisible(false);
        } else if (type == 30) {
            handleHostClosed();
        } else if (type == 31) {
            //更换背景
            loadBackground(message.bgUrl);
        } else if (type == 39) {
            if (!PrefsHelper.getInstance().getBoolean("room_gift_anim_person", false)) {
                giftManager.dispatchMsg(message);
            }
        } else if (type == 32) {
            tvUserCount.setText(String.format("在线：%s人",message.roomUserCount));
            if (room != null) {
                room.setOnlineNum(message.roomUserCount);
            }

            // Type 32 replaces every seat. The current user at index 9 only gets the mic toggle. A
            // seated user follows the seat's mute and music flags: music shows the music button
            // unless the seat is muted. A user without a seat becomes a listener with music
            // stopped.
            micManager.setMics(message.micUser);
            int index = micManager.findSeatIndex(currentUid);//当前用户的位置
            if (index == 9) {
                micIcon.setVisibility(View.VISIBLE);
            } else if (index != -1) {//当前用户已上麦
                RoomMic meMic = micManager.getMic(index);
                if (meMic.isMute()) {
                    RtcManager.getInstance().switchRole(false);//仅作听众
                    micIcon.setVisibility(View.GONE);
                } else {
                    micIcon.setVisibility(View.VISIBLE);
                    if (PrefsHelper.getInstance().getBoolean("room_mic", false)) {
                        requestMicPermission();
                    }
                }
                if (meMic.isMusic()) {
                    if (meMic.isMute()) {
                        findViewById(2131296512).setVisibility(View.GONE);
                        PopupManager.getInstance().stopMusic();
                    } else {
                        findViewById(2131296512).setVisibility(View.VISIBLE);
                        MusicManager.enableDrag(findViewById(2131296512), activity);
                    }
                } else {
                    findViewById(2131296512).setVisibility(View.GONE);
                    PopupManager.getInstance().stopMusic();
                }
            } else {
                RtcManager.getInstance().switchRole(false);//仅作听众
                micIcon.setVisibility(View.GONE);
                findViewById(2131296512).setVisibility(View.GONE);
                PopupManager.getInstance().stopMusic();
            }
        } else if (message.isGame()) {
            micManager.onRoomMessage(message);
        } else if (message.type == 30000) {
            micManager.setShowPoints(true);
        } else if (message.type == 30001) {
            micManager.setShowPoints(false);
            ll_num_control.setVisibility(View.GONE);
        } else if (message.type == 30002) {
            ll_num_control.setVisibility(View.GONE);
        } else if (type == 40) {
            appendRoomMsg(message);
            giftManager.addCarJoinMsg(message);
        } else if (type == 41) {
            isPublicMsgOn = true;
            refreshPublicMsgState();
        } else if (type == 42) {
            isPublicMsgOn = false;
            refreshPublicMsgState();
        } else if (type == 43) {
            isRankOn = true;
            viewTop.setVisibility(View.VISIBLE);
        } else if (type == 44) {
            isRankOn = false;
            viewTop.setVisibility(View.GONE);
        } else if (type == 45) {
            // The seat count changes by handing the updated room to the seat panel again.
            room.micCounts = message.micCounts;
            micManager.setRoom(room);
        }
    }

    /**
     * Sets up one room from an intent; it is used on create and on a switch to a different room.
     * It needs giftManager and msgAdapter already built. The last message stored by RoomManager is
     * replayed once and then cleared, so it is not shown twice.
     */
    private void initFromIntent(Intent intent) {
        roomId = intent.getIntExtra("key_rid", 0);
        currentUid = PrefsHelper.getInstance().getStringOr("uid", "");


        PrefsHelper.getInstance().putInt2("current_rid", roomId);

        loadRoomData();
        refreshRecvNum();
        isMinimized = false;
        new MsgEvent(115).post();
        PrefsHelper.getInstance().getStringOr("user_sig", "");
        RoomService.start(this, roomId);
        RoomMsg placeholder = RoomManager.getInstance().lastRoomMsg;
        if (placeholder != null) {
            appendRoomMsg(placeholder);
            giftManager.enqueueEffect(placeholder);
        }
        RoomManager.getInstance().lastRoomMsg = null;

    }

    /**
     * Views must be bound before anything reads them, and the managers and adapter below must
     * exist before initFromIntent runs near the end.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fun_activity_chat_room);
        StatusBarUtils.setDarkTextMode(this, false);
        ButterKnife.bind(this);

        giftManager = new GiftManager(this);
        popupContainer = (FrameLayout) findViewById(R.id.popupContainer);
        // Seat taps are ignored until room info has loaded, because the menus read room and the
        // role flags.
        micManager = new Game21Panel(ll_mic, new Game21Panel.OnSeatClickListener() {
            @Override
            public void onSeatClick(int index, View anchor, RoomMic mic) {
                if (room == null) {
                    return;
                }
                onMicClicked(index, anchor, mic);
            }
        });
        msgList = (RecyclerView) findViewById(R.id.rv_msg);
        msgAdapter = RoomManager.getInstance().getMessageHandler();
        if (msgAdapter == null) {
            msgAdapter = new RoomMsgAdapter(this);
            // Only a newly built adapter gets this listener; a reused one keeps its earlier
            // listener. Type-34 entries open the web_yyl game, and type-33 entries open the page
            // in toUrl.
            msgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    RoomMsg roomMsg = msgAdapter.getItem(position);
                    if (roomMsg == null) {
                        return;
                    }
                    if (roomMsg.type == 34) {
                        showYylGame(false);
                    } else if (roomMsg.type == 33) {
                        showWebGame(roomMsg.toUrl);
                    }
                }
            });
        }
        msgAdapter.bindToRecyclerView(msgList);
        msgList.setLayoutManager(new LinearLayoutManager(this));
        msgList.setAdapter(msgAdapter);
        ivMsg.setOnClickListener(view -> {
            if (isPublicMsgOn) {
                showMessageInput();
            }
        });

        // The saved "room_mute" choice mutes every remote voice and sets music volume to 0;
        // unmuting restores the saved music volume.
        ImageView toggleMic = (ImageView) findViewById(2131296706);
        toggleMic.setImageResource(PrefsHelper.getInstance().getBoolean("room_mute", false) ? 2131231257 : 2131231256);
        toggleMic.setOnClickListener(view -> {
            boolean newValue = !PrefsHelper.getInstance().getBoolean("room_mute", false);
            PrefsHelper.getInstance().putBoolean2("room_mute", newValue);
            RtcManager.getInstance().setAllRemoteAudioMuted(newValue);
            toggleMic.setImageResource(newValue ? 2131231257 : 2131231256);
            AppHelper.getInstance().showToast(newValue ? "关闭声音" : "打开声音");
            if (newValue) {
                RtcManager.getInstance().setMusicVolume(0);
            } else {
                RtcManager.getInstance().setMusicVolume(RtcManager.getInstance().getMusicVolumeSaved());
            }
        });

        // Turning the mic on makes the user a speaker at full capture volume. Turning it off
        // during music playback keeps the speaker role with capture at 0 so the music still goes
        // out; otherwise the user becomes a listener.
        micIcon = (ImageView) findViewById(2131296674);
        micIcon.setOnClickListener(view -> {
            boolean newValue = !PrefsHelper.getInstance().getBoolean("room_mic", false);
            PrefsHelper.getInstance().putBoolean2("room_mic", newValue);
            if (newValue) {
                RtcManager.getInstance().switchRole(true);
                RtcManager.getInstance().setCaptureVolume(100);
            } else {
                if (PopupManager.getInstance().isMusicPlaying()) {
                    RtcManager.getInstance().setCaptureVolume(0);
                } else {
                    RtcManager.getInstance().switchRole(false);
                }
            }
            micIcon.setImageResource(newValue ? 2131231247 : 2131231248);
            AppHelper.getInstance().showToast(newValue ? "打开麦克风" : "关闭麦克风");
        });

        // The saved value true means gift effects are off, matching the checks in handleRoomMsg.
        ImageView giftAnim = (ImageView) findViewById(2131296646);
        giftAnim.setImageResource(
                PrefsHelper.getInstance().getBoolean("room_gift_anim_person", false)
                        ? 2131231382
                        : 2131231309);
        giftAnim.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean newValue = !PrefsHelper.getInstance().getBoolean("room_gift_anim_person", false);
                PrefsHelper.getInstance().putBoolean2("room_gift_anim_person", newValue);
                giftAnim.setImageResource(
                        newValue
                                ? 2131231382
                                : 2131231309);
                AppHelper.getInstance().showToast(newValue ? "关闭礼物特效" : "打开礼物特效");
            }
        });

        findViewById(2131296644).setOnClickListener(view -> {
            showSeatPopup(false, null);
            ApiClient.getInstance().submitPoint("clickGift");
        });

        findViewById(2131296607).setOnClickListener(view -> showPlusMenu());
        findViewById(R.id.iv_room_opt).setOnClickListener(view -> showRoomMenu());
        ivRedpack.setOnClickListener(view -> {
            showRedpack();
            ivRedpack.clearAnimation();
        });
        findViewById(2131296638).setOnClickListener(view -> showMediaPicker());
        // The icon spins at once only if music is already playing; event 138 keeps it in step
        // later.
        rotateAnimator = initRotateAnimator();
        ImageView viewMusic = (ImageView) findViewById(R.id.iv_music);
        if (MusicManager.getInstance().isPlaying()) {
            rotateAnimator.start();
        }
        PopupManager.getInstance().showMenu(viewMusic);
        findViewById(2131296512).setOnClickListener(view -> PopupManager.getInstance().showMusicWindow(activity, popupContainer, viewMusic));

        // Gift data is synced only after storage permission is granted; a denial leaves it as it
        // is.
        PermissionHelper.requestPermissions(this, "gift", new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                GiftManager.syncGifts();
            }

            @Override
            public void onDenied() {

            }
        });
        ImageView iv_room_pk = (ImageView) findViewById(2131296645);
        FrameLayout absBox = (FrameLayout) findViewById(2131296518);
        // Runs after every view and manager above is ready, because loading and message replay use
        // them.
        initFromIntent(getIntent());

        iv_num_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_num_open.setVisibility(View.GONE);
                fl_num_bg.setVisibility(View.VISIBLE);
            }
        });
        tv_num_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_num_open.setVisibility(View.VISIBLE);
                fl_num_bg.setVisibility(View.GONE);
            }
        });
        iv_num_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] msg = new String[]{"温馨提示", "确定关闭玩法并清空所有麦位上的玩家数值？", "取消", "确定"};
                // The game ends only on the "right" button; the panel itself changes when later
                // room pushes arrive.
                PopupManager.getInstance().showFourButtonDialog(activity, popupContainer, msg, new StringResultCallback() {
                    @Override
                    public void onResult(String action) {
                        if ("right".equals(action)) {
                            ApiClient.getInstance().exitGame123(roomId, null);
                        }
                    }
                });
            }
        });
        view_num_start.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Running games end only after a confirmation, and the flag flips only when the
                // server call succeeds, so a failed call leaves the board as it was.
                if (isValueGameRunning) {
                    String[] msg = new String[]{"系统提示", "确定结束并清空所有麦位上的玩家数值？", "取消", "确定"};
                    PopupManager.getInstance().showFourButtonDialog(activity, popupContainer, msg, new StringResultCallback() {
                        @Override
                        public void onResult(String action) {
                            if ("right".equals(action)) {
                                ApiClient.getInstance().clearGame123Val(roomId, new ResponseCallback() {
                                    @Override
                                    public void onData(JsonObject data) {
                                        isValueGameRunning = false;
                                        refreshNumControl();
                                    }
                                });
                            }
                        }
                    });

                } else {
                    ApiClient.getInstance().startGame123(roomId, new ResponseCallback() {
                        @Override
                        public void onData(JsonObject data) {
                            isValueGameRunning = true;
                            refreshNumControl();
                        }
                    });
                }
            }
        });

        viewTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //房间排行榜
                WebAct.start(activity, "房间榜单", AppConfig.get().getH5Url(14));
            }
        });

        // Drags the rank entry up and down between two dimension limits, and swallows the release
        // after a long press or a drag so the tap handler does not fire. For example, pressing at
        // y 200 and releasing at y 215 moves 15 pixels, which is over 10, so the release is
        // consumed.
        viewTop.setOnTouchListener(new View.OnTouchListener() {
            long downTime;
            float lastY;
            float downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_MOVE) {  //移动的时候实施移动。
                    // Each move adds the step since the previous event, so translation builds up
                    // over the drag and is then held between the two limits.
                    int dy = (int) (event.getRawY() - lastY);
                    float newY = viewTop.getTranslationY();
                    newY += dy;
                    if (newY < AppHelper.getDimenPixels(R.dimen.size_px_50_w750)) {
                        newY = AppHelper.getDimenPixels(R.dimen.size_px_50_w750);
                    }
                    if (newY > AppHelper.getDimenPixels(R.dimen.size_px_600_w750)) {
                        newY = AppHelper.getDimenPixels(R.dimen.size_px_600_w750);
                    }
                    viewTop.setTranslationY(newY);
                    lastY = event.getRawY();

                } else if (event.getAction() == MotionEvent.ACTION_DOWN) { //按下的时候，记录按下时候的坐标。

                    downY = event.getRawY();
                    lastY = event.getRawY();
                    downTime = System.currentTimeMillis();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {//抬起手指。
                    lastY = event.getRawY();
                    // A press longer than 500 ms counts as a long press.
                    boolean pandingTime = System.currentTimeMillis() - downTime > 500;//如果时间比较长，是长按
                    boolean pandingY = Math.abs(lastY - downY) > 10;//坐标有移动，是拖动
                    //如果长按或拖动了，就不执行OnClick()
                    if (pandingTime || pandingY) {
                        return true;
                    }

                }
                return false;


            }
        });

        // With logging on, the plus and gift buttons are hidden as well.
        if (AppHelper.getInstance().logEnabled) {
            findViewById(2131296607).setVisibility(View.GONE);
            findViewById(2131296644).setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The three web views are released only when the activity is destroyed; hiding them
        // elsewhere keeps their pages.
        web_ddz.destroy();
        web_game.destroy();
        web_yyl.destroy();
    }

    /**
     * Messages are dropped while the public screen is off; otherwise the list scrolls toward its
     * end after each one.
     */
    protected void appendRoomMsg(RoomMsg message) {
        if (!isPublicMsgOn) {
            return;
        }
        msgAdapter.addData(message);
        msgList.smoothScrollToPosition(msgAdapter.getItemCount());
    }

    @Override
    public void finish() {
        // Event 121 is posted on every finish. Minimizing with no room loaded turns into a full
        // exit with a toast. Minimizing stores the user's 1-based seat (0 when not seated), the
        // room and the chat adapter in RoomManager. A full exit leaves the room and releases every
        // popup. Both paths reset seats, delayed posts, gifts and the music animator.
        super.finish();
        new MsgEvent(121).post();
        if (room == null && isMinimized) {
            isMinimized = false;
            AppHelper.showToastWithIcon("房间数据错误");
        }
        if (isMinimized) {

            room.mePos = micManager.findSeatIndex(currentUid) + 1;
            RoomManager.getInstance().currentRoom = room;
            new MsgEvent(114).post();
            this.overridePendingTransition(2130771981, 2130771999);

            //小窗模式
            RoomManager.getInstance().setMessageHandler(msgAdapter);
            RoomManager.getInstance().register();
        } else {
            RoomManager.getInstance().exitRoom();
            RoomManager.getInstance().clearHandler();
            PopupManager.getInstance().releaseAll();
        }
        micManager.reset();
        handler.removeCallbacksAndMessages(null);
        giftManager.reset();
        rotateAnimator.cancel();
    }

    public Game21Panel getMicManager() {
        return micManager;
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * A repeat intent for the same room is ignored. A different room clears the chat list and
     * loads the new room through initFromIntent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int newRid = intent.getIntExtra("key_rid", 0);
        if (roomId == newRid) {
            return;
        }
        msgAdapter.setNewData(null);
        initFromIntent(intent);
    }

    /**
     * The view ID picks the action; the first ID in the list minimizes the room through the same
     * path as the float choice.
     */
    @OnClick({2131296614, 2131296692, 2131296656, R.id.tv_user_count, 2131296742, R.id.iv_ddz, R.id.icon_zadan, R.id.iv_yyl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.icon_zadan:
                PPGameActivity.start(activity, roomId);
                break;
            case 2131296614:
                isMinimized = true;
                finish();
                break;
            case R.id.iv_ddz:
                showDdzGame();
                break;
            case 2131296656:
                PopupManager.getInstance().openRoomInvite(activity, room, popupContainer);
                break;
            case 2131296692:
                MsgListWindowAct.start(this);
                break;
            case 2131296742:
                showGameList();
                break;
            case R.id.iv_yyl:
                showWebGame(AppConfig.get().getH5Url(34));
                break;
            case R.id.tv_user_count:
                // Rooms with privateState 1 do not show their user list.
                if (room.privateState == 1) {
                    return;
                }
                PopupManager.getInstance().openRoomUserList(activity, room);
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        hasWindowFocus = hasFocus;
        // The listener is set again on every focus change, and the flag it reads makes name taps
        // do nothing while another window, such as a dialog, holds focus.
        msgAdapter.setListener(new RoomMsgAdapter.OnUserClickListener() {
            @Override
            public void onUserClick(String anchor) {
                if (hasWindowFocus) {
                    showUserCard(anchor);
                }
            }
        });
    }

    @BindView(R.id.web_yyl)
    X5WebView web_yyl;
    @BindView(R.id.web_game)
    X5WebView web_game;
    @BindView(R.id.web_ddz)
    X5WebView web_ddz;

    /**
     * Back closes the first visible game view, checking web_yyl, then web_game, then web_ddz, and
     * only web_game is blanked. With none visible it opens the exit dialog and returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (web_yyl.getVisibility() == View.VISIBLE) {
                web_yyl.setVisibility(View.GONE);
            } else if (web_game.getVisibility() == View.VISIBLE) {
                web_game.setVisibility(View.GONE);
                web_game.loadUrl("about:blank");
            } else if (web_ddz.getVisibility() == View.VISIBLE) {
                web_ddz.setVisibility(View.GONE);
            } else {
                onBackPressed();
                return false;
            }
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles app-wide signals on the main thread. Code 103 seats a non-owner in a private room at
     * index 8, which is position 9. Code 110 carries room pushes, and 113 reloads room info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MsgEvent msgEvent) {
        switch (msgEvent.getCode()) {
            case 103:
                if (room.privateState == 1 && !isOwner) {
                    takeMicSeat(8);
                }
                break;
            case 104:
                finish();
                break;
            case 106:
                //房间声控
                List<String> rmList = (List<String>) msgEvent.getData();
                micManager.updateWaveStates(rmList);
                break;
            case 107:
                Gift data = (Gift) msgEvent.getData();
                break;
            case 110:
                handleRoomMsg((RoomMsg) msgEvent.getData());
                break;
            case 112:
                RoomMsg roomMsg = (RoomMsg) msgEvent.getData();
                appendRoomMsg(roomMsg);
                break;
            case 113:
                loadRoomData();
                break;
            case 118:
                refreshRecvNum();
                break;
            case 123:

                // Code 123 hides both game views and blanks them, so the next open loads from the
                // start.
                web_yyl.setVisibility(View.GONE);
                web_yyl.loadUrl("about:blank");

                web_game.setVisibility(View.GONE);
                web_game.loadUrl("about:blank");

                break;
            case 125:
                //充值
                Intent rechargeIntent = new Intent(activity, RechargeAct.class);
                startActivity(rechargeIntent);
                break;
            case 127:
                showSeatPopup(true, (String) msgEvent.getData());
                break;
            case 128:
                // Code 128 hides and blanks the game view; code 142 below only hides it, so
                // reopening resumes the same page.
                web_ddz.setVisibility(View.GONE);
                web_ddz.loadUrl("about:blank");
                break;
            case 129:
                ServerApi.updateOnlineState(1, ServerApi.noopCallback());
                break;
            case 131:
                ServerApi.updateOnlineState(1, ServerApi.noopCallback());
                // Code 131 also sends an instant-message ping besides updating the online state.
                ImManager.getInstance().sendPingMessage();
                break;
            case 133:
                // Code 133 shows the panel at once, but the running state changes only after the
                // start call succeeds.
                ll_num_control.setVisibility(View.VISIBLE);
                ApiClient.getInstance().startGame123(roomId, new ResponseCallback() {
                    @Override
                    public void onData(JsonObject data) {
                        isValueGameRunning = true;
                        refreshNumControl();
                    }
                });
                break;
            case 138:
                Music current = MusicManager.getInstance().getCurrentMusic();
                // The icon spins only while the current track is set and marked playing; otherwise
                // the animator pauses where it is.
                if (current != null && current.play) {
                    rotateAnimator.start();
                } else {
                    rotateAnimator.pause();
                }
                break;
            case 142:
                web_ddz.setVisibility(View.GONE);
                break;
        }
    }

}
