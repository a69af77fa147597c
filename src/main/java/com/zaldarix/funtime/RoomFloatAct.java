/*
 * Base activity that lays two kinds of passing UI over its window's decor view: a draggable
 * floating card for the chat room held by RoomManager, and a queue of banner messages that slide
 * across the top one at a time. Both are driven by EventBus events handled on the main thread.
 * Code 111 enqueues a banner, 114 and 115 show or remove the card, and 124 opens a dialog. Banners
 * flow from msgQueue through showNext into showMessage, whose animator listener clears the showing
 * flag and pulls the next entry, so only one banner is on screen at a time. The card's position is
 * kept in RoomManager's posX and posY, so every screen built on this class reads the same stored
 * spot.
 */
package com.zaldarix.funtime;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.asksira.bsimagepicker.BSImagePicker;
import com.bumptech.glide.Glide;
import com.zaldarix.funtime.chatroom.FunChatRoomAct;
import com.zaldarix.funtime.chatroom.WebAct;
import com.zaldarix.funtime.chatroom.manager.RoomManager;
import com.zaldarix.funtime.login.BaseLoginAct;
import com.zaldarix.funtime.model.AppConfig;
import com.zaldarix.funtime.model.AppMsg;
import com.zaldarix.funtime.model.ChatRoom;
import com.zaldarix.funtime.model.User;
import com.zaldarix.funtime.model.event.MsgEvent;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ImManager;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.AppHelper;
import com.zaldarix.funtime.utils.ImageLoader;
import com.zaldarix.funtime.utils.StatusBarUtils;
import com.zaldarix.funtime.utils.SvgaLoader;
import com.zaldarix.funtime.view.dialog.DialogFactory;
import com.zaldarix.funtime.view.popup.PopupManager;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.qcloud.tim.uikit.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.net.MalformedURLException;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//通用管理直播间悬浮窗
public class RoomFloatAct extends BaseLoginAct implements BSImagePicker.ImageLoaderDelegate {

    /**
     * Window decor view that receives both the banners and the floating card; it is assigned at
     * the end of onCreate and stays null until then.
     */
    public FrameLayout rootLayout;
    /**
     * Same object as this, kept so anonymous listeners can hand the activity to RoomManager,
     * FunChatRoomAct and WebAct.
     */
    public RoomFloatAct activity;
    /**
     * Floating room card, inflated once in initFloatView and reused; it is added to and removed
     * from rootLayout as the room appears or goes away.
     */
    View floatView;
    /**
     * True while the card is attached; showChatRoomFloat returns early while it is set, and the
     * 115 event clears it.
     */
    boolean floatShown;

    /**
     * FIFO of pending banners: onMessageSys appends at the tail and showNext polls from the head.
     */
    LinkedList<AppMsg> msgQueue = new LinkedList<>();
    /**
     * Set from the moment a message is polled until its animation ends or is cancelled, so
     * showNext never starts a second banner on top of the first.
     */
    boolean showing = false;
    View currentView;
    /**
     * Animation of the banner on screen, kept so a newer banner or a queue change can cancel it,
     * and compared in onAnimationEnd to ignore a set that has since been replaced.
     */
    AnimatorSet animatorSet;
    /**
     * Last message polled; onMessageSys reads its type and hornLength to decide whether to cut it
     * short.
     */
    AppMsg currentMsg = null;

    /**
     * Starts a banner only when the queue has an entry and none is currently showing; otherwise
     * the animation listener calls back here once the current banner leaves.
     */
    private void showNext() {
        if (msgQueue.isEmpty()) return;
        if (showing) return;
        currentMsg = msgQueue.poll();
        showing = true;
        // If building the banner throws, the flag is reset and the method recurses, so a bad
        // message is dropped and the one behind it is tried; the recursion stops when the queue
        // empties or a banner builds.
        try {
            showMessage();
        } catch (Exception e) {
            showing = false;
            showNext();
        }
    }

