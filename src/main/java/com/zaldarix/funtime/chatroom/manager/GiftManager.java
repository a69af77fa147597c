/*
 * Plays chat-room gift visuals through three serial queues, each with its own "playing" flag. The
 * gift queue runs full animations: WEBP scale-and-fade, GIF frame sequences from downloaded files,
 * or full-screen SVGA. The effect queue slides banners across the top. The box queue flips gift
 * boxes into a three-column grid, then plays each box's SVGA. dispatchMsg routes each message by
 * specialEffect, and every play method's end or error callback clears its flag and calls the
 * matching next-item method. A static catalogue (list plus id map), filled by
 * syncGifts/parseGifts, supplies animation types and URLs to all instances.
 */
package com.zaldarix.funtime.chatroom.manager;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.IntEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldarix.funtime.BaseApplication;
import com.zaldarix.funtime.RoomFloatAct;
import com.zaldarix.funtime.chatroom.FunChatRoomAct;
import com.zaldarix.funtime.model.Gift;
import com.zaldarix.funtime.model.GiftBox;
import com.zaldarix.funtime.model.RoomMsg;
import com.zaldarix.funtime.net.DownApi;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.ImageLoader;
import com.zaldarix.funtime.utils.PrefsHelper;
import com.zaldarix.funtime.utils.AppHelper;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.qcloud.tim.uikit.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.xutils.x;

public class GiftManager {
    /**
     * JSON shape of the "cf" file in a downloaded GIF gift directory: time is the total playback
     * in seconds and num is the last frame index, so num + 1 frame files are read.
     */
    public class Config implements Serializable {
        public String name;
        public int time;
        public int num;
    }
    private FunChatRoomAct chatRoom;

    /**
     * Static, so the catalogue is shared by every GiftManager and survives across rooms.
     */
    private static List<Gift> gifts = new ArrayList<>();

    /**
     * Lookup by gift id used by dispatchGift, playSvgaGift and showFloatingGift. setGifts only
     * puts entries, so ids that vanish from a newer list stay mapped.
     */
    private static HashMap<Integer, Gift> giftMap = new HashMap<>();

    /**
     * Messages waiting for a full animation; at most one plays while isGiftPlaying is true.
     */
    private LinkedList<RoomMsg> giftQueue = new LinkedList<>();

    /**
     * Banner messages; at most one banner is on screen while isEffectPlaying is true.
     */
    private LinkedList<RoomMsg> effectQueue = new LinkedList<>();

    private boolean isGiftPlaying;

    private boolean isEffectPlaying;

    private ImageView giftImageView;

    private ImageView carImageView;

    private FrameLayout effectContainer;

    /**
     * Shared full-screen SVGA view used by playSvgaGift; reset stops it.
     */
    private SVGAImageView fullSvga;


    private LinearLayout boxContainer;

    private SVGAImageView boxSvga;

    private boolean isBoxPlaying;

    /**
     * Box messages waiting while a grid is still being flipped or its SVGAs are still playing.
     */
    private LinkedList<RoomMsg> boxMsgQueue=new LinkedList<>();

    /**
     * Cells of the grid now being flipped; an empty list is one of the conditions addBoxMsg uses
     * to start a new grid at once.
     */
    List<GiftBox> boxList=new ArrayList<>();
    /**
     * SVGA URLs of cells already laid out and not yet played, consumed one at a time by
     * playNextBox.
     */
    LinkedList<String> boxUrlQueue=new LinkedList<>();
    List<GiftBox> currentBoxes=new ArrayList<>();
    /**
     * Views are bound only when the activity is a FunChatRoomAct; for any other RoomFloatAct,
     * chatRoom and every view field stay null, so the play methods need a FunChatRoomAct.
     */
    public GiftManager(RoomFloatAct roomFloatAct) {
        if (roomFloatAct instanceof FunChatRoomAct) {
            chatRoom = (FunChatRoomAct) roomFloatAct;
            giftImageView = (ImageView) chatRoom.findViewById(R.id.iv_gift);
            carImageView = (ImageView) chatRoom.findViewById(R.id.guardImageView);
            effectContainer = (FrameLayout) chatRoom.findViewById(R.id.fl_effect_container);
            fullSvga = (SVGAImageView) chatRoom.findViewById(R.id.ivFullSiv);
            chatRoom.findViewById(2131296710);
            boxSvga = (SVGAImageView) chatRoom.findViewById(R.id.ivBoxSiv);
            boxContainer=(LinearLayout)chatRoom.findViewById(R.id.llBoxContain);
        }
    }

