/*
 * Exercises the app's Flutter and web containers against FunServer. The first test goes from
 * RechargeAct into a Flutter page, then through FunFlutterRouter and FlutterBoost routes and the
 * method and event channels, ending with a should_login event that logs the user out. The web test
 * loads an H5 page in WebAct, uses the JsEvent bridge registered as "android", and checks which
 * URLs the WebViewClient takes over. The last two tests cover BigImgAct paging, the video route,
 * and the version check feeding DialogFactory.showVersionUpdate, with the published version
 * restored in a finally block.
 */
package com.zaldarix.funtime.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebResourceRequest;

import com.zaldarix.funtime.R;
import com.zaldarix.funtime.chatroom.BigImgAct;
import com.zaldarix.funtime.chatroom.RechargeAct;
import com.zaldarix.funtime.chatroom.SettingAct;
import com.zaldarix.funtime.chatroom.WebAct;
import com.idlefish.flutterboost.containers.BoostFlutterActivity;
import com.zaldarix.funtime.flutter.FunFlutterPageActivity;
import com.zaldarix.funtime.flutter.FunFlutterRouter;
import com.zaldarix.funtime.model.event.JsEvent;
import com.zaldarix.funtime.model.event.MsgEvent;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.PrefsHelper;
import com.zaldarix.funtime.view.X5WebView;
import com.zaldarix.funtime.view.dialog.DialogFactory;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import server.FunServer;

/** Flutter pages and bridge, web pages, images and video, update check. */
public class FlutterWebTest extends MeTestBase {

    /** Collects the app's MsgEvent codes. */
    public static class Codes {
        /**
         * Kept in posting order, so the assert checks both the number of events and their
         * sequence.
         */
        final List<Integer> seen = new ArrayList<>();

        /**
         * EventBus only delivers to this method while the instance is registered on the default
         * bus.
         */
        @Subscribe
        public void on(MsgEvent e) {
            seen.add(e.getCode());
        }
    }

    @Test
    public void flutterPagesOpenAndTheChannelReachesTheApp() throws Exception {
        signIn("13800050001");
        RechargeAct recharge = open(RechargeAct.class);
        click(recharge, R.id.btn_recharge_list);
        FunFlutterPageActivity page = next(FunFlutterPageActivity.class);
        // The recharge-list button opens the app's Flutter container with this route name as its
        // url.
        assertEquals("rechargeDetailsPage", page.getUrl());
        waitFor("the page", () -> visibleText(page.getWindow().getDecorView()).contains("rechargeDetailsPage"));

        // openPage returns true for a known route and starts BoostFlutterActivity with the route
        // in the "url" extra; for an unknown name it returns false.
        assertTrue(FunFlutterRouter.openPage(page, "validPhonePage", new HashMap<>(), null));
        assertEquals("validPhonePage", started(BoostFlutterActivity.class).getStringExtra("url"));
        assertFalse(FunFlutterRouter.openPage(page, "noSuchPage", new HashMap<>(), null));

        Map<String, Object> room = new HashMap<>();
        room.put("room_id", "12");
        FlutterBoost.instance().openFromFlutter(page, "funtime://rechargePage", room, 0);
        started(RechargeAct.class);

        // Registered only around the channel checks and unregistered in finally, so it collects no
        // events from later steps or tests.
        Codes codes = new Codes();
        EventBus.getDefault().register(codes);
        try {
            // A one-element array lets the anonymous callback store the result; the assert right
            // after the call relies on the callback having run before callFromFlutter returned.
            String[] answer = {null};
            FlutterBoostPlugin.singleton().callFromFlutter(new MethodCall("updateUserCoins", null), new MethodChannel.Result() {
                public void success(Object r) {
                    answer[0] = String.valueOf(r);
                }

                public void error(String c, String m, Object d) {
                }

                public void notImplemented() {
                }
            });
            assertEquals("success", answer[0]);
            Map<String, Object> event = new HashMap<>();
            event.put("fun_method", "updateUserCoins");
            FlutterBoostPlugin.singleton().eventFromFlutter("funtime_flutter", event);
            // The method call and the event carrying fun_method updateUserCoins together post two
            // MsgEvent 120s.
            assertEquals(Arrays.asList(120, 120), codes.seen);
        } finally {
            EventBus.getDefault().unregister(codes);
        }
        Map<String, Object> logout = new HashMap<>();
        logout.put("fun_method", "should_login");
        FlutterBoostPlugin.singleton().eventFromFlutter("funtime_flutter", logout);
        // The default of true means a missing isLogin key cannot pass as logged out; only an
        // explicit false ends the wait.
        waitFor("the logout", () -> !PrefsHelper.getInstance().getBoolean("isLogin", true));
    }

