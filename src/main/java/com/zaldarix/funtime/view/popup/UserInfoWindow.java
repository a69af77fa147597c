/*
 * Builds a full-width popup card for a room seat's occupant, showing their profile plus follow,
 * chat, gift and report actions, and moderation controls for the room owner or an admin. The
 * constructor inflates the layout and binds views and click handlers. showMicInfo then reads the
 * RoomMic, sets which buttons show and what they do, and loads the user from the server to fill
 * the card. onViewClicked handles the bound buttons using the micUserId, roomId and user that
 * showMicInfo stored, so showMicInfo must run before those clicks do anything useful.
 */
package com.zaldarix.funtime.view.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldarix.funtime.R;
import com.zaldarix.funtime.RoomFloatAct;
import com.zaldarix.funtime.chatroom.FunChatAct;
import com.zaldarix.funtime.chatroom.ReportAct;
import com.zaldarix.funtime.chatroom.UserInfoAct;
import com.zaldarix.funtime.dialog.EliminateCharmDialog;
import com.zaldarix.funtime.model.RoomMic;
import com.zaldarix.funtime.model.User;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.AppHelper;
import com.zaldarix.funtime.utils.ImageLoader;
import com.zaldarix.funtime.utils.PrefsHelper;
import com.zaldarix.funtime.utils.SvgaLoader;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.opensource.svgaplayer.SVGAImageView;

import java.net.MalformedURLException;

/**
 * 从麦位点击用户头像弹出来的 用户卡片
 */

