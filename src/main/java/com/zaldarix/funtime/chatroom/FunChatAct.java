/*
 * Runs a one-to-one chat screen on the chat UI kit's ChatLayout for the user id passed in the
 * launch intent, with an image action, optional gift and red packet actions, and a report menu.
 * onCreate sets up the layout and input actions. Except for the "systemuser" id, it then calls
 * setupActions, whose server callbacks can replace the send button listener, add the red packet
 * action or close the screen. Gifts and red packets are sent as custom messages holding a JSON
 * ChatMsg, and the nested ChatMessageDrawer reads its chatType back to draw each bubble. Red
 * packet bubbles pass clicks to RedpackClickListener, whose callbacks mark a packet done on its
 * TIMMessage and ask the chat manager to redraw it.
 */
package com.zaldarix.funtime.chatroom;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.asksira.bsimagepicker.BSImagePicker;
import com.zaldarix.funtime.BaseApplication;
import com.zaldarix.funtime.RoomFloatAct;
import com.zaldarix.funtime.chatroom.manager.RoomManager;
import com.zaldarix.funtime.model.AppConfig;
import com.zaldarix.funtime.model.ChatMsg;
import com.zaldarix.funtime.model.Gift;
import com.zaldarix.funtime.model.User;
import com.zaldarix.funtime.model.event.MsgEvent;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ImManager;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.AppHelper;
import com.zaldarix.funtime.utils.ClickThrottle;
import com.zaldarix.funtime.utils.ImageLoader;
import com.zaldarix.funtime.utils.PrefsHelper;
import com.zaldarix.funtime.utils.StatusBarUtils;
import com.zaldarix.funtime.view.dialog.DialogFactory;
import com.zaldarix.funtime.view.popup.GiftPopup;
import com.zaldarix.funtime.view.popup.PopupManager;
import com.zaldarix.funtime.view.popup.SendRedPacketWindow;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.tim.uikit.IMTextEvent;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatProvider;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.InputMoreActionUnit;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayoutUI;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the image picker's single-image callback, so a picked image arrives in
 * onSingleImageSelected and is sent from there.
 */
public class FunChatAct extends RoomFloatAct implements BSImagePicker.OnSingleImageSelectedListener {

