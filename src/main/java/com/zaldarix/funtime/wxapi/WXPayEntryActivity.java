/*
 * Receives WeChat pay results through IWXAPI.handleIntent and turns them into feedback for the
 * user. Success shows a toast and posts a MsgEvent, a cancelled payment shows a toast, and any
 * other error code is only logged.
 */
package com.zaldarix.funtime.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zaldarix.funtime.model.event.MsgEvent;
import com.zaldarix.funtime.utils.AppHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() in step with the intent that was just delivered.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests are ignored and do not finish the activity.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d("WXPayEntryActivity", "onPayFinish, errCode = " + baseResp.errCode + baseResp.errStr);

        // 5: pay response
        if(baseResp.getType() == 5){
            // Only pay responses reach this switch; any errCode other than success or user cancel
            // falls to the default, which only logs it.
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    AppHelper.showToastWithIcon("支付成功");
                    new MsgEvent(9999).post();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    AppHelper.showToastWithIcon("取消支付");
                    break;
                default:
                    Log.d("WXPayEntryActivity", "onPayFinish, errCode = " + baseResp.errCode + baseResp.errStr);
                    break;
            }
            // finish() runs only for pay responses, so other response types leave the activity
            // open.
            finish();
        }
    }
}
