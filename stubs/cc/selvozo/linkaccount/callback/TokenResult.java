// Stand-in for the LinkedME one-key-login SDK's TokenResult: operator ("CM"/"CU"/"CT"), platform, token, gwAuth.
package cc.selvozo.linkaccount.callback;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenResult {
    private final String accessToken, gwAuth, platform, operatorType;

    public TokenResult(String accessToken, String gwAuth, String platform, String operatorType) {
        this.accessToken = accessToken;
        this.gwAuth = gwAuth;
        this.platform = platform;
        this.operatorType = operatorType;
    }

    public static TokenResult fromJson(String json) {
        JSONObject o;
        try {
            o = new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            o = new JSONObject();
        }
        return new TokenResult(o.optString("accessToken", null), o.optString("gwAuth", null),
                o.optString("platform", null), o.optString("operatorType", null));
    }

    public String toJson() {
        try {
            return new JSONObject().putOpt("accessToken", accessToken).putOpt("gwAuth", gwAuth)
                    .putOpt("platform", platform).putOpt("operatorType", operatorType).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getGwAuth() {
        return gwAuth;
    }

    public String getPlatform() {
        return platform;
    }

    public String getOperatorType() {
        return operatorType;
    }
}
