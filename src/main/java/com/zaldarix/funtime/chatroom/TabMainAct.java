/*
 * Runs the main screen: a five-page ViewPager of fragments driven by a row of tab buttons, plus
 * startup work. onCreate sends a logged-out user to the login screen. Otherwise it builds the
 * pages, wires tab clicks to the pager and pager selection to switchTab, requests storage and
 * location permissions, and starts several one-off requests and dialogs. Tab position is the
 * shared key: the fragments list, the icon arrays, the llTab children and the instantiateItem
 * cases all use indexes 0 to 4 in the same order. MsgEvent codes from the event bus update the
 * unread badge and the mine page.
 */
package com.zaldarix.funtime.chatroom;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SPUtils;
import com.zaldarix.funtime.BaseApplication;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.RoomFloatAct;
import com.zaldarix.funtime.chatroom.frg.MineFrg;
import com.zaldarix.funtime.chatroom.frg.MsgListFrg;
import com.zaldarix.funtime.chatroom.frg.OnlineFrg;
import com.zaldarix.funtime.chatroom.frg.RoomFrg;
import com.zaldarix.funtime.chatroom.frg.TabNewFrg;
import com.zaldarix.funtime.chatroom.manager.GiftManager;
import com.zaldarix.funtime.chatroom.manager.RoomManager;
import com.zaldarix.funtime.chatroom.service.FloatService;
import com.zaldarix.funtime.dialog.MainDialog;
import com.zaldarix.funtime.login.LoginAct;
import com.zaldarix.funtime.model.AppConfig;
import com.zaldarix.funtime.model.User;
import com.zaldarix.funtime.model.event.MsgEvent;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ImManager;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.AppHelper;
import com.zaldarix.funtime.utils.PermissionHelper;
import com.zaldarix.funtime.utils.PrefsHelper;
import com.zaldarix.funtime.utils.StatusBarUtils;
import com.zaldarix.funtime.view.X5WebView;
import com.zaldarix.funtime.view.dialog.DialogFactory;
import com.google.gson.JsonObject;
import com.xinstall.XInstall;
import com.xinstall.listener.XWakeUpAdapter;
import com.xinstall.model.XAppData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页
 */
public class TabMainAct extends RoomFloatAct {

    @BindView(R.id.vp_main) ViewPager vpMain;
    @BindView(R.id.iv_tab_main) ImageView ivTabMain;
    @BindView(R.id.iv_tab_line) ImageView ivTabLine;
    @BindView(R.id.iv_tab_new) ImageView ivTabNew;
    @BindView(R.id.iv_tab_msg) ImageView ivTabMsg;
    @BindView(R.id.tv_msg_num) TextView tvMsgNum;
    @BindView(R.id.iv_tab_me) ImageView ivTabMe;
    @BindView(R.id.ll_tab) LinearLayout llTab;

    /**
     * Index of the tab whose icon is currently shown as selected; switchTab compares new
     * selections against it.
     */
    int currentTab = 0;
    
    /**
     * Both icon arrays are indexed by tab position and must stay in the same order as tabIcons and
     * the fragments list.
     */
    int[] normalIcons = {R.mipmap.tab_tj, R.mipmap.tab_xx, R.mipmap.tab_qd, R.mipmap.tab_xxx, R.mipmap.tab_mine};
    int[] selectedIcons = {R.mipmap.tab_tj_a, R.mipmap.tab_xx_a, R.mipmap.tab_qd_a, R.mipmap.tab_xxx_a, R.mipmap.tab_mine_a};
    ImageView[] tabIcons;

    RoomFrg roomFrg;
    OnlineFrg onlineFrg;
    TabNewFrg tabNewFrg;
    MsgListFrg msgListFrg;
    MineFrg mineFrg;

    List<Fragment> fragments = new ArrayList<>();

    /**
     * Time of the last back press in milliseconds, used by onKeyDown for the two-press exit.
     */
    long lastBackPressTime = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without the isLogin flag, the activity hands over to LoginAct and returns at once, so
        // none of the views, fragments or requests below are set up.
        if (!PrefsHelper.getInstance().getBoolean("isLogin", false)) {
            startActivity(new Intent(this, LoginAct.class));
            finish();
            return;
        }


        overridePendingTransition(R.anim.anim_entry_from_right, R.anim.anim_out_to_left);

        setContentView(R.layout.act_tab_main);
        ButterKnife.bind(this);
        StatusBarUtils.setDarkTextMode(this, true);

        final X5WebView webView = findViewById(R.id.webview);
        webView.loadUrl(AppConfig.get().getZadan() + "?openType=1");




        roomFrg = new RoomFrg();
        onlineFrg = new OnlineFrg();
        tabNewFrg = new TabNewFrg();
        msgListFrg = new MsgListFrg();
        mineFrg = new MineFrg();

        // The order in which fragments are added fixes each one's tab position, and
        // instantiateItem casts by these same positions.
        fragments.add(roomFrg);
        fragments.add(onlineFrg);
        fragments.add(tabNewFrg);
        fragments.add(msgListFrg);
        fragments.add(mineFrg);