    /**
     * Replaces the list contents and overwrites map entries by id; with duplicate ids in the list
     * the later Gift wins in the map.
     */
    public static void setGifts(List<Gift> list) {
        gifts.clear();
        gifts.addAll(list);
        for (int i = 0; i < gifts.size(); i++) {
            giftMap.put(gifts.get(i).getId(), gifts.get(i));
        }
    }

    /**
     * Starts a grid at once only when no box SVGA is playing, no URLs are pending and no grid is
     * in progress. Otherwise the message waits until playNextBox finds boxUrlQueue empty. The poll
     * takes the head of the queue, which is the oldest waiting message.
     */
    public void addBoxMsg(RoomMsg roomMsg){
        AppHelper.logMessage("addGiftBoxMsg---- " + roomMsg.list.size());
        boxMsgQueue.add(roomMsg);
        if(!isBoxPlaying&&boxUrlQueue.size()==0&&boxList.size()==0){
            currentBoxes =  boxMsgQueue.poll().list;
            boxList.addAll(currentBoxes);
            playBox(0);
        }
    }

    /**
     * Joins without a car URL are ignored. Others are forced onto the serial gift queue (effect 3)
     * and flagged isJoin, so dispatchGift takes the type from the URL suffix.
     */
    public void addCarJoinMsg(RoomMsg roomMsg) {
        if (TextUtils.isEmpty(roomMsg.carUrl)) {
            return;
        }
        roomMsg.specialEffect = 3;
        roomMsg.isJoin = true;
        dispatchMsg(roomMsg);
    }

    /**
     * Chooses the player from the car URL suffix for joins or from the catalogue for gifts. Any
     * exception thrown here, including a NullPointerException when gid is not in giftMap, is
     * caught by playNextGift, which then clears the flag and moves on.
     */
    private void dispatchGift(RoomMsg roomMsg) throws Exception {
        String type;
        if (roomMsg.isJoin) {
            if (roomMsg.carUrl.endsWith("webp")) {
                type = "WEBP";
            } else if (roomMsg.carUrl.endsWith("svga")) {
                type = "SVGA";
            } else {
                throw new Exception("不支持该类型");
            }
        } else {
            int gid = roomMsg.gid;
            type = giftMap.get(gid).getAnimationType();
        }

        if (TextUtils.equals(type, "WEBP")) {
            playWebpGift(roomMsg);
        } else if (TextUtils.equals(type, "GIF")) {
            playGifAnimation(roomMsg);
        } else if(TextUtils.equals(type, "SVGA")){
            playSvgaGift(roomMsg);
        }else  {
            // An unknown type still gets the fly-to-seat icons before the throw lets the queue
            // advance.
            showFloatingGift(roomMsg);
            throw new Exception("不支持该类型");
        }
    }


    /**
     * 播放已下载的gif 帧动画
     *
     * @param roomMsg
     */
    private void playGifAnimation(RoomMsg roomMsg) throws Exception {
        final ArrayList<String> frames = new ArrayList<>();
        int gid = roomMsg.gid;
        // Frames come only from a downloaded directory. Without its cf file the gift falls back to
        // flying icons and the throw lets the queue continue.
        if (!hasGiftFile(gid)) {
            showFloatingGift(roomMsg);
            throw new Exception("没有播放文件");
        }
        String giftDir = getGiftDir(gid);
        Config config = readGiftConfig(gid);
        // Seconds to milliseconds, e.g. time 3 gives a 3000 ms animation.
        long duration = config.time * 1000;
        // Inclusive bound: num 24 yields paths 0.x through 24.x, 25 frames in all.
        for (int i = 0; i <= config.num; i++) {
            frames.add(giftDir + "/" + i + ".x");
        }
        ValueAnimator animator = ValueAnimator.ofInt(0, frames.size() - 1);
        animator.setDuration(duration);
        // The evaluator decodes and shows a bitmap as a side effect. lastFrame makes each index
        // decode at most once and only moving forward, since evaluate runs on every animation
        // tick. With 25 frames, fraction 0.5 gives 0 + 0.5 × 24 = 12.
        animator.setEvaluator(new IntEvaluator() {
            int lastFrame = -1;

            @Override
            public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
                int startInt = (Integer) startValue;
                int frame = (int) (startInt + fraction * (endValue - startInt));
                if (frame > lastFrame && frame < frames.size()) {
                    lastFrame = frame;
                    Bitmap bitmap = BitmapFactory.decodeFile(frames.get(frame));
                    if (bitmap != null) {
                        giftImageView.setImageBitmap(bitmap);
                    }
                }
                return frame;
            }
        });
        animator.start();
        // The listener is attached after start(), which still works because end and cancel fire
        // later. Both clear the image and release the queue.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                giftImageView.setImageBitmap(null);
                isGiftPlaying = false;
                playNextGift();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                giftImageView.setImageBitmap(null);
                isGiftPlaying = false;
                playNextGift();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


