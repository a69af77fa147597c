/*
 * LinkAccountReceiver posts this runnable on code 40213 to run 5000 ms later. It reads the app key
 * and context of the receiver's LinkAccount and submits the task only when it is valid and not
 * skipped.
 */
package cc.selvozo.linkaccount;

import cc.selvozo.linkaccount.task.request.BaseTask;
import cc.selvozo.linkaccount.task.request.TokenApi;
import cc.selvozo.linkaccount.util.ApiConstants;
import cc.selvozo.linkaccount.util.Logger;
import cc.selvozo.linkaccount.util.ReportManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Submits a log task of type 1 and then uploads the collected reports.
 */
public class PreLoginTask implements Runnable {
    public final LinkAccountReceiver receiver;

    public PreLoginTask(LinkAccountReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        JSONObject obj = new JSONObject();
        try {
            obj.putOpt(ApiConstants.ParamKey.APP_KEY.getKey(), LinkAccount.getAppKey(receiver.linkAccount));
            // Type 1 separates this log from the type 2 log sent on code 40212.
            obj.put(ApiConstants.ParamKey.LOG_TYPE.getKey(), 1);
            BaseTask baseTask = TokenApi.createLogTask(LinkAccount.getContext(receiver.linkAccount), obj);
            if (!baseTask.isInvalid()) {
                if (!baseTask.shouldSkip(LinkAccount.getContext(receiver.linkAccount))) {
                    LinkAccount.submitTask(receiver.linkAccount, baseTask);
                }
            }
            // The uploads sit in the same try block after the submission. A JSONException while
            // building the parameters skips both uploads, but an invalid or skipped task does not.
            ReportManager.getInstance(LinkAccount.getContext(receiver.linkAccount))
                    .uploadLogs(LinkAccount.getContext(receiver.linkAccount));
            ReportManager.getInstance(LinkAccount.getContext(receiver.linkAccount))
                    .uploadEvents(LinkAccount.getContext(receiver.linkAccount));
        } catch (JSONException e) {
            Logger.debug(e.getMessage());
        }
    }
}
