/*
 * Builds and drives a seat-and-card panel for a 21-point card game inside a chat room. Eight
 * regular seats in two rows are numbered 0 to 7, the assistant seat is 8 and the host seat is 9,
 * and cards name seats 1-based through micLocation. onRoomMessage and loadGameInfo feed the server
 * state into dealtCards, totalCards, round and timerSeconds. For a deal, startDealing animates ten
 * card backs, and a background runnable then posts one flyCardToSeat per dealt card. The last card
 * that lands hands over to showSettlement or showPlayerCards. All animators sit in one shared
 * list, and dealGeneration stops a deal once a newer one starts.
 */
package com.zaldarix.funtime.chatroom.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldarix.funtime.chatroom.FunChatRoomAct;
import com.zaldarix.funtime.model.ChatRoom;
import com.zaldarix.funtime.model.Game21Card;
import com.zaldarix.funtime.model.Game21Info;
import com.zaldarix.funtime.model.RoomMic;
import com.zaldarix.funtime.model.RoomMsg;
import com.zaldarix.funtime.model.User;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.AppHelper;
import com.zaldarix.funtime.utils.ImageLoader;
import com.zaldarix.funtime.utils.PrefsHelper;
import com.zaldarix.funtime.utils.SvgaLoader;
import com.zaldarix.funtime.utils.ViewHeightAnimator;
import com.zaldarix.funtime.view.WaveView;
import com.zaldarix.funtime.view.popup.PopupManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.qcloud.tim.uikit.R;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.xutils.x;

public class Game21Panel {
    /**
     * Receives taps on any seat with the seat index (0 to 7 for regular seats, 8 for the
     * assistant, 9 for the host), the tapped view and the current mic data.
     */
    public OnSeatClickListener listener;
    LinearLayout container;
    private FunChatRoomAct activity;
    public interface OnSeatClickListener {
        void onSeatClick(int position ,View v,RoomMic mic);
    }

    /**
     * rootView is the inflated header that holds the host and assistant seats; controlView is the
     * game control panel added right after it in the container.
     */
    View rootView;View controlView;
    /**
     * visible gates the sounds, the card-flight handlers and every game message except show and
     * hide. room is replaced by setRoom, and its micCounts picks the seat layout.
     */
    public boolean visible;ChatRoom room = new ChatRoom();
    /**
     * Seat 8. setMics replaces it, and getMic, findSeatIndex and refreshMic read whichever object
     * is current.
     */
    private RoomMic assistantMic = new RoomMic();

    /**
     * Starts as eight placeholders; setSeatMics later swaps in a subList view of the server's
     * ten-entry list.
     */
    List<RoomMic> seatMics = new ArrayList(); //麦位数据
    private RoomMic hostMic = new RoomMic();//房主的位置
    private Handler handler = new Handler();
    /**
     * Indexed row * 4 + column, so the second row's third seat is 1 * 4 + 2 = 6.
     */
    View[] seatViews = new View[8];
    /**
     * Entries 0 to 7 are the regular seats, 8 the assistant and 9 the host, matching getMic's
     * indexing.
     */
    WaveView[] waveViews = new WaveView[10];
    LinearLayout[] seatRows = new LinearLayout[2];
    /**
     * Per-seat pending hide task from showSeatImage, kept so a newer image can cancel the older
     * hide.
     */
    Runnable[] hideRunnables  = new Runnable[10];
    private boolean admin;
    private boolean gameOver;
    private FrameLayout cardLayer;
    /**
     * Always the same list object, refilled in place by setDealtCards, because queued card flights
     * index into it later.
     */
    private List<Game21Card> dealtCards = new ArrayList<>();
    /**
     * Only the countdown warning sound is stored here, so stopSound can cut it off; playSound's
     * completion handler clears it when it is the one that ends.
     */
    MediaPlayer player = null;
    /** 是否展示积分 */
    private boolean showPoints;
    private int round = 1;
    /**
     * Every running card animator, kept so startDealing and clearAnimations can cancel them all at
     * once.
     */
    private List<Animator> animators = new ArrayList<>();
    private CountDownTimer countDownTimer;
    /** 表情动画的帧图片 */
    public  static  Integer[] frameResIds = {
            R.drawable.card_bg1, R.drawable.card_bg2, R.drawable.card_bg3,
            R.drawable.card_bg4, R.drawable.card_bg5, R.drawable.card_bg6,
            R.drawable.card_bg7 , R.drawable.card_bg8, R.drawable.card_bg9
    };
    /**
     * Winner banner added to the container's parent FrameLayout by showSettlement, and removed or
     * hidden when the next deal starts or the game ends.
     */
    private ImageView bannerView;
    /**
     * Set by a settlement message so that the end of the deal animation shows the settlement
     * instead of the player cards; showSettlement clears it.
     */
    private boolean isSettlement;
    /**
     * Full per-seat totals from the last deal or settlement message. showPlayerCards or
     * showSettlement reads them once and then sets the field to null.
     */
    private List<Game21Card> totalCards;
    /**
     * Countdown length in seconds from the server, used by startCountdown.
     */
    private int timerSeconds;
    /**
     * The current user's card, found while showPlayerCards walks the cards. It is nulled only
     * after the hand is drawn, so the early-return path keeps it set.
     */
    private Game21Card myCard;
    private List<User> winners;

    /**
     * The container's context must be a FunChatRoomAct, because the cast otherwise throws. Field
     * initializers, including seatQueues declared below, run before this body, so the list is
     * ready for the loop.
     */
    public Game21Panel(LinearLayout container,OnSeatClickListener listener ){
        this.container = container;
        activity = (FunChatRoomAct) container.getContext();
        this.listener = listener;
        // One mic placeholder and one empty queue for each of the eight regular seats; reset is
        // what clears the queues.
        for (int i = 0; i < 8; i++) {
            seatMics.add(new RoomMic());
            seatQueues.add(new LinkedList<>());
        }
        initSeatViews();//初始化麦位信息
    }


    /** 各麦位的队列 */
    private ArrayList<LinkedList<Integer>> seatQueues = new ArrayList<>();

    /**
     * Valid only for positions 0 to 7, because seatViews has eight slots.
     */
    private <T extends View> T findSeatView(int micPosition, int viewId) {
        View seatView = seatViews[micPosition];
        return seatView.findViewById(viewId);
    }
    /**
     * 初始化控制面板
     */
    private void initControlPanel() {
        // Starts hidden; setVisible animates its height in and out.
        View controlView = View.inflate(activity, R.layout.item_voice_game21_control, null);
        controlView.setVisibility(View.GONE);
        container.addView(controlView);
        this.controlView = controlView;
        controlView.findViewById(R.id.ivStart).setOnClickListener(v -> {
            // Asks the server to start. The panel reacts only when the deal message arrives
            // through onRoomMessage, not through this call.
            ApiClient.getInstance().startGame21(room.getId(),null);
            return;
        });
        /** 退出游戏 */
        controlView.findViewById(R.id.ivExit).setOnClickListener(v -> {

            String[] content = new String[]{"温馨提示",
                "游戏正在进行中，确定要退出？",
                "退出游戏后，所有玩家的分数将清零",
                "确定退出"};
            // The exit request is sent only after the user confirms in the four-field dialog.
            PopupManager.getInstance().showFourFieldDialog(activity, content, result -> {
                ApiClient.getInstance().exitGame21(room.getId(), null);
            });
        });



    }

