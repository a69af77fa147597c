/*
 * Short-lived screen that runs QQ login through the Tencent SDK. onCreate starts the login with
 * this activity as the listener. The SDK's result comes back through onActivityResult, which
 * Tencent.onActivityResultData dispatches to onComplete, onError or onCancel. Success posts
 * MsgEvent 12 with the access token for LoginAct, and every outcome closes the screen.
 */
package com.zaldarix.funtime.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zaldarix.funtime.model.event.MsgEvent;
import com.zaldarix.funtime.utils.QqShareHelper;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QQEntryAct extends BaseLoginAct implements IUiListener {

    public static void start(Activity ctx) {
        Intent intent = new Intent(ctx, QQEntryAct.class);
        ctx.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Must run before returning, or the listener callbacks are never invoked and the screen
        // stays open.
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCancel() {
        finish();
    }

    @Override
    public void onComplete(Object response) {
        if (response instanceof JSONObject) {
            // optString yields an empty string when the response has no access_token, and that
            // empty token is still posted.
            String token = ((JSONObject) response).optString("access_token");
            new MsgEvent(12).setData(token).post();
        }
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        QqShareHelper.getInstance().getTencent().login(this, "all", this);
    }

    @Override
    public void onError(UiError uiError) {
        finish();
    }
}