        XInstall.init(this);
        XInstall.setDebug(true);
        // Reads wake-up parameters from the launching intent; onNewIntent repeats this for later
        // intents.
        XInstall.getWakeUpParam(this, getIntent(), wakeUpListener);

        // A limit of 5 with five pages keeps every page alive, so the fragment fields used by
        // switchTab and onMessageEvent refer to live instances.
        vpMain.setOffscreenPageLimit(5);
        vpMain.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After recreation the fragment manager may hand back restored pages, so the
                // fields are pointed at the instance that is actually shown.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                fragments.set(position, fragment);
                // These casts hold only while positions 0 to 4 match the order in which the
                // fragments were added.
                switch (position) {
                    case 0: roomFrg = (RoomFrg) fragment; break;
                    case 1: onlineFrg = (OnlineFrg) fragment; break;
                    case 2: tabNewFrg = (TabNewFrg) fragment; break;
                    case 3: msgListFrg = (MsgListFrg) fragment; break;
                    case 4: mineFrg = (MineFrg) fragment; break;
                }
                return fragment;
            }
        });
        vpMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Fires only when the selected page changes, both for swipes and for the tab
                // clicks below.
                switchTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The array is sized from the tab bar's child count, but the five slots below are filled
        // unconditionally, so the layout needs at least five children.
        tabIcons = new ImageView[llTab.getChildCount()];
        tabIcons[0] = ivTabMain;
        tabIcons[1] = ivTabLine;
        tabIcons[2] = ivTabNew;
        tabIcons[3] = ivTabMsg;
        tabIcons[4] = ivTabMe;

        for (int i=0; i<llTab.getChildCount(); i++) {
            final int index = i;
            llTab.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks on the mine and notice tabs are reported as usage points before the
                    // page switches.
                    if (index == 4) {
                        ApiClient.getInstance().submitPoint("clickMine");
                    }else if (index == 3) {
                        ApiClient.getInstance().submitPoint("clickNotice");
                    }

                    // Switches without animation; onPageSelected then calls switchTab only if the
                    // page actually changed.
                    vpMain.setCurrentItem(index, false);

                    // Tab 0 posts MsgEvent 121 on every click, even when that tab is already
                    // showing.
                    if (index == 0) {
                        new MsgEvent(121).post();
                    }



                }
            });
        }

        // When the storage and phone-state group is granted, gifts are synced and the sign request
        // is sent for its reward dialog; nothing happens on denial.
        PermissionHelper.requestPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                GiftManager.syncGifts();
                showPopupDialog();
            }

            @Override
            public void onDenied() {

            }
        });

        noop();

        // The heartbeat starts in onFinished, once the self-info request has finished.
        ApiClient.getInstance().fetchSelfInfo(new ResponseCallback() {
            @Override
            public void onFinished() {
                BaseApplication.getInstance().startHeartbeat();
            }
        });

        showStartupDialog();

        ApiClient.getInstance().doPoint("startIndex", null);
        String isHaveHome = "first_home";
        // The flag key includes the user id, so each user sees the invitation once on this device.
        // The flag is cleared before the request, so a failed request is not retried on a later
        // launch.
        if (PrefsHelper.getInstance().getBoolean(isHaveHome+User.get().getId(),true))        {
            PrefsHelper.getInstance().putBoolean2(isHaveHome+User.get().getId(),false);
            //首次首页自动弹窗
            ApiClient.getInstance().getInvitationRoom(new ResponseCallback() {
                @Override
                public void onData(JsonObject data) {
                    DialogFactory.showInvitation(activity, data);
                }

                @Override
                public void onError(int code, String message, String detail) {
                }

            });

        }

        // 定位权限
        String[] perms = new String[]{
              Manifest.permission.ACCESS_FINE_LOCATION,
              Manifest.permission.ACCESS_COARSE_LOCATION
        };
        // Location permission is checked under the gps key, and the user's location is sent only
        // when it is granted.
        PermissionHelper.getInstance().checkAndRequest(TabMainAct.this, "gps", perms, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                ApiClient.getInstance().updateUserLocation(null);
            }

            @Override
            public void onDenied() {

            }
        });
        handleDeepLink();
    }

    /**
     * Wake-up callback for the install-tracking library; it reads the channel code, the extra map
     * and the time span from appData into locals.
     */
    XWakeUpAdapter wakeUpListener = new XWakeUpAdapter() {
        /**
         * 拉起参数回调数据
         *
         * @param appData 拉起参数
         */
        @Override
        public void onWakeUp(XAppData appData) {
            String channelCode = appData.getChannelCode(); //获取渠道编号
            Map<String, String> map = appData.getExtraData(); //获取自定义数据
            String uo = map.get("uo"); //获取自定义参数
            String roomId = map.get("co"); //获取自定义参数
            long timeSpan = appData.getTimeSpan(); //拉起时长跨度
        }
    };

    private void showStartupDialog() {
        // A version-check reply opens the update dialog; errors are ignored.
        ApiClient.getInstance().checkVersion(new ResponseCallback() {
            @Override
            public void onData(JsonObject data) {
                DialogFactory.showVersionUpdate(activity, data);
            }

            @Override
            public void onError(int code, String message, String detail) {
            }
        });
    }

    private void showPopupDialog() {
        // Reached only from the storage permission grant; the sign reply is shown in a gold reward
        // dialog.
        ApiClient.getInstance().doSign(new ResponseCallback() {
            @Override
            public void onData(JsonObject data) {
                DialogFactory.showGoldReward(activity, data);
            }
        });
    }

    private void noop() {}

    /**
     * Resets the old tab's icon, highlights the new one, then reloads data for the tabs that need
     * it: 3 conversations, 1 the online list, 4 user info. Going from 0 to 3, for example, turns
     * icon 0 back to normal, selects icon 3 and loads conversations. Reselecting the current tab
     * does nothing.
     */
    private void switchTab(int tab) {
        if (currentTab == tab) {
            return;
        }
        tabIcons[currentTab].setImageResource(normalIcons[currentTab]);
        tabIcons[tab].setImageResource(selectedIcons[tab]);
        currentTab = tab;

        if (tab == 3) {
            msgListFrg.loadConversations();
        }else if (tab == 1) {
            onlineFrg.reload();
        }else if (tab == 4) {
            mineFrg.loadUserInfo();
        }
    }

    private void handleDeepLink() {
        // get deep link
        Intent intent = getIntent();
        String scheme = intent.getScheme();
        String type = intent.getDataString();
        Uri data = intent.getData();
        AppHelper.logMessage("1");
        if (data!=null) {
            String url = data.toString();
            String dataScheme = data.getScheme();
            String host = data.getHost();
            int port = data.getPort();
            String h = data.getPath();
            String encodedPath = data.getEncodedPath();
            String query = data.getQuery();
            String type1 = data.getQueryParameter("type");
            // Only links whose type query parameter is joinroom act; for example,
            // ?type=joinroom&rid=42 enters room 42.
            if (TextUtils.equals(type1, "joinroom")) {
                String rid = data.getQueryParameter("rid");
                try {
                    // A missing rid also lands in the catch, since Integer.valueOf(null) throws
                    // NumberFormatException.
                    RoomManager.getInstance().enterRoom(this, Integer.valueOf(rid));
                } catch (NumberFormatException e) {
                    AppHelper.logMessage("invalid rid");
                }
            }


        }
    }

    public static void start(Context ctx) {
        ctx.startActivity(new Intent(ctx, TabMainAct.class));
    }

    @Override
    protected void onResume() {
        super.onResume();

        ApiClient.getInstance().getGlobalConfig(new ResponseCallback() {
            @Override
            public void onData(JsonObject data) {
                int isRedpacketShow = AppConfig.get().isRedpacketShow;
            }
        });

        // The first flag defaults to false, so MainDialog appears on the first resume. After that
        // it is stored as true below, and the dialog does not appear again.
        if (!SPUtils.getInstance().getBoolean("first"))
        {
            MainDialog mainDialog=new MainDialog(this);
            mainDialog.show();
        }
        SPUtils.getInstance().put("first", true);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Two back presses within 2000 ms exit. A press at 0 ms shows the toast and one at
            // 1500 ms finishes, while one at 2500 ms shows the toast again and restarts the
            // window; returning true consumes the first press.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                AppHelper.showToastWithIcon("再按一次退出");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
                return false;
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void refreshMsgBadge() {
        int total = ImManager.getInstance().getUnreadCount();
        // A zero or negative count hides the badge and clears its text.
        if (total > 0) {
            tvMsgNum.setText(String.valueOf(total));
            tvMsgNum.setVisibility(View.VISIBLE);
        } else {
            tvMsgNum.setText(null);
            tvMsgNum.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the main thread. 118 refreshes the unread badge, 119 reloads mine-page user info and
     * 120 reloads the balance; TixianAct posts 120 after a withdrawal. Other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MsgEvent event) {
        switch (event.getCode()) {
            case 118:
                refreshMsgBadge();
                break;
            case 119:
                mineFrg.loadUserInfo();
                break;
            case 120:
                mineFrg.loadBalance();
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        XInstall.getWakeUpParam(this, intent, wakeUpListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        wakeUpListener = null;
        boolean isMainProcess = isMainProcess();
    }



    /**
     * Finds this process in the running list by pid and reports whether its name equals the
     * package name, the name Android gives an app's default process; returns false when nothing
     * matches.
     */
    public boolean isMainProcess() {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager)this.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                if (getApplicationInfo().packageName.equals(appProcess.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 reloads mine-page user info. Request 1111 starts the float service only if
        // overlay permission is now granted, checked on API 23 and later, where canDrawOverlays
        // exists.
        if (requestCode==101) {
            mineFrg.loadUserInfo();

        }  else  if (requestCode==1111) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //判断是否已经打开了悬浮窗权限
                if (Settings.canDrawOverlays(this)) {
                    //启动Service
                    FloatService.start(this);
                }
            }
        }
    }
}
