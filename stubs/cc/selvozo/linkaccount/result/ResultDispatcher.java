// Stand-in for the LinkedME one-key-login SDK's ResultDispatcher: hands results to the TokenResultListener.
package cc.selvozo.linkaccount.result;

import cc.selvozo.linkaccount.callback.TokenResult;
import cc.selvozo.linkaccount.callback.TokenResultListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultDispatcher {
    public static final int SUCCESS = 10000;

    public static void dispatch(int code, int resultType, TokenResultListener listener, String msg) {
        if (listener == null) {
            return;
        }
        if (code == SUCCESS) {
            listener.onSuccess(resultType, TokenResult.fromJson(msg), msg);
            return;
        }
        String info;
        try {
            info = new JSONObject().put("code", code).put("msg", msg == null ? "" : msg).toString();
        } catch (JSONException e) {
            info = String.valueOf(code);
        }
        listener.onFailed(resultType, info);
    }
}
