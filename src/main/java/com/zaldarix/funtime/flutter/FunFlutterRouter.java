package com.zaldarix.funtime.flutter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.idlefish.flutterboost.FlutterBoost;

import com.zaldarix.funtime.chatroom.EditUserAct;
import com.zaldarix.funtime.chatroom.FunChatAct;
import com.zaldarix.funtime.chatroom.FunChatRoomAct;
import com.zaldarix.funtime.chatroom.LifeInifoAct;
import com.zaldarix.funtime.chatroom.RechargeAct;
import com.zaldarix.funtime.chatroom.TabMainAct;
import com.zaldarix.funtime.chatroom.WebAct;
import com.zaldarix.funtime.utils.AppHelper;
import com.zaldarix.funtime.utils.LocalVideoUtil;
import com.idlefish.flutterboost.containers.BoostFlutterActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Flutter 页面路由：按 url 打开 Flutter 页面或原生页面
 */

public class FunFlutterRouter {

    /**
     * Keys and values are identical; the key is matched against the path and the value becomes the
     * "url" extra of FunFlutterPageActivity.
     */
    public static final Map<String, String> nativePages = new HashMap<String, String>() {{
        put("registerSettingPage", "registerSettingPage");

        put("homePage", "homePage");
        put("onlinePage", "onlinePage");
        put("sessionsPage", "sessionsPage");
        put("mePage", "mePage");
        put("userPrivacyPage", "userPrivacyPage");
        put("systemMessagePage", "systemMessagePage");
        put("userAccountPage", "userAccountPage");
        put("contactServicePage", "contactServicePage");
        put("meSettingPage", "meSettingPage");

        put("black2BlueDetailsPage", "black2BlueDetailsPage");
        put("extractMoneyDetailsPage", "extractMoneyDetailsPage");
        put("userRedPicketDetailsPage", "userRedPicketDetailsPage");
        put("userGiftListPage", "userGiftListPage");
        put("rechargeDetailsPage", "rechargeDetailsPage");
        put("tabBarPage", "tabBarPage");
        put("webPage", "webPage");
        put("userInfoPage", "userInfoPage");

        put("changePhoneTipsPage", "changePhoneTipsPage");
        put("userCardShowPage", "userCardShowPage");

        put("blue2CoinPage", "blue2CoinPage");
        put("blue2CoinDetailsPage", "blue2CoinDetailsPage");
    }};

    /**
     * Checked only after nativePages; matching paths open in the boost container with a new-engine
     * intent.
     */
    public static final Map<String, String> boostPages = new HashMap<String, String>() {{
        put("loginPage", "loginPage");
        put("smsPage", "smsPage");
        // Searh page
        put("homeSearchPage", "homeSearchPage");
        put("validPhonePage", "validPhonePage");
        put("changePhonePage", "changePhonePage");
        put("validUserCardPage", "validUserCardPage");
        put("black2BluePage", "black2BluePage");
        put("extractMoneyPage", "extractMoneyPage");

        put("bindPhonePage", "bindPhonePage");

        put("bindPhoneWechatPage", "bindPhoneWechatPage");

        put("changeBankCardPage", "changeBankCardPage");
    }};

    /**
     * Activities to finish in popToSettingsPage. Finishing entries are dropped whenever a page is
     * opened from an Activity; the rest are held until cleared, either by opening a page from
     * TabMainAct or by popToSettingsPage.
     */
    private static final ArrayList<Activity> activityStack = new ArrayList<Activity>();