    /**
     * Lazily created and shared by gift and box SVGA playback.
     */
    private SVGAParser svgaParser;
    /**
     * new URL throws MalformedURLException for a bad address, which playNextGift treats as a
     * failed item. Decoding is asynchronous, so isGiftPlaying stays true until onFinished or
     * onError.
     */
    private void playSvgaGift(RoomMsg roomMsg) throws MalformedURLException {
        String url=roomMsg.isJoin?roomMsg.carUrl:giftMap.get(roomMsg.gid).getAnimationUrl();
        if(svgaParser==null){
            svgaParser=new SVGAParser(BaseApplication.getInstance());
        }
         svgaParser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(final SVGAVideoEntity videoItem) {
                        SVGADrawable drawable = new SVGADrawable(videoItem);
                        fullSvga.setImageDrawable(drawable);
                        // One loop, so onFinished fires once after a single pass and drives the
                        // queue.
                        fullSvga.setLoops(1);
                        fullSvga.startAnimation();
                        AppHelper.logMessage("ivFullSiv:startAnimation");
                        fullSvga.setCallback(new SVGACallback() {

                                                 @Override
                                                 public void onStep(int i, double v) {
                                                 }

                                                 @Override
                                                 public void onRepeat() {

                                                 }

                                                 @Override
                                                 public void onFinished() {
                                                     AppHelper.logMessage("ivFullSiv:onFinished");
                                                     // Releases the view's drawable and the decoded
                                                     // entity before starting the next gift.
                                                     isGiftPlaying = false;
                                                     fullSvga.setImageDrawable(null);
                                                     fullSvga  .stopAnimation(true);
                                                     fullSvga.clear();
                                                     videoItem.clear();
                                                     playNextGift();
                                                 }
                                             }
                        );
                    }

                    @Override
                    public void onError() {
                        isGiftPlaying = false;
                        playNextGift();
                    }
                }
        );
    }

    /**
     * Both joins and WEBP gifts render in carImageView. Joins use carUrl and gifts use giftImg.
     * The image scales 0 → 1 → 0.5 over 3000 ms, then fades out over 1500 ms, about 4.5 s in all.
     */
    private void playWebpGift(RoomMsg roomMsg) {
        ImageLoader.getInstance().loadWebp(roomMsg.isJoin ? roomMsg.carUrl : roomMsg.giftImg, carImageView);

        AnimatorSet set = new AnimatorSet();
        AnimatorSet alphaSet = new AnimatorSet();
        // Alpha must be reset because the previous run ended at 0.
        carImageView.setAlpha(1);
        ObjectAnimator objectAnimatorScaleX = ObjectAnimator.ofFloat(carImageView, "scaleX", 0, 1, 0.5f);
        ObjectAnimator objectAnimatorScaleY = ObjectAnimator.ofFloat(carImageView, "scaleY", 0, 1, 0.5f);
        // Two play() calls with no relation make both scale animators start together when the set
        // starts.
        set.play(objectAnimatorScaleX);
        set.play(objectAnimatorScaleY);
        set.setDuration(3000);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(carImageView, "alpha", 1, 0);
        alpha.setDuration(1500);
        // Nesting the scale set inside alphaSet runs the fade only after scaling ends, so starting
        // alphaSet drives the whole sequence.
        alphaSet.play(alpha).after(set);
        alphaSet.start();
        alphaSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                carImageView.setImageBitmap(null);
                isGiftPlaying = false;
                playNextGift();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                carImageView.setImageBitmap(null);
                isGiftPlaying = false;
                playNextGift();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * First, once every laid-out URL has been consumed and another box message waits, it clears
     * the old grid and starts laying out the next one. Then, if URLs are pending and no box SVGA
     * is playing, it takes one and plays it. A failing URL clears the flag and recurses to the
     * next one.
     */
    private void playNextBox(){
        AppHelper.logMessage("----isplay"  +isBoxPlaying + "===" + boxUrlQueue.size() + "==" +boxMsgQueue.size());
        AppHelper.logMessage("----isplay=="  + boxMsgQueue.toString() );
        if(boxUrlQueue.size()==0&&boxMsgQueue.size()>0){
            boxList.clear();
            boxContainer.removeAllViews();
            currentBoxes =  boxMsgQueue.poll().list;
            boxList.addAll(currentBoxes);
            playBox(0);
        }


        if (boxUrlQueue.isEmpty() || isBoxPlaying) {
            return;
        }
        AppHelper.logMessage("addGiftBoxMsg---- "  );
        String currentUrl = boxUrlQueue.poll();
        isBoxPlaying=true;
        try {
            playBoxSvga(currentUrl);
        } catch (Exception e) {
            isBoxPlaying=false;
            playNextBox();
        }
    }


  /**
   * Flips cell `next`; the end of its back-half animation calls playBox(next + 1), so a whole grid
   * is flipped by this chain of callbacks.
   */
  private void   playBox(final int next){
      AppHelper.logMessage("====playBox=="+next+"---"+boxList.size());
      // Past the last cell: boxList is emptied now, which addBoxMsg checks, and the grid is
      // removed 1500 ms later.
      if(next>=boxList.size()){
          boxList.clear();
          x.task().postDelayed(new Runnable() {
              @Override
              public void run() {
                  boxContainer.removeAllViews();
              }
          },1500);
        return;
      }

      final int nextposition=next+1;
      AppHelper.logMessage("+++++++++55555"+next+"+++"+(next%9==0));
      //第一条 批量加载
      if(next%9==0){
          // A page is nine cells. loopsize is the smaller of 9 and the number of boxes left, e.g.
          // 20 boxes at next = 18 gives 2 cells.
          boxContainer.removeAllViews();
          int loopsize=next+9> boxList.size()?boxList.size()-next:9;
           for(int i=0;i<loopsize;i++){
              // A new centered row starts every third cell, and cells are always added to the last
              // row, giving a 3×3 layout.
              if(i%3==0){
                  LinearLayout lineayoutrow=new LinearLayout(chatRoom);
                  lineayoutrow.setGravity(Gravity.CENTER);
                  boxContainer.addView(lineayoutrow);
              }
              LinearLayout rowLy=(LinearLayout)boxContainer.getChildAt(boxContainer.getChildCount()-1);

              if((next+i)>=boxList.size()){
                  playBox(nextposition);
                  return;
              }
              GiftBox giftBox= boxList.get(next + i);
              // Each laid-out cell queues its SVGA URL, so boxUrlQueue grows one page at a time
              // while playNextBox drains it.
              boxUrlQueue.addLast(giftBox.getAnimationUrl());
              View  giftContentView = View.inflate(chatRoom, R.layout.laidian_box_item, null);
              // The absolute index becomes the view id, so findViewById(next) below finds the cell
              // to flip.
              giftContentView.setId(next+i);

              LinearLayout.LayoutParams cellParames=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
              giftContentView.setLayoutParams(cellParames);
              ImageView  ivAvatar = (ImageView) giftContentView.findViewById(R.id.ivAvatar);
              ImageView  giftImg = (ImageView) giftContentView.findViewById(R.id.giftImg);
              TextView  giftName = (TextView) giftContentView.findViewById(R.id.giftName);
              TextView  giftValue = (TextView) giftContentView.findViewById(R.id.giftValue);
              AppHelper.logWithTag("++++++++++++11",giftBox.toString());
              ImageLoader.getInstance().load2(giftBox.getGiftImg(), giftImg);
              ImageLoader.getInstance().loadCircle(giftBox.getUserImage(), ivAvatar);
              giftName.setText(giftBox.getGiftName()+"\nx"+giftBox.getGiftNum());
              // Total value is price times count, e.g. price 10 and count 3 show 30.
              giftValue.setText("总价值：" + giftBox.getGiftPrice() * giftBox.getGiftNum() + "钻");
              giftValue.setVisibility(View.VISIBLE);
              rowLy.addView(giftContentView);
            }
      }


      // Half-flip speed depends on the total: up to 9 boxes takes 400 ms, 10 to 18 takes 350 ms,
      // more than 18 takes 300 ms.
      int millirs=400;
      if(boxList.size()>9){
          millirs=350;
      }
      if(boxList.size()>18){
          millirs=300;
      }

     // No cell with this id ends the flip chain here.
     final View giftView= boxContainer.findViewById(next);
        if(giftView==null){
            return;
        }
      final   View irontContentLayout = giftView.findViewById(R.id.frontContentLayout);
      final    View  backContentLayout = giftView.findViewById(R.id.backContentLayout);

          final   int  animNdration=millirs;

        // Flip in two halves: the front turns 0° → 90° and shrinks to 0.8. On its end the front is
        // hidden and the back turns -90° → 0° with overshoot and grows to 1. A cell takes twice
        // millirs, e.g. 800 ms with nine or fewer boxes.
        ObjectAnimator  frontRotationAnimator = ObjectAnimator.ofFloat(irontContentLayout, "rotationY", 0f, 90.0f);
        final ObjectAnimator backRotationAnimator = ObjectAnimator.ofFloat(backContentLayout, "rotationY", -90f,  0f);

        ObjectAnimator  frontScaleYAnimator = ObjectAnimator.ofFloat(irontContentLayout, "scaleY", 1f, 0.8f);
        final  ObjectAnimator backScaleYAnimator = ObjectAnimator.ofFloat(backContentLayout, "scaleY", 0.8f, 1.0f);
        backRotationAnimator.setInterpolator(new  OvershootInterpolator(2.0f));

       backRotationAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The next cell is flipped first, so a new page it lays out has already added its
                // URLs before the size check. SVGA playback starts when the flipped count equals
                // the pending URL count. With 5 boxes, the fifth flip gives nextposition 5 and 5
                // pending URLs, so playNextBox begins.
                playBox(nextposition);
                AppHelper.logMessage("next=="+nextposition+"---gifturlsize=="+boxUrlQueue.size());
                if(nextposition==boxUrlQueue.size()){
                    playNextBox();
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        frontRotationAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hiding the front before the back turns in keeps only one face visible.
                irontContentLayout.setVisibility(View.GONE);
                backRotationAnimator.setDuration(animNdration).start();
                backScaleYAnimator.setDuration(animNdration).start();
                backContentLayout.setVisibility(View.VISIBLE);
                AppHelper.logMessage("onAnimationEnd========");
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        long duration=millirs;
        frontRotationAnimator.setDuration(duration).start();
        frontScaleYAnimator.setDuration(duration).start();
    }



    /**
     * Mirrors playSvgaGift on the box view and flag. Completion calls playNextBox, which also
     * picks up the next box message once the URLs run out.
     */
    private void playBoxSvga(String url) throws Exception {
        if(svgaParser==null){
            svgaParser=new SVGAParser(BaseApplication.getInstance());
        }
        AppHelper.logMessage("url======="+url);
            svgaParser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(final SVGAVideoEntity videoItem) {
                            SVGADrawable drawable = new SVGADrawable(videoItem);
                            boxSvga.setImageDrawable(drawable);
                            // One loop, so onFinished runs once per box and drives the next URL.
                            boxSvga.setLoops(1);
                            boxSvga.startAnimation();
                            AppHelper.logMessage("ivBoxSiv:startAnimation");
                            boxSvga.setCallback(new SVGACallback() {

                                                     @Override
                                                     public void onStep(int i, double v) {
                                                     }

                                                     @Override
                                                     public void onRepeat() {

                                                     }

                                                     @Override
                                                     public void onFinished() {
                                                         AppHelper.logMessage("isPlayBox:onFinished");
                                                         isBoxPlaying = false;
                                                         boxSvga.setImageDrawable(null);
                                                         boxSvga.stopAnimation(true);
                                                         boxSvga.clear();
                                                         videoItem.clear();
                                                         playNextBox();
                                                     }
                                                 }
                            );
                        }

                        @Override
                        public void onError() {
                            isBoxPlaying = false;
                            playNextBox();
                        }
                    }
            );
    }

    /**
     * 显示礼物飞向麦位的动画
     *
     * @param roomMsg
     */
    private void showFloatingGift(RoomMsg roomMsg) {
        // Gifts not in the catalogue are not shown.
        Gift gift = giftMap.get(roomMsg.gid);
        if (gift == null) {
            return;
        }
        // Type 19 targets seat indices 0–9 and relies on flyGiftToSeat to drop seats the layout
        // lacks. Type 8 targets the recipient's seat. Other types show nothing.
        if (roomMsg.type == 19) {
            //送麦上所有人
            for (int i = 0; i < 10; i++) {
                flyGiftToSeat(roomMsg, i, gift.getAnimationType());
            }
        } else if (roomMsg.type == 8) {
            //普通的礼物消息
            flyGiftToSeat(roomMsg, chatRoom.getMicManager().findSeatIndex(roomMsg.toUid), gift.getAnimationType());
        }
    }

    /**
     * 普通的礼物消息
     *
     * @param roomMsg
     * @param i
     */
    private void flyGiftToSeat(RoomMsg roomMsg, int i, final String type) {
        // Seat filter by mic count: 2 keeps seats 8 and 9; 3 keeps 0, 3 and 9; 6 keeps 0–3, 8 and
        // 9. Any other count lets every index through.
        int type1 = this.chatRoom.getMicManager().getRoom().micCounts;
        if (type1 == 2) {
            if (i != 9 && i != 8) {
                return;
            }
        } else if (type1 == 3) {
            if (i != 9 && i != 0 && i != 3) {
                return;
            }
        }else if(type1==6){
            if (i != 9&& i != 8&&i != 0&& i != 1&& i != 2&& i != 3) {
                return;
            }
        }
        // findSeatIndex may return -1, which is dropped here when the mic count filter above has
        // not already rejected it.
        if (i == -1) {
            return;
        }
        final View giftContentView = View.inflate(chatRoom, R.layout.animation_gift_item, null);

        ImageView giftImg = (ImageView) giftContentView.findViewById(R.id.iv_giftImg);
        TextView text = (TextView) giftContentView.findViewById(R.id.text_num);
        int count = roomMsg.count;
        // The count label is shown only for more than one, e.g. "X5".
        if (count > 1) {
            text.setText(String.format("X%s", count));
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        giftContentView.setLayoutParams(layoutParams);
        if (TextUtils.equals(type, "WEBP")) {
            ImageLoader.getInstance().loadWebp(roomMsg.giftImg, giftImg);
        } else {
            ImageLoader.getInstance().loadWithFallback(roomMsg.giftImg, giftImg, ImageLoader.getDefaultPlaceholder());
        }

        AnimatorSet set = new AnimatorSet();
        View pv = chatRoom.getMicManager().getPortraitView(i);
        int[] locationWindow = new int[2];
        pv.getLocationInWindow(locationWindow);
        // The screen position overwrites the window position in the same array, so screen
        // coordinates are used.
        pv.getLocationOnScreen(locationWindow);
        // The view starts centered horizontally, so end_x is the seat's center minus half the
        // display value. Unary minus binds before >>. With 1080, a seat at x 100 and width 120
        // gives -540 + 100 + 60 = -380.
        float end_x = (-AppHelper.getInstance().getDisplaySize(chatRoom, false) >> 1) + locationWindow[0] + (pv.getWidth() >> 1);
        float end_y = locationWindow[1];

        // Gift id 2 stops higher than the seat top by the size_px_60_w750 dimension; other gifts
        // stop at the seat's top.
        ObjectAnimator animatorTranslationY = ObjectAnimator.ofFloat(giftContentView, "translationY", 0, roomMsg.gid == 2 ? locationWindow[1] - AppHelper.getDimenPixels(R.dimen.size_px_60_w750) : end_y);
        ObjectAnimator animatorTranslationX = ObjectAnimator.ofFloat(giftContentView, "translationX", 0, end_x);

        float count1 = roomMsg.count;
        // The peak scale grows with count: 250 gives factor 0.5 and a peak of 1.5, before settling
        // at 0.5 (or 1 for gift id 2).
        float factor = count1 / 500f;
        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(giftContentView, "scaleX", 0, 1 + factor, roomMsg.gid == 2 ? 1 : 0.5f);
        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(giftContentView, "scaleY", 0, 1 + factor, roomMsg.gid == 2 ? 1 : 0.5f);
        set.setDuration(2500);
        set.play(animatorTranslationY);
        set.play(animatorTranslationX);
        set.play(animatorScaleX);
        set.play(animatorScaleY);
        if (roomMsg.gid == 2) {
            // With a single value, this animator runs from the current scaleY to the given value.
            // after(0) adds no delay.
            ObjectAnimator delay = ObjectAnimator.ofFloat(giftContentView, "scaleY", count1 / 5001f + 1 + factor);
            set.play(delay).after(0);
        }
        // The view is removed only on animation end.
        effectContainer.addView(giftContentView);
        set.start();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                effectContainer.removeView(giftContentView);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void playNextGift() {
        // Only one gift animation runs at a time; callers may call this freely, and it returns
        // when busy or empty.
        if (giftQueue.isEmpty() || isGiftPlaying) {
            return;
        }
        RoomMsg roomMsg = giftQueue.poll();
        isGiftPlaying = true;
        try {
            dispatchGift(roomMsg);
        } catch (Exception e) {
            isGiftPlaying = false;
            playNextGift();
        }
    }

    private void playNextEffect() {
        // Same serial pattern as playNextGift, for banners.
        if (effectQueue.isEmpty() || isEffectPlaying) {
            return;
        }
        RoomMsg roomMsg = effectQueue.poll();
        isEffectPlaying = true;
        try {
            showBannerMsg(roomMsg);
        } catch (Exception e) {
            isEffectPlaying = false;
            playNextEffect();
        }
    }


    /**
     * 显示飘窗
     *
     * @param roomMsg
     */
    private void showBannerMsg(final RoomMsg roomMsg) {
        // Views are looked up on each call, so the banner reuses the same layout views.
        final View giftContainer = chatRoom.findViewById(R.id.topGiftMsgBanner);
        ImageView fromImg = (ImageView) chatRoom.findViewById(R.id.iv_from_img);
        TextView fromNickName = (TextView) chatRoom.findViewById(R.id.tv_from_nickName);
        ImageView toImg = (ImageView) chatRoom.findViewById(R.id.iv_to_img);
        TextView toNickName = (TextView) chatRoom.findViewById(R.id.tv_to_nickName);
        ImageView iv_img = (ImageView) chatRoom.findViewById(R.id.iv_img);
        TextView tv_tip = (TextView) chatRoom.findViewById(R.id.tv_tip);
        ImageLoader.getInstance().loadCircleWithFallback(roomMsg.fromImg, fromImg, ImageLoader.getGenderPlaceholder(roomMsg.fromSex));
        fromNickName.setText(roomMsg.fromName);
        ImageLoader.getInstance().loadCircleWithFallback(roomMsg.toImg, toImg, ImageLoader.getGenderPlaceholder(roomMsg.toSex));
        toNickName.setText(roomMsg.toName);
        ImageLoader.getInstance().load2(roomMsg.imgUrl, iv_img);
        tv_tip.setText(String.format("%sx %s", roomMsg.giftName, roomMsg.count));
        // translationX runs from +D to -D, where D is the display value, over 5000 ms.
        ObjectAnimator animatorTranslationX = ObjectAnimator.ofFloat(giftContainer, "translationX", AppHelper.getInstance().getDisplaySize(chatRoom, false), -AppHelper.getInstance().getDisplaySize(chatRoom, false));
        animatorTranslationX.setDuration(5000);
        // Eased path: in the first 30% of time the fraction rises to 0.5, i.e. translation 0, the
        // banner's resting spot. It holds there until 70%, then resumes at 0.7 and moves off to
        // -D. Check: 0.3 × 5 / 3 = 0.5, and D + 0.5 × (-2D) = 0.
        animatorTranslationX.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float t) {
                if (t < 0.3) {
                    return t * 5 / 3f;
                } else if (t > 0.3 && t < 0.7) {
                    return 0.5f;
                } else {
                    return t;
                }
            }
        });
        animatorTranslationX.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Restores the layout position and hides the banner so the next one starts
                // cleanly.
                giftContainer.setTranslationX(0);
                giftContainer.setVisibility(View.INVISIBLE);
                isEffectPlaying = false;
                playNextEffect();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation) {
                giftContainer.setVisibility(View.VISIBLE);
            }
        });
        animatorTranslationX.start();
    }

    private static void downloadGiftFiles() {
        // Only GIF-type gifts without a cf file are fetched. Each goes to dir_gift + id + ".zip",
        // e.g. id 7 becomes "<dir_gift>7.zip". Playback later looks for dir_gift + id + "/cf".
        for (int i = 0; i < gifts.size(); i++) {
            Gift gift = gifts.get(i);
            if (TextUtils.equals(gift.getAnimationType(), "GIF")) {
                if (!hasGiftFile(gift.getId())) {
                    String path = DownApi.get().dir_gift + gift.getId() + ".zip";
                    DownApi.get().downGift(gift.getAnimationUrl(), path);
                }
            }
        }
    }


    /**
     * Effect 1 flies icons at once with no queue, 2 queues a banner and 3 queues a full animation;
     * any other value is dropped.
     */
    public void dispatchMsg(RoomMsg roomMsg) {
                    int seffEc = roomMsg.specialEffect;
                    if (seffEc == 1) {
                        showFloatingGift(roomMsg);
                    } else if (seffEc == 2) {
                        enqueueEffect(roomMsg);
                    } else if (seffEc == 3) {
                        giftQueue.add(roomMsg);
                        playNextGift();
                    }
    }


    public void enqueueEffect(RoomMsg roomMsg) {
        effectQueue.add(roomMsg);
        playNextEffect();
    }

    public static Config readGiftConfig(int id) throws IOException {
        // Lines are joined without separators, which is acceptable for JSON. Gson maps the result
        // onto Config.
        File file = new File(DownApi.get().dir_gift + id, "cf");
        StringBuilder builder = new StringBuilder();
        BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
        while (bufferedReader.ready()) {
            builder.append(bufferedReader.readLine());
        }
        bufferedReader.close();
        return new Gson().fromJson(builder.toString(), Config.class);
    }

    public static String getGiftDir(int id) {
        return DownApi.get().dir_gift + id;
    }

    /**
     * Presence of the cf file is the only test for a usable GIF gift directory.
     */
    public static boolean hasGiftFile(int id) {
        return new File(DownApi.get().dir_gift + id, "cf").exists();
    }

    public static void syncGifts() {
        // The response handler replaces the cache, reparses and starts downloads only when the
        // serialized list differs from the cached copy. Downloads start only from this handler.
        ApiClient.getInstance().getGiftListInit(new ResponseCallback() {
            @Override
            public void onData(JsonObject responseBody) {
                JsonElement gifts = responseBody.get("gifts");
                if(!TextUtils.equals(gifts.toString(),PrefsHelper.getInstance().getString("gift"))){
                    PrefsHelper.getInstance().putString2("gift",gifts.toString());
                    try {
                        parseGifts(gifts.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    downloadGiftFiles();
                }
            }
        });
        // Parses the cached list right away, so the catalogue can be filled from the last saved
        // copy. A parse failure is only printed.
        String gifts = PrefsHelper.getInstance().getString("gift");
        try {
            parseGifts(gifts);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects a JSON array of gifts and replaces the catalogue through setGifts.
     */
    public static void parseGifts(String json) throws Exception {
        JsonElement jsonElement = new JsonParser().parse(json);
        Gson gson=new Gson();
        List<Gift> gifts=gson.fromJson(jsonElement,new TypeToken<List<Gift>>(){}.getType());
        setGifts(gifts);
    }
    /**
     * Clears pending gift, effect and box queues and the grid, and stops the full SVGA.
     * boxUrlQueue and the playing flags are left as they are, so callbacks already in flight still
     * run and find the queues empty.
     */
    public void reset(){
        giftQueue.clear();
        effectQueue.clear();
        fullSvga.stopAnimation(true);
        boxMsgQueue.clear();
        boxList.clear();
        boxContainer.removeAllViews();
    }
}
