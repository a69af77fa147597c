/*
 * Runs a paid draw screen with two price tiers, where the user draws 1, 10 or 50 at a time.
 * drawEgg checks the total price against the balance, may start background music and an SVGA
 * animation, and sends the draw request. The flags drawResultReady and animFinished link the
 * animation callback to the network response, so the result popup opens as soon as both have
 * happened, in either order. The balance and per-draw prices come from a bus event and the balance
 * is refreshed by each draw response. The music and animation toggles are stored in PrefsHelper
 * under "paopao_music" and "paopao_anim", and both default to on.
 */
package com.zaldarix.funtime.chatroom;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldarix.funtime.BaseApplication;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.RoomFloatAct;
import com.zaldarix.funtime.chatroom.frg.BottomDialogFragment;
import com.zaldarix.funtime.chatroom.frg.HuanPaoPaoFrg;
import com.zaldarix.funtime.chatroom.frg.LuckyBottomDialogFragment;
import com.zaldarix.funtime.chatroom.frg.ZCPaoPaoFrg;
import com.zaldarix.funtime.model.DrawInfo;
import com.zaldarix.funtime.model.event.MsgEvent;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.AppHelper;
import com.zaldarix.funtime.utils.ClickThrottle;
import com.zaldarix.funtime.utils.PrefsHelper;
import com.zaldarix.funtime.view.dialog.DialogFactory;
import com.zaldarix.funtime.view.popup.PopupManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PPGameActivity extends RoomFloatAct {

    @BindView(R.id.fLayBottom)
    FrameLayout frBottom;
    @BindView(R.id.flMain)
    FrameLayout flMain;
    @BindView(R.id.rlHuanle)
    LinearLayout rlHuanle;
    @BindView(R.id.rlZencang)
    LinearLayout rlZencang;
    @BindView(R.id.rlH)
    RelativeLayout rlH;
    @BindView(R.id.rlZ)
    RelativeLayout rlZ;
    private BottomDialogFragment bottomDialogFragment;
    private LuckyBottomDialogFragment luckyDialogFragment;
    private ZCPaoPaoFrg zcFragment;
    private HuanPaoPaoFrg huanFragment;
    @BindView(R.id.llBtnPaoPao)
    LinearLayout llBtnPaoPao;
    @BindView(R.id.ivFullSiv)
    SVGAImageView ivFullSiv;
    @BindView(R.id.tvMoney)
    TextView tvMoney;
    @BindView(R.id.tvZhenCang)
    TextView tvZhenCang;
    @BindView(R.id.tvHuanle)
    TextView tvHuanle;
    @BindView(R.id.ivMusic)
    ImageView ivMusic;
    @BindView(R.id.ivAnim)
    ImageView ivAnim;
    @BindView(R.id.ivAnimOpen)
    ImageView ivAnimOpen;
    @BindView(R.id.ivBg)
    ImageView ivBg;
    @BindView(R.id.ivPaoBg)
    ImageView ivPaoBg;
    @BindView(R.id.viewZ)
    View viewZ;
    @BindView(R.id.viewH)
    View viewH;
    @BindView(R.id.ivJiaobiao1)
    ImageView ivJiaobiao1;
    @BindView(R.id.ivJiaobiao10)
    ImageView ivJiaobiao10;
    @BindView(R.id.ivJiaobiao50)
    ImageView ivJiaobiao50;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;


    /**
     * The user's balance, in the same unit as the prices. onMessageEvent and each draw response
     * set it, and drawEgg compares the total price with it before sending any request.
     */
    int blueAmount;
    private SVGAParser svgaParser;
    /**
     * Read from the "roomId" intent extra in initState, defaulting to 0, and sent with every draw
     * request.
     */
    int roomId;
    /**
     * Merged prizes of the latest draw, one entry per distinct prize name with its count. onData
     * clears and refills it, and showResultPopup passes it to the popup.
     */
    List<DrawInfo> drawInfoList = new ArrayList<>();

    /**
     * 2 means the rlZencang tab is selected and 1 means rlHuanle. It picks the price (1 uses
     * eggPriceGold, anything else eggPriceSilver) and the animation asset, and it is sent to the
     * server. The default of 2 matches the switchFragment(0) call in initState.
     */
    int priceType = 2;
    /**
     * Defaults that stay in use until an event with code 10002 replaces them.
     */
    int eggPriceSilver = 50;
    int eggPriceGold = 10;
    private MediaPlayer mediaPlayer;
    /**
     * Both flags are reset at the start of each draw, so the animation end and the response can
     * each tell whether the other has already happened.
     */
    private boolean drawResultReady;
    private boolean animFinished;

    /**
     * Releases any previous player so that only one exists, then plays the asset from the start.
     * On IOException the error is logged and the draw continues without music. The player stays
     * referenced so that drawEgg can pause it and onData can resume it.
     */
    private void playBgMusic() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        try {
            AssetFileDescriptor afd = getAssets().openFd("paopaojimp3.mp3");
            mediaPlayer.reset();
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            // prepare is synchronous here, so start runs on a player that is already prepared.
            mediaPlayer.prepare();
            mediaPlayer.start();

        } catch (IOException e) {
            e.printStackTrace();
            Log.d("GsonUtils", "IOException" + e.toString());

        }
    }

    /**
     * Decodes the asset for the current tier (priceType 2 gives paopaoji.svga, anything else
     * paopaoji2.svga) asynchronously. The parser is created once, with the application instance,
     * and reused for later draws.
     */
    private void playSvgaAnimation() throws MalformedURLException {
        if (svgaParser == null) {
            svgaParser = new SVGAParser(BaseApplication.getInstance());
        }
        svgaParser.decodeFromAssets(priceType == 2 ? "paopaoji.svga" : "paopaoji2.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity cacheItem) {
                SVGADrawable svgaDrawable = new SVGADrawable(cacheItem);
                ivFullSiv.setImageDrawable(svgaDrawable);
                // A single loop means onFinished fires after one pass, which ends the animation
                // phase of the draw.
                ivFullSiv.setLoops(1);

                ivFullSiv.startAnimation();

                // Hides the static background while the animation plays; restoreIdleScreen makes
                // it visible again.
                ivPaoBg.setVisibility(View.GONE);
                AppHelper.logMessage("ivFullSiv:startAnimation");


                ivFullSiv.setCallback(new SVGACallback() {
                    @Override
                    public void onFinished() {
                        AppHelper.logMessage("ivFullSiv:onFinished");
                        // Clears the decoded entity after playback, since each draw calls
                        // playSvgaAnimation and decodes again.
                        cacheItem.clear();
                        // The popup is shown here only if this draw's result has arrived;
                        // otherwise onData shows it when the response comes in.
                        animFinished = true;
                        if (drawResultReady) {
                            showResultPopup();
                        } else {
                            // If the result has not arrived yet, the idle screen comes back now,
                            // and onData later finds animFinished true and opens the popup.
                            restoreIdleScreen();
                        }
                    }

                    @Override
                    public void onRepeat() {

                    }

                    @Override
                    public void onStep(int frame, double percentage) {

                    }
                });

            }

            @Override
            public void onError() {
                // Decoding failed, so the background and the bottom controls that drawEgg hid are
                // shown again.
                ivPaoBg.setVisibility(View.VISIBLE);
                frBottom.setVisibility(View.VISIBLE);

            }
        }, new SVGAParser.PlayCallback() {
            @Override
            public void onPlay(List<? extends File> files) {

            }
        });

    }

    /**
     * An argument of 0 selects ZCPaoPaoFrg and 1 selects HuanPaoPaoFrg. Each is created and added
     * to fLayContent on first use and only shown afterwards. Both are hidden first, so only the
     * chosen one stays visible; any other value commits with both hidden.
     */
    private void switchFragment(int from) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        hideFragments(beginTransaction);
        switch (from) {
            case 0:
                if (zcFragment == null) {
                    zcFragment = new ZCPaoPaoFrg();
                    beginTransaction.add(R.id.fLayContent, zcFragment);
                } else {
                    beginTransaction.show(zcFragment);
                }
                break;
            case 1:
                if (huanFragment == null) {
                    huanFragment = new HuanPaoPaoFrg();
                    beginTransaction.add(R.id.fLayContent, huanFragment);
                } else {
                    beginTransaction.show(huanFragment);
                }
                break;
        }
        beginTransaction.commit();
    }


    /**
     * Clears the draw animation and brings back the static background and the bottom controls.
     */
    private void restoreIdleScreen() {
        // Drops the drawable and stops playback so that no frame of the last animation stays on
        // screen.
        ivFullSiv.setImageDrawable(null);
        ivFullSiv.stopAnimation();
        ivFullSiv.clear();
        ivPaoBg.setVisibility(View.VISIBLE);
        frBottom.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the screen to idle first, then shows the merged drawInfoList in a popup over flMain.
     * The amount passed back by the popup is ignored.
     */
    private void showResultPopup() {
        restoreIdleScreen();


        PopupManager.getInstance().showDrawResult(activity, flMain, drawInfoList, new PopupManager.StringResultCallback() {
            @Override
            public void onResult(String amount) {

            }
        });
    }

    /**
     * Entry point; the roomId extra is read back in initState.
     */
    public static void start(Context context, int roomId) {
        Intent starter = new Intent(context, PPGameActivity.class);
        starter.putExtra("roomId", roomId);
        context.startActivity(starter);
    }


    /**
     * eggType 0, 1 and 2 map to 1, 10 and 50 draws, and any other value throws
     * IllegalStateException. The method returns at once while the progress bar is visible, so a
     * second draw cannot start while a request is still in flight.
     */
    private void drawEgg(int eggType) {
        if (progressBar.getVisibility() == View.VISIBLE)
            return;
        ivFullSiv.setVisibility(View.VISIBLE);

        int eggPrice = priceType == 1 ? eggPriceGold : eggPriceSilver;

        int eggCount;
        switch (eggType) {
            case 0:  // 蛋类型0：一次
                eggCount = 1;
                break;
            case 1://蛋类型1：十
                eggCount = 10;
                break;
            case 2://蛋类型2：五十
                eggCount = 50;
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + eggType);
        }

        // Example: priceType 2 with eggPriceSilver 50 and eggType 1 gives 10 × 50 = 500. With
        // blueAmount 300 the recharge dialog shows 500 and 300 and no request is sent. A zero
        // total, possible if an event set the price to 0, returns silently.
        int eggTotalPrice = eggCount * eggPrice;
        if (eggTotalPrice == 0)
            return;

        if (eggTotalPrice > blueAmount) {
            DialogFactory.getInstance().showRechargeDialog(activity, new String[]{String.format("发送礼物需要%s钻", eggTotalPrice), String.format("目前账户余额：%s钻", blueAmount)});
            return;
        }


        // Both flags are reset before the music and animation start, so callbacks from this draw
        // see only this draw's state.
        drawResultReady = false;
        animFinished = false;
        if (PrefsHelper.getInstance().getBoolean("paopao_music", true)) {
            playBgMusic();
        }

        // With the animation on, the bottom controls stay hidden until restoreIdleScreen runs.
        // With it off, the music that just started is paused here and onData resumes it near its
        // end.
        if (PrefsHelper.getInstance().getBoolean("paopao_anim", true)) {
            try {
                playSvgaAnimation();
                ivFullSiv.setVisibility(View.VISIBLE);
                frBottom.setVisibility(View.GONE);


            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        } else {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();//暂停播放音频
            }
        }


        // The visible bar doubles as the in-flight marker checked at the top of drawEgg; onData,
        // onError and onFinished all hide it.
        progressBar.setVisibility(View.VISIBLE);
        ApiClient.getInstance().eggDrawing(eggCount, priceType, roomId, new ResponseCallback() {
            @Override
            public void onData(JsonObject data) {
                progressBar.setVisibility(View.GONE);
                drawInfoList.clear();
                AppHelper.logMessage("eggDrawing--" + data.toString());
                // The server's balance after the draw replaces the local value.
                blueAmount = data.get("userBlueAmount").getAsInt();
                tvMoney.setText(String.format("%s", blueAmount));

                JsonElement draw = data.get("drawInfo");
                List<DrawInfo> drawInfo = new Gson().fromJson(draw, new TypeToken<List<DrawInfo>>() {
                }.getType());


                // Counts each prize name; for example, raw results [A, B, A] give {A: 2, B: 1}.
                Map<String, Integer> nums = new HashMap<>();
                for (int i = 0; i < drawInfo.size(); i++) {
                    String name = drawInfo.get(i).getDrawName();
                    Integer value = nums.get(name) == null ? 1 : nums.get(name) + 1;
                    nums.put(name, value);
                }
                // 遍历Map
                for (String key : nums.keySet()) {
                    DrawInfo drawInfo1 = new DrawInfo();
                    drawInfo1.setDrawName(key);
                    drawInfo1.setCount(nums.get(key));

                    for (int i = 0; i < drawInfo.size(); i++) {
                        String name = drawInfo.get(i).getDrawName();
                        if (key.equals(name)) {
                            drawInfo1.setDrawUrl(drawInfo.get(i).getDrawUrl());
                            drawInfo1.setDrawVal(drawInfo.get(i).getDrawVal());
                            break;
                        }
                    }
                    drawInfoList.add(drawInfo1);//将奖品合并成一个数组
                }
                // Set only after drawInfoList is complete, so whichever path opens the popup sees
                // the full list.
                drawResultReady = true;

                // With the animation off, no animation callback will come, so the popup opens
                // here. The music resumes and is moved to 1000 ms before its end, so only its tail
                // plays.
                if (!PrefsHelper.getInstance().getBoolean("paopao_anim", true)) {
                    if (mediaPlayer != null) {
                        mediaPlayer.start();//继续播放音乐
                    }
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        int p = mediaPlayer.getCurrentPosition();
                        mediaPlayer.seekTo(mediaPlayer.getDuration() - 1000);
                    }
                    showResultPopup();

                } else if (animFinished) {
                    showResultPopup();
                }
            }


            @Override
            public void onError(Throwable t, boolean isNetWorkError) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(activity, "抽奖失败，请重试", Toast.LENGTH_SHORT).show();
                ivFullSiv.setVisibility(View.GONE);
                restoreIdleScreen();
            }


            @Override
            public void onFinished() {
                // Hides the bar on this path too, so the guard at the top of drawEgg is released.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Hides only the fragments that have already been created; the null checks cover tabs that
     * were never opened.
     */
    private void hideFragments(FragmentTransaction transaction) {
        //隐藏其他界面
        if (null != zcFragment) {
            transaction.hide(zcFragment);
        }
        if (null != huanFragment) {
            transaction.hide(huanFragment);
        }
    }

    @OnClick({R.id.flTop,
            R.id.btnBack,
            R.id.llMusic,
            R.id.llAnim,
            R.id.btnHua,
            R.id.ivRule,
            R.id.ivHead,
            R.id.rlZencang,
            R.id.rlHuanle,
            R.id.ivChongZhi,
            R.id.ivGuide,
            R.id.ivNotice,
            R.id.btnOpen1,
            R.id.btnOpen10,
            R.id.btnOpen50,
            R.id.ivAnimOpen})
    public void onViewClicked(View view) {
        // Single handler for every bound click. The three draw buttons pass through ClickThrottle
        // before reaching drawEgg.
        switch (view.getId()) {
            case R.id.btnBack: //退出
                finish();
                break;
            case R.id.ivAnimOpen:
                // Dismisses the animation view and restores the idle screen; any pending draw
                // request keeps running.
                ivFullSiv.setVisibility(View.GONE);
                restoreIdleScreen();
                break;
            case R.id.llMusic: //音乐
                // Flips the stored flag (default true) and updates the icon. playBgMusic is only
                // called from drawEgg, so the new setting applies from the next draw.
                boolean valueMusic = !PrefsHelper.getInstance().getBoolean("paopao_music", true);
                PrefsHelper.getInstance().putBoolean2("paopao_music", valueMusic);
                ivMusic.setImageResource(valueMusic ? R.mipmap.kai_dh : R.mipmap.guan_dh);
                break;
            case R.id.llAnim: //动画
                // Flips the stored animation flag; drawEgg and onData read it again on each draw.
                boolean valueAnim = !PrefsHelper.getInstance().getBoolean("paopao_anim", true);
                PrefsHelper.getInstance().putBoolean2("paopao_anim", valueAnim);
                ivAnim.setImageResource(valueAnim ? R.mipmap.kai_dh : R.mipmap.guan_dh);
                break;
            case R.id.ivChongZhi://充值
                RechargeAct.start(activity);
                break;
            case R.id.rlHuanle://欢乐
                // Widens this tab (weight 3 against 2 for the other), swaps the images, shows
                // HuanPaoPaoFrg and sets priceType to 1, so later draws use eggPriceGold.
                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                lp1.weight = 2;//权重
                rlZencang.setLayoutParams(lp1);
                rlZ.setBackgroundResource(R.mipmap.btn_le_di);

                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                lp2.weight = 3;//权重
                rlHuanle.setLayoutParams(lp2);
                rlH.setBackgroundResource(R.mipmap.btn_paopao_di);

                viewZ.setVisibility(View.VISIBLE);
                viewH.setVisibility(View.GONE);
                ivBg.setImageResource(R.mipmap.he_zijm);
                ivPaoBg.setImageResource(R.mipmap.jiu_jibg);
                ivAnimOpen.setBackgroundResource(R.mipmap.dabtn_zhuanse);
                ivJiaobiao1.setImageResource(R.mipmap.f1);
                ivJiaobiao10.setImageResource(R.mipmap.fff_02);
                ivJiaobiao50.setImageResource(R.mipmap.fi_02);
                switchFragment(1);
                priceType = 1;
                break;
            case R.id.rlZencang://珍藏
                // Mirror of the rlHuanle branch: this tab gets weight 3, ZCPaoPaoFrg is shown and
                // priceType becomes 2, so later draws use eggPriceSilver.
                LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                lp3.weight = 3;//权重
                rlZencang.setLayoutParams(lp3);
                rlZ.setBackgroundResource(R.mipmap.btn_zuan_di);

                LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                lp4.weight = 2;//权重
                rlHuanle.setLayoutParams(lp4);
                rlH.setBackgroundResource(R.mipmap.btn_paopao_le_di);

                viewZ.setVisibility(View.GONE);
                viewH.setVisibility(View.VISIBLE);
                ivBg.setImageResource(R.mipmap.he_pj);
                ivPaoBg.setImageResource(R.mipmap.bccc);
                ivAnimOpen.setBackgroundResource(R.mipmap.dutn_haule);
                ivJiaobiao1.setImageResource(R.mipmap.g1);
                ivJiaobiao10.setImageResource(R.mipmap.fi_02);
                ivJiaobiao50.setImageResource(R.mipmap.fa_02);
                switchFragment(0);
                priceType = 2;

                break;
            case R.id.ivHead://玩家头像
                PopupManager.getInstance().showSimplePopup(activity, flMain, null);
                break;
            case R.id.ivRule://规则
                // Returns early while a sheet is visible, so taps never stack a second sheet; a
                // new fragment is created each time the sheet is opened.
                if (bottomDialogFragment != null && bottomDialogFragment.isVisible()) {
                    return;
                }
                bottomDialogFragment = new BottomDialogFragment();
                bottomDialogFragment.show(getSupportFragmentManager(), BottomDialogFragment.class.getName());


                break;
            case R.id.btnOpen1://抽奖

                // Rejects rapid repeated taps before drawEgg runs its own progress-bar check.
                if (ClickThrottle.isRapidClick())
                    return;
                drawEgg(0);
                break;

            case R.id.btnOpen10://抽奖

                if (ClickThrottle.isRapidClick())
                    return;
                drawEgg(1);
                break;

            case R.id.btnOpen50://抽奖

                if (ClickThrottle.isRapidClick())
                    return;
                drawEgg(2);
                break;
            case R.id.btnHua:
                // Same guard as the ivRule branch, here for LuckyBottomDialogFragment.
                if (luckyDialogFragment != null && luckyDialogFragment.isVisible()) {
                    return;
                }
                luckyDialogFragment = new LuckyBottomDialogFragment();
                luckyDialogFragment.show(getSupportFragmentManager(), LuckyBottomDialogFragment.class.getName());

                break;

        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_act_paopaoji);
        ButterKnife.bind(this);
        applyTitleBarHeight();
        initState();
    }

    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Reads roomId, sets both toggle icons from the stored flags and selects ZCPaoPaoFrg, which
     * matches the default priceType of 2.
     */
    private void initState() {
        roomId = getIntent().getIntExtra("roomId", 0);
        boolean valueMusic = PrefsHelper.getInstance().getBoolean("paopao_music", true);
        ivMusic.setImageResource(valueMusic ? R.mipmap.kai_dh : R.mipmap.guan_dh);

        boolean valueAnim = PrefsHelper.getInstance().getBoolean("paopao_anim", true);
        ivAnim.setImageResource(valueAnim ? R.mipmap.kai_dh : R.mipmap.guan_dh);


        switchFragment(0);//默认珍藏
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onMessageEvent(MsgEvent event) {
        switch (event.getCode()) {
            case 10002:
                JsonObject data = (JsonObject) event.getData();
                blueAmount = Integer.parseInt(data.get("userBlueAmount").getAsString());
                eggPriceSilver = data.get("eggPriceSilver").getAsInt();
                eggPriceGold = data.get("eggPriceGold").getAsInt();
                tvMoney.setText(String.format("%s", blueAmount));
                tvZhenCang.setText(String.format("%s钻/次", eggPriceSilver));
                tvHuanle.setText(String.format("%s钻/次", eggPriceGold));
                break;
        }
    }

}
