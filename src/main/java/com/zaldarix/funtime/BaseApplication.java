/*
 * Process-wide Android Application that, in onCreate, sets up crash reporting, per-process WebView
 * data directories, the IM kit, an HTTP response cache, the X5 WebView core, key exchange with the
 * API client, device identifiers and push registration, then acts as a singleton hub for
 * navigation and session control. Other code reaches it through getInstance, which is assigned at
 * the start of onCreate. Login state lives in PrefsHelper: logout clears it and opens the login
 * screen. startHeartbeat and stopHeartbeat drive a self-rescheduling Runnable posted on the xUtils
 * task handler, sharing the heartInterval field.
 */
package com.zaldarix.funtime;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.HttpResponseCache;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.zaldarix.funtime.chatroom.InitUserAct;
import com.zaldarix.funtime.chatroom.RechargeAct;
import com.zaldarix.funtime.chatroom.TabMainAct;
import com.zaldarix.funtime.chatroom.WebGameAct1;
import com.zaldarix.funtime.chatroom.WebGameAct2;
import com.zaldarix.funtime.chatroom.WebGameAct3;
import com.zaldarix.funtime.chatroom.manager.RoomManager;
import com.zaldarix.funtime.flutter.FunFlutterManager;
import com.zaldarix.funtime.login.LoginAct;
import com.zaldarix.funtime.model.AppConfig;
import com.zaldarix.funtime.model.User;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.GlobalConfigCallback;
import com.zaldarix.funtime.net.ImManager;
import com.zaldarix.funtime.utils.AppContextHolder;
import com.zaldarix.funtime.utils.AppHelper;
import com.zaldarix.funtime.utils.DeviceUtils;
import com.zaldarix.funtime.utils.OneKeyLogin;
import com.zaldarix.funtime.utils.PrefsHelper;
import com.zaldarix.funtime.utils.RsaUtil;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.bugly.Bugly;
import com.tencent.imsdk.session.SessionWrapper;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;
import com.umeng.commonsdk.UMConfigure;
import com.xunmeng.pap.action.PAPAction;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.xutils.x;

public class BaseApplication extends Application {

    /**
     * Assigned in onCreate, so it is null until the framework has called that method.
     */
    private static BaseApplication instance;
    /**
     * Filled asynchronously by the MSA SDK callback in initOaid; it stays empty until then, or for
     * good if no supplier is returned.
     */
    private String oaid = "";
    /**
     * Set only when push registration succeeds; null until then.
     */
    private String xgToken = null;
    /**
     * Heartbeat period in milliseconds, 10 minutes by default; startHeartbeat may overwrite it
     * from AppConfig.
     */
    public long heartInterval = 1000 * 60 * 10;

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * Finds this process's name by matching its pid against the running app processes; returns
     * null if no entry matches.
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * Called from onCreate after the X5 setup; the RSA key pair is generated and stored before the
     * AES key exchange is requested.
     */
    private void initDefaults() {
        RsaUtil.generateAndStoreKeys();
        ApiClient.getInstance().exchangeAesKey();
    }

    private void initNetworkListener() {
        ApiClient.getInstance().getGlobalConfig(new GlobalConfigCallback());
    }

    /**
     * Registers with the MSA SDK. The OAID arrives in OnSupport, possibly after onCreate has
     * returned, and is stored only when a supplier is present.
     */
    private void initOaid() {
        MdidSdkHelper.InitSdk(this, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean b, IdSupplier idSupplier) {
                if (idSupplier != null) {
                    oaid = idSupplier.getOAID();
                }else{
                    x.task().autoPost(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }
        });
    }

