/*
 * Receives WeChat SDK callbacks: each incoming intent goes to the IWXAPI, which then calls onReq
 * or onResp on this activity. Responses are matched on getType(). The subscribe-message,
 * mini-program and business-view responses are shown as toast text. A SendAuth response with a
 * non-empty code is posted as a MsgEvent. Both callbacks end by finishing the activity.
 */
package com.zaldarix.funtime.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.zaldarix.funtime.model.event.MsgEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // If handleIntent fails, the error is only printed and the activity is still created.
        try {
            Intent intent = getIntent();
            api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent() calls return it rather than the one that
        // started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        baseReq.getType();
        // Incoming requests are not acted on; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        int result = baseResp.errCode;
        // Each branch casts to the Resp class that belongs to its type number; the checks are
        // separate ifs, but the types differ, so at most one of them matches a response.
        if (baseResp.getType() == 18) {
            SubscribeMessage.Resp subscribeMsgResp = (SubscribeMessage.Resp) baseResp;
            String text = String.format("openid=%s\ntemplate_id=%s\nscene=%d\naction=%s\nreserved=%s",
                    subscribeMsgResp.openId, subscribeMsgResp.templateID, subscribeMsgResp.scene, subscribeMsgResp.action, subscribeMsgResp.reserved);
            Toast.makeText(WXEntryActivity.this, text, Toast.LENGTH_LONG).show();
        }

        if (baseResp.getType() == 19) {
            WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) baseResp;
            String text = String.format("openid=%s\nextMsg=%s\nerrStr=%s",
                    launchMiniProgramResp.openId, launchMiniProgramResp.extMsg, launchMiniProgramResp.errStr);
            Toast.makeText(WXEntryActivity.this, text, Toast.LENGTH_LONG).show();
        }

        if (baseResp.getType() == 26) {
            WXOpenBusinessView.Resp launchMiniProgramResp = (WXOpenBusinessView.Resp) baseResp;
            String text = String.format("openid=%s\nextMsg=%s\nerrStr=%s\nbusinessType=%s",
                    launchMiniProgramResp.openId, launchMiniProgramResp.extMsg, launchMiniProgramResp.errStr, launchMiniProgramResp.businessType);
            Toast.makeText(WXEntryActivity.this, text, Toast.LENGTH_LONG).show();
        }

        if (baseResp.getType() == 25) {
            WXOpenBusinessWebview.Resp resp = (WXOpenBusinessWebview.Resp) baseResp;
            // For this response type, errCode is printed under the label ret.
            String text = String.format("businessType=%d\nresultInfo=%s\nret=%d", resp.businessType, resp.resultInfo, resp.errCode);
            Toast.makeText(WXEntryActivity.this, text, Toast.LENGTH_LONG).show();
        }
        if (baseResp.getType() == 1) {
            SendAuth.Resp auth = (SendAuth.Resp) baseResp;
            String code = auth.code;
            // An empty code posts nothing; otherwise the code is carried in a MsgEvent to any
            // subscriber.
            if (!TextUtils.isEmpty(code)) {
                new MsgEvent(11).setData(code).post();
            }
        }


        // Every response, including types that match no branch above, closes the activity.
        finish();
    }
}