public class UserInfoWindow extends ActivityPopupWindow {

    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.iv_level)
    SVGAImageView ivLevel;

    @BindView(R.id.llAgeBg)
    LinearLayout llAgeBg;
    @BindView(R.id.ll_level_content)
    LinearLayout ll_level_content;

    @BindView(R.id.iv_icon_level)
    ImageView ivIconLevel;
    @BindView(R.id.tv_level_name)
    TextView tvLevelName;

    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tvStarPos)
    TextView tvStarPos;
    @BindView(R.id.tvSigntext)
    TextView tvSigntext;

    @BindView(R.id.tvFollow)
    TextView tvFollow;
    @BindView(R.id.llDoing)
    LinearLayout llDoing;
    @BindView(R.id.llBottom)
    LinearLayout llBottom;

    @BindView(R.id.tv_report)
    TextView tvReport;
    @BindView(R.id.tv_gift)
    TextView tv_gift;


    /**
     * Stays null until queryUserByChatUser returns, so the kick, charm and ID-copy handlers check
     * it and do nothing while it is still loading.
     */
    private User user;
    @BindView(R.id.bt_eliminate_charm)
    TextView bt_eliminate_charm;
    /**
     * Seat occupant's id, set by showMicInfo; the gift handler ignores clicks while it is empty.
     */
    private String micUserId;
    /**
     * Room id kept as a String (mic.rid + "") for EliminateCharmDialog.
     */
    private String roomId;
    private OnGiftListener giftListener;

    /**
     * Optional; told "head" after the avatar opens the profile screen.
     */
    PopupManager.StringResultCallback resultListener;

    public UserInfoWindow(Activity activity) {
        super(activity);
        applyWidthMatchStyle();

        View v = View.inflate(activity, R.layout.roomfloat_pop_usercard, null);
        setContentView(v);
        ButterKnife.bind(this, v);
        // When AppHelper's logEnabled flag is set, the gift button is hidden with INVISIBLE, so it
        // keeps its space in the layout.
        if (AppHelper.getInstance().logEnabled) {
            tv_gift.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Local copy of the follow state. It is set from the loaded user and flipped only after a
     * setConcern request succeeds.
     */
    boolean concerned;

    public void showMicInfo(RoomMic mic) {
        int micLocation = mic.getMicLocation();
        micUserId = mic.getMicUserId();
        roomId = mic.rid + "";
        boolean isRoomList = mic.isRoomList;
        // Viewing your own seat hides report and the llDoing row; the bottom bar and self-chat are
        // blocked separately.
        final boolean isMy = TextUtils.equals(User.get().getId(), micUserId);
        boolean isRoomAdmin;
        boolean flag;
        if (isMy) {
            tvReport.setVisibility(View.INVISIBLE);
            llDoing.setVisibility(View.INVISIBLE);
        }

        //如果是主播，要保留踢出按钮
        flag = mic.rid == PrefsHelper.getInstance().getInt("rid", User.get().getRoomId());
        isRoomAdmin = PrefsHelper.getInstance().getBoolean("room_admin", false);
        // Moderation bar appears only for another user, when the viewer owns the room or is an
        // admin, and the target's role is not 1.
        if (!isMy && (flag || isRoomAdmin) && mic.getUserRole() != 1) { //最下面的按钮
            llBottom.setVisibility(View.VISIBLE);
            // From the room list only the kick-from-room button stays; the four seat controls are
            // hidden.
            if (isRoomList) { //在房间列表中点击时隐藏麦位操作按钮
                llBottom.findViewById(R.id.tvKickDown).setVisibility(View.GONE);
                llBottom.findViewById(R.id.tv_forbidden_order).setVisibility(View.GONE);
                llBottom.findViewById(R.id.tv_hot_sort).setVisibility(View.GONE);
                llBottom.findViewById(R.id.tvCancel).setVisibility(View.GONE);

            }
            // On a muted seat the music toggle is hidden as well.
            if (mic.isMute()) {
                llBottom.findViewById(R.id.tvCancel).setVisibility(View.GONE);
            }
            //踢出房间
            llBottom.findViewById(R.id.tvKick).setOnClickListener(view -> {
                if (user == null) {
                    return;
                }
                dismiss();
                String[] options = new String[]{"踢出提示", String.format("是否确认将%s踢出房间？", user.getNickname()), "立即踢出"};
                PopupManager.getInstance().showThreeButtonDialog(activity, activity.getWindow().getDecorView(), options, new PopupManager.StringResultCallback() {
                    @Override
                    public void onResult(String string) {
                        ApiClient.getInstance().roomKicked(mic.rid, micUserId, micLocation, new RoomKickCallback(UserInfoWindow.this));
                    }
                });
            });
            // Dismisses, then sends lowerWheat for this seat and shows a toast on success.
            llBottom.findViewById(R.id.tvKickDown).setOnClickListener((v) -> {

                dismiss();
                ApiClient.getInstance().lowerWheat(false, mic.rid, micUserId, micLocation, new ResponseCallback() {
                    @Override
                    public void onData(JsonObject jsonObject) {
                        AppHelper.getInstance().showToast("设置成功");
                    }
                });
            });

            TextView tv_hot_sort = llBottom.findViewById(R.id.tv_hot_sort);
            // Label shows the action, not the state: a muted seat reads "开麦", and the click sends
            // !isMute(), here false.
            tv_hot_sort.setText(mic.isMute() ? "开麦" : "禁麦");
            tv_hot_sort.setOnClickListener((v) -> {
                dismiss();
                //禁麦/开麦
                ApiClient.getInstance().setWheatForbidden(!mic.isMute(), mic.rid, micLocation, new ResponseCallback() {
                    @Override
                    public void onData(JsonObject jsonObject) {
                        AppHelper.getInstance().showToast("设置成功");
                    }
                });

            });
            TextView tvCancel = llBottom.findViewById(R.id.tvCancel);
            // Same pattern: music on shows "关音乐" and the click sends setMusicAuth(false, ...).
            tvCancel.setText(mic.isMusic() ? "关音乐" : "开音乐");
            tvCancel.setOnClickListener((view) -> {
                dismiss();
                ApiClient.getInstance().setMusicAuth(!mic.isMusic(), mic.rid, micLocation, new ResponseCallback() {
                    @Override
                    public void onData(JsonObject jsonObject) {
                        AppHelper.getInstance().showToast("设置成功");
                    }
                });
            });
            // Despite its name, this variable holds the tv_forbidden_order view, driven by
            // isStop(). A stopped seat reads "解麦" and the click sends setWheatOpen(false, ...).
            TextView tvKickDown = llBottom.findViewById(R.id.tv_forbidden_order); //封麦/解麦
            tvKickDown.setText(mic.isStop() ? "解麦" : "封麦");
            tvKickDown.setOnClickListener((v) -> {
                dismiss();

                ApiClient.getInstance().setWheatOpen(!mic.isStop(), mic.rid, micLocation, new ResponseCallback() {
                    @Override
                    public void onData(JsonObject jsonObject) {
                        AppHelper.getInstance().showToast("设置成功");
                    }
                });


            });

        }

        // The charm-reset button shows for the owner, an admin, or a target with role 1. Roles 3
        // and 4 hide it, and any other role keeps the layout's default visibility.
        if (flag || isRoomAdmin || mic.getUserRole() == 1) { //房间内主播，管理员
            //显示清除我的魅力值
            bt_eliminate_charm.setVisibility(View.VISIBLE);
        } else {
            //闲杂人等
            if (mic.getUserRole() == 4 || mic.getUserRole() == 3) {
                bt_eliminate_charm.setVisibility(View.GONE);

            }

        }

        ((RoomFloatAct) activity).showLoading();
        // The activity must be a RoomFloatAct because of the casts. The loading indicator shown
        // before the request is hidden in onFinished.
        ApiClient.getInstance().queryUserByChatUser(micUserId, new ResponseCallback() {
            @Override
            public void onData(JsonObject obj) {
                // The profile comes from the response's "user" field. Assigning it here also
                // unlocks the handlers that check user for null.
                user = new Gson().fromJson(obj.get("user"), User.class);

                ImageLoader.getInstance().loadCircleWithFallback(user.getPortraitAddress(), ivHead, ImageLoader.getGenderPlaceholder(user.getSex()));

                // playSvga can throw MalformedURLException for a bad levelUrl. It is only logged,
                // and filling the card continues.
                try {
                    String levelUrl = user.levelUrl;
                    if (TextUtils.isEmpty(levelUrl)) {
                        ivLevel.setVisibility(View.GONE);
                    } else {
                        ivLevel.setVisibility(View.VISIBLE);
                        SvgaLoader.playSvga(user.levelUrl, ivLevel);
                    }
                } catch (MalformedURLException e) {
                    AppHelper.logMessage("levelJoin:MalformedURLException==" + e.getMessage());
                    e.printStackTrace();
                }
                // Sex 2 selects bg2; every other value gets bg1.
                llAgeBg.setBackgroundResource(user.getSex() == 2 ? R.drawable.bg2 : R.drawable.bg1);
                tvId.setText(String.format("柠檬ID：%s", user.showId));
                tvName.setText(user.getNickname());
                ivSex.setImageResource(user.getSex() == 1 ? R.drawable.male : R.drawable.female);
                // Level 1 to 31 maps to grade1 to grade31. Any higher level, e.g. 40, falls
                // through to grade32. A level of 0 or below hides the whole level row.
                if (user.level > 0) {
                    ivIconLevel.setImageResource(user.level == 1 ? R.drawable.grade1 : user.level == 2 ? R.drawable.grade2 : user.level == 3 ? R.drawable.grade3 : user.level == 4 ? R.drawable.grade4 : user.level == 5 ? R.drawable.grade5 : user.level == 6 ? R.drawable.grade6 : user.level == 7 ? R.drawable.grade7 : user.level == 8 ? R.drawable.grade8 : user.level == 9 ? R.drawable.grade9 : user.level == 10 ? R.drawable.grade10 : user.level == 11 ? R.drawable.grade11 : user.level == 12 ? R.drawable.grade12 : user.level == 13 ? R.drawable.grade13 : user.level == 14 ? R.drawable.grade14 : user.level == 15 ? R.drawable.grade15 : user.level == 16 ? R.drawable.grade16 : user.level == 17 ? R.drawable.grade17 : user.level == 18 ? R.drawable.grade18 : user.level == 19 ? R.drawable.grade19 : user.level == 20 ? R.drawable.grade20 : user.level == 21 ? R.drawable.grade21 : user.level == 22 ? R.drawable.grade22 : user.level == 23 ? R.drawable.grade23 : user.level == 24 ? R.drawable.grade24 : user.level == 25 ? R.drawable.grade25 : user.level == 26 ? R.drawable.grade26 : user.level == 27 ? R.drawable.grade27 : user.level == 28 ? R.drawable.grade28 : user.level == 29 ? R.drawable.grade29 : user.level == 30 ? R.drawable.grade30 : user.level == 31 ? R.drawable.grade31 : R.drawable.grade32);
                    // Names run in tiers of five numerals: level 7 gives "秩序白银Ⅱ", 31 gives "最强王者",
                    // and anything above 31 gives "荣耀王者".
                    tvLevelName.setText(user.level == 1 ? "倔强青铜Ⅰ" : user.level == 2 ? "倔强青铜Ⅱ" : user.level == 3 ? "倔强青铜Ⅲ" : user.level == 4 ? "倔强青铜Ⅳ" : user.level == 5 ? "倔强青铜Ⅴ" : user.level == 6 ? "秩序白银Ⅰ" : user.level == 7 ? "秩序白银Ⅱ" : user.level == 8 ? "秩序白银Ⅲ" : user.level == 9 ? "秩序白银Ⅳ" : user.level == 10 ? "秩序白银Ⅴ" : user.level == 11 ? "荣耀黄金Ⅰ" : user.level == 12 ? "荣耀黄金Ⅱ" : user.level == 13 ? "荣耀黄金Ⅲ" : user.level == 14 ? "荣耀黄金Ⅳ" : user.level == 15 ? "荣耀黄金Ⅴ" : user.level == 16 ? "尊贵铂金Ⅰ" : user.level == 17 ? "尊贵铂金Ⅱ" : user.level == 18 ? "尊贵铂金Ⅲ" : user.level == 19 ? "尊贵铂金Ⅳ" : user.level == 20 ? "尊贵铂金Ⅴ" : user.level == 21 ? "永恒钻石Ⅰ" : user.level == 22 ? "永恒钻石Ⅱ" : user.level == 23 ? "永恒钻石Ⅲ" : user.level == 24 ? "永恒钻石Ⅳ" : user.level == 25 ? "永恒钻石Ⅴ" : user.level == 26 ? "至尊星耀Ⅰ" : user.level == 27 ? "至尊星耀Ⅱ" : user.level == 28 ? "至尊星耀Ⅲ" : user.level == 29 ? "至尊星耀Ⅳ" : user.level == 30 ? "至尊星耀Ⅴ" : user.level == 31 ? "最强王者" : "荣耀王者");
                } else {
                    ll_level_content.setVisibility(View.GONE);
                }
                ivSex.setImageResource(user.getSex() == 1 ? R.drawable.male : R.drawable.female);
                tvAge.setText(user.getAge());
                tvStarPos.setText(user.getConstellation());
                tvSigntext.setText(user.getSignText());

                // Label and colour follow the same flag: followed shows "取消关注" on r30_ffc900.
                tvFollow.setText(user.isConcern() ? "取消关注" : "关注");
                concerned = user.isConcern();
                tvFollow.setBackgroundResource(concerned ? R.drawable.r30_ffc900 : R.drawable.r30_30cdd0);
            }

            @Override
            public void onFinished() {
                ((RoomFloatAct) activity).hideLoading();
            }
        });
    }

    /**
     * ButterKnife sets these listeners in the constructor. The setOnClickListener calls in
     * showMicInfo then replace them for tvKick, tvKickDown, tv_hot_sort and tv_forbidden_order,
     * which have no case here anyway.
     */
    @OnClick({R.id.bt_eliminate_charm, R.id.iv_head, R.id.tv_id, R.id.tv_report, R.id.tvFollow, R.id.tv_gift, R.id.tvChat, R.id.tv_hot_sort, R.id.tvKick, R.id.tvKickDown, R.id.tv_forbidden_order})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.tv_gift:
                // Before showMicInfo has run there is no target, so the click is ignored.
                if (TextUtils.isEmpty(micUserId)) {
                    return;
                }
                // Passes the seat user's id to the listener set through setGiftListener, then
                // closes the card.
                giftListener.onGift(micUserId);
                dismiss();
                break;
            case R.id.bt_eliminate_charm:
                if (user == null) {
                    return;
                }
                //这里需要弹窗
                EliminateCharmDialog eliminateCharmDialog = new EliminateCharmDialog(activity, micUserId, user.getNickname(),roomId+"");
                eliminateCharmDialog.show();
                break;
            case R.id.tvChat:
                // Chatting with yourself only shows a toast, and the card stays open.
                if (TextUtils.equals(User.get().getId(), micUserId)) {
                    AppHelper.getInstance().showToast("不能聊自己");
                    return;
                }
                // Chat opens only once the nickname has loaded, but the card closes in either
                // case.
                if (user != null && user.getNickname() != null) {
                    FunChatAct.start(activity, micUserId, user.getNickname(), "背包");
                }
                dismiss();
                break;


            case R.id.iv_head:

                // Opens the profile from micUserId alone, so it works before the user has loaded.
                UserInfoAct.startWithDuUser(micUserId, User.get().getId(), activity);
                dismiss();
                if (resultListener != null)
                    resultListener.onResult("head");
                break;
            case R.id.tv_report: //举报
                // Opens the report screen for this user, and the card stays open.
                ReportAct.start(activity, micUserId, 2);
                break;
            case R.id.tvFollow: //关注
                // Requests the opposite of the current state. For example, when concerned is false
                // it sends true, and only a successful response flips the flag, label and colour.
                ApiClient.getInstance().setConcern(!concerned, micUserId, new ResponseCallback() {
                    @Override
                    public void onData(JsonObject jsonObject) {
                        concerned = !concerned;
                        tvFollow.setText(concerned ? "取消关注" : "关注");
                        tvFollow.setBackgroundResource(concerned ? R.drawable.r30_ffc900 : R.drawable.r30_30cdd0);
                    }
                });

                break;
            case R.id.tv_id:
                if (user == null) {
                    return;
                }
                // Copies the displayed showId; an empty id copies nothing.
                String idText = user.showId;
                if (!TextUtils.isEmpty(idText)) {
                    AppHelper.copyToClipboard(idText);
                }
                break;
        }
    }


    /**
     * Set through setGiftListener; receives the seat user's id when the gift button is tapped.
     */
    public interface OnGiftListener {
        void onGift(String micUserId);
    }

    public void setGiftListener(OnGiftListener giftListener) {
        this.giftListener = giftListener;
    }

    public void setResultListener(PopupManager.StringResultCallback resultListener) {
        this.resultListener = resultListener;
    }
}