    /**
     * Inflates the floating card, gives it a wrap-content size and places it at the stored
     * position, or at a bottom-right default the first time. For example, a 1080-pixel width, a
     * 480-pixel card width and a 20-pixel margin give maxX 580; maxY leaves a button-height strip
     * above the bottom, with the navigation bar height added back.
     */
    private void initFloatView() {
        floatView = View.inflate(this, 2131493162, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        int heightPixels = AppHelper.getInstance().getDisplaySize(this, true);
        int widthPixels = AppHelper.getInstance().getDisplaySize(this, false);
        int roomtips_w = AppHelper.getDimenPixels(R.dimen.size_px_336_w750);
        int roomtips_h = AppHelper.getDimenPixels(R.dimen.size_px_80_w750);
        int buttonHeight = AppHelper.getDimenPixels(R.dimen.size_px_184_w750);
        int marginRight = AppHelper.getDimenPixels(R.dimen.size_px_16_w750);
        int maxX = widthPixels - roomtips_w - marginRight;
        int maxY = heightPixels - roomtips_h - buttonHeight + AppHelper.getNavigationBarHeight(this);

        // A stored posX of 0 is the "not yet placed" marker; the drag handler clamps x to at least
        // a margin dimension, so a dragged position is only 0 if that dimension is 0.
        if (RoomManager.getInstance().posX == 0f) { //如果已经拖动过位置了，就不用复原了。
            RoomManager.getInstance().posX = maxX;
            RoomManager.getInstance().posY = maxY;
        }

        final float posX = RoomManager.getInstance().posX;
        final float posY = RoomManager.getInstance().posY;

        floatView.setTranslationX(posX);
        floatView.setTranslationY(posY);
        floatView.setLayoutParams(layoutParams);
        // DOWN records the start point, the time and the last pointer position; each MOVE shifts
        // the card by the raw pointer delta since the previous event; UP saves the result into
        // RoomManager.
        floatView.setOnTouchListener(new View.OnTouchListener() {
            float downX;
            float downY;
            float lastX;
            float lastY;
            long downTime;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Deltas are cut to int before they are added, so sub-pixel movement between
                    // two events is dropped.
                    int dx = (int) (event.getRawX() - lastX);
                    int dy = (int) (event.getRawY() - lastY);
                    float x = floatView.getTranslationX() + dx;
                    float y = floatView.getTranslationY() + dy;
                    // Clamps keep the card inside [margin, maxX] horizontally and [top dimension,
                    // maxY] vertically, so it cannot be dragged off screen.
                    if (x > maxX) {
                        x = maxX;
                    }
                    if (x < AppHelper.getDimenPixels(R.dimen.size_px_16_w750)) {
                        x = AppHelper.getDimenPixels(R.dimen.size_px_16_w750);
                    }
                    if (y > maxY) {
                        y = maxY;
                    }
                    if (y < AppHelper.getDimenPixels(R.dimen.size_px_50_w750)) {
                        y = AppHelper.getDimenPixels(R.dimen.size_px_50_w750);
                    }

                    floatView.setTranslationX(x);
                    floatView.setTranslationY(y);

                    lastX = event.getRawX();
                    lastY = event.getRawY();

                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getRawX();
                    downY = event.getRawY();
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    downTime = System.currentTimeMillis();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Stored as truncated ints so onResume and later initFloatView calls put the
                    // card back on the same spot.
                    RoomManager.getInstance().posX = (int) floatView.getTranslationX();
                    RoomManager.getInstance().posY = (int) floatView.getTranslationY();
                    lastX = event.getRawX();
                    lastY = event.getRawY();

                    //长按或拖动过时消费事件，否则当作点击
                    boolean diffTime = System.currentTimeMillis() - downTime > 500L;
                    boolean diffDistanceX = Math.abs(lastX - downX) > 10.0F;
                    boolean diffDistanceY = Math.abs(lastY - downY) > 10.0F;
                    // Returning true on UP consumes it, so the click listener does not fire: a
                    // press of 600 ms, or one that moved 12 px on either axis, counts as a drag,
                    // while a quick tap within 10 px returns false and opens the room.
                    if (diffTime || diffDistanceX || diffDistanceY) {
                        return true;
                    }
                }
                // DOWN and MOVE also return false, leaving the view's own touch handling active so
                // a tap can still turn into a click.
                return false;
            }
        });
    }

    /**
     * Builds the view for currentMsg according to its type code, attaches it under the status bar
     * and runs slide in, hold and slide out. Any banner view still attached is removed and its
     * animation cancelled first.
     */
    private void showMessage() {
        final AppMsg item = currentMsg;

        rootLayout.removeView(currentView);
        if (animatorSet != null) {
            animatorSet.cancel();
        }

        // Types 10002 to 10006 each use their own layout plus a room button that enters the
        // private room by the message's rid; any other type falls through to the plain layout,
        // which has no button.
        if (item.type == 10003) {
            currentView = View.inflate(this, 2131493194, null);

            TextView tvNickName = (TextView) currentView.findViewById(2131297215);
            tvNickName.setText(item.name);

            TextView tvContent = (TextView) currentView.findViewById(2131297207);
            tvContent.setText(item.msg);

            View roomButton = currentView.findViewById(2131297151);
            roomButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RoomManager.getInstance().enterPrivateRoom(activity, item.rid, new ResponseCallback());
                }
            });

        } else if (item.type == 10002) {
            currentView = View.inflate(this, 2131493192, null);

            TextView tvNickName = (TextView) currentView.findViewById(2131297207);
            // Name and message share one text view on two lines; the gift line is the gift name,
            // an "x" and the count, so giftName "Rose" and giftNum 3 give "Rosex3".
            tvNickName.setText(item.name + "\n" + item.msg);

            TextView tvContent = (TextView) currentView.findViewById(2131297178);
            tvContent.setText(String.format("%sx%s", item.giftName, item.giftNum));

            View roomButton = currentView.findViewById(2131297151);
            roomButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RoomManager.getInstance().enterPrivateRoom(activity, item.rid, new ResponseCallback());
                }
            });

        } else if (item.type == 10004) {
            currentView = View.inflate(this, 2131493191, null);

            TextView tvTitle = (TextView) currentView.findViewById(2131297292);
            tvTitle.setText(item.name);

            TextView tvLittleTitle = (TextView) currentView.findViewById(2131297211);
            tvLittleTitle.setText("恭喜");
            TextView tvContent = (TextView) currentView.findViewById(2131297207);
            tvContent.setText(item.msg);

            ImageView ivHead = (ImageView) currentView.findViewById(2131296738);
            ImageLoader.getInstance().load2(item.imgUrl, ivHead);

            SVGAImageView ivLevel = (SVGAImageView) currentView.findViewById(2131296662);
            try{
                // The level animation is hidden when levelUrl is null or empty; a malformed URL is
                // only logged, so the rest of the banner still shows.
                if(TextUtils.isEmpty(item.levelUrl)){
                    ivLevel.setVisibility(View.GONE);
                }else{
                    ivLevel.setVisibility(View.VISIBLE);
                    SvgaLoader.playSvga(item.levelUrl,ivLevel);
                }
            }catch (MalformedURLException e){
                AppHelper.logMessage("levelJoin:MalformedURLException=="+e.getMessage());
                e.printStackTrace();
            }

            View roomButton = currentView.findViewById(2131297151);
            TextView tvGiftC=(TextView)currentView.findViewById(2131297178) ;
            tvGiftC.setText(String.format("%sx%s",item.giftName,item.giftNum));

            ImageView ivGit=(ImageView)currentView.findViewById(2131297182);
            ImageLoader.getInstance().load2(item.giftUrl,ivGit);

            roomButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RoomManager.getInstance().enterPrivateRoom(activity, item.rid, new ResponseCallback());
                }
            });

        } else if (item.type == 10005) {
            currentView = View.inflate(this, 2131493193, null);

            TextView tvTitle = (TextView) currentView.findViewById(2131297292);
            tvTitle.setText(item.name);

            TextView tvLittleTitle = (TextView) currentView.findViewById(2131297211);
            tvLittleTitle.setText("恭喜");
            TextView tvContent = (TextView) currentView.findViewById(2131297207);
            tvContent.setText(item.msg);

            ImageView ivHead = (ImageView) currentView.findViewById(2131296738);
            ImageLoader.getInstance().load2(item.imgUrl, ivHead);

            SVGAImageView ivLevel = (SVGAImageView) currentView.findViewById(2131296662);
            try{
                if(TextUtils.isEmpty(item.levelUrl)){
                    ivLevel.setVisibility(View.GONE);
                }else{
                    ivLevel.setVisibility(View.VISIBLE);
                    SvgaLoader.playSvga(item.levelUrl,ivLevel);
                }
            }catch (MalformedURLException e){
                AppHelper.logMessage("levelJoin:MalformedURLException=="+e.getMessage());
                e.printStackTrace();
            }


            View roomButton = currentView.findViewById(2131297151);
            TextView tvGiftC=(TextView)currentView.findViewById(2131297178) ;
            tvGiftC.setText(String.format("%sx%s",item.giftName,item.giftNum));

            ImageView ivGit=(ImageView)currentView.findViewById(2131297182);
            // Unlike 10004, the gift image comes from a fixed path on the configured storage
            // bucket rather than from item.giftUrl.
            ImageLoader.getInstance().load2("https://"+AppConfig.get().cosBucket+".file.myqcloud.com/gift/gift2/40003.svga",ivGit);

            roomButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RoomManager.getInstance().enterPrivateRoom(activity, item.rid, new ResponseCallback());
                }
            });

        } else if (item.type == 10006) {
            //没有礼物部分
            currentView = View.inflate(this, 2131493188, null);

            TextView tvTitle = (TextView) currentView.findViewById(2131297292);
            tvTitle.setText(item.name);

            TextView tvLittleTitle = (TextView) currentView.findViewById(2131297211);
            tvLittleTitle.setText("恭喜");
            TextView tvContent = (TextView) currentView.findViewById(2131297207);
            tvContent.setText(item.msg);

            ImageView ivHead = (ImageView) currentView.findViewById(2131296738);
            ImageLoader.getInstance().load2(item.imgUrl, ivHead);

            // Same level handling as the branches above; this layout has no gift line or gift
            // image.
            SVGAImageView ivLevel = (SVGAImageView) currentView.findViewById(2131296662);
            try{
                if(TextUtils.isEmpty(item.levelUrl)){
                    ivLevel.setVisibility(View.GONE);
                }else{
                    ivLevel.setVisibility(View.VISIBLE);
                    SvgaLoader.playSvga(item.levelUrl,ivLevel);
                }
            }catch (MalformedURLException e){
                AppHelper.logMessage("levelJoin:MalformedURLException=="+e.getMessage());
                e.printStackTrace();
            }

            View roomButton = currentView.findViewById(2131297151);

            roomButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RoomManager.getInstance().enterPrivateRoom(activity, item.rid, new ResponseCallback());
                }
            });

        } else {
            //普通消息
            currentView = View.inflate(this, 2131493195, null);

            TextView tvNickName = (TextView) currentView.findViewById(2131297215);
            tvNickName.setText(item.name);

            TextView tvContent = (TextView) currentView.findViewById(2131297207);
            tvContent.setText(item.msg);
        }

        // Every layout is placed at the same height: the status bar height plus a fixed dimension.
        currentView.setTranslationY(AppHelper.getStatusBarHeight() + AppHelper.getDimenPixels(R.dimen.size_px_110_w750));
        rootLayout.addView(currentView);

        int widthPixels = AppHelper.getInstance().getDisplaySize(this, false);
        // slideIn moves the banner from one screen width to the right into place; slideOut moves
        // it one full width to the left.
        ObjectAnimator slideIn = ObjectAnimator.ofFloat(currentView, "translationX", widthPixels, 0f);
        ObjectAnimator slideOut = ObjectAnimator.ofFloat(currentView, "translationX", 0f, -widthPixels);
        animatorSet = new AnimatorSet();
        animatorSet.play(slideIn);
        // after(long) delays slideOut from the start of the set while slideIn starts at once, so
        // hornLength 5 holds the banner about 5 seconds, and 0 or less falls back to 3 seconds.
        if (item.hornLength > 0) {
            animatorSet.play(slideOut).after(item.hornLength * 1000); //等待时间，消失
        } else {
            animatorSet.play(slideOut).after(3 * 1000); //等待时间，消失
        }

        animatorSet.start();
        // Both the end and the cancel callback remove the view, clear showing and call showNext;
        // this chain is what drains the queue.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A set that was replaced by a newer banner must not remove the newer view or
                // restart the queue.
                if (animation != animatorSet) return;
                rootLayout.removeView(currentView);
                showing = false;

                showNext();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                rootLayout.removeView(currentView);
                showing = false;

                showNext();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Sets activity and subscribes to EventBus, then builds the floating card; rootLayout is taken
     * from the window's decor view last.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        EventBus.getDefault().register(this);
        StatusBarUtils.setDarkTextMode(this, true);
        initFloatView();
        rootLayout = (FrameLayout) getWindow().getDecorView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check means unregister only runs for an instance that is actually subscribed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageSys(MsgEvent event) {
        if (event.getCode() == 111) {
            AppMsg msg_item = (AppMsg) event.getData();

            //队列中的10001消息缩短为1秒
            boolean foundNoBigHorn = false;
            // Every queued 10001 message is cut to 1 second, so a backlog of them clears quickly.
            for (int i = 0; i < msgQueue.size(); i++) {
                if (msgQueue.get(i).type == 10001) {
                    msgQueue.get(i).hornLength = 1;
                }
            }

            // foundNoBigHorn ends true as soon as any queued message has a type other than 10001.
            for (int i = 0; i < msgQueue.size(); i++) {
                if (msgQueue.get(i).type != 10001) {
                    foundNoBigHorn = true;
                    break;
                }
            }

            // Only when the queue is empty or holds nothing but 10001 messages, and a 10001 banner
            // longer than 1 second is on screen, is that banner removed and its set cancelled. The
            // cancel callback clears showing, so a current 10001 with hornLength 8 and an empty
            // queue is dropped and the new message shows at once.
            if (!foundNoBigHorn) {
                if (showing) {
                    if (currentMsg != null) {
                        if (currentMsg.type == 10001) {
                            if (currentMsg.hornLength > 1) {
                                rootLayout.removeView(currentView);
                                if (animatorSet != null) {
                                    animatorSet.cancel();
                                }
                            }
                        }
                    }
                }
            }

            // The new message goes behind any existing entries; showNext does nothing while a
            // banner is still showing.
            msgQueue.addLast(msg_item);
            showNext();
        } else if (event.getCode() == 124) {
            showServiceDialog();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageFloat(MsgEvent event) {
        // 115 clears the current room, detaches the card, resets floatShown so a later 114 or
        // onStart can show it again, and unregisters RoomManager; 114 shows the card.
        if (event.getCode() == 115) {
            RoomManager.getInstance().currentRoom = null;
            rootLayout.removeView(floatView);
            floatShown = false;
            RoomManager.getInstance().unregister();
        } else if (event.getCode() == 114) {
            showChatRoomFloat();
        }
    }

    /**
     * Does nothing when the card is already shown or RoomManager has no current room; otherwise it
     * attaches and fades in the card, fills it from the room and wires its tap and close actions.
     */
    protected void showChatRoomFloat() {
        if (floatShown) {
            return;
        }

        final ChatRoom room = RoomManager.getInstance().currentRoom;
        if (room == null) {
            return;
        }

        // Removing first keeps addView from failing with a view that already has a parent.
        rootLayout.removeView(floatView);
        rootLayout.addView(floatView);
        floatView.setVisibility(View.VISIBLE);
        floatView.setAlpha(0);
        // The card fades from transparent to opaque over 1000 ms, after a 500 ms delay.
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(floatView, "alpha", 0f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setStartDelay(500);
        animatorSet.setDuration(1000);
        animatorSet.play(fadeIn);
        animatorSet.start();

        ImageView ivAvatar = (ImageView) floatView.findViewById(2131296654);
        ImageLoader.getInstance().loadCircleWithFallback(room.getAvatarUrl(), ivAvatar, ImageLoader.getErrorPlaceholder());
        TextView tvName = (TextView) floatView.findViewById(2131297256);
        tvName.setText(room.getName());

        TextView tvNickname = (TextView) floatView.findViewById(2131297296);
        tvNickname.setText(room.getNickname());

        // A tap runs the onEnterRoom hook, then opens the room screen for this room's id.
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEnterRoom();
                FunChatRoomAct.launch(activity, room.getId());
            }
        });

        // Close shows a loading dialog the user cannot dismiss, asks the server to leave the room,
        // and in onFinished hides the dialog and exits the room locally.
        floatView.findViewById(2131296637).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNonCancelableLoading();
                ApiClient.getInstance().roomExit(User.get().getId(), room.getId(), 0, new ResponseCallback() {
                    @Override
                    public void onFinished() {
                        hideLoading();
                        RoomManager.getInstance().exitRoom();
                    }
                });
            }
        });

        // Set only after every step, so a call that returned early on a null room leaves it false
        // and a later call retries.
        floatShown = true;
    }

    /**
     * Empty here; it runs just before FunChatRoomAct is launched from the card.
     */
    protected void onEnterRoom() {

    }

    /**
     * Both buttons log out with the same argument; "right" also opens a web page titled 联系客服 at
     * the configured H5 address for index 20.
     */
    public void showServiceDialog() {
        DialogFactory.showAccountBanDialog(this, new PopupManager.StringResultCallback() {
            @Override
            public void onResult(String data) {
                switch (data) {
                    case "left":
                        BaseApplication.getInstance().logout(3);
                        break;
                    case "right":
                        //联系客服
                        BaseApplication.getInstance().logout(3);
                        WebAct.start(RoomFloatAct.this.activity, "联系客服", AppConfig.get().getH5Url(20));
                        break;
                }
            }
        });
    }
    /**
     * Also reapplies the stored position, so a card dragged on another screen shows at the same
     * spot here; a posX of 0 means unset and is skipped.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("native:" + this.getClass().getName());
        ImManager.getInstance().autoLogin();

        if (floatShown) {
            float posX = RoomManager.getInstance().posX;
            float posY = RoomManager.getInstance().posY;
            if (posX == 0f) return;

            floatView.setTranslationX(posX);
            floatView.setTranslationY(posY);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("native:"+this.getClass().getName());
    }

    /**
     * Tries to show the card each time the activity becomes visible; the floatShown guard prevents
     * a second copy.
     */
    @Override
    protected void onStart() {
        super.onStart();
        showChatRoomFloat();
    }

    /**
     * finish is bound only if the current layout contains the close view.
     */
    protected void bindCloseButton() {
        if (this.findViewById(2131296614) != null) {
            this.findViewById(2131296614).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Binds close, sets the title text, then applies the title bar height, in that order.
     */
    protected void setupTitleBar(String title) {
        bindCloseButton();
        setTitleText(title);
        applyTitleBarHeight();
    }

    /**
     * Does nothing when the layout has no title view.
     */
    protected void setTitleText(String text) {
        if (this.findViewById(2131297286) != null) {
            ((TextView) this.findViewById(2131297286)).setText(text);
        }
    }

    /**
     * The tag is passed to the picker so its results can be told apart from other calls.
     */
    protected void pickImages(String tag) {
        // For example, package com.zaldarix.funtime gives "com.zaldarix.funtime.fileProvider".
        BSImagePicker.Builder uiBuilder = new BSImagePicker.Builder(
                getPackageName() + ".fileProvider"
        );
        uiBuilder.setTag(tag);
        BSImagePicker p = uiBuilder.build();
        p.show(getSupportFragmentManager(), "picker");
    }

    @Override
    public void loadImage(File file, ImageView view) {
        Glide.with(this).load(file).into(view);
    }
}
