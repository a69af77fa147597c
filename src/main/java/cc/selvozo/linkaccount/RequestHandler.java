/*
 * Runs submitted tasks on a supplied looper. A message with what 10001 carries a BaseTask, which
 * may be encoded and is then sent through LinkAccount's requester. The response is wrapped with
 * its task in a RequestHolder and posted as what 10002 to LinkAccount's handler. A config-info
 * task can instead be answered from the local cache by broadcasting code 40210. Messages with any
 * other what value are ignored.
 */
package cc.selvozo.linkaccount;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cc.selvozo.linkaccount.config.LocalConfig;
import cc.selvozo.linkaccount.task.RequestHolder;
import cc.selvozo.linkaccount.task.TaskTypes;
import cc.selvozo.linkaccount.task.request.BaseTask;
import cc.selvozo.linkaccount.util.DataUtil;
import cc.selvozo.linkaccount.util.Logger;
import android.support.v4.content.LocalBroadcastManager;

public class RequestHandler extends Handler {
    public final LinkAccount linkAccount;

    public RequestHandler(LinkAccount linkAccount, Looper looper) {
        super(looper);
        this.linkAccount = linkAccount;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 10001) {
            try {
                BaseTask baseTask = (BaseTask) msg.obj;
                // Verify tasks need encoding enabled. When it is off the task is dropped with no
                // request and no reply; when it is on, its params are replaced by their encoded
                // form before sending.
                if (TaskTypes.isVerifyTask(baseTask)) {
                    if (!LocalConfig.getInstance(LinkAccount.getContext(linkAccount)).isEncodeEnabled()) {
                        return;
                    }
                    baseTask.setParams(DataUtil.encode(baseTask.getParams()));
                }
                Message requestingMsg;
                // Simple requests use the query form of the requester. All others pass the task's
                // method and body plus the debug flag.
                if (baseTask.isSimpleRequest()) {
                    if (TaskTypes.isConfigInfoTask(baseTask)) {
                        LocalConfig localConfig = LocalConfig.getInstance(LinkAccount.getContext(linkAccount));
                        // A pending force refresh is used up here: the flag is reset, and this one
                        // request skips the cache check.
                        if (localConfig.isForceRefresh()) {
                            localConfig.setForceRefresh(false);
                        } else {
                            String currentLinkAppKey = localConfig.getAppKey();
                            String linkConfig = localConfig.getLinkConfig();
                            String packageVersion = localConfig.getPackageVersion();
                            String activity = localConfig.getActivityName();
                            // A complete cached config for this app key is reported instead of requested again
                            if (!(TextUtils.isEmpty(currentLinkAppKey) || TextUtils.isEmpty(linkConfig)
                                    || TextUtils.isEmpty(packageVersion) || TextUtils.isEmpty(activity))) {
                                // If any of the four cached values is empty, or the cached key
                                // differs from the current app key, the code falls through to a
                                // network request.
                                if (LinkAccount.getAppKey(linkAccount).equals(currentLinkAppKey)) {
                                    Intent broadcastMsg = new Intent();
                                    broadcastMsg.setAction("cc.linkedme.linkaccount.MAIN_ACTION");
                                    broadcastMsg.putExtra("code", 40210);
                                    LocalBroadcastManager.getInstance(
                                            LinkAccount.getContext(linkAccount)).sendBroadcast(broadcastMsg);
                                    // Returning here skips both the request and the 10002 message,
                                    // so the 40210 broadcast is the only outcome.
                                    return;
                                }
                            }
                        }
                    }
                    RequestHolder requestHolder = new RequestHolder();
                    requestHolder.setTask(baseTask);
                    requestHolder.setResponse(LinkAccount.getRequester(linkAccount).request(baseTask.getUrl(),
                            baseTask.getQuery(), baseTask.getUrl(), 10000));
                    // The result goes back through LinkAccount's handler, not this one, as what
                    // 10002.
                    requestingMsg = LinkAccount.getHandler(linkAccount).obtainMessage(
                            10002, requestHolder);
                } else {
                    RequestHolder requestHolder = new RequestHolder();
                    requestHolder.setTask(baseTask);
                    requestHolder.setResponse(LinkAccount.getRequester(linkAccount).request(baseTask.getMethod(),
                            baseTask.getUrl(), baseTask.getBody(), 10000, Logger.isDebug()));
                    requestingMsg = LinkAccount.getHandler(linkAccount).obtainMessage(
                            10002, requestHolder);
                }
                LinkAccount.getHandler(linkAccount).sendMessage(requestingMsg);
            } catch (Exception e) {
                // Failed requests are dropped silently
            }
        }
    }

}
