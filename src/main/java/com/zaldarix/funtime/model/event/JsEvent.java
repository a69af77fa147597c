/*
 * Exposes methods that a WebView page can call from JavaScript, linking it to the cached User,
 * stored preferences, native screens and the EventBus. JavaScript calls arrive off the main
 * thread. Methods that start activities or Flutter pages therefore wrap the work in
 * x.task().autoPost to run it on the UI thread. Methods that only post a MsgEvent do so directly
 * and leave threading to subscribers. Integer type arguments choose a destination: unknown values
 * do nothing in goPage and fall back to a default event in closePage.
 */
package com.zaldarix.funtime.model.event;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.zaldarix.funtime.BaseApplication;
import com.zaldarix.funtime.chatroom.FunChatAct;
import com.zaldarix.funtime.chatroom.RechargeAct;
import com.zaldarix.funtime.chatroom.UserInfoAct;
import com.zaldarix.funtime.flutter.FunFlutterRouter;
import com.zaldarix.funtime.model.User;
import com.zaldarix.funtime.utils.AppHelper;
import com.zaldarix.funtime.utils.PrefsHelper;

import java.io.Serializable;
import java.util.HashMap;

import org.xutils.x;

public class JsEvent implements Serializable {



    @JavascriptInterface
    public int rid() {
        // Reads "current_rid" from preferences, passing the cached user's room id (0 when unset)
        // as the second argument.
        return PrefsHelper.getInstance().getInt("current_rid", User.get().getRoomId());
    }

    @JavascriptInterface
    public String token() {
        // Reads the token from preferences rather than from the cached User.
        return PrefsHelper.getInstance().getString("user_token");
    }

    @JavascriptInterface
    public String uid() {
        // May be null, since get can return a blank User.
        return User.get().getId();
    }

    @JavascriptInterface
    public void showFloatWindow() {
        // Posts DDZ_GONE directly on the calling thread.
        new MsgEvent(MsgEvent.DDZ_GONE).post();
    }

    @JavascriptInterface
    public void toast(final String nickname) {
        // Null or empty text is ignored, so no blank toast appears.
        if (!TextUtils.isEmpty(nickname)) {
            AppHelper.showToastWithIcon(nickname);
        }
    }

    @JavascriptInterface
    public void goPage(final int type) {
        AppHelper.logMessage(type + "-=-=======");
        x.task().autoPost(new Runnable() {
            @Override
            public void run() {
                // Types 1 and 3–7 open named Flutter pages with an empty argument map, type 2
                // opens the recharge activity, and any other value does nothing. The application
                // context is used because this bridge holds no Activity reference.
                if (type == 1)
                    FunFlutterRouter.openPage(BaseApplication.getInstance(), "black2BluePage", new HashMap<>(), null);
                else if (type == 2)
                    RechargeAct.start(BaseApplication.getInstance());
                else if (type == 3) {
                    FunFlutterRouter.openPage(BaseApplication.getInstance(), "blue2CoinPage", new HashMap<>(), null);
                }else if (type == 4) {
                    FunFlutterRouter.openPage(BaseApplication.getInstance(), "userRedPicketDetailsPage", new HashMap<>(), null);
                }
                else if (type == 5) {
                    FunFlutterRouter.openPage(BaseApplication.getInstance(), "extractMoneyDetailsPage", new HashMap<>(), null);
                }
                else if (type == 6) {
                    FunFlutterRouter.openPage(BaseApplication.getInstance(), "black2BlueDetailsPage", new HashMap<>(), null);
                }
                else if (type == 7) {
                    FunFlutterRouter.openPage(BaseApplication.getInstance(), "blue2CoinDetailsPage", new HashMap<>(), null);
                }
            }
        });
    }

    @JavascriptInterface
    public void openChatPage(final String userId, final String nickname) {
        x.task().autoPost(new Runnable() {
            @Override
            public void run() {
                // Passes a fixed label string as the fourth argument, after the ids supplied by
                // the page.
                FunChatAct.startNewTask(BaseApplication.getInstance(), userId, nickname, "背包");
            }
        });
    }

    @JavascriptInterface
    public void openUserPage(final String userId, final String byUid) {
        AppHelper.logMessage("form web --" + userId + "--" + byUid);
        x.task().autoPost(new Runnable() {
            @Override
            public void run() {
                // The argument order is userId, then byUid, then the context.
                UserInfoAct.startNewTask(userId, byUid, BaseApplication.getInstance());
            }
        });
    }

    @JavascriptInterface
    public void openWeb(final String url, final int type) {
        AppHelper.logMessage(url + "-=-=======");
        x.task().autoPost(new Runnable() {
            @Override
            public void run() {
                // Forwards the page's url and type unchanged to the application.
                BaseApplication.getInstance().openWebGame(url, type);
            }
        });
    }

    @JavascriptInterface
    public void closeAppPage() {
        // CLOSE_H5_PAGE (128) is separate from the numbered CLOSE_H5_PAGEn codes sent by
        // closePage.
        new MsgEvent(MsgEvent.CLOSE_H5_PAGE).post();
    }

    @JavascriptInterface
    public void appRech() {
        x.task().autoPost(new Runnable() {
            @Override
            public void run() {
                BaseApplication.getInstance().startRechargeActivity();
            }
        });
    }

    @JavascriptInterface
    public void close1() {
        // close1 and close post the same CLOSE_ROOM_H5 event; close also logs.
        new MsgEvent(MsgEvent.CLOSE_ROOM_H5).post();


    }

    @JavascriptInterface
    public void close() {
        new MsgEvent(MsgEvent.CLOSE_ROOM_H5).post();
        AppHelper.logMessage("closeH5WebView");
    }

    @JavascriptInterface
    public void closePage(final int type) {
        // Example: type 2 posts CLOSE_H5_PAGE2 (1282). A type of 0, a negative type or any value
        // above 3 posts CLOSE_H5_PAGE0.
        if(type==1){
            new MsgEvent(MsgEvent.CLOSE_H5_PAGE1).post();
        }else if(type==2){
            new MsgEvent(MsgEvent.CLOSE_H5_PAGE2).post();
        }else if(type==3){
            new MsgEvent(MsgEvent.CLOSE_H5_PAGE3).post();
        }else{
            new MsgEvent(MsgEvent.CLOSE_H5_PAGE0).post();
        }


    }

}