    /**
     * 初始化麦位数据
     */
    private void initSeatViews() {
        // The header is added to the container first, then the control panel, then the two seat
        // rows, which sets their top-to-bottom order.
        View rootView = View.inflate(activity, R.layout.layout_voice_game21_seat, null);
        rootView.findViewById(R.id.index_host).setOnClickListener(v -> {
            // hostMic is read when the tap happens, so a later setMics replacement is what the
            // listener receives.
            listener.onSeatClick(9, rootView, hostMic);
        });
        rootView.findViewById(R.id.index_assistant).setOnClickListener(v -> {
            listener.onSeatClick(8, rootView, assistantMic);
        });
        extraSeatView = rootView.findViewById(R.id.extraSeats);
        container.addView(rootView);
        initControlPanel();
        this.rootView=rootView;
        for (int row = 0; row < 2; row++) {
            LinearLayout rowView = new LinearLayout(activity);
            seatRows[row] = rowView;
            // Each row fills the width, and every seat inside gets weight 1 so the four share it
            // equally.
            LinearLayout.LayoutParams rowParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT );
            rowView.setLayoutParams(rowParam);
            rowView.setOrientation(LinearLayout.HORIZONTAL);
            container.addView(rowView);
            for (int i = 0;i<4;i++){
                View seat_view = View.inflate(activity, R.layout.item_voice_game_seat, null);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT );
                param.weight = 1;
                seat_view.setLayoutParams(param);
                rowView.addView(seat_view);

                final int finalRow = row;
                final int finalI = i;
                seatViews[ finalRow * 4+ finalI ] = seat_view;
                waveViews[finalRow * 4 + finalI] = seat_view.findViewById(R.id.waveView);
                // getMic is called at click time, so the listener sees the latest seatMics list
                // rather than the one present at build time.
                seat_view.setOnClickListener(v -> listener.onSeatClick(finalRow * 4 + finalI, seat_view, getMic(finalRow * 4 + finalI)));
            }
        }
        // The host and assistant wave views come from the header, not from the seat rows, filling
        // the last two slots.
        waveViews[9] = rootView.findViewById(R.id.waveViewHost); // 房主
        waveViews[8] = rootView.findViewById(R.id.waveViewAssistant); // 房管
    }

    /** 刷新单个麦位的状态 */
    private void refreshSeat(int micPosition) {
        RoomMic mic = seatMics.get(micPosition);
        View seatView = seatViews[micPosition];
        // Label is the 1-based seat number plus a suffix, so position 2 shows "3" with it. In the
        // three-seat layout, seats 0 and 3 get the placeholder label instead.
        String defaultText = (micPosition + 1) + "号麦";
        if (room.micCounts==3 && (micPosition ==0 || micPosition==3)){
            defaultText = "虚位以待";
        }
        // An empty nickname falls back to the default label, so a vacant seat shows its number.
        String nickname = TextUtils.isEmpty(mic.getNickname()) ? defaultText : mic.getNickname();
        TextView nameView = seatView.findViewById(R.id.nickname);
        ImageView imgHead = seatView.findViewById(R.id.seat_head);
        SVGAImageView levelJoin =seatView.findViewById(R.id.levelJoin);

        ImageView imgMute = seatView.findViewById(R.id.seat_mute);
        ImageView imgStop = seatView.findViewById(R.id.seat_stop);

        nameView.setText(nickname);
        imgHead.setVisibility(mic.onLine() ? View.VISIBLE : View.GONE);
        imgMute.setVisibility(mic.isMute() ? View.VISIBLE : View.GONE);

        ImageLoader.getInstance().loadCircleWithFallback(mic.getPortraitAddress(),imgHead, ImageLoader.getGenderPlaceholder(mic.sex));
        // A malformed level URL only logs; the rest of the seat still refreshes.
        try {
            if (TextUtils.isEmpty(mic.levelUrl)) {
                levelJoin.setVisibility(View.GONE);
            } else {
                levelJoin.setVisibility(View.VISIBLE);
                SvgaLoader.playSvga(mic.levelUrl, levelJoin);
            }
        } catch (MalformedURLException e) {
            AppHelper.logMessage("levelJoin:MalformedURLException==" + e.getMessage());
            e.printStackTrace();
        }
        imgStop.setImageResource(mic.isStop() ? R.drawable.seat_locked : R.drawable.seat_free);

        // 没人的麦位隐藏点数
        if (!mic.onLine()) {
            seatView.findViewById(R.id.tvPoint).setVisibility(View.GONE);
        }
        seatView.findViewById(R.id.tvScore).setVisibility(showPoints ? View.VISIBLE : View.GONE);
        TextView bean = seatViews[micPosition].findViewById(R.id.tvBean);
        bean.setText(String.valueOf(mic.blueAmount));


    }

    /** 播放音效 */
    private MediaPlayer playSound(int soundRawId) {
        // Returns null, and plays nothing, when the room-mute preference is on or the panel is
        // hidden, so callers must accept a null player.
        boolean mute = PrefsHelper.getInstance().getBoolean("room_mute", false);
        if (mute || !visible) return null;
        MediaPlayer soundPlayer = MediaPlayer.create(activity, soundRawId);
        // Each player releases itself when it finishes. It clears the shared field only if it is
        // the stored one, so finishing one-off sounds never drop the countdown player.
        soundPlayer.setOnCompletionListener(mp -> {
            if (mp == player) player = null;
            mp.release();
        });
        soundPlayer.start();
        return soundPlayer;
    }

    /**
     * The image view doubles as the running flag. While it is visible an earlier animation is
     * still on, and the call does nothing, which also makes randomizeSeat refuse the seat.
     */
    private void playEmojiAnimation(ImageView imageView,int index) {
        if (imageView.getVisibility()==View.VISIBLE){
            return;
        }
        AnimationDrawable animationDrawable = new AnimationDrawable();
        // true表示只播放一次，否则会循环播放
        animationDrawable.setOneShot(true);
        // Twenty frames of 100 ms give a two-second spin. It is one-shot, so it stops on its final
        // frame.
        int len = 20;
        // 每帧图片时间
        int duration = 100;

        List<Integer> frameResIds2 = Arrays.asList(frameResIds);
        for (int i = 0; i < len; i++) {
            // For an index from 1 to 9, the twentieth frame is frameResIds[index - 1], so index 3
            // ends on card_bg3. Any other index leaves all twenty frames random.
            if(i==len-1&&(index<frameResIds.length+1&&index>0)){
                animationDrawable.addFrame(activity.getResources().getDrawable(frameResIds2.get(index-1)), duration);
                break;

            }


            animationDrawable.addFrame(activity.getResources().getDrawable(frameResIds2.get(new Random().nextInt(9))), duration);

        }

        imageView.setImageDrawable(animationDrawable);
        imageView.setVisibility(View.VISIBLE);
        // 开启动画
        animationDrawable.start();
        Runnable runnables =new Runnable() {
            @Override
            public void run() {
                animationDrawable.stop();

                imageView.setImageDrawable(null);
                imageView.setVisibility(View.GONE);
            }
        };
        // The result stays shown for two more seconds after the two-second spin, then the frame is
        // cleared and the view is hidden, which frees it for the next call.
        handler.postDelayed(runnables,4000);
    }

    /** 额外的座位视图 */
    View extraSeatView;

    /** 将卡片飞向玩家 */
    private void flyCardToSeat(int cardIndex) {
        if (!visible) return;
        // dealtCards may have changed since this was queued; an index at or past its size does
        // nothing.
        if (cardIndex >= dealtCards.size()) return;
        // 获取将要飞动的View
        View cardView = cardLayer.getChildAt(cardLayer.getChildCount() - 1- cardIndex);
        // 目标View
        Game21Card card = dealtCards.get(cardIndex);
        int place = card.micLocation;
        // micLocation is 1-based, so seat 1 flies to portrait 0.
        View targetView = getPortraitView(place - 1);
        if (cardView == null || targetView == null) {
            return;
        }

        // 卡牌动画（移动、变小）
        int[] tempIntArray = new int[2];
        cardView.getLocationInWindow(tempIntArray);
        cardView.getLocationOnScreen(tempIntArray);
        int cardLocX = tempIntArray[0];
        int cardLocY = tempIntArray[1];
        int[] tempIntArray2 = new int[2];
        targetView.getLocationOnScreen(tempIntArray2);
        int targetX = tempIntArray2[0];
        int targetY = tempIntArray2[1];
        // Adds the screen offset between the two views to the current translation, then centres
        // the card on the target. Example: translation 50, card at x 100 and 72 wide, target at x
        // 300 and 100 wide gives 50 + 200 + 50 - 36 = 264.
        float tX = cardView.getTranslationX() + (targetX-cardLocX) + (targetView.getWidth() >> 1) - (cardView.getWidth() >> 1);
        float tY = cardView.getTranslationY() + (targetY-cardLocY) + (targetView.getHeight() >> 1) - (cardView.getHeight() >> 1);
        ObjectAnimator xAnim = ObjectAnimator.ofFloat(cardView, "translationX", cardView.getTranslationX(), tX);
        xAnim.setDuration(1000).start();
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(cardView, "translationY", cardView.getTranslationY(), tY);
        yAnim.setDuration(1000).start();
        ObjectAnimator yScale = ObjectAnimator.ofFloat(cardView, "scaleY", 1.f, 0.3f);
        yScale.setDuration(1000).start();
        ObjectAnimator xScale = ObjectAnimator.ofFloat(cardView, "scaleX", 1.f, 0.3f);
        xScale.setDuration(1000).start();
        animators.add( xAnim );
        animators.add( yAnim );
        animators.add( yScale );
        animators.add( xScale );

        // Only the x animator carries the listener; the other three share its one-second duration,
        // so its end stands for the whole flight.
        xAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!visible) return;
                cardView.setVisibility(View.GONE);
                // Only the last dealt card moves the game on. It also slides the remaining backs
                // to a fanned spot, and when each slide ends the card layer is emptied and the
                // flip area is shown.
                if (cardIndex == dealtCards.size() - 1) {  // 发牌动画结束
                    if (isSettlement) showSettlement();
                    else showPlayerCards();
                    // 剩余卡牌的移动动画
                    for (int i = 0; i < cardLayer.getChildCount(); i++) {
                        int tag = AppHelper.getDimenPixels(R.dimen.size_px_80_w750) + i * AppHelper.getDimenPixels(R.dimen.size_px_10_w750);
                        View childView = cardLayer.getChildAt(i);
                        ObjectAnimator childAnim = ObjectAnimator.ofFloat(childView
                                , "translationX", childView.getTranslationX(), tag);
                        childAnim.setDuration(500).start();
                        animators.add(childAnim);
                        childAnim.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (cardLayer != null) cardLayer.removeAllViews();
                                controlView.findViewById(R.id.tvCurRound).setVisibility(View.GONE);
                                controlView.findViewById(R.id.flFlip).setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }
                        });
                    }
                }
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
     * Copies into the existing list rather than replacing it, so flyCardToSeat and the deal
     * runnable keep reading the same object. A null list becomes empty.
     */
    private void setDealtCards(List<Game21Card> dealtCards) {
        if (dealtCards == null) dealtCards = new ArrayList<>();
        this.dealtCards.clear();
        this.dealtCards.addAll(dealtCards);

    }

    private void setSeatMics(List<RoomMic> seatMics) {
        // Keeps the passed list itself, the subList view from setMics, and then redraws seats 0 to
        // 7.
        this.seatMics = seatMics;
        for (int i = 0; i < 8; i++) {
            refreshSeat(i);
        }
    }
    /**
     * Bumped by each new deal and by clearAnimations; an earlier deal run stops once it differs.
     */
    private volatile int dealGeneration;
    private Runnable dealRunnable = new Runnable() {
        @Override
        public void run() {
            // Captures the generation once. Both the loop and each posted flight re-check it, so a
            // new deal or clearAnimations stops this run between cards.
            final int generation = dealGeneration;
            // The 1800 ms wait matches the shuffle: a 1000 ms start delay, a 300 ms slide out, a
            // 200 ms pause and a 300 ms slide back.
            SystemClock.sleep(200 * 9);
            for (int i = 0; generation == dealGeneration && i < dealtCards.size(); i++) {
                SystemClock.sleep(200);
                int finalI = i;
                // Sleeping happens on the background thread; each flight is posted back so the
                // view work runs on the UI thread, 200 ms apart.
                x.task().post(new Runnable() {
                    @Override
                    public void run() {
                        if (generation == dealGeneration) flyCardToSeat(finalI);
                    }
                });
            }
        }
    };

    /** 开始发牌 */
    private void startDealing() {
        controlView.findViewById(R.id.llWaiting).setVisibility(View.GONE);
        controlView.findViewById(R.id.llOperate).setVisibility(View.GONE);
        controlView.findViewById(R.id.llStand).setVisibility(View.GONE);
        TextView tvCurRound = controlView.findViewById(R.id.tvCurRound);
        tvCurRound.setVisibility(View.VISIBLE);
        tvCurRound.setText(String.format("第%s轮发牌中...",round));

        // The container's parent must be a FrameLayout. The card layer and the banner are overlaid
        // on it.
        FrameLayout controlParentView = (FrameLayout)container.getParent();
        // 移除赢家标识
        if(bannerView!=null){
            controlParentView.removeView(bannerView );
        }

        // The card layer is reused across deals but removed and re-added, so it ends up above the
        // banner and the other children.
        if (cardLayer != null) {
            cardLayer.removeAllViews();
            controlParentView.removeView(cardLayer);
        }
        if (cardLayer == null) {
            cardLayer = new FrameLayout(activity);
        }
        controlView.findViewById(R.id.flFlip).setVisibility(View.GONE);

        controlParentView.addView(cardLayer);

        // 卡牌堆栈位置
        int stackX = AppHelper.getDimenPixels(R.dimen.size_px_80_w750);
        // The stack sits just below the header, so the header must already be laid out for its
        // height to count.
        int stackY = (rootView.getHeight() + AppHelper.getDimenPixels(R.dimen.size_px_52_w750));
        for (Animator animator : animators) {
            // Listeners are removed before cancelling, so old end handlers, such as the one that
            // empties the card layer, cannot fire into the new deal.
            animator.removeAllListeners();
            animator.cancel();
        }
        animators.clear();
        // 开始发牌
        for (int i = 0; i < 10; i++) {

            ImageView cardView = new ImageView(activity);
            cardView.setLayoutParams(new FrameLayout.LayoutParams(
                    AppHelper.getDimenPixels(R.dimen.size_px_144_w750)
                    , AppHelper.getDimenPixels(R.dimen.size_px_216_w750)));
            cardView.setImageResource( R.drawable.game21_card_back);//设置卡片背面的背景
            // Backs are spaced one 46-unit step apart from the stack start, giving ten evenly
            // offset cards.
            int cardX = stackX + i * AppHelper.getDimenPixels(R.dimen.size_px_46_w750);
            // The gather point is half of the 502-unit width less one step; if each unit were one
            // pixel it would be (502 - 46) / 2 = 228.
            int cardHalfX = (AppHelper.getDimenPixels(R.dimen.size_px_502_w750) - AppHelper.getDimenPixels(R.dimen.size_px_46_w750)) /2;
            cardView.setTranslationX(cardX);
            cardView.setTranslationY(stackY -AppHelper.getDimenPixels(R.dimen.size_px_40_w750));
            cardLayer.addView(cardView);

            List<Animator> animatorList = new ArrayList<>();
            // 下落动画
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(cardView, "translationY", stackY -AppHelper.getDimenPixels(R.dimen.size_px_40_w750), stackY );
            animators.add(objectAnimator);
            // Each back drops 40 units over 100 ms, starting 100 ms after the previous one, with a
            // deal sound as each drop begins.
            objectAnimator.setStartDelay(i * 100);
            objectAnimator.setDuration(100).start();

            objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    playSound(R.raw.deal_card);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }



                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) { }
            });

            // 移动动画
            for (int j = 0; j < 2; j++) {
                ObjectAnimator anim;
                // The first slide moves the card to the gather point and the second, after a 200
                // ms pause, brings it back. Played in sequence with overshoot, this gives the
                // shuffle.
                if (j % 2 == 1) {
                    anim = ObjectAnimator.ofFloat(cardView, "translationX", cardHalfX , cardX);
                    anim.setStartDelay(200);
                } else {
                    anim = ObjectAnimator.ofFloat(cardView, "translationX", cardX , cardHalfX);
                }
                anim.setDuration(300);
                animatorList.add( anim );
            }
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playSequentially( animatorList );
            animatorSet.setInterpolator( new OvershootInterpolator());
            // 等待发牌
            animatorSet.setStartDelay(1000);
            animatorSet.start();
            animators.add( animatorSet );
        }
        // Stops an earlier run, queued or running, before queueing the new one.
        x.task().removeCallbacks(dealRunnable);
        // Pre-increments, so this run's generation is newer than any runnable already posted.
        final int generation = ++dealGeneration;
        x.task().run(() -> {
            if (generation == dealGeneration) dealRunnable.run();
        });
        // The countdown starts with the shuffle, using timerSeconds from the message that began
        // the deal.
        startCountdown();
    }

    /**
     * Only a player that is still playing is paused and released; a finished one was already
     * released on completion.
     */
    final void stopSound() {
        // 停止正在播放的音效
        if(player!=null&&player.isPlaying()){
            player.pause();
            player.release();
            player=null;
        }
    }

    /**
     * Expects at least three parts split on "_", and the first is ignored. Part 1 is a suit letter
     * and part 2 a rank. Example: "x_H_10" gives poker_square and poker_r_ten.
     */
    private int[] getCardImageIds(String card) {
        String[] cards = card.split("_");
        int[] imageIds = new int[2];
        String color = "";
        switch (cards[1]) {
            case "H":
                // Hearts and diamonds choose red rank images, clubs and spades black ones. An
                // unknown suit leaves both the colour and slot 0 unset, so black ranks are used.
                color = "R"; // 红桃
                imageIds[0] = R.drawable.poker_square;
                break;
            case "D":
                color = "R"; // 方块
                imageIds[0] = R.drawable.poker_cube;
                break;
            case "C":
                color = "B"; // 梅花
                imageIds[0] = R.drawable.poker_clubs;
                break;
            case "S":
                color = "B"; // 黑桃
                imageIds[0] = R.drawable.poker_spade;
                break;
        }
        // An unknown rank leaves slot 1 as 0.
        switch (cards[2]) {
            case "A":
                imageIds[1] = color.equals("R") ? R.drawable.poker_r_a : R.drawable.poker_b_a;
                break;
            case "2":
                imageIds[1] = color.equals("R") ? R.drawable.poker_r_two : R.drawable.poker_b_two;
                break;
            case "3":
                imageIds[1] = color.equals("R") ? R.drawable.poker_r_three : R.drawable.poker_b_three;
                break;
            case "4":
                imageIds[1] = color.equals("R") ? R.drawable.poker_r_four : R.drawable.poker_b_four;
                break;
            case "5":
                imageIds[1] = color.equals("R") ? R.drawable.poker_r_five : R.drawable.poker_b_five;
                break;
            case "6":
                imageIds[1] = color.equals("R") ? R.drawable.poker_r_six : R.drawable.poker_b_six;
                break;
            case "7":
                imageIds[1] = color.equals("R") ? R.drawable.poker_r_seven : R.drawable.poker_b_seven;
                break;
            case "8":
                imageIds[1] = color.equals("R") ? R.drawable.poker_r_eight : R.drawable.poker_b_eight;
                break;
            case "9":
                imageIds[1] = color.equals("R") ? R.drawable.poker_r_nine : R.drawable.poker_b_nine;
                break;
            case "10":
                imageIds[1] = color.equals("R") ? R.drawable.poker_r_ten : R.drawable.poker_b_ten;
                break;
            case "J":
                imageIds[1] = color.equals("R") ? R.drawable.poker_r_j : R.drawable.poker_b_j;
                break;
            case "Q":
                imageIds[1] = color.equals("R") ? R.drawable.poker_r_q : R.drawable.poker_b_q;
                break;
            case "K":
                imageIds[1] = color.equals("R") ? R.drawable.poker_r_k : R.drawable.poker_b_k;
                break;
        }
        return imageIds;
    }


    /** 更新麦位的UI */
    private void updateSeatLayout() {


        // Resets everything to visible first, so each branch below only hides what its layout
        // lacks.
        extraSeatView.setVisibility(View.VISIBLE);
        rootView.setVisibility(View.VISIBLE);
        seatRows[0].getChildAt(1).setVisibility(View.VISIBLE);
        seatRows[0].getChildAt(2).setVisibility(View.VISIBLE);
        waveViews[9] = rootView.findViewById(R.id.waveViewHost); // 房主
        // Seats 8, 0 and 3 are refreshed because their default labels depend on micCounts.
        refreshMic(8);
        refreshMic(0);
        refreshMic(3);
        // Two seats keep only the header, six adds the first row, and three keeps the first row's
        // outer seats; any other count shows both rows.
        if (room.micCounts ==2){
            seatRows[0].setVisibility(View.GONE);
            seatRows[1].setVisibility(View.GONE);
        }else if (room.micCounts == 6){
            seatRows[0].setVisibility(View.VISIBLE);
            seatRows[1].setVisibility(View.GONE);
        }else if(room.micCounts == 3) {
            extraSeatView.setVisibility(View.GONE);
            seatRows[0].setVisibility(View.VISIBLE);
            seatRows[1].setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the middle slots' width, so seats 0 and 3 stay at
            // the row's ends.
            seatRows[0].getChildAt(1).setVisibility(View.INVISIBLE);
            seatRows[0].getChildAt(2).setVisibility(View.INVISIBLE);
            waveViews[9] = rootView.findViewById(R.id.waveViewHost); // 房主
        } else {
            seatRows[0].setVisibility(View.VISIBLE);
            seatRows[1].setVisibility(View.VISIBLE);
        }


        controlView.requestLayout();
    }

    /** 开始倒计时 */
    private void startCountdown() {
        TextView tvTime = controlView.findViewById(R.id.tvTime);
        tvTime.setText(timerSeconds + "");
        // Only one timer runs; a new deal replaces the previous countdown.
        if (countDownTimer != null) countDownTimer.cancel();
        countDownTimer = new CountDownTimer(timerSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Seconds are floored, so 4999 ms left shows 4. With timerSeconds at 0 the timer
                // finishes at once and shows 0.
                int seconds = (int) (millisUntilFinished / 1000);
                // The warning plays only while the hit button is showing, meaning the user can
                // still act, and it is kept in player so a hit or stand can stop it.
                if (seconds == 4&&controlView.findViewById(R.id.tvHit).getVisibility()==View.VISIBLE)
                    player =playSound( R.raw.timer_count );
                tvTime.setText(String.format("%s",seconds));
            }

            @Override
            public void onFinish() {
                tvTime.setText("0");
            }
        };
        countDownTimer.start();
    }


    /** 清空所有动画与音效 */
    private void clearAnimations() {
        // Listeners stay attached here, and Android's cancel still reports an end to each one. The
        // flight handler's visible check decides whether it acts.
        for (Animator animator : animators) {
            animator.cancel();
        }
        // Removing the queued runnable and bumping the generation together stop both a deal
        // waiting to start and one already sleeping between cards.
        x.task().removeCallbacks(dealRunnable);
        dealGeneration++;
        if (countDownTimer != null) countDownTimer.cancel();
        animators.clear();
        if (cardLayer != null) cardLayer.removeAllViews();
        stopSound();
    }


    /** 展示结算界面 */
    private void showSettlement() {
        if (cardLayer != null) cardLayer.removeAllViews();
        // Clearing the flag first means a later deal end goes back to showing player cards.
        isSettlement = false;
        List<User> winners = this.winners;
        controlView.findViewById(R.id.tvCurRound).setVisibility(View.GONE);
        controlView.findViewById(R.id.llStand).setVisibility(View.VISIBLE);
        controlView.findViewById(R.id.llOperate).setVisibility(View.GONE);
        // Continue sends the same start request as the start button.
        controlView.findViewById(R.id.ivContinue).setOnClickListener(v->{
            ApiClient.getInstance().startGame21(room.getId(), null);
            return;
        });
        LinearLayout llPlayer = controlView.findViewById(R.id.llPlayer);
        llPlayer.removeAllViews();
        // 赢家
        if (winners != null && !winners.isEmpty()) {
            playSound(R.raw.win); // 播放赢钱声音

            controlView.findViewById(R.id.tvNoUser).setVisibility(View.GONE);
            for (int index = 0; index < winners.size(); index++) {
                User winner = winners.get(index);
                View winnerView=View.inflate(activity, R.layout.item_voice_game21_stand, null);
                winnerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT
                                        , LinearLayout.LayoutParams.WRAP_CONTENT));
                llPlayer.addView(winnerView);
                ImageView ivPortrait = winnerView.findViewById(R.id.seat_head);
                ImageLoader.getInstance().loadCircle(winner.getPortraitAddress(),ivPortrait);
            }
            FrameLayout controlParentView = ((FrameLayout)container.getParent());
            // The old banner is removed before a new one is made, so only one banner exists at a
            // time.
            controlParentView.removeView(bannerView );
            bannerView =  new ImageView(activity);;
            FrameLayout.LayoutParams bannerLayoutParams =new FrameLayout.LayoutParams(AppHelper.getDimenPixels(R.dimen.size_px_168_w750)
                    , AppHelper.getDimenPixels(R.dimen.size_px_48_w750));
            bannerLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            bannerLayoutParams.topMargin = rootView.getHeight() - AppHelper.getDimenPixels(R.dimen.size_px_24_w750) ;
            bannerView.setLayoutParams(bannerLayoutParams);
            bannerView.setImageResource(R.drawable.winner);
            // The three-seat layout puts its seat row in a different spot, so the banner is pushed
            // down by 200 units.
            if (room.micCounts == 3)
            bannerView.setTranslationY(AppHelper.getDimenPixels(R.dimen.size_px_200_w750));
            controlParentView.addView(bannerView);
        } else {
            controlView.findViewById(R.id.tvNoUser).setVisibility(View.VISIBLE);
            playSound(R.raw.lose); // 播放输钱声音
        }

        // 显示所有用户的点数
        List<Game21Card> totalCards = this.totalCards;
        // Without totals the score views keep their previous text.
        if (totalCards == null || totalCards.isEmpty()) {

        } else {
            for (int i = 0; i < totalCards.size(); i++) {
                Game21Card card = totalCards.get(i);
                // Totals mark finished seats with code_box and the rest with player_code_box; both
                // show counts.
                TextView tvScore = getScoreView(card.micLocation - 1);
                if (card.state == 3) {
                    tvScore.setBackgroundResource(R.drawable.code_box);
                    tvScore.setText(""+card.counts);
                } else {
                    tvScore.setBackgroundResource(R.drawable.player_code_box);
                    tvScore.setText(""+ card.counts);
                }
            }
            // Consumed once, so a later showPlayerCards falls back to dealtCards.
            this.totalCards = null;
        }
    }

    /** 展示等待界面 */
    private void showWaiting() {
        controlView.findViewById(R.id.llWaiting).setVisibility(View.VISIBLE);
        controlView.findViewById(R.id.llOperate).setVisibility(View.GONE);
        controlView.findViewById(R.id.llStand).setVisibility(View.GONE);
        controlView.findViewById(R.id.tvCurRound).setVisibility(View.GONE);
    }
    //获取房主
    public RoomMic getHostMic() {
        return hostMic;
    }
    /**
     * Checks the host first, then the assistant, then seats 0 to 7, so a user found in several
     * places maps to the first. setMics writes the room owner's id into hostMic, so the owner
     * always maps to 9. Returns -1 if none match; a null id matches the first mic whose id is also
     * null.
     */
    public int findSeatIndex(String userId) {
        if (TextUtils.equals(hostMic.getMicUserId(), userId)) return 9;
        if (TextUtils.equals(assistantMic.getMicUserId(), userId)) return 8;
        for (int i=0; i<seatMics.size(); i++) {
            String seatUserId = seatMics.get(i).getMicUserId();
            if (TextUtils.equals(userId, seatUserId)) return i;
        }
        return -1;
    }
    public ChatRoom getRoom() {
        return room;
    }
    /**
     * isSeated and isSeatedUser give the same result.
     */
    public boolean isSeated(String userId) {
        return findSeatIndex(userId) != -1;
    }

    public boolean isSeatedUser(String userId) {
        return findSeatIndex(userId) != -1;
    }


    /** 随机上麦 */
    public void randomizeSeat(String userId) {
        // 用户所在的麦位
        int seatPosition = findSeatIndex(userId);
        final ImageView imgRandom;
        // Uses the same hand views that showEmoji animates, so a random draw is refused while an
        // emoji animation is still visible.
        if (seatPosition < 8 && seatPosition > -1) {  // 普通麦位
            imgRandom = findSeatView(seatPosition, R.id.seat_hand);
        } else if (seatPosition == 8) { // 房管
            imgRandom = this.rootView.findViewById(R.id.iv_hand_assistant);
        } else if (seatPosition == 9) { //  房主
            imgRandom = this.rootView.findViewById(R.id.iv_hand_host);
        } else {
            imgRandom = null;
        }
        if (imgRandom == null) return;

        if (imgRandom.getVisibility() == View.GONE) {
            // The server takes the 1-based seat, so the host's 9 is sent as 10.
            ApiClient.getInstance().roomRandomMic(room.getId(), seatPosition + 1, new ResponseCallback() {
                @Override
                public void onData(JsonObject data) {
                }


            });
        } else {
            AppHelper.getInstance().showToast("正在随机");
        }
    }
    /**
     * The host comes from the room data and is added even when away. The loop stops before mic 9,
     * so the host is not added twice. The current user is always left out.
     */
    public List<User> buildUserList() {
        List<User> users = new ArrayList<>();
        // 房主
        User host = new User();
        host.setId(room.getUserId());
        host.setNickname(room.getNickname());
        host.setPortraitAddress(room.getPortraitAddress());
        host.setSex(room.sex);
        if (!TextUtils.equals(host.getId(), User.get().getId())) users.add(host);
        // 麦上用户
        for (int i=0; i<9; i++) {  // 麦位0到麦位8
            RoomMic mic = getMic(i);
            if (!mic.onLine()) continue;
            User user = new User();
            user.setId(mic.getMicUserId());
            user.setNickname(mic.getNickname());
            user.setPortraitAddress(mic.getPortraitAddress());
            user.setSex(mic.sex);
            if (!TextUtils.equals(user.getId(), User.get().getId())) users.add(user);
        }
        return users;
    }

    /** 在麦上显示表情图片 */
    public void showSeatImage(String operatorId, String imagePath, int delay) {
        int position = findSeatIndex(operatorId);
        final ImageView imageView;
        if (position < 8 && position > -1) {  // 普通麦位
            imageView = findSeatView(position, R.id.seat_expression);
        } else if (position == 8) { // 房管座位
            imageView = this.rootView.findViewById(R.id.iv_expression_assistant);
        } else if (position == 9) { //  房主麦位
            imageView = this.rootView.findViewById(R.id.iv_expression_host);
        } else {
            return;
        }

        if (delay <= 0 || delay > 5) delay = 2;
        delay *= 1000;

        // Cancels the older hide so the newest image gets its full time.
        if (hideRunnables[position] != null) {
            handler.removeCallbacks(hideRunnables[position]);
        }
        ImageLoader.getInstance().load2(imagePath, imageView);
        hideRunnables[position] = new Runnable() {
            @Override
            public void run() {
                // Clears only the bitmap; the view's visibility is left as it was.
                hideRunnables[position] = null;
                if (imageView != null) imageView.setImageBitmap(null);
            }
        };
        handler.postDelayed( hideRunnables[position], delay);
    }

    /**
     * Positions outside 0 to 9 are ignored.
     */
    public void showEmoji(int operatorPosition, int emojiIndex) {
        if (operatorPosition < 8  && operatorPosition > -1) {  // 普通麦位
            ImageView imageView = findSeatView(operatorPosition, R.id.seat_hand);
            playEmojiAnimation( imageView ,emojiIndex);
        } else if (operatorPosition == 8) { // 房管座位
            ImageView imageView = rootView.findViewById(R.id.iv_hand_assistant);
            playEmojiAnimation( imageView ,emojiIndex);
        } else if (operatorPosition == 9) { //  房主麦位
            ImageView imageView = rootView.findViewById(R.id.iv_hand_host);
            playEmojiAnimation( imageView ,emojiIndex);
        }
    }

    /**
     * @param spokenUserIds 正在发言的用户ID列表
     */
    public void updateWaveStates(List<String> spokenUserIds) {
        // Marks every seat holding a speaking user. Host and assistant are checked first, so such
        // users are not marked on the regular seats as well.
        int[] isSpeakingArray = new int[10];  // 麦位状态
        for (int i = 0; i < spokenUserIds.size(); i++) {
            String userId = spokenUserIds.get(i);
            if (TextUtils.equals(hostMic.getMicUserId(), userId)) {  // 房主
                isSpeakingArray[9] = 1;
            } else if (TextUtils.equals(assistantMic.getMicUserId(), userId)) {  // 房管
                isSpeakingArray[8] = 1;
            } else {  // 普通麦上
                for (int j = 0; j < seatMics.size(); j++) {
                    String seatUserId = seatMics.get(j).getMicUserId();
                    if (TextUtils.equals(userId, seatUserId)) {
                        isSpeakingArray[j] = 1;
                    }
                }
            }
        }

        // 更新麦位显示
        for (int i = 0; i < 10; i++) {
            // Speaking alone is not enough; the seat must also be occupied for its wave to show.
            if (isSpeakingArray[i] == 1 && getMic(i).onLine()) {
                waveViews[i].start();
                waveViews[i].setVisibility(View.VISIBLE);
            } else {
                waveViews[i].setVisibility(View.GONE);
            }
        }
    }

    /** 根据管理员与游戏状态设置按钮显示 */
    public void updateButtonVisibility(boolean gameOver) {
        this.gameOver = gameOver;
        // All three buttons share one condition: admin, or the game has ended. setAdmin must be
        // called beforehand for admin to count.
        controlView.findViewById(R.id.ivExit).setVisibility(admin || this.gameOver ? View.VISIBLE : View.GONE);
        controlView.findViewById(R.id.ivStart).setVisibility(admin || this.gameOver ? View.VISIBLE : View.GONE);
        controlView.findViewById(R.id.ivContinue).setVisibility(admin || this.gameOver ? View.VISIBLE : View.GONE);

    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public void setMics(List<RoomMic> mics) {
        // Anything other than exactly ten mics is ignored, because indices 8 and 9 are read
        // directly.
        if (mics == null || mics.size() != 10) return;
        // subList is a view over the caller's list, so later changes to that list show up in
        // seatMics.
        setSeatMics(mics.subList(0, 8));    // 麦位0到麦位7
        assistantMic = mics.get(8);     // 麦位8，管理
        refreshMic(8);
        hostMic = mics.get(9);          // 麦位9，房主
        // Whether the host is present is read from the server's id before it is overwritten with
        // the room owner's id. setRoom must therefore run first, or room.getUserId() comes from
        // the empty default room.
        hostMic.isJoin = !TextUtils.isEmpty(hostMic.getMicUserId());
        hostMic.setMicUserId(room.getUserId());
        refreshMic(9);
    }

    public void setShowPoints(boolean showPoints) {
        this.showPoints = showPoints;
        // Refreshes all ten mics so every score view picks up the new flag.
        for (int i = 0; i < 10; i++) {
            refreshMic(i);
        }
    }

    public void setRoom(final ChatRoom room) {
        this.room = room;
        final TextView nameView = rootView.findViewById(R.id.roomName_game);

        LinearLayout iv_Notice_Game21 = rootView.findViewById(R.id.iv_Notice_Game21);
        iv_Notice_Game21.setOnClickListener( view->{
            // Reads this.room when tapped, so the notice follows later setRoom calls; a null
            // description shows the default text.
            String[] content = new String[]{"房间公告",
                    this.room.getExamDesc()==null?"房主很懒":
                            this.room.getExamDesc(),
                    "确认"};
            PopupManager.getInstance().showThreeTextDialog(activity, activity.getWindow().getDecorView(),content,null );
        });
        iv_Notice_Game21.setOnClickListener( view->{
            String[] content = new String[]{"房间公告",
                    this.room.getExamDesc()==null?"房主很懒":
                            this.room.getExamDesc(),
                    "确认"};
            PopupManager.getInstance().showThreeTextDialog(activity, activity.getWindow().getDecorView(),content,null );
        });
        // refreshMic(9) writes the host's nickname into this same view, so whichever runs last
        // decides its text.
        nameView.setText(room.getName());
        updateSeatLayout();
    }

    public void setVisible(boolean visible) {
        // Repeated calls with the same value do nothing, so the height animation is not restarted.
        if (this.visible == visible) return;
        this.visible = visible;
        ViewHeightAnimator.animateVisibility(activity, controlView, visible, 500L);

    }



    public int getSeatCount() {
        return 10;
    }

    /** 刷新单个麦的状态（0-7麦位，9房主，8房管） */
    public void refreshMic(int seatIndex) {
        if (seatIndex < 8 && seatIndex > -1)  { // 麦位0到麦位7
            refreshSeat(seatIndex);
        } else if (seatIndex == 8) { // 麦位8，房管
            // All lookups for seats 8 and 9 go through rootView, because those seats live in the
            // header.
            TextView name = rootView.findViewById(R.id.index_assistant_name);
            ImageView imgHead = rootView.findViewById(R.id.index_assistant);
            SVGAImageView levelJoin=rootView.findViewById(R.id.levelJoin_assistant);
            ImageView imgMute =rootView.findViewById(R.id.index_assistant_mute); // 麦克风禁用
            ImageView imgLocked = rootView.findViewById(R.id.index_assistant_locked); // 麦位锁定
            ImageView imgAdmin = rootView.findViewById(R.id.index_assistant_admin); // 管理员标记

            // The assistant's label follows the layout: the 5th-mic label for six seats, the
            // placeholder for two, otherwise the 9th-mic label.
            String defaultName = room.micCounts == 6 ? "5号麦" : (room.micCounts == 2 ? "虚位以待" : "9号麦");
            name.setText(TextUtils.isEmpty(assistantMic.getNickname()) ? defaultName : assistantMic.getNickname());
            imgMute.setVisibility(assistantMic.isMute() ? View.VISIBLE : View.GONE);
            imgAdmin.setVisibility(assistantMic.isAdmin() ? View.VISIBLE : View.GONE);
            if (assistantMic.onLine()) {  // 麦位有人
                ImageLoader.getInstance().loadCircleWithFallback(assistantMic.getPortraitAddress(),imgHead, ImageLoader.getGenderPlaceholder(assistantMic.sex));
                try {
                    if (TextUtils.isEmpty(assistantMic.levelUrl)) {
                        levelJoin.setVisibility(View.GONE);
                    } else {
                        levelJoin.setVisibility(View.VISIBLE);
                        SvgaLoader.playSvga(assistantMic.levelUrl, levelJoin);
                    }
                } catch (MalformedURLException e) {
                    AppHelper.logMessage("levelJoin:MalformedURLException==" + e.getMessage());
                    e.printStackTrace();
                }
            } else {
                levelJoin.setImageBitmap(null);
                // An empty assistant seat shows its locked or free icon in the portrait view
                // itself, unlike the regular seats, which hide the portrait.
                imgHead.setImageResource(assistantMic.isStop() ? R.drawable.seat_locked : R.drawable.seat_free);
            }


            if (!assistantMic.onLine()) {  // 没人的麦位隐藏点数
                rootView.findViewById(R.id.tvPointAssistant).setVisibility(View.GONE);
            }
            rootView.findViewById(R.id.tvScoreAssistant).setVisibility(showPoints ? View.VISIBLE : View.GONE);
            TextView bean = rootView.findViewById(R.id.tv_assistant_bean);
            bean.setText( String.valueOf( assistantMic.blueAmount ) );

        } else if (seatIndex == 9) {  // 麦位9，房主
            View headerView = rootView;
            final TextView name = headerView.findViewById(R.id.roomName_game);
            SVGAImageView levelJoin=headerView.findViewById(R.id.levelJoin_host);
            ImageView imgHead = headerView.findViewById(R.id.index_host);
            // isJoin, set in setMics, decides presence rather than onLine, because the host mic
            // always carries the owner's id.
            if (hostMic.isJoin) {
                ImageLoader.getInstance().loadCircleWithFallback(hostMic.getPortraitAddress(),imgHead, ImageLoader.getGenderPlaceholder(hostMic.sex));
                try {
                    if (TextUtils.isEmpty(hostMic.levelUrl)) {
                        levelJoin.setVisibility(View.GONE);
                    } else {
                        levelJoin.setVisibility(View.VISIBLE);
                        SvgaLoader.playSvga(hostMic.levelUrl, levelJoin);
                    }
                } catch (MalformedURLException e) {
                    AppHelper.logMessage("levelJoin:MalformedURLException==" + e.getMessage());
                    e.printStackTrace();
                }
                name.setText(  hostMic.getNickname() );
            } else {
                name.setText(  "房主已离开" );
                imgHead.setImageResource( R.drawable.seat_host_left );
                levelJoin.setImageBitmap(null);
            }


            if (!hostMic.onLine()) {  // 没人的麦位隐藏点数
                headerView.findViewById(R.id.tvPointHost).setVisibility(View.GONE);
            }
            headerView.findViewById(R.id.tvScoreHost).setVisibility(showPoints ? View.VISIBLE : View.GONE);
            TextView bean = headerView.findViewById(R.id.tv_host_bean);
            bean.setText( String.valueOf( hostMic.blueAmount ) );
        }
    }

    public void reset() {
        // Drops every pending hide task for emoji and seat images, then empties the seat queues
        // before stopping the game animations.
        handler.removeCallbacksAndMessages(null);
        for (int i = 0; i < seatQueues.size(); i++) {
            seatQueues.get(i).clear();
        }
        clearAnimations(); // 清空所有动画与音效
    }

    /** 展示自动翻牌界面 */
    public void showFlipping() {
        ((TextView) controlView.findViewById(R.id.tvRoundState)).setText(String.format("第%s轮发牌完成，翻牌中...",round));
        controlView.findViewById(R.id.tvRoundState).setVisibility(View.VISIBLE);
        controlView.findViewById(R.id.tvStand).setVisibility(View.GONE);
        controlView.findViewById(R.id.tvHit).setVisibility(View.GONE);
        // Removes any hand drawn by showPlayerCards.
        FrameLayout controlParentView = controlView.findViewById(R.id.flImages);
        controlParentView.removeAllViews();
    }

    /** 设置玩家的点数 */
    public void showPlayerCards() {

        // 各个玩家的卡牌
        List<Game21Card> cards = this.totalCards;
        // The totals from the latest message win; if there are none, the seats come from the dealt
        // cards.
        if (cards == null || cards.isEmpty()) {
            cards = this.dealtCards;
        }
        for (int i = 0; i < cards.size(); i++) {
            Game21Card card = cards.get(i);
            int seatIndex = card.micLocation;
            TextView tvScore = getScoreView(seatIndex-1);
            RoomMic seatMic = getMic(seatIndex - 1);
            if (!seatMic.onLine()) {
                tvScore.setVisibility(View.GONE);
            } else {
                // 是自己的点数
                if (TextUtils.equals(card.userId, User.get().getId())) {
                    // Own card is remembered so the buttons and the hand below can be set from its
                    // state.
                    myCard = card;
                }
                tvScore.setVisibility(View.VISIBLE);
                if (card.state == 3) {
                    tvScore.setBackgroundResource(R.drawable.code_box_stop);
                } else {
                    tvScore.setBackgroundResource(R.drawable.player_code_box);
                }
                // Only the current user sees a number, and only while not in state 3; everyone
                // else's point view stays blank until settlement.
                if (TextUtils.equals(card.userId, User.get().getId())) {
                    if (card.state == 3) tvScore.setText("");
                    else tvScore.setText(""+card.counts);
                } else {
                    tvScore.setText("");
                }
            }
        }
        // Consumed, so the next call falls back to dealtCards.
        totalCards = null;

        // 操作按钮
        controlView.findViewById(R.id.llOperate).setVisibility(View.VISIBLE);
        TextView tvMessage = controlView.findViewById(R.id.tvMessage);
        tvMessage.setVisibility(View.GONE);

        // 停牌
        controlView.findViewById(R.id.tvStand).setOnClickListener(new StandClickListener(this,tvMessage ));

        // 要牌
        controlView.findViewById(R.id.tvHit).setOnClickListener(new HitClickListener(this,tvMessage ));


        FrameLayout controlParentView = controlView.findViewById(R.id.flImages);
        controlParentView.removeAllViews();
        // No own card, or state 3, means nothing to act on: the buttons are hidden and no hand is
        // drawn.
        if (myCard == null || myCard.state == 3) {
            ((TextView) controlView.findViewById(R.id.tvRoundState)).setText(String.format("第%s轮发牌完成，翻牌中...",this.round));
            controlView.findViewById(R.id.tvRoundState).setVisibility(View.VISIBLE);
            controlView.findViewById(R.id.tvStand).setVisibility(View.GONE);
            controlView.findViewById(R.id.tvHit).setVisibility(View.GONE);
            return;
        } else if ( myCard.state == 2 ){
            // 已停牌
            controlView.findViewById(R.id.tvStand).setVisibility(View.GONE);
            controlView.findViewById(R.id.tvHit).setVisibility(View.GONE);
            tvMessage.setText("你已停牌，请等待游戏结束");
            tvMessage.setVisibility(View.VISIBLE);
        } else {
            controlView.findViewById(R.id.tvRoundState).setVisibility(View.GONE);
            controlView.findViewById(R.id.tvStand).setVisibility(View.VISIBLE);
            controlView.findViewById(R.id.tvHit).setVisibility(View.VISIBLE);
        }


        // 显示我的手牌
        String[] imageArray = this.myCard.pokers.split(",");
        this.myCard = null;
        for (int i= 0; i < imageArray.length; i++) {
            View cardView = View.inflate(activity ,R.layout.item_voice_game21_card, null);
            FrameLayout.LayoutParams cardParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT );
            // Each card sits one 40-unit step further right than the one before, so they overlap
            // in a fan.
            cardParam.leftMargin = (AppHelper.getDimenPixels(R.dimen.size_px_40_w750) * i);
            cardView.setLayoutParams(cardParam);
            controlParentView.addView(cardView);
            ImageView imgBack = cardView.findViewById(R.id.ivCardBack);
            ImageView img2 = cardView.findViewById(R.id.ivCard2);
            ImageView img3 = cardView.findViewById(R.id.ivCard3);
            String image = imageArray[i];
            // Both suit images get slot 0 and the back image gets the rank in slot 1.
            img3.setImageResource( getCardImageIds(image)[0] );

            img2.setImageResource( getCardImageIds(image)[0] );
            imgBack.setImageResource( getCardImageIds(image)[1] );
        }
    }
    /**
     * Restores a game in progress without the deal animation: the cards, round and timer are set
     * and shown directly.
     */
    public void loadGameInfo() {
        ApiClient.getInstance().getGameInfo21(room.getId(), new ResponseCallback() {
            @Override
            public void onData(JsonObject data) {
                Game21Info game21Info = new Gson().fromJson(data, Game21Info.class);
                // A state other than 1 leaves the panel as it is.
                if (game21Info.state == 1) {
                    // 界面显示
                    setVisible(true);

                    // 游戏状态
                    if (game21Info.game != null) {
                        controlView.findViewById(R.id.llWaiting).setVisibility(View.GONE);
                        List<Game21Card> dealtCards = game21Info.mics;
                        setDealtCards(dealtCards);
                        round = game21Info.game.rounds;
                        timerSeconds = game21Info.game.timestamp;
                        startCountdown();
                        showPlayerCards();
                    }

                }

            }
        });
    }
    public void onRoomMessage(RoomMsg roomMsg) {
        int type = roomMsg.type;
        // pos is 1-based; the one-element array holds it as a 0-based seat index.
        final  int[] operatorPosition = {roomMsg.pos-1};
        if (type == 20000) {
            setVisible(true);
        } else if (type == 20002) {
            // The panel is hidden before clearAnimations, so the flight end handlers that the
            // cancel triggers return early.
            setVisible(false);
            showWaiting();

            if(bannerView!=null){
                bannerView.setVisibility(View.GONE);
            }

            for (int i = 0; i < 10; i++) {
                getScoreView(i).setVisibility(View.GONE);
            }
            clearAnimations(); // 清除所有动画与音效
        }
        // 面板显示时处理的游戏消息
        else if (visible ) {
            if (type == 20001) {  // 开始发牌
                setDealtCards(roomMsg.mics);
                this.totalCards = roomMsg.totalmics;
                round = roomMsg.rounds;

                timerSeconds = roomMsg.timestamp;
                // Round 1 wipes the points left over from an earlier game.
                if (round==1 ){
                    for (int i = 0; i < 10; i++) {
                        getScoreView(i).setVisibility(View.GONE);
                    }
                }

                startDealing(); // 开始发牌

            } else if (type == 20004) {  // 停牌

                int seatIndex = operatorPosition[0];
                // 自己的操作不再显示
                int selfSeatIndex = findSeatIndex( User.get().getId() );
                // The user's own hit or stand is shown by HitCallback or StandCallback instead.
                if (selfSeatIndex == seatIndex){
                    return;
                }
                // Only the text changes; the point view's visibility stays as showPlayerCards set
                // it.
                getScoreView(seatIndex).setText("停");

            } else if (type == 20003) {    // 要牌
                final int seatIndex = operatorPosition[0];
                int selfSeatIndex = findSeatIndex( User.get().getId() );
                if (selfSeatIndex == seatIndex){
                    return;
                }
                getScoreView(seatIndex).setText("要");
            } else if (type == 20005) {  // 游戏结算
                setDealtCards(roomMsg.mics);
                this.round = roomMsg.rounds;
                this.winners=roomMsg.wins;
                this.totalCards = roomMsg.totalmics;
                this.isSettlement = true;
                // With dealt cards the settlement waits for the deal animation, through
                // isSettlement; with none it shows at once.
                if (dealtCards.isEmpty()) {
                    showSettlement();
                } else {
                    startDealing();
                }
            }
        }
    }

    /** 获取点数View */
    public TextView getScoreView(int seatPosition) {
        // Negative positions also take this branch, and any position above 8 maps to the host.
        if (seatPosition < 8) {  // 8位麦位
            return findSeatView(seatPosition, R.id.tvPoint);
        } else if (seatPosition == 8) { // 房间管理位置
            return rootView.findViewById(R.id.tvPointAssistant);
        } else { //  房主麦位
            return rootView.findViewById(R.id.tvPointHost);
        }
    }

    /** 获取麦上头像View */
    public ImageView getPortraitView(int seatPosition) {
        // Same mapping as getScoreView: below 8 is a regular seat, 8 the assistant, anything else
        // the host.
        if (seatPosition < 8 ) {  // 8位麦位
            return findSeatView(seatPosition, R.id.seat_head);
        } else if (seatPosition == 8) { // 房间管理位置
            return  rootView.findViewById(R.id.index_assistant);
        } else { //  房主麦位
            return rootView.findViewById(R.id.index_host);
        }
    }

    public RoomMic getMic(int index) {
        if (index == 8) return assistantMic;
        if (index == 9)      return hostMic;
        if (index >= 0 && index < 8) return seatMics.get(index);  // 普通麦位

        // Indices outside 0 to 9 get a fresh empty mic that is not stored, so callers can still
        // call onLine safely.
        return new RoomMic();
    }
}