    @BindView(R.id.root)
    View root;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.flSmallGift)
    FrameLayout flSmallGift;

    @BindView(2131296975)
    RelativeLayout rv_life_msg;

    @BindView(2131297095)
    FrameLayout toastMsg;

    /**
     * Neither layout is bound by ButterKnife; both are assigned in onCreate from the chat_layout
     * view.
     */
    ChatLayout chatLayout;
    InputLayout inputLayout;

    /**
     * Null until checkSendImCounts answers, then holds the isBlacklist value from that response.
     */
    private Boolean blacklisted;
    private String chatUserId;
    private String chatTitle;
    private String giftExtra;
    /**
     * True only when chatUserId equals "systemuser"; such chats get no gift action and skip
     * setupActions, so none of its server checks or send button overrides apply.
     */
    private boolean isSystemUser;

    /**
     * Starts as an empty User so the isBlock checks in the action listeners have an object before
     * queryUserByChatUser replaces it.
     */
    private User chatPartner = new User();

    /**
     * Tells the server whether this chat already has history: type 2 when the current provider
     * holds at least one message, type 1 when there is no provider or it is empty. It is called
     * from the Timer in setupActions, so it runs on that timer's thread about 500 ms after setup.
     */
    private void checkBlacklist() {
        int type = 1;
        ChatProvider chatProvider = chatLayout.getChatManager().mCurrentProvider;
        if (chatProvider != null && chatProvider.getDataSource().size() > 0) {
            type = 2;
        }

        AppHelper.logMessage("+++++++++++++++++" + type);
        ApiClient.getInstance().checkSendImCounts(chatUserId, type,  new ResponseCallback() {
            @Override
            public void onData(JsonObject data) {
                blacklisted = data.get("isBlacklist").getAsBoolean();
            }
        });
    }

    /**
     * Removes each shown message's TIMMessage locally, empties the provider, deletes the C2C
     * conversation with chatUserId and posts event 117 to other subscribers; nothing happens when
     * no provider exists yet.
     */
    private void clearChatHistory() {
        ChatProvider provider = chatLayout.getChatManager().mCurrentProvider;
        if (provider != null) {
            List<MessageInfo> dataSource = provider.getDataSource();
            for (int i = 0; i < dataSource.size(); i++) {
                TIMMessage message = dataSource.get(i).getTIMMessage();
                message.remove();
            }

            provider.clear1();
            TIMManager.getInstance().deleteConversation(TIMConversationType.C2C, chatUserId);
            new MsgEvent(117).post();
        }
    }

    /**
     * Wires the send button, starts four server requests and schedules a delayed check. Each
     * callback runs when its own response arrives. The ones that replace the send listener
     * override the one set first, so a blocked partner or a muted user can no longer send from
     * then on.
     */
    private void setupActions() {
        // Captured by the callbacks below, which swap its click listener.
        Button send = (Button) inputLayout.findViewById(R.id.btn_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The key joins the partner id, the current user id and "check", e.g. "42-7check"
                // for partner 42 and user 7.
                long checkTime = PrefsHelper.getInstance().getLong(chatUserId + "-" + User.get().getId() + "check");

                // Today at 00:00:00 local time, used as the lower bound for the stored timestamp.
                Calendar todayStart = Calendar.getInstance();
                todayStart.setTime(new Date());
                todayStart.set(Calendar.HOUR_OF_DAY, 0);

                todayStart.set(Calendar.MINUTE, 0);
                todayStart.set(Calendar.SECOND, 0);

                // A stored time earlier than today's start counts as stale, and the current time is
                // then stored.
                if(checkTime < todayStart.getTime().getTime() ) {
                    PrefsHelper.getInstance().putLong2(chatUserId + "-" + User.get().getId() + "check", System.currentTimeMillis());

                }
                // The message is sent through the input layout's own sendMsg whether or not the
                // stored time was refreshed.
                chatLayout.getInputLayout().sendMsg();


            }
        });

        ApiClient.getInstance().queryUserByChatUser(chatUserId, new ResponseCallback() {
            @Override
            public void onData(JsonObject data) {
                // Replaces the placeholder User, so the isBlock checks in the image, gift and red
                // packet actions use the real state from now on.
                chatPartner = new Gson().fromJson(data.get("user"), User.class);
                if (chatPartner.isBlock()) {
                    inputLayout.findViewById(R.id.more).setVisibility(View.GONE);
                    AppHelper.showToastWithIcon("该用户被封禁");
                    // From here on, tapping send only repeats the banned toast.
                    send.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppHelper.showToastWithIcon("该用户被封禁");
                        }
                    });
                }

            }
        });

        ApiClient.getInstance().getGlobalConfig(new ResponseCallback() {
            @Override
            public void onData(JsonObject data) {
                // The flag is read from the shared AppConfig, not from data. The red packet action
                // is added only when the flag equals 1 and logging is off.
                if (AppConfig.get().isRedpacketShow == 1) {
                    InputMoreActionUnit redpack = new InputMoreActionUnit();
                    redpack.setIconResId(R.mipmap.ic_red_pack);
                    redpack.setTitleId(R.string.red_pack);
                    redpack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Ignores taps that ClickThrottle reports as too rapid.
                            if (ClickThrottle.isRapidClick()) return;
                            if (chatPartner.isBlock()) {
                                AppHelper.showToastWithIcon("该用户被封禁");
                                return;
                            }
                            showRedpackDialog();
                        }
                    });
                    boolean isTest = AppHelper.getInstance().logEnabled;
                    if (!isTest) {
                        inputLayout.addAction(redpack);
                    }
                }
            }
        });

        ApiClient.getInstance().checkForbiddenWords(new ResponseCallback() {
            @Override
            public void onResultCode(int code) {
                // Any non-zero code replaces the send listener, so each later tap hides the more
                // panel and shows the muted toast instead of sending.
                if (code != 0) {
                    send.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            inputLayout.findViewById(R.id.more).setVisibility(View.GONE);
                            AppHelper.showToastWithIcon("你被系统禁言");
                        }
                    });
                }
            }
        });

        // Only the server-error path reacts: it shows an alert whose confirm button closes the
        // chat.
        ApiClient.getInstance().checkBlacklist(chatUserId, new ResponseCallback() {
            @Override
            public void onServerError(int statusCode, String title, String detail) {
                DialogFactory.showAlertDialog(activity, false, new String[] { "提示", "你是对方黑名单或对方是你黑名单", "确定"} , new PopupManager.StringResultCallback() {
                    @Override
                    public void onResult(String result) {
                        finish();
                    }
                });
            }
        });

        // One-shot timer: run cancels the timer so its thread ends after the single call to
        // checkBlacklist, 500 ms later.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                checkBlacklist();
            }
        }, 500);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setContentView must come before ButterKnife.bind, which fills the @BindView fields from
        // the inflated layout.
        setContentView(R.layout.act_fun_chat);
        StatusBarUtils.setDefaultStatusBarColor(this);
        bindCloseButton();
        ButterKnife.bind(FunChatAct.this);

        // These extra keys match those written by start and startNewTask.
        chatUserId = getIntent().getStringExtra("key_uid");
        chatTitle = getIntent().getStringExtra("key_title");
        giftExtra = getIntent().getStringExtra("GIFT");
        // Without a chat user id the screen closes before any view setup; the return stops the
        // rest of onCreate from running with a missing id.
        if (TextUtils.isEmpty(chatUserId)) {
            AppHelper.getInstance().showToast("无聊天对象");
            finish();
            return;
        }
        isSystemUser = TextUtils.equals("systemuser", chatUserId);

        tvTitle.setText(chatTitle);

        chatLayout = findViewById(R.id.chat_layout);
        chatLayout.initDefault();
        // The ChatInfo ties the layout to chatUserId and shows chatTitle as its name.
        ChatInfo info = new ChatInfo();
        info.setId(chatUserId);
        info.setChatName(chatTitle);
        chatLayout.setChatInfo(info);
        chatLayout.setBackgroundResource(R.color.colorPrimary);

        MessageLayoutUI component = chatLayout.getMessageLayout();
        component.setOnItemClickListener(new MessageLayout.OnItemClickListener() {
            @Override
            public void onMessageLongClick(View view, int position, MessageInfo message) { }

            @Override
            public void onUserIconClick(View view, int position, MessageInfo info) {
                UserInfoAct.start(info.getFromUser(), activity);
            }
        });
        // Custom messages (gift, red packet, room share) are drawn by ChatMessageDrawer.
        component.setOnCustomMessageDrawListener(new ChatMessageDrawer());

        inputLayout = chatLayout.getInputLayout();

        View parent = inputLayout.getChildAt(0);
        parent.setBackgroundColor(0xffffffff);

        inputLayout.setFocusable(true);
        inputLayout.setFocusableInTouchMode(true);
        // The built-in capture, file, photo and video actions are turned off, so images are
        // offered only through the custom action below, which opens the picker.
        inputLayout.hideSoftInput();
        inputLayout.disableCaptureAction(true);
        inputLayout.disableSendFileAction(true);
        inputLayout.disableSendPhotoAction(true);
        inputLayout.disableVideoRecordAction(true);

        InputMoreActionUnit image = new InputMoreActionUnit();
        image.setIconResId(R.mipmap.ic_image);
        image.setTitleId(R.string.select_photo);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatPartner.isBlock()) {
                    AppHelper.showToastWithIcon("该用户被封禁");
                    return;
                }
                // The "img" tag comes back to onSingleImageSelected, which does not use it.
                pickImages("img");
            }
        });
        inputLayout.addAction(image);

        InputMoreActionUnit gift = new InputMoreActionUnit();
        gift.setIconResId(R.mipmap.ic_gift);
        gift.setTitleId(R.string.gift);
        gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatPartner.isBlock()) {
                    AppHelper.showToastWithIcon("该用户被封禁");
                    return;
                }
                showGiftPicker();
            }
        });
        // While the user is in a room the more panel is hidden, so the image and gift actions
        // can't be reached.
        if (RoomManager.getInstance().inRoom)
            inputLayout.findViewById(R.id.more).setVisibility(View.GONE);

        // The gift action is added only for non-system chats when logging is off; setupActions
        // also runs only for non-system chats.
        if (!isSystemUser) {
            boolean isTest = AppHelper.getInstance().logEnabled;
            if (!isTest) {
                inputLayout.addAction(gift);
            }
            setupActions();
        }

        findViewById(R.id.view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupManager.getInstance().showReportMenu(activity, root, new PopupManager.StringResultCallback() {
                    // Blacklists the partner; the screen closes only after a successful response.
                    private void blockChatUser() {
                        ApiClient.getInstance().addBlacklist(chatUserId, new ResponseCallback() {
                            @Override
                            public void onData(JsonObject data) {
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onResult(String result) {
                        // The menu returns one of three keys; any other result is ignored.
                        switch (result) {
                            case "report":
                                ReportAct.start(activity, chatUserId, 2);
                                break;

                            case "clear":
                                clearChatHistory();
                                break;

                            case "black":
                                blockChatUser();
                                break;
                        }
                    }
                });
            }
        });

        //充值窗口
        findViewById(R.id.toastRecharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Hides the recharge prompt before opening RechargeAct.
                toastMsg.setVisibility(View.GONE);

                Intent intent = new Intent(activity, RechargeAct.class);
                activity.startActivity(intent);

            }
        });
        findViewById(R.id.close_tvToast).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toastMsg.setVisibility(View.GONE);
            }
        });

        //生活消息中的关闭
        findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rv_life_msg.setVisibility(View.GONE);

            }
        });

    }

    /**
     * Adds a temporary ImageView, centred horizontally in flSmallGift, loads the gift image and
     * runs four animators together for 2000 ms. It drops by half of getDisplaySize(this, true)
     * while scaling from 0 up to 1.5 and down to 0.1; for example, a value of 1920 gives a 960 px
     * drop.
     */
    private void showFlyingGift(Gift gift) {
        final ImageView iv = new ImageView(this);
        flSmallGift.addView(iv);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(AppHelper.getInstance().getDimenPixelSize(R.dimen.size_px_100_w750), AppHelper.getInstance().getDimenPixelSize(R.dimen.size_px_100_w750));
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        iv.setLayoutParams(lp);
        ImageLoader.getInstance().load2(gift.imageUrl, iv);
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(iv, "translationY", 0f, AppHelper.getInstance().getDisplaySize(this, true)/2);
        ObjectAnimator xAnim = ObjectAnimator.ofFloat(iv, "translationX", 0f, 0f);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(iv, "scaleX", 0f, 1.5f, 0.1f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(iv, "scaleY", 0f, 1.5f, 0.1f);
        set.setDuration(2000);
        set.play(yAnim);
        set.play(xAnim);
        set.play(scaleXAnim);
        set.play(scaleYAnim);
        set.start();

        // The listener is added after start but before the animation ends, so onAnimationEnd still
        // fires and removes the view; without it, each gift would leave an ImageView behind.
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                flSmallGift.removeView(iv);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Plays the flying animation locally, then sends a custom message with chatType 1 carrying the
     * gift image and count.
     */
    private void sendGiftMessage(Gift gift, int num) {
        showFlyingGift(gift);

        ChatMsg msg = new ChatMsg();
        msg.chatType = 1;
        msg.giftImg = gift.imageUrl;
        msg.num = num;
        // The ChatMsg JSON becomes the custom element data that ChatMessageDrawer parses back.
        MessageInfo message = MessageInfoUtil.buildCustomMessage(new Gson().toJson(msg));
        TIMMessage timMessage = message.getTIMMessage();
        // Adds the offline push text, then stores the TIMMessage back on the MessageInfo before
        // sending.
        ImManager.withOfflinePush(timMessage, "给你送了礼物");
        message.setTIMMessage(timMessage);
        chatLayout.sendMessage(message, false);
    }

    private void showGiftPicker() {
        GiftPopup rf = PopupManager.getInstance().showChatWindow(this, getWindow().getDecorView(), "背包");
        rf.setTargetUser(true, chatUserId);
        // Each gift sent from the popup goes to sendGiftMessage with its count.
        rf.setGiftListener(new GiftPopup.GiftSentListener() {
            @Override
            public void onGiftSent(Gift gift, int num) {
                sendGiftMessage(gift, num);
            }
        });
    }

    private void showRedpackDialog() {
        PopupManager pw = PopupManager.getInstance();
        SendRedPacketWindow popup = pw.showInputWindow(this, 0, true, chatUserId, getWindow().getDecorView());

        // Once the window reports a sent packet, its id and note go out as a chatType 2 custom
        // message; the drawer shows redpackAbout and clicks use redpackId.
        popup.setCallback(new SendRedPacketWindow.OnSentListener() {
            @Override
            public void onSent(int rid, String about) {
                ChatMsg msg = new ChatMsg();
                msg.chatType = 2;
                msg.redpackId = rid;
                msg.redpackAbout = about;
                MessageInfo message = MessageInfoUtil.buildCustomMessage(new Gson().toJson(msg));
                TIMMessage timMessage = message.getTIMMessage();
                ImManager.withOfflinePush(timMessage, "给你发了一个红包");
                message.setTIMMessage(timMessage);
                chatLayout.sendMessage(message, false);
            }
        });
    }

    /**
     * The extra keys must match those read in onCreate.
     */
    public static void start(Context context, String chatUserId, String title, String gift) {
        Intent intent = new Intent(context, FunChatAct.class);
        intent.putExtra("key_uid", chatUserId);
        intent.putExtra("key_title", title);
        intent.putExtra("GIFT", gift);
        context.startActivity(intent);
    }

    /**
     * Same extras as start, plus FLAG_ACTIVITY_NEW_TASK, which Android requires when the context
     * is not an Activity.
     */
    public static void startNewTask(Context context, String chatUserId, String title, String gift) {
        Intent intent = new Intent(context, FunChatAct.class);
        intent.putExtra("key_uid", chatUserId);
        intent.putExtra("key_title", title);
        intent.putExtra("GIFT", gift);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onSingleImageSelected(Uri uri, String tag) {
        MessageInfo image = MessageInfoUtil.buildImageMessage(uri, true);
        chatLayout.sendMessage(image, false);
        inputLayout.hideSoftInput();
    }

    @Override
    public void finish() {
        super.finish();
        PopupManager.getInstance().releaseChatInputWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MsgEvent msg) {
        switch (msg.getCode()) {
            case 119:
                RecyclerView.Adapter messageAdapter = chatLayout.getMessageLayout().getAdapter();
                if (messageAdapter != null) {
                    messageAdapter.notifyDataSetChanged();
                }
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(IMTextEvent msg) {
        Log.e("onReceiveMsg聊天內容 ",msg.getText()+"用戶id  "+chatUserId+"房間打開的聊天---");
        ApiClient.getInstance().saveImRecord(chatUserId,msg.getText(),new ResponseCallback(){
            @Override
            public void onSuccess(final String json) {
                super.onSuccess(json);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                super.onError(ex, isOnCallback);
            }


            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * Draws custom messages by parsing the last element's data as a ChatMsg and inflating a gift,
     * red packet or room-share card by chatType.
     */
    public class ChatMessageDrawer implements IOnCustomMessageDrawListener {
        // Outer activity, reached by the red packet click and result callbacks
        final FunChatAct chat = FunChatAct.this;

        @Override
        public void onDraw(ICustomMessageViewGroup viewGroup, MessageInfo msgInfo) {
            // Uses the last element: a count of 3 gives index 2, and a count of 0 stays 0.
            int idx = msgInfo.getTIMMessage().getElementCount();
            if (idx > 0) {
                idx--;
            }
            TIMCustomElem customEle = (TIMCustomElem) msgInfo.getTIMMessage().getElement(idx);
            // The bytes are decoded with the platform default charset and parsed as the JSON
            // written by sendGiftMessage or showRedpackDialog.
            ChatMsg msg = new Gson().fromJson(new String(customEle.getData()), ChatMsg.class);
            switch (msg.chatType) {
                case 1:
                    View gift = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.item_gift_chat, null, false);
                    viewGroup.addMessageContentView(gift);
                    TextView num = gift.findViewById(R.id.tv_num);
                    // For example, num 3 shows "x 3".
                    num.setText(String.format("x %s", msg.num));
                    ImageView icon = gift.findViewById(R.id.iv_icon);
                    ImageLoader.getInstance().loadWithFallback(msg.giftImg, icon, ImageLoader.getDefaultPlaceholder());
                    break;

                case 2:
                    final TIMMessage timMessage = msgInfo.getTIMMessage();
                    View redpack = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.item_redpack_chat, null, false);
                    TextView about = redpack.findViewById(R.id.tv_about);
                    about.setText(msg.redpackAbout);
                    TextView state = redpack.findViewById(R.id.tv_state);
                    // Custom int 1 is the done mark set by the red packet callbacks; the bubble is
                    // then dimmed and shows their status text.
                    if (timMessage.getCustomInt() == 1) {
                        redpack.setAlpha(0.6f);
                        state.setText(timMessage.getCustomStr());
                    } else {
                        redpack.setAlpha(1f);
                        state.setText("");
                    }

                    // Unlike the gift and room cards, the red packet view is added with
                    // addMessageItemView.
                    viewGroup.addMessageItemView(redpack);

                    // Each bind creates a fresh listener holding this message, its TIMMessage and
                    // the parsed ChatMsg.
                    redpack.setOnClickListener(new RedpackClickListener(this, msgInfo, timMessage, msg));
                    break;

                case 3://提示进入房间
                    View shareCode = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.item_share_room_chat, null, false);
                    viewGroup.addMessageContentView(shareCode);
                    TextView roomName = shareCode.findViewById(R.id.tvRoomSubject);
                    roomName.setText(msg.roomName);
                    ImageView imageView = shareCode.findViewById(R.id.image);
                    ImageLoader.getInstance().loadRoundedWithFallback(msg.roomUrl, imageView, AppHelper.getDimenPixels(R.dimen.size_px_8_w750), ImageLoader.getEmptyPlaceholder());
                    shareCode.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The chat closes only when entering the room returns code 0.
                            RoomManager.getInstance().enterPrivateRoom(activity, msg.rid, new ResponseCallback() {
                                @Override
                                public void onResultCode(int code) {
                                    if (code == 0) {
                                        finish();
                                    }
                                }
                            });
                        }
                    });
                    break;

                // An unknown chatType adds no view.
                default:
                    break;
            }
        }
    }

    @Override
    protected void onEnterRoom() {
        super.onEnterRoom();
        finish();
    }

    public static void noOp() {

    }
}