    /**
     * Walks backwards so that removing index i does not shift an unvisited element into it; with
     * size 3 and index 1 removed, index 0 is still visited next.
     */
    private static void removeFinishedActivities() {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            if (activityStack.get(i).isFinishing()) {
                activityStack.remove(i);
            }
        }
    }

    /**
     * Same as openPageByUrl with requestCode 0.
     */
    public static boolean openPage(Context context, String pageName, Map arguments, Map result) {
        AppHelper.logMessage("2132133-=-=======");
        return openPageByUrl(context, pageName, arguments, result, 0);
    }

    public static boolean openPageByUrl(Context context, String url, Map params, Map result, int requestCode) {
        // "webPage?id=3" gives "webPage"; a URL without "?" is used whole.
        String path = url.split("\\?")[0];
        Log.i("openPageByUrl", url);
        Log.i("openPageByUrlPath", path);
        try {
            AppHelper.logMessage("32131231-=-=======" + nativePages.containsKey(path));
            if (nativePages.containsKey(path)) {

                // flutter端显示debug toast
                if (AppHelper.getInstance().toastEnabled) {
                    Log.i("openPageByUrl", "debug 模式");
                    FunFlutterManager.getInstance().sendToFlutter("testMode", null);
                }
                Log.i("openPage's path", path);

                // Same string as path, since keys and values match.
                String url2 = nativePages.get(path);
                FunFlutterPageActivity.Builder builder = FunFlutterPageActivity.createBuilder();
                builder.setUrl(url2);
                builder.setParams(params);
                builder.setBackgroundMode(FunFlutterPageActivity.BackgroundMode.opaque);
                // The intent carries background mode, the url, the params wrapped in a
                // SerializableMap, and destroy_engine_with_activity set to false.
                Intent intent = builder.build(context);
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    // Starting for a result lets requestCode reach the calling Activity.
                    activity.startActivityForResult(intent, requestCode);

                    // Opening from TabMainAct restarts tracking, dropping any earlier chain.
                    if (activity instanceof TabMainAct) {
                        activityStack.clear();
                    }

                    // Finishing activities are pruned before the caller is considered for the
                    // stack.
                    removeFinishedActivities();
                    String currentUrl = activity.getIntent().getStringExtra("url");
                    // The settings page starts a chain; any other caller with a "url" extra joins
                    // only when a chain already exists. For example, settings opens A (settings
                    // added), then A opens B (A added). A caller without a "url" extra is never
                    // added.
                    if ("meSettingPage".equals(currentUrl)) {
                        activityStack.add(activity);
                    }
                    else if (currentUrl != null && activityStack.size() > 0) {
                        activityStack.add(activity);
                    }

                } else {
                    // A non-Activity context has no task to join, so Android requires NEW_TASK; no
                    // result is delivered and the stack is not touched.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

                return true;
            }
            else if (boostPages.containsKey(path)) {
                // flutter端显示debug toast
                if (AppHelper.getInstance().toastEnabled) {
                    Log.i("openPageByUrl", "debug 模式");
                    FunFlutterManager.getInstance().sendToFlutter("testMode", null);
                }
                Log.i("openPage's path", path);

                String url2 = boostPages.get(path);
                // Same launch and stack handling as the native branch, but with the boost
                // container's new-engine builder.
                BoostFlutterActivity.NewEngineIntentBuilder builder = FunFlutterBoostActivity.createBuilder();
                builder.url(boostPages.get(path));
                builder.params(params);
                builder.backgroundMode(BoostFlutterActivity.BackgroundMode.opaque);
                Intent intent = builder.build(context);
                if (context instanceof Activity) {
                    Log.i(" -- 1 openPage's path", path);

                    Activity activity = (Activity) context;
                    activity.startActivityForResult(intent, requestCode);

                    if (activity instanceof TabMainAct) {
                        activityStack.clear();
                    }

                    removeFinishedActivities();
                    String currentUrl = activity.getIntent().getStringExtra("url");
                    if ("meSettingPage".equals(currentUrl)) {
                        activityStack.add(activity);
                    }
                    else if (currentUrl != null && activityStack.size() > 0) {
                        activityStack.add(activity);
                    }

                } else {
                    Log.i("2 openPage's path", path);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

                return true;
             }
            else if (url.startsWith("funtime://roomPage")) {
                Log.i("openPage", "进入房间" + params);
                // room_id must be a numeric String; null params, a missing key or non-numeric text
                // throws, which the catch turns into a false return.
                int roomId = Integer.parseInt((String)params.get("room_id"));
                Intent intent = new Intent(context, FunChatRoomAct.class);
                intent.putExtra("key_rid", roomId);
                context.startActivity(intent);
                Log.i("openPage", "进入房间" + " roomId " + roomId + "intent = " + intent.toString());
                return true;
            }
            else if (url.startsWith("funtime://rechargePage")) {
                Intent intent = new Intent(context, RechargeAct.class);
                context.startActivity(intent);
                Log.i("openPage", "进入充值页面");
                return true;
            }
            else if (url.startsWith("funtime://editUserPage")) {
                Intent intent = new Intent(context, EditUserAct.class);
                context.startActivity(intent);
                Log.i("openPage", "进入修改页面");
                return true;
            }
            else if (url.startsWith("funtime://webPage")) {
                // Title and address come from params; a null params map throws and yields false.
                String urlStr = (String)params.get("webUrlStr");
                String title = (String)params.get("title");
                WebAct.start(context, title, urlStr);
                Log.i("openPage", "进入webact");
                return true;
            }
            else if (url.startsWith("funtime://sessionPage")) {
                String userId = (String)params.get("userId");
                String nickname = (String)params.get("nickname");
                FunChatAct.start(context, userId, nickname, "背包");

                return true;
            }
            else if (url.startsWith("funtime://videoPlayPage")) {
                String urlStr = (String)params.get("videoUrl");
                // An empty video URL returns false; a missing key gives null, throws on length()
                // and also yields false.
                if (urlStr.length() <= 0) {
                    return false;
                }

                LocalVideoUtil.playVideo(urlStr);
                return true;
            }
            else if (url.startsWith("funtime://momentsDetailPage")) {
                String momentsId = (String)params.get("momentsId");
                LifeInifoAct.start(context, momentsId);
                return true;
            }
        } catch (Throwable e) {
        }
        // Reached when no route matched or when any step above threw.
        return false;
    }

    // 弹回设置页
    public static void popToSettingsPage() {

        // The current top activity, the page that asked to pop, is finished first.
        Activity topActivity = FlutterBoost.instance().currentActivity();
        topActivity.finish();
        // Every recorded activity except the one showing meSettingPage is then finished, leaving
        // settings on top.
        for (int i = 0; i < activityStack.size(); i++) {
            Activity activity = activityStack.get(i);

            // url 非 meSettingPage 则关闭
            String url = activity.getIntent().getStringExtra("url");
            if (activity != null && !url.equals("meSettingPage")) {
                activity.finish();
            }
        }

        // Clearing drops all references, so a new chain starts from the next settings page.
        activityStack.clear();
    }
}
