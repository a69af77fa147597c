/*
 * Singleton that links native Android code and Flutter pages through FlutterBoost. init()
 * configures FlutterBoost with a native router that hands page requests to FunFlutterRouter, and
 * with a plugin register that installs a method-call handler and an event listener. Both incoming
 * paths feed the same actions: logout, user-info handling, coin-update events and WeChat/QQ
 * binding. Outgoing messages all go through sendToFlutter, which tags the payload with
 * "fun_method" and sends it as an event on the "funtime_flutter" channel. getInstance() subscribes
 * the singleton to EventBus so that events with codes 11 and 12 are forwarded to Flutter.
 */
package com.zaldarix.funtime.flutter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostPlugin;
import com.idlefish.flutterboost.Platform;
import com.idlefish.flutterboost.Utils;
import com.idlefish.flutterboost.interfaces.INativeRouter;

import com.zaldarix.funtime.BaseApplication;
import com.zaldarix.funtime.login.QQEntryAct;
import com.zaldarix.funtime.model.event.MsgEvent;
import com.zaldarix.funtime.utils.AppHelper;
import com.zaldarix.funtime.wxapi.WeChatHelper;

import io.flutter.embedding.android.FlutterView;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FunFlutterManager {

    /**
     * Created lazily by getInstance(); null until the first call.
     */
    private static FunFlutterManager instance = null;

    /**
     * Used as the event name for every outgoing event and as the listener key; handleFlutterCall
     * drops any event whose name differs.
     */
    private static String channelName = "funtime_flutter";

    /**
     * Registration with EventBus sits inside the null branch, so it happens once, for the first
     * instance; later calls return that same object.
     */
    public static FunFlutterManager getInstance() {
        if (instance == null) {
            instance = new FunFlutterManager();

            // 注册 EventBus 以接收 MsgEvent
            EventBus.getDefault().register(instance);
        }

        return instance;
    }

    // 登出
    public void logout() {
        // lastLogoutTime starts at 0, so the first call always passes; after a logout at t=1000 ms
        // it becomes 6000, so a call at 3000 is ignored and one at 6001 runs.
        if (System.currentTimeMillis() > lastLogoutTime) {
            BaseApplication.getInstance().logout(1);
            lastLogoutTime = System.currentTimeMillis() + 5 * 1000;
        }
    }

    // 发送消息给flutter
    public void sendToFlutter(String method, Map arguments) {
        if (method == null || method == "") {
            Log.w("FunFlutterBoostManager", "method name -- 方法名不能为空");
            return;
        }

        // A null map is replaced so the method name can still be attached; a non-null caller map
        // is modified in place by the put below.
        if (arguments == null) {
            arguments = new HashMap();
        }

        // All events share one channel name, so this key is what tells them apart.
        arguments.put("fun_method", method);
        FlutterBoostPlugin.singleton().sendEvent(channelName, arguments);
    }

    public void init(Application application) {
        // 由 FlutterBoost 回调，按 url 打开页面
        INativeRouter nativeRouter = new INativeRouter() {
            @Override
            public void openContainer(Context currentActivity, String pageName, Map<String, Object> arguments, int requestCode, Map<String, Object> result) {
                // Page name and arguments are joined into a URL; openPageByUrl later strips
                // everything after "?" to find the route, and requestCode is passed through for
                // startActivityForResult.
                FunFlutterRouter.openPageByUrl(currentActivity, Utils.assembleUrl(pageName, arguments), arguments, result, requestCode);
            }
        };

        FlutterBoost.BoostPluginsRegister boostPluginRegistry = new FlutterBoost.BoostPluginsRegister() {
            @Override
            public void registerPlugins(PluginRegistry registry) {
                // Generated plugins are registered before the app's own handler and listener are
                // attached.
                GeneratedPluginRegistrant.registerWith(registry);

                // methodCallHandler and eventListener are fields of this anonymous object. Field
                // initializers run at construction, so both are set before registerPlugins() is called.
                FlutterBoostPlugin.singleton().addMethodCallHandler(methodCallHandler);
                FlutterBoostPlugin.singleton().addEventListener(channelName, eventListener);

                Log.d("FunFlutterManager", "registerPlugins = ");

                // In toast/debug mode Flutter is told "testMode" once plugins are ready; the
                // router sends the same message before each page it opens.
                if (AppHelper.getInstance().toastEnabled) {
                    Log.i("openPageByUrl", "debug 模式");
                    FunFlutterManager.getInstance().sendToFlutter("testMode", null);
                }
            }

            /**
             * 处理 flutter 到 native 的方法调用
             */
            MethodChannel.MethodCallHandler methodCallHandler = new MethodChannel.MethodCallHandler() {
                @Override
                public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
                    String methodName = call.method;
                    Object arguments = call.arguments;

                    Log.d("updateUserInfo -- ", "methodName = " + methodName);
                    Log.d("FunFlutterManager", "methodName = " + methodName);
                    Log.d("FunFlutterManager", "arguments = " + arguments);

                    // 更新用户信息
                    if (methodName.equals("updateUserInfo")) {
                        // A null argument is treated as a logout request. Otherwise the string
                        // goes to updateUserInfo with bsync false, and updateUserInfo only sends
                        // when bsync is true, so nothing is echoed back to Flutter.
                        if (arguments == null) {
                            Log.d("FunFlutterManager", "logout");
                            logout();
                        }
                        else {
                            updateUserInfo(true, (String)arguments, false);
                        }

                        // Only the two method names handled here get a result call; any other name
                        // receives none.
                        result.success("success");
                    }
                    else if (methodName.equals("updateUserCoins")) {
                        Log.d("FunFlutterManager", "native--updateUserCoins");
                        // This class's own subscriber has no case for 120, so it only reaches its
                        // default log line here.
                        new MsgEvent(120).post();
                        result.success("success");
                    }
                }
            };

            /**
             * 接收来自flutter的事件回调
             */
            FlutterBoostPlugin.EventListener eventListener = new FlutterBoostPlugin.EventListener() {
                @Override
                public void onEvent(String name, Map arguments) {
                    // Every event name is forwarded; the channel-name check happens in
                    // handleFlutterCall.
                    handleFlutterCall(name, arguments);
                }
            };
        };

        FlutterBoost.ConfigBuilder builder = new FlutterBoost.ConfigBuilder(application, nativeRouter);
        builder.isDebug(true);
        builder.whenEngineStart(FlutterBoost.ConfigBuilder.ANY_ACTIVITY_CREATED);
        builder.renderMode(FlutterView.RenderMode.texture);
        builder.pluginsRegister(boostPluginRegistry);
        // build() takes the settings made above, so they must be set before this call; init then
        // hands the resulting Platform to FlutterBoost.
        Platform platform = builder.build();
        FlutterBoost.instance().init(platform);
    }

    // 处理Flutter发来的消息
    private void handleFlutterCall(String message, Map arguments) {
        Log.v("FunFlutterManager ", "--- name = " + message + "\n--- arguments = " + arguments);

        // Only events sent on this manager's own channel are processed.
        boolean bret = message.equals(channelName);
        if (!bret) {
            return;
        }

        if (arguments == null) {
            return;
        }

        // Same "fun_method" convention that sendToFlutter uses for outgoing events.
        Object fun_method = arguments.get("fun_method");
        if (fun_method == null) {
            return;
        }

        // 更新用户金币
        if (fun_method.equals("updateUserCoins")) {
            Log.d("FunFlutterManager", "native--updateUserCoins");
            new MsgEvent(120).post();
        }
        // 更新用户信息
        else if (fun_method.equals("updateUserInfo")) {
            // String concatenation turns a missing userInfo into the text "null" rather than a
            // null reference; with bsync false, updateUserInfo sends nothing.
            String userInfo = "" + arguments.get("userInfo");
            updateUserInfo(true, userInfo, false);
        }
        // 登出
        else if (fun_method.equals("should_login")) {
            Log.d("FunFlutterManager", "logout");
            logout();
        }
        // 绑定微信
        else if (fun_method.equals("bind_wechat")) {
            WeChatHelper.getInstance().loginWithWeChat();
        }
        // 绑定qq
        else if (fun_method.equals("bind_qq")) {
            // QQ binding needs an Activity; when FlutterBoost reports none, the request is
            // silently dropped.
            Activity activity = FlutterBoost.instance().currentActivity();
            if (activity != null) {
                QQEntryAct.start(activity);
            }
        }
        // 跳转设置页
        else if (fun_method.equals("pop_to_settings_page")) {
            FunFlutterRouter.popToSettingsPage();
        }
    }

    // 更新token到flutter端
    public void updateToken(String token, boolean bsync) {
        // Null or empty tokens are not sent to Flutter.
        if (token != null && !token.isEmpty()) {

            HashMap map = new HashMap();
            map.put("token", token);
            sendToFlutter("update_token", map);
        }
    }

    // 更新金币到flutter端
    public void updateUserCoins(HashMap map, boolean bsync) {
        Log.d("FunFlutterManager", "begin updateUserCoins");
        // Sends only when bsync is true; the passed map gains a "fun_method" entry inside
        // sendToFlutter.
        if (bsync) {
            sendToFlutter("updateUserCoins", map);
        }
    }

    // 更新用户信息到flutter端
    public void updateUserInfo(boolean login, String userInfo, boolean bsync) {
        if (bsync) {
            HashMap map = new HashMap();
            map.put("isLogin", login);
            map.put("userInfo", userInfo);
            sendToFlutter("updateUserInfo", map);
        }
    }

    /**
     * Time in epoch milliseconds before which logout() does nothing; 0 until the first logout.
     */
    private long lastLogoutTime;

    // 接收绑定微信、QQ 后发出的消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MsgEvent event) {
        Log.v("FunFlutterManager", "onMessageEvent");

        // Codes 11 and 12 carry a String code in getData() that is forwarded to Flutter; code 119
        // is ignored and any other code is only logged.
        int eventCode = event.getCode();
        switch (eventCode) {
            case 119: {
                break;
            }
            // 绑定微信
            case 11: {
                // getData() must hold a String here, or the cast throws.
                String weChatCode = (String)event.getData();
                HashMap arguments = new HashMap();
                arguments.put("weChatCode", weChatCode);
                sendToFlutter("bind_wechat", arguments);
                break;
            }
            // 绑定qq
            case 12: {
                String qqCode = (String)event.getData();
                HashMap arguments = new HashMap();
                arguments.put("QQCode", qqCode);
                sendToFlutter("bind_qq", arguments);
                break;
            }
            default:
                Log.v("FunFlutterManager", "code = " + eventCode);
        }
    }
}
