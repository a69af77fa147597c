// Stand-in for the LinkedME one-key-login SDK's TokenApi: builds the SDK's requests, stamped with the app's package.
package cc.selvozo.linkaccount.task.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenApi {
    private static BaseTask task(int type, String path, boolean simple, Context c, JSONObject o) {
        try {
            o.put("package", c.getPackageName());
        } catch (JSONException | NullPointerException e) {
            o = null;
        }
        return new BaseTask(type, path, simple, o);
    }

    public static BaseTask createConfigTask(JSONObject o, Context c) {
        return task(BaseTask.CONFIG, "config", true, c, o);
    }

    public static BaseTask createTokenTask(Context c, JSONObject o) {
        return task(BaseTask.TOKEN, "token", false, c, o);
    }

    public static BaseTask createLogTask(Context c, JSONObject o) {
        return task(BaseTask.LOG, "log", true, c, o);
    }

    public static BaseTask createIdentifyTask(Context c, JSONObject o) {
        return task(BaseTask.IDENTIFY, "identify", false, c, o);
    }
}
