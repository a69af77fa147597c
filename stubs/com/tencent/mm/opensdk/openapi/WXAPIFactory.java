// Stand-in for WeChat OpenSDK's WXAPIFactory/IWXAPI: sign-in answers a device-made code to <pkg>.wxapi.WXEntryActivity.
package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.UUID;

/** Shares answer "cancelled" (no WeChat takes them); pay answers (type 5) are unpaid unless a test marks them paid. */
public class WXAPIFactory {
    static final String TYPE = "wxapi_type", ERR = "wxapi_errcode", CODE = "wxapi_code", STATE = "wxapi_state",
            TRANS = "wxapi_transaction", OPENID = "wxapi_openid";
    private static int payErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        // checkSignature is ignored here, while the OpenSDK uses it to decide whether to verify
        // WeChat's signature on intents it handles.
        return new Api(context.getApplicationContext(), appId);
    }

    /** Test-only: the errCode the next pay answers (type 5) carry; ERR_OK marks paid. Default: user cancelled. */
    public static void setPayResultForTest(int errCode) {
        payErrCode = errCode;
    }

    static class PayResp extends BaseResp {
        @Override
        public int getType() {
            return 5;
        }
    }

    static class Api implements IWXAPI {
        private final Context context;
        private final String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean isWXAppInstalled() {
            // Always true in this stub, unlike the WeChat OpenSDK, whose isWXAppInstalled reports
            // whether the WeChat app is actually installed on the device.
            return true;
        }

        private String userId() {
            SharedPreferences p = context.getSharedPreferences("wxapi_stand_in", 0);
            String id = p.getString("user_" + appId, null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                p.edit().putString("user_" + appId, id).apply();
            }
            return id;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            Intent answer = new Intent();
            if (req instanceof SendAuth.Req) {
                answer.putExtra(ERR, BaseResp.ErrCode.ERR_OK).putExtra(CODE, userId())
                        .putExtra(STATE, ((SendAuth.Req) req).state).putExtra(OPENID, userId());
            } else if (req instanceof SendMessageToWX.Req) {
                answer.putExtra(ERR, BaseResp.ErrCode.ERR_USER_CANCEL);
            } else {
                return false;
            }
            String pkg = context.getPackageName();
            answer.putExtra(TYPE, req.getType()).putExtra(TRANS, req.transaction)
                    .setComponent(new ComponentName(pkg, pkg + ".wxapi.WXEntryActivity"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            try {
                context.startActivity(answer);
                return true;
            } catch (RuntimeException e) {
                return false;
            }
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || !intent.hasExtra(TYPE)) {
                return false;
            }
            int type = intent.getIntExtra(TYPE, 0);
            BaseResp resp;
            if (type == 1) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = intent.getStringExtra(CODE);
                auth.state = intent.getStringExtra(STATE);
                resp = auth;
            } else if (type == 2) {
                resp = new SendMessageToWX.Resp();
            } else if (type == 5) {
                resp = new PayResp();
            } else {
                return false;
            }
            resp.errCode = type == 5 ? payErrCode : intent.getIntExtra(ERR, BaseResp.ErrCode.ERR_COMM);
            resp.transaction = intent.getStringExtra(TRANS);
            resp.openId = intent.getStringExtra(OPENID);
            handler.onResp(resp);
            return true;
        }
    }
}
