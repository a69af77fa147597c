// Stand-in for the LinkedME one-key-login SDK's BaseTask: one request, answered by LinkAccount's local Requester.
package cc.selvozo.linkaccount.task.request;

import android.content.Context;
import android.net.Uri;

import cc.selvozo.linkaccount.util.NetworkUtil;

import org.json.JSONObject;

import java.util.Iterator;

public class BaseTask {
    public static final int CONFIG = 1, TOKEN = 2, LOG = 3, IDENTIFY = 4;
    private final int type;
    private final String path;
    private final boolean simple;
    private String params;

    BaseTask(int type, String path, boolean simple, JSONObject params) {
        this.type = type;
        this.path = path;
        this.simple = simple;
        this.params = params == null ? null : params.toString();
    }

    public int getType() {
        return type;
    }

    public boolean isInvalid() {
        return params == null;
    }

    public boolean shouldSkip(Context context) {
        return !NetworkUtil.isNetworkAvailable(context);
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public boolean isSimpleRequest() {
        return simple;
    }

    public String getUrl() {
        return "local://linkaccount/" + path;
    }

    public String getQuery() {
        Uri.Builder b = new Uri.Builder();
        try {
            JSONObject o = new JSONObject(params);
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                b.appendQueryParameter(k, o.optString(k));
            }
        } catch (Exception e) {
            b.appendQueryParameter("data", params);
        }
        return b.build().getEncodedQuery();
    }

    public String getMethod() {
        return "POST";
    }

    public String getBody() {
        return params;
    }
}