    /**
     * From Android P on, WebView data directories can't be shared between processes, so each
     * non-main process gets a suffix named after itself. The main process, whose name equals the
     * package name, keeps the default directory.
     */
    public static void setWebViewDataDirectorySuffix(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getCurrentProcessName(context);
            if (!context.getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    /**
     * MultiDex is installed here, before any secondary-dex classes load, and the MSA library entry
     * is initialised with the base context ahead of onCreate.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
        JLibrary.InitEntry(base);
    }

    /**
     * Reads the channel string from the application meta-data key "Form"; onCreate passes it to
     * UMConfigure.
     */
    public String getChannel() {
        ApplicationInfo appInfo = null;
        try {
            appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appInfo.metaData.getString("Form");
    }

    public String getPhoneDeviceId() {
        return DeviceUtils.getDeviceId(this);
    }

    public String getOaid() {
        return oaid;
    }

    public String getXgToken() {
        return xgToken;
    }

    /**
     * TUIKit is initialised only in the main process, so other processes of the app skip it.
     */
    public void initIm() {
        if (SessionWrapper.isMainProcess(getApplicationContext())) {//判断进程名，保证只在主进程初始化
            ImManager.getInstance().initTuiKit();//TUIKit初始化
        }
    }

    public void startInitUserActivity() {
        Intent intent = new Intent(getInstance(), InitUserAct.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getInstance().startActivity(intent);
    }

    /**
     * Does nothing unless the stored isLogin flag is true. triggerMethodRemoteLogin selects which
     * remote sessions end: 1 passes true to the IM logout and also logs out on the server, 2 only
     * logs out on the server, and 3 only passes true to the IM logout. Any other value passes
     * false and skips the server call. Local session state is cleared either way, and the login
     * screen replaces the task.
     */
    public void logout(int triggerMethodRemoteLogin) {
        if (!PrefsHelper.getInstance().getBoolean("isLogin", false))
            return;
        RoomManager.getInstance().exit();
        boolean imLogoutRequired = (triggerMethodRemoteLogin == 1)
                || (triggerMethodRemoteLogin == 3);
        ImManager.getInstance().logout2(imLogoutRequired);
        boolean serverLogoutRequired = (triggerMethodRemoteLogin == 1)
                || (triggerMethodRemoteLogin == 2);
        if (serverLogoutRequired) {
            ApiClient.getInstance().logout(null);
        }
        stopHeartbeat();
        PrefsHelper.getInstance().putBoolean2("isLogin", false);
        PrefsHelper.getInstance().putString2("user_token", "");
        PrefsHelper.getInstance().putString2("user_info", "");
        User.set(null);
        PrefsHelper.getInstance().putInt2("tim_id", 0);

        // NEW_TASK is needed to start an activity from an Application context, and CLEAR_TASK
        // drops the back stack so the user cannot navigate back into logged-in screens.
        Intent intent = new Intent(getInstance(), LoginAct.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        getInstance().startActivity(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so every later initialiser, including the cache setup below, can call
        // getInstance.
        instance = this;
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        setWebViewDataDirectorySuffix(this);
        x.Ext.init(this);
        AppContextHolder.getInstance().init(this);
        initIm();
        OneKeyLogin.getInstance().init();
        FunFlutterManager.getInstance().init(this);

        // A failed install is only logged, and startup continues without the HTTP response cache.
        try {
            // http缓存
            File httpCacheDir = new File(BaseApplication.getInstance().getCacheDir(), "http");
            long httpCacheSize = 128 * 1024 * 1024; // 128MB
            HttpResponseCache.install(httpCacheDir, httpCacheSize);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // X5 settings that enable the speedy class loader and the dex loader service, applied
        // before initX5Environment runs.
        HashMap<String, Object> map = new HashMap();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean b) {
                AppHelper.logMessage("QbSdk:" + b);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };

        QbSdk.initX5Environment(getApplicationContext(), cb);

        initDefaults();
        initNetworkListener();
        // Exceptions from the OAID and PAP setup are swallowed so that startup continues without
        // them.
        try {
            initOaid();
            PAPAction.init(this, "YOUR_PAP_APP_ID", "YOUR_PAP_APP_KEY", false);
        } catch (Exception e) {

        }
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", getChannel(), UMConfigure.DEVICE_TYPE_PHONE, null);

        XGPushConfig.setOppoPushAppId(this, "YOUR_OPPO_PUSH_APP_ID");
        XGPushConfig.setOppoPushAppKey(this, "YOUR_OPPO_PUSH_APP_KEY");
        XGPushConfig.setMiPushAppId(this, "YOUR_MI_PUSH_APP_ID");
        XGPushConfig.setMiPushAppKey(this, "YOUR_MI_PUSH_APP_KEY");
        XGPushConfig.enableOtherPush(this, true);
        XGPushConfig.enableDebug(this, true);

        // On success the push token is kept in xgToken and sent to the server with the stored uid,
        // or with an empty uid if none is stored.
        XGPushManager.registerPush(this, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                AppHelper.logMessage("注册成功 xgtoken = " + data);
                xgToken = (String) data;
                ApiClient.getInstance().saveDeviceToken(xgToken, PrefsHelper.getInstance().getStringOr("uid", ""), null);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                AppHelper.logMessage("注册失败 errcode： " + errCode + "错误信息：" + msg);
            }
        });
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public void startMainActivity() {
        Intent intent = new Intent(getInstance(), TabMainAct.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        getInstance().startActivity(intent);
    }

    /**
     * width selects the activity: 2 opens WebGameAct2 and 3 opens WebGameAct3. 1, or any other
     * value, keeps the WebGameAct1 intent built before the switch.
     */
    public void openWebGame(String url, int width) {
        AppHelper.logMessage(url);
        Intent intent = WebGameAct1.createIntent(getInstance(), url, false, false);
        switch (width) {
            case 1:
                intent = WebGameAct1.createIntent(getInstance(), url, false, false);
                break;
            case 2:
                intent = WebGameAct2.createIntent(getInstance(), url, false, false);
                break;
            case 3:
                intent = WebGameAct3.createIntent(getInstance(), url, false, false);
                break;
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getInstance().startActivity(intent);
    }

    /**
     * Returns null if the package lookup fails; getVersionCode and getVersionName read their
     * fields from this result.
     */
    public PackageInfo getPackageInfo() {
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager
                    .getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    public void startRechargeActivity() {
        Intent intent = new Intent(getInstance(), RechargeAct.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getInstance().startActivity(intent);
    }

    /**
     * AppConfig heartRate is treated as minutes. Values above 11 set the interval to one minute
     * less: 15 gives (15 - 1) * 60 * 1000 = 840000 ms. 11 or less leaves the current interval
     * unchanged. Any pending task is removed first, so repeated calls keep a single chain running.
     */
    public void startHeartbeat() {
        if (AppConfig.get().heartRate > 11) {
            heartInterval = (AppConfig.get().heartRate - 1) * 60 * 1000;
        }
        x.task().removeCallbacks(heartbeatTask);
        x.task().postDelayed(heartbeatTask, heartInterval);
    }

    public void stopHeartbeat() {
        x.task().removeCallbacks(heartbeatTask);
    }

    /**
     * Sends a heartbeat and reposts itself with the current heartInterval, so it repeats until
     * stopHeartbeat removes it.
     */
    Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            ApiClient.getInstance().heartbeat(null);
            x.task().postDelayed(heartbeatTask, heartInterval);
        }
    };

    public int getVersionCode() {
        return getPackageInfo().versionCode;
    }

    public String getVersionName() {
        return getPackageInfo().versionName;
    }

}
