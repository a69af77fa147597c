/*
 * Builds the profile tab: a header with avatar, level animation, nickname, ID, follower and
 * following counts and balance, above a three-column grid of menu entries. onCreateView binds
 * views through ButterKnife, sizes the settings button for the status bar, builds the grid and
 * calls loadUserInfo. loadUserInfo fetches the own profile, caches its JSON in preferences and
 * fills the header; an EventBus message with code 119 repeats that load. The user field is shared
 * by the load callback and the click handlers, which skip actions that need it while it is still
 * null. onDestroyView unbinds, after which the bound view fields are null and a late load callback
 * returns early.
 */
package com.zaldarix.funtime.chatroom.frg;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldarix.funtime.BaseApplication;
import com.zaldarix.funtime.BaseFragmentV4;
import com.zaldarix.funtime.chatroom.FansListAct;
import com.zaldarix.funtime.chatroom.GiftListAct;
import com.zaldarix.funtime.chatroom.HelpAct;
import com.zaldarix.funtime.chatroom.SettingAct;
import com.zaldarix.funtime.chatroom.UserInfoAct;
import com.zaldarix.funtime.chatroom.WebAct;
import com.zaldarix.funtime.chatroom.WebGameAct;
import com.zaldarix.funtime.flutter.FunFlutterRouter;
import com.zaldarix.funtime.model.Account;
import com.zaldarix.funtime.model.AppConfig;
import com.zaldarix.funtime.model.User;
import com.zaldarix.funtime.model.event.MsgEvent;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ImManager;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.AppHelper;
import com.zaldarix.funtime.utils.ImageLoader;
import com.zaldarix.funtime.utils.PrefsHelper;
import com.zaldarix.funtime.utils.SvgaLoader;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.qcloud.tim.uikit.R;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFrg extends BaseFragmentV4 {

    @BindView(R.id.rv_mine)
    RecyclerView rv_mine;
    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.tv_money)
    TextView tvMoney;

    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.tv_fans)
    TextView tvFans;

    /**
     * Plays the SVGA level badge from user.levelUrl; it is hidden when the profile has no level
     * URL.
     */
    @BindView(R.id.iv_level)
    SVGAImageView ivLevel;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    /**
     * Balance row: a tap reaches refreshBalance only when toastEnabled is set, and the row is
     * hidden together with line_money when logEnabled is set.
     */
    @BindView(R.id.ll_money)
    View ll_money;
    @BindView(R.id.iv_set)
    View ivSet;
    @BindView(R.id.line_money)
    View line_money;

    /**
     * Returned by ButterKnife.bind in onCreateView; unbind in onDestroyView clears the bound
     * fields and click listeners.
     */
    Unbinder unbinder;

    /**
     * Counts taps on the balance row for the lifetime of this fragment instance and is never
     * reset.
     */
    int clickCount = 0;
    /**
     * Reached only from the ll_money click and never touches the balance text; it shows
     * BaseApplication's channel in an icon toast.
     */
    private void refreshBalance(){
        // every fifth tap shows the channel
        clickCount++;
        // With the count at 1 to 4 the remainder is non-zero and nothing shows; at 5, and likewise
        // at 10 and 15, control falls through to the toast.
        if (clickCount % 5 != 0){
            return;
        }
        AppHelper.showToastWithIcon(BaseApplication.getInstance().getChannel());
    }

    /**
     * Latest own profile, set from the server response in loadUserInfo or from the cached JSON
     * when the response gives none; while it is null, the gift-list entry and the ID copy do
     * nothing.
     */
    User user;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = View.inflate(hostActivity, R.layout.frg_mine, null);
        unbinder = ButterKnife.bind(this, rootView);
        applyTitleBarPadding(AppHelper.getDimenPixels(R.dimen.size_px_464_w750));

        // Stretches the settings button by the status-bar height and moves its content down by the
        // same amount so it sits below the status bar. For example, a 60 px status bar with the
        // dimens resolving to 68 and 20 px gives a height of 128 px and a top padding of 80 px.
        int statuHeight = AppHelper.getStatusBarHeight();
        ivSet.getLayoutParams().height = AppHelper.getDimenPixels(R.dimen.size_px_68_w750) + statuHeight;
        ivSet.setPadding(0, statuHeight + AppHelper.getDimenPixels(R.dimen.size_px_20_w750), 0, 0);
        // The height was changed on the existing LayoutParams object, so a layout pass has to be
        // requested for it to take effect.
        ivSet.requestLayout();

        // Only the item count matters: each entry is an empty placeholder and convert reads title
        // and icon by position, so the list is filled to exactly titles.length.
        List lis = new ArrayList();

        // Ten titles are paired by index with ten icons, and the switch in onItemClick uses the
        // same index order, so reordering one array means reordering the other and the switch
        // cases too.
        String[] titles = {"我的账户", "排行榜", "礼物列表", "我的等级", "我的座驾", "我的头饰", "公会" , "黑名单", "联系客服", "设置"};
        int[] icons = {R.mipmap.wd_004, R.mipmap.wd_012,R.mipmap.wd_005,R.mipmap.wd_008, R.mipmap.wd_003,R.mipmap.wd_007,R.mipmap.wd_006,R.mipmap.wd_002, R.mipmap.wd_010,R.mipmap.wd_011};
        // With logEnabled the grid shrinks to the single customer-service entry, and the balance
        // row and its divider are hidden.
        if (AppHelper.getInstance().logEnabled) {
            titles = new String[]{"联系客服"};
            icons = new int[]{R.mipmap.wd_010};
            ll_money.setVisibility(View.GONE);
            line_money.setVisibility(View.GONE);
        }
        // Copied into final locals because titles and icons are reassigned above and so cannot be
        // captured by the anonymous adapter.
        final String[] itemTitles = titles;
        final int[] itemIcons = icons;
        for (int i = 0; i < titles.length; i++) {
            lis.add("");
        }

        // getAdapterPosition indexes both arrays, so cell positions 0 to length-1 line up with the
        // placeholder list.
        BaseQuickAdapter qa = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_mine, lis) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, String item) {
                int position = helper.getAdapterPosition();
                helper.setText(2131297279, itemTitles[position]);
                helper.setImageResource(R.id.sdv, itemIcons[position]);
            }
        };
        // Positions follow the arrays built above, so the one-entry logEnabled list gets its own
        // switch and returns before the ten-entry switch.
        qa.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                if (AppHelper.getInstance().logEnabled) {
                    switch (position) {
                        case 0:
                            // forceToast chooses between the Flutter contact page and the native
                            // HelpAct.
                            if (AppHelper.getInstance().forceToast) {
                                FunFlutterRouter.openPage(hostActivity, "contactServicePage", new HashMap<>(), null);
                            } else {
                                startActivity(new Intent(hostActivity, HelpAct.class));
                            }
                            break;
                    }
                    return;
                }
                switch (position) {
                    case 0:
                        WebAct.start(hostActivity, AppHelper.getStringRes(R.string.wdzh), AppConfig.get().getH5Url(19));
                        break;
                    case 1:
                        WebAct.start(hostActivity, AppHelper.getStringRes(R.string.txtRankingList), AppConfig.get().phbUrl());
                        break;
                    case 2:
                        // The gift list needs user.concerned, so the tap is ignored until a
                        // profile has loaded. The id itself comes from the global User.get()
                        // rather than from this field.
                        if (user == null) {
                            break;
                        }
                        GiftListAct.start(User.get().getId(), hostActivity, user.concerned);
                        break;
                    case 3:
                        WebAct.start(hostActivity, AppHelper.getStringRes(R.string.txtMyLevel), AppConfig.get().getH5Url(6));
                        break;
                    case 4:
                        WebAct.start(hostActivity, AppHelper.getStringRes(R.string.txtPenger), AppConfig.get().cartUrl());
                        break;
                    case 5:
                        // The only entry opened for a result, with request code 101.
                        WebAct.startForResult(hostActivity, AppHelper.getStringRes(R.string.txtMyHeadPic), AppConfig.get().getH5Url(11), 101);
                        break;
                    case 6:
                        WebGameAct.startSkippingExitPrompt(hostActivity, AppConfig.get().getH5Url(17), false,true);
                        break;
                    case 7:
                        WebAct.start(hostActivity, "黑名单", AppConfig.get().getH5Url(15));
                        break;
                    case 8:
                        WebAct.start(hostActivity, "联系客服", AppConfig.get().getH5Url(20));
                        break;
                    case 9:
                        startActivity(new Intent(hostActivity, SettingAct.class));
                        break;
                }
            }
        });
        // Three columns: the ten entries fill rows of 3, 3, 3 and 1, and the logEnabled list is a
        // single cell.
        rv_mine.setLayoutManager(new GridLayoutManager(hostActivity, 3));
        rv_mine.setAdapter(qa);

        // Runs after binding, since its callback writes to the header views.
        loadUserInfo();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls the bound view fields (see MineFrg_ViewBinding), which is what the ivHead
        // check in loadUserInfo relies on.
        unbinder.unbind();
    }

    /**
     * Code 119 triggers a profile reload on the main thread; all other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MsgEvent busMsg) {
        if (busMsg.getCode() == 119) {
            loadUserInfo();
        }

    }

    /**
     * One handler for the seven views wired by the binding; fans opens FansListAct with 1 and
     * follow with 0.
     */
    @OnClick({R.id.iv_set, R.id.fans, R.id.follow, R.id.ll_money, R.id.iv_head, R.id.tv_id, R.id.profile})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_set:
                // The same forceToast flag as the customer-service entry picks the Flutter
                // settings page over SettingAct.
                if (AppHelper.getInstance().forceToast) {
                    FunFlutterRouter.openPage(hostActivity, "meSettingPage", new HashMap<>(), null);
                } else {
                    startActivity(new Intent(hostActivity, SettingAct.class));
                }
                break;
            case R.id.fans:
                FansListAct.start(hostActivity, 1);
                break;
            case R.id.follow:
                FansListAct.start(hostActivity, 0);
                break;
            // The avatar and the profile area both open the own user page, using the id from the
            // global User.
            case R.id.profile:
            case R.id.iv_head://个人展示主页
                UserInfoAct.start(User.get().getId(), hostActivity);
                break;
            case R.id.tv_id:
                // Copying needs a loaded profile, and an empty showId copies nothing.
                if (user == null) {
                    return;
                }
                String pid = user.showId;
                if (!TextUtils.isEmpty(pid)) {
                    AppHelper.copyToClipboard(pid);
                }
                break;
            case R.id.ll_money:
                // Without toastEnabled, a tap on the balance row does nothing.
                if (AppHelper.getInstance().toastEnabled) {
                    refreshBalance();
                }
                break;
        }
    }

    /**
     * Asks ImManager for the own profile, then requests self info; onData parses and stores the
     * profile, and onFinished fills the header.
     */
    public void loadUserInfo() {
        ImManager.getInstance().fetchSelfProfile();
        ApiClient.getInstance().fetchSelfInfo(new ResponseCallback() {
            @Override
            public void onData(JsonObject data) {
                // A response without a user object leaves the field and the cache unchanged.
                // Otherwise the raw JSON is stored under user_info so that a later load can still
                // fill the header from it.
                if (data.has("user")) {
                    JsonElement user_info = data.getAsJsonObject("user");
                    PrefsHelper.getInstance().putString2("user_info", user_info.toString());
                    User user = new Gson().fromJson(user_info, User.class);
                    // Published both to the global User and to this fragment; inside this callback
                    // the local user shadows the field, hence the qualified assignment.
                    User.set(user);
                    MineFrg.this.user = user;
                }
            }

            @Override
            public void onFinished() {
                // Here user is the fragment field: if onData set nothing, the cached user_info
                // JSON is parsed instead.
                if (user == null) {
                    String user_info = PrefsHelper.getInstance().getString("user_info");
                    user = new Gson().fromJson(user_info, User.class);
                }
                // Stops when no profile is available, or when the views were unbound after the
                // fragment view was destroyed.
                if (user == null || ivHead == null)
                    return;
                // The placeholder follows the user's sex while the portrait loads or if it fails.
                ImageLoader.getInstance().loadCircleWithFallback(user.getPortraitAddress(), ivHead, ImageLoader.getGenderPlaceholder(user.getSex()));
                // playSvga can raise MalformedURLException for a bad levelUrl; it is only logged,
                // and the rest of the header is still filled.
                try {
                    if (TextUtils.isEmpty(user.levelUrl)) {
                        ivLevel.setVisibility(View.GONE);
                    } else {
                        ivLevel.setVisibility(View.VISIBLE);
                        SvgaLoader.playSvga(user.levelUrl, ivLevel);
                    }
                } catch (MalformedURLException e) {
                    AppHelper.logMessage("levelJoin:MalformedURLException==" + e.getMessage());
                    e.printStackTrace();
                }

                tvName.setText(user.getNickname());
                tvId.setText(String.format("柠檬语聊ID：%s", user.showId));
                tvFans.setText(String.valueOf(user.getFans()));
                tvFollow.setText(String.valueOf(user.getConcerns()));
                // The balance shows user.blueAmount as text; loadBalance writes the same view from
                // the account endpoint instead.
                tvMoney.setText(user.blueAmount);
            }
        });
    }


    /**
     * Parses userAccount from the account response into Account and shows its blue-diamond count
     * as a plain integer in the balance text.
     */
    public void loadBalance() {
        ApiClient.getInstance().getUserAccountInfo(new ResponseCallback() {
            @Override
            public void onData(JsonObject data) {
                Account account = new Gson().fromJson(data.get("userAccount"), Account.class);
                int blueDiamond = account.getBlueDiamond();
                tvMoney.setText(String.valueOf(blueDiamond));
            }
        });
    }

}
