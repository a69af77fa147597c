/*
 * Shows one user's profile. The target uid, plus an optional duuser value, comes from the intent
 * extras. onCreate builds a seven-tab pager of profile fragments and then calls loadUser, which
 * fetches the basic info asynchronously. Each response is parsed into the shared user field, fills
 * the header views and posts a MsgEvent with code 144 carrying darkUrl and levelName. Clicks do
 * nothing until user is set, the follow state lives in following across calls, and a MsgEvent with
 * code 119 runs loadUser again.
 */
package com.zaldarix.funtime.chatroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.RoomFloatAct;
import com.zaldarix.funtime.chatroom.frg.AlbumFrg;
import com.zaldarix.funtime.chatroom.frg.CarFrg;
import com.zaldarix.funtime.chatroom.frg.CharacteristicFrg;
import com.zaldarix.funtime.chatroom.frg.DynamicDataFrg;
import com.zaldarix.funtime.chatroom.frg.GiftFrg;
import com.zaldarix.funtime.chatroom.frg.GloryFrg;
import com.zaldarix.funtime.chatroom.frg.PersonalDataFrg;
import com.zaldarix.funtime.model.User;
import com.zaldarix.funtime.model.event.MsgEvent;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.AppHelper;
import com.zaldarix.funtime.utils.ImageLoader;
import com.zaldarix.funtime.utils.SvgaLoader;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.opensource.svgaplayer.SVGAImageView;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoAct extends RoomFloatAct {

    @BindView(R.id.iv_title_right) ImageView ivTitleRight;
    @BindView(R.id.tv_name) TextView tvName;
    @BindView(R.id.tv_follow_count) TextView tv_follow_count;
    @BindView(R.id.tv_id) TextView tvId;
    @BindView(R.id.iv_sex) ImageView ivSex;
    @BindView(R.id.tv_age) TextView tvAge;
    @BindView(R.id.tv_star_pos) TextView tvStarPos;
    @BindView(R.id.ll_age_bg) LinearLayout llAgeBg;
    @BindView(R.id.tv_signtext) TextView tvSigntext;
    @BindView(R.id.tv_follow) TextView tvFollow;
    @BindView(R.id.ll_follow) LinearLayout llFollow;
    @BindView(R.id.tv_fans) TextView tvFans;
    @BindView(R.id.ll_fans) LinearLayout llFans;
    @BindView(R.id.tv_money) TextView tvMoney;
    @BindView(R.id.tv_group) TextView tvGroup;
    @BindView(R.id.rv_photo) RecyclerView rvPhoto;
    @BindView(R.id.rv_gift) RecyclerView rvGift;
    @BindView(R.id.iv_head) ImageView ivHead;
    @BindView(R.id.stab_line) SlidingTabLayout stabLine;
    @BindView(R.id.vp_line) ViewPager vpLine;
    @BindView(R.id.iv_level) SVGAImageView ivLevel;

    /**
     * Target user's id. It is set from the "uid" extra in onCreate and again on every loadUser
     * call, and loadUser turns a missing value into "" so its equals check never runs on null.
     */
    String uid;
    /**
     * Value of the optional "duuser" extra, passed only to the other-user request. It stays null
     * when the page was opened through start().
     */
    String duUser;
    /**
     * Assigned only in the loadUser callbacks, so it is still unset when onCreate passes it to
     * GloryFrg.newInstance; the loaded value is also sent in the code-144 event.
     */
    String levelName;
    String darkUrl;
    @BindView(R.id.tvChat) TextView tvChat;

    /**
     * Pager pages in tab order; index i is paired with titles[i] in the adapter.
     */
    List<Fragment> fragments = new ArrayList<>();

    PersonalDataFrg personalDataFrag;
    DynamicDataFrg dynamicDataFrag;
    AlbumFrg albumFrag;
    CharacteristicFrg characteristicFrag;
    GloryFrg gloryFrag;
    CarFrg carFrag;
    GiftFrg giftFrag;
    FragmentPagerAdapter pagerAdapter;
    /**
     * Last profile parsed from the server. It is null until the first response arrives, and
     * onViewClicked uses that as its guard.
     */
    User user;
    /**
     * Follow state shown on tvFollow. loadUser seeds it from user.concerned and the follow
     * callback toggles it, and its value picks one of two backgrounds.
     */
    boolean following;

    /**
     * Opens the profile without a "duuser" extra, so duUser stays null and loadUser sends null to
     * getUserBasicInfoOther for other users.
     */
    public static void start(String uid, Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        Intent intent = new Intent(context, UserInfoAct.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startWithDuUser(String uid,String duUser, Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        bundle.putString("duuser", duUser);
        Intent intent = new Intent(context, UserInfoAct.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Like startWithDuUser, but adds FLAG_ACTIVITY_NEW_TASK, which Android requires when starting
     * an activity from a non-Activity context.
     */
    public static void startNewTask(String uid,String duUser, Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        bundle.putString("duuser", duUser);
        Intent intent =new Intent(context,UserInfoAct.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override protected void onCreate( @Nullable Bundle savedInstanceState) {
        // Extras are read before super.onCreate runs. With no extras, uid and duUser both stay
        // null.
        Bundle bundle= getIntent().getExtras();
        if(bundle!=null){
            uid = bundle.getString("uid");
            duUser = bundle.getString("duuser");
        }
        super.onCreate(savedInstanceState);
        setContentView(2131492930);
        ButterKnife.bind(this);
        setupTitleBar("");
        // Reads the extras Bundle without a null check, so the activity must be started with
        // extras, as all three start helpers do.
        uid = getIntent().getExtras().getString("uid");
        // Six tabs are keyed by uid; the glory tab instead receives darkUrl and levelName.
        personalDataFrag = PersonalDataFrg.newInstance(uid);
        dynamicDataFrag = DynamicDataFrg.newInstance(uid);
        albumFrag = AlbumFrg.newInstance(uid);
        characteristicFrag = CharacteristicFrg.newInstance(uid);
        gloryFrag = GloryFrg.newInstance(darkUrl, levelName);
        carFrag = CarFrg.newInstance(uid);
        giftFrag = GiftFrg.newInstance(uid);
        fragments.add(personalDataFrag);
        fragments.add(dynamicDataFrag);
        fragments.add(albumFrag);
        fragments.add(characteristicFrag);
        fragments.add(gloryFrag);
        fragments.add(carFrag);
        fragments.add(giftFrag);
        // Titles pair with fragments by index, so both lists must keep the same order and length.
        String[] titles = {"技能", "动态", "相册", "特点", "荣耀", "座驾", "礼物"};
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            // Returns the pre-built instances from the list instead of creating a new fragment for
            // each position.
            @Override public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Nullable @Override public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            // The fixed count of 7 matches the number of fragments and titles, so adding a tab
            // means changing all three.
            @Override public int getCount() {
                return 7;
            }
        };
        vpLine.setAdapter(pagerAdapter);
        // The adapter is set first because stabLine builds its tabs from the pager's adapter.
        stabLine.setViewPager(vpLine);
        // The limit equals the page count (7), so every tab is kept alive once created and is not
        // rebuilt when swiping.
        vpLine.setOffscreenPageLimit(fragments.size());
        loadUser();
    }

    /**
     * Event code 119 refreshes the profile by calling loadUser again on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onMessage(MsgEvent e) {
        if (e.getCode() == 119) {
            loadUser();
        }
    }

    @OnClick({ R.id.tv_follow, R.id.iv_title_right, R.id.iv_head ,R.id.tvChat}) public void onViewClicked(View view) {
        // All click branches read user, so clicks are ignored until a profile has loaded.
        if (user == null) return;

        switch (view.getId()) {
            case R.id.tv_follow:
                // Requests the opposite of the current state; for example, following == true sends
                // false. The flag changes only inside onData, where "following ^= true" flips it
                // and returns the new value, which picks the background.
                ApiClient.getInstance().setConcern(!following, user.getId(), new ResponseCallback() {
                    @Override public void onData(JsonObject data) {
                        tvFollow.setBackgroundResource((following ^= true) ? 2131231116 : 2131231115);
                    }
                });
                break;
            case R.id.iv_title_right:
                // The edit entry is reachable only on the logged-in user's own profile, since
                // loadUser shows ivTitleRight only in that case.
                startActivity(new Intent(activity, EditUserAct.class));
                break;
            case R.id.iv_head:
                // The image viewer takes a list and a start index; here it gets a one-item list
                // holding the portrait, opened at index 0.
                ArrayList<String> strings = new ArrayList<>();
                strings.add(user.getPortraitAddress());
                BigImgAct.start(activity, strings, 0);
                break;
            case R.id.tvChat:
                String currentId = User.get().getId();
                // Returns when the shown profile is the logged-in user's own; loadUser also hides
                // tvChat in that case.
                if (TextUtils.equals(currentId, user.getId())) {
                    return;
                }
                // Chat opens only when a nickname is present. The avatar argument comes from a
                // string resource, not from the user's portrait.
                if (user.getNickname() != null) {
                    String nickname = user.getNickname();
                    String avatar = AppHelper.getStringRes(2131689698);
                    FunChatAct.start(activity, user.getId(), nickname, avatar);
                }
                break;
        }
    }

    private void loadUser() {
        // Reads the extras again on every call, so a refresh from event 119 reloads the same uid
        // and duUser.
        Bundle bundle= getIntent().getExtras();
        if(bundle!=null){
            uid = bundle.getString("uid");
            duUser = bundle.getString("duuser");
        }
        if (TextUtils.isEmpty(uid)) {
            uid = "";
        }
        // The logged-in user's own id uses getUserBasicInfo; any other uid uses
        // getUserBasicInfoOther with duUser. The two callbacks apply the same view updates and
        // must be changed together.
        if (uid.equals(User.get().getId())) {
            ApiClient.getInstance().getUserBasicInfo(uid, new ResponseCallback() {
                @Override
                public void onData(JsonObject data) {
                    // Parses the "user" member. If that member is missing, user becomes null and
                    // the callback returns, leaving the views as they were.
                    user = new Gson().fromJson(data.get("user"), User.class);
                    if (user == null) return;
                    ImageLoader.getInstance()
                            .loadCircleWithFallback(user.getPortraitAddress(), ivHead, ImageLoader.getGenderPlaceholder(user.getSex()));
                    try {
                        // An empty levelUrl hides the badge; otherwise the badge is shown and
                        // plays an SVGA animation from the URL. A malformed URL is only logged,
                        // and the rest of the update still runs.
                        if (TextUtils.isEmpty(user.levelUrl)){
                            ivLevel.setVisibility(View.GONE);
                        } else {
                            ivLevel.setVisibility(View.VISIBLE);
                            SvgaLoader.playSvga(user.levelUrl,ivLevel);
                        }
                    } catch (MalformedURLException e) {
                        AppHelper.logMessage("levelJoin:MalformedURLException=="+e.getMessage());
                        e.printStackTrace();
                    }
                    levelName = user.getLevelName();
                    darkUrl = user.getDarkUrl();
                    // Joins the two values with "@@"; for example, "a.png" and "V3" give
                    // "a.png@@V3". A null part appears as "null" after string concatenation.
                    String data1 =darkUrl + "@@" +levelName;
                    new MsgEvent().setCode(144).setData(data1).post();
                    // Sex 2 selects one age background and any other value the other, while the
                    // icon below tests for sex 1 instead.
                    llAgeBg.setBackgroundResource(user.getSex() == 2 ? 2131230902 : 2131230822);
                    tvId.setText(String.format("ID：%s", user.showId));
                    tvName.setText(user.getNickname());
                    ivSex.setImageResource(user.getSex() == 1 ? 2131231153 : 2131231301);
                    tvAge.setText(user.getAge());
                    tvStarPos.setText(user.getConstellation());
                    tvSigntext.setText(user.getSignText());
                    // The assignment inside the condition seeds following from the server's
                    // concerned flag, so the next follow click starts from the server's state.
                    tvFollow.setBackgroundResource((following=user.concerned) ? 2131231116 : 2131231115);
                    tv_follow_count.setText(String.valueOf(user.getConcerns()));
                    tvFans.setText(String.valueOf(user.getFans()));
                    tvMoney.setText(user.receivedGiftNum);
                    // On one's own profile the edit button is shown and the follow and chat views
                    // are hidden; on any other profile the edit button is hidden and chat is
                    // shown.
                    if (TextUtils.equals(user.getId(), User.get().getId())) {
                        ivTitleRight.setVisibility(View.VISIBLE);
                        tvFollow.setVisibility(View.GONE);
                        tvChat.setVisibility(View.GONE);
                    }else {
                        ivTitleRight.setVisibility(View.GONE);
                        tvChat.setVisibility(View.VISIBLE);
                    }
                }

                @Override public void onFinished() {
                    hideLoading();
                }
            });
        } else {
            // Handles the response in the same way as the own-profile branch above; only the
            // request differs, because it also carries duUser.
            ApiClient.getInstance().getUserBasicInfoOther(uid, duUser,new ResponseCallback() {
                @Override
                public void onData(JsonObject data) {
                    user = new Gson().fromJson(data.get("user"), User.class);
                    if (user == null) return;
                    ImageLoader.getInstance()
                            .loadCircleWithFallback(user.getPortraitAddress(), ivHead, ImageLoader.getGenderPlaceholder(user.getSex()));
                    try {
                        if (TextUtils.isEmpty(user.levelUrl)){
                            ivLevel.setVisibility(View.GONE);
                        } else {
                            ivLevel.setVisibility(View.VISIBLE);
                            SvgaLoader.playSvga(user.levelUrl,ivLevel);
                        }
                    } catch (MalformedURLException e) {
                        AppHelper.logMessage("levelJoin:MalformedURLException=="+e.getMessage());
                        e.printStackTrace();
                    }
                    levelName = user.getLevelName();
                    darkUrl = user.getDarkUrl();
                    String data1 =darkUrl + "@@" +levelName;
                    new MsgEvent().setCode(144).setData(data1).post();
                    llAgeBg.setBackgroundResource(user.getSex() == 2 ? 2131230902 : 2131230822);
                    tvId.setText(String.format("ID：%s", user.showId));
                    tvName.setText(user.getNickname());
                    ivSex.setImageResource(user.getSex() == 1 ? 2131231153 : 2131231301);
                    tvAge.setText(user.getAge());
                    tvStarPos.setText(user.getConstellation());
                    tvSigntext.setText(user.getSignText());
                    tvFollow.setBackgroundResource((following=user.concerned) ? 2131231116 : 2131231115);
                    tv_follow_count.setText(String.valueOf(user.getConcerns()));
                    tvFans.setText(String.valueOf(user.getFans()));
                    tvMoney.setText(user.receivedGiftNum);
                    if (TextUtils.equals(user.getId(), User.get().getId())) {
                        ivTitleRight.setVisibility(View.VISIBLE);
                        tvFollow.setVisibility(View.GONE);
                        tvChat.setVisibility(View.GONE);
                    }else {
                        ivTitleRight.setVisibility(View.GONE);
                        tvChat.setVisibility(View.VISIBLE);
                    }
                }

                @Override public void onFinished() {
                    hideLoading();
                }
            });
        }
    }
}