    @Test
    public void webPageLoadsWithTheJsBridgeAndHandsPayLinksOn() throws Exception {
        String uid = signIn("13800051001");
        // The page is served by the local test server, so the load passes through the app's normal
        // URL handling.
        String url = server.baseUrl() + "/home/h5/level.html";
        WebAct web = open(WebAct.class, new Intent(app(), WebAct.class).putExtra("key_title", "我的等级").putExtra("key_url", url));
        assertEquals("我的等级", text(web, R.id.tv_title));
        X5WebView view = web.findViewById(R.id.webview);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        // Fetches the object the activity registered under the JavaScript name "android"; its uid
        // and token must match the signed-in session.
        JsEvent js = (JsEvent) shadowOf(view).getJavascriptInterface("android");
        assertEquals(uid, js.uid());
        assertEquals(PrefsHelper.getInstance().getString("user_token"), js.token());
        js.goPage(2);
        // RechargeAct from goPage(2) appears only after the main looper has been idled.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        started(RechargeAct.class);
        js.goPage(1);
        // goPage(1) opens a FlutterBoost route and goPage(3) the app's own Flutter activity, each
        // with the route name in "url".
        assertEquals("black2BluePage", started(BoostFlutterActivity.class).getStringExtra("url"));
        js.goPage(3);
        assertEquals("blue2CoinPage", started(FunFlutterPageActivity.class).getStringExtra("url"));

        // An alipays: link is taken over (true) and handed to the system as ACTION_VIEW; a
        // same-site http link returns false, so the WebView loads it itself.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, request("alipays://platformapi/startApp?x=1")));
        Intent pay = shadowOf(web).getNextStartedActivity();
        // Starts from the goPage calls are still queued, so the queue is drained until the intent
        // that carries a data URI.
        while (pay.getData() == null) {
            pay = shadowOf(web).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, pay.getAction());
        assertEquals("alipays", pay.getData().getScheme());
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, request(url + "?next=1")));

        // MsgEvent 128 finishes the web screen.
        new MsgEvent(128).post();
        assertTrue(web.isFinishing());
    }

    /**
     * Builds a main-frame GET request with a gesture and no headers, so the two override checks
     * differ only in their URL.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return new HashMap<>();
            }
        };
    }

    /** Big images open at the page asked for; an empty list closes; a Flutter video route hands the video to a player. */
    @Test
    public void imagesAndVideo() throws Exception {
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(server.baseUrl() + "/res/a.png", server.baseUrl() + "/res/b.png"));
        // key_pos 1 selects the second of the two images.
        BigImgAct big = open(BigImgAct.class, new Intent(app(), BigImgAct.class).putStringArrayListExtra("key_img_list", urls).putExtra("key_pos", 1));
        assertEquals(1, ((ViewPager) big.findViewById(R.id.vp_img)).getCurrentItem());
        BigImgAct none = open(BigImgAct.class, new Intent(app(), BigImgAct.class).putStringArrayListExtra("key_img_list", new ArrayList<>()));
        assertTrue(none.isFinishing());

        Map<String, Object> video = new HashMap<>();
        video.put("videoUrl", server.baseUrl() + "/res/v.mp4");
        assertTrue(FunFlutterRouter.openPageByUrl(big, "funtime://videoPlayPage", video, null, 0));
        Intent play = shadowOf((Application) app()).getNextStartedActivity();
        while (play.getType() == null) {
            play = shadowOf((Application) app()).getNextStartedActivity();
        }
        assertEquals("video/*", play.getType());
        // With an empty videoUrl the route refuses and returns false.
        video.put("videoUrl", "");
        assertFalse(FunFlutterRouter.openPageByUrl(big, "funtime://videoPlayPage", video, null, 0));
    }

    /** /login/checkVersion answered into DialogFactory.showVersionUpdate: nothing when current, a prompt when newer. */
    @Test
    public void updateCheck() throws Exception {
        signIn("13800052001");
        SettingAct set = open(SettingAct.class);
        click(set, R.id.tv_version);
        // Keeps the newest dialog from before the check, so "no new dialog" can be tested by
        // identity.
        Dialog before = ShadowDialog.getLatestDialog();
        JsonObject[] answer = {null};
        ApiClient.getInstance().checkVersion(new ResponseCallback() {
            @Override
            public void onData(JsonObject data) {
                answer[0] = data;
            }
        });
        waitFor("the version answer", () -> answer[0] != null);
        DialogFactory.showVersionUpdate(set, answer[0]);
        // With the server's default version the answer shows no prompt, so the newest dialog is
        // still the same object.
        assertTrue(ShadowDialog.getLatestDialog() == before);

        // The server now announces version 5; finally republishes (1, 1), so later tests see no
        // update.
        FunServer.publishVersion(5, 1);
        try {
            answer[0] = null;
            ApiClient.getInstance().checkVersion(new ResponseCallback() {
                @Override
                public void onData(JsonObject data) {
                    answer[0] = data;
                }
            });
            waitFor("the version answer", () -> answer[0] != null);
            DialogFactory.showVersionUpdate(set, answer[0]);
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
            assertTrue(visibleText(d.getWindow().getDecorView()).contains("新版本5"));
            View card = d.findViewById(R.id.ll_bg);
            assertTrue(d.findViewById(R.id.tv_update).getParent() == card);
            // A tap on the card itself keeps the dialog open, while a tap on the card's parent,
            // outside the card, dismisses it.
            card.performClick();
            assertTrue(d.isShowing());
            ((View) card.getParent()).performClick();
            assertFalse(d.isShowing());
            // Shown again so the update button can be tapped; it opens a download URL on the test
            // server with ACTION_VIEW.
            d.show();
            d.findViewById(R.id.tv_update).performClick();
            Intent download = shadowOf(set).getNextStartedActivity();
            while (download.getData() == null) {
                download = shadowOf(set).getNextStartedActivity();
            }
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertTrue(download.getDataString().startsWith(server.baseUrl()));
        } finally {
            FunServer.publishVersion(1, 1);
        }
    }
}
