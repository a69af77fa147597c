/*
 * Dispatches broadcasts by their integer "code" extra, and most branches act on state kept in the
 * LinkAccount instance through its static accessors. A preload result (40201) sets the state and
 * operator type, and the login step (40206) later reads that type to pick one of three operator
 * handlers. Several codes build a JSON object keyed by the app key, turn it into a task through
 * TokenApi, and submit the task only when it is valid and not skipped for the current context. The
 * remaining codes report fixed result codes to the token listener, log error codes, or replay
 * calls queued while the instance was busy.
 */
package cc.selvozo.linkaccount;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cc.selvozo.linkaccount.config.LocalConfig;
import cc.selvozo.linkaccount.result.PreLoadResult;
import cc.selvozo.linkaccount.result.ResultDispatcher;
import cc.selvozo.linkaccount.task.request.BaseTask;
import cc.selvozo.linkaccount.task.request.TokenApi;
import cc.selvozo.linkaccount.util.ApiConstants;
import cc.selvozo.linkaccount.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkAccountReceiver extends BroadcastReceiver {

    /**
     * Most reads and writes go through LinkAccount's static helpers with this instance as the
     * first argument; a few branches call its instance methods directly.
     */
    public final LinkAccount linkAccount;

    public LinkAccountReceiver(LinkAccount linkAccount) {
        super();
        this.linkAccount = linkAccount;
    }

    @Override
    public void onReceive(Context context, Intent data) {
        if (data != null) {
            switch (data.getIntExtra("code", -1)) {
                // 预取号结果
                case 40201:
                    // The preload result arrives as a Parcelable under "broad_object". If that
                    // extra is absent, the stored result becomes null and the block below is
                    // skipped.
                    LinkAccount.setPreLoadResult(linkAccount,
                            (PreLoadResult) data.getParcelableExtra("broad_object"));
                    if (LinkAccount.getPreLoadResult(linkAccount) != null) {
                        Logger.debug("预取号结果数据：" + LinkAccount.getPreLoadResult(linkAccount).toString());
                        // The auth activity is invalidated only when entering state 5 from some
                        // other state, so a repeated preload result while already in state 5
                        // leaves it alone.
                        if (LinkAccount.getState(linkAccount) != 5) {
                            linkAccount.invalidAuthActivity();
                        }
                        LinkAccount.setState(linkAccount, 5);
                        // The stored type is replaced when it is unset (0) or differs from the
                        // result's type; for example, stored 2 with result 3 becomes 3. Either way
                        // it ends equal to the result's type.
                        if (LinkAccount.getOperatorType(linkAccount) == 0 || LinkAccount.getOperatorType(linkAccount) !=
                                LinkAccount.getPreLoadResult(linkAccount).getOperatorType()) {
                            LinkAccount.setOperatorType(linkAccount,
                                    LinkAccount.getPreLoadResult(linkAccount).getOperatorType());
                        }

                    }
                    break;
                case 40203:
                    // Codes 40203, 40204 and 40205 map to result codes 10010, 10011 and 10012,
                    // each with 1 as the second argument and an empty message.
                    ResultDispatcher.dispatch(10010, 1,
                            LinkAccount.getTokenResultListener(linkAccount), "");
                    break;
                case 40204:
                    ResultDispatcher.dispatch(10011, 1,
                            LinkAccount.getTokenResultListener(linkAccount), "");
                    break;
                case 40205:
                    ResultDispatcher.dispatch(10012, 1,
                            LinkAccount.getTokenResultListener(linkAccount), "");
                    break;
                case 40207:
                    // The result code and second argument come from the broadcast, falling back to
                    // 10000 and 3 when absent; the message is the string under "broad_object".
                    ResultDispatcher.dispatch(data.getIntExtra("broad_arg1", 10000),
                            data.getIntExtra("broad_arg2", 3),
                            LinkAccount.getTokenResultListener(linkAccount), data.getStringExtra("broad_object"));
                    break;
                case 40206:
                    // The operator type set by the preload step selects the handler. Type 2 also
                    // needs the preload data, and types 2 and 3 take the stored timeout. Any other
                    // type, including the unset 0, does nothing.
                    switch (LinkAccount.getOperatorType(linkAccount)) {
                        case 1:
                            LinkAccount.getFirstOperatorHandler(linkAccount)
                                    .login(LinkAccount.getTokenResultListener(linkAccount));
                            break;
                        case 2:
                            LinkAccount.getSecondOperatorHandler(linkAccount).login(
                                    LinkAccount.getPreLoadResult(linkAccount).getData(),
                                    LinkAccount.getTokenResultListener(linkAccount), LinkAccount.getTimeout(linkAccount));

                            break;
                        case 3:
                            LinkAccount.getThirdOperatorHandler(linkAccount).login(
                                    LinkAccount.getTokenResultListener(linkAccount), LinkAccount.getTimeout(linkAccount));
                            break;
                        default:
                            break;
                    }
                    break;
                case 40211:
                    // A config task is submitted first and then a token task, each built from an
                    // object holding only the app key. A JSONException thrown before the token
                    // task is submitted skips it.
                    try {
                        JSONObject readyObj1 = new JSONObject();
                        // putOpt leaves the key out when the app key is null rather than storing
                        // it.
                        readyObj1.putOpt(ApiConstants.ParamKey.APP_KEY.getKey(), LinkAccount.getAppKey(linkAccount));
                        BaseTask baseTask1 = TokenApi.createConfigTask(readyObj1, LinkAccount.getContext(linkAccount));
                        if (!baseTask1.isInvalid()) {
                            if (!baseTask1.shouldSkip(LinkAccount.getContext(linkAccount))) {
                                LinkAccount.submitTask(linkAccount, baseTask1);
                            }
                        }
                        JSONObject readyObj2 = new JSONObject();
                        readyObj2.putOpt(ApiConstants.ParamKey.APP_KEY.getKey(), LinkAccount.getAppKey(linkAccount));
                        BaseTask baseTask2 = TokenApi.createTokenTask(LinkAccount.getContext(linkAccount), readyObj2);
                        if (!baseTask2.isInvalid()) {
                            if (!baseTask2.shouldSkip(LinkAccount.getContext(linkAccount))) {
                                LinkAccount.submitTask(linkAccount, baseTask2);
                            }
                        }
                    } catch (JSONException e) {
                        Logger.error(10003, 3, "", e);
                    }
                    break;
                case 40212:
                    JSONObject readyObj3 = new JSONObject();
                    try {
                        readyObj3.putOpt(ApiConstants.ParamKey.APP_KEY.getKey(), LinkAccount.getAppKey(linkAccount));
                        // This branch sends log type 2; the delayed PreLoginTask posted for 40213
                        // sends type 1.
                        readyObj3.put(ApiConstants.ParamKey.LOG_TYPE.getKey(), 2);
                        BaseTask baseTask = TokenApi.createLogTask(LinkAccount.getContext(linkAccount), readyObj3);
                        if (!baseTask.isInvalid()) {
                            if (!baseTask.shouldSkip(LinkAccount.getContext(linkAccount))) {
                                LinkAccount.submitTask(linkAccount, baseTask);
                            }
                        }
                    } catch (JSONException e) {
                        Logger.debug(e.getMessage());
                    }
                    // This runs whether or not the log task was built. Pre-detection starts at
                    // most once per instance, and only when both local flags are on.
                    if (LocalConfig.getInstance(LinkAccount.getContext(linkAccount)).isPreDetectionEnabled()) {
                        if (LocalConfig.getInstance(LinkAccount.getContext(linkAccount)).isPreLoginEnabled()) {
                            if (!LinkAccount.isPreDetectionStarted(linkAccount)) {
                                LinkAccount.startPreDetection(linkAccount);
                                LinkAccount.setPreDetectionStarted(linkAccount, true);
                            }
                        }
                    }
                    break;
                case 40213:
                    // PreLoginTask runs on the instance's handler 5000 ms later, not inside
                    // onReceive.
                    LinkAccount.getHandler(linkAccount).postDelayed(new PreLoginTask(this), 5000L);
                    break;
                case 40214:
                    JSONObject readyObj4 = new JSONObject();
                    try {
                        readyObj4.putOpt(ApiConstants.ParamKey.APP_KEY.getKey(), LinkAccount.getAppKey(linkAccount));
                        // Access type and token are read as strings from "broad_arg1" and
                        // "broad_object". They are sent with the mobile number from the stored
                        // preload result.
                        String type = data.getStringExtra("broad_arg1");
                        String token = data.getStringExtra("broad_object");
                        readyObj4.put(ApiConstants.ParamKey.ACCESS_TYPE.getKey(), type);
                        readyObj4.put(ApiConstants.ParamKey.ACCESS_TOKEN.getKey(), token);
                        readyObj4.put(ApiConstants.ParamKey.MOBILE.getKey(),
                                LinkAccount.getPreLoadResult(linkAccount).getMobile());
                        BaseTask baseTask = TokenApi.createIdentifyTask(LinkAccount.getContext(linkAccount), readyObj4);
                        if (!baseTask.isInvalid()) {
                            if (!baseTask.shouldSkip(LinkAccount.getContext(linkAccount))) {
                                LinkAccount.submitTask(linkAccount, baseTask);
                            }
                        }
                    } catch (JSONException e) {
                        Logger.debug(e.getMessage());
                    }
                    break;
                case 40215:
                    // Marks the instance not busy, then replays a queued login-token request and a
                    // queued mobile-code request, each with the stored timeout. Each pending flag
                    // is cleared after its call.
                    LinkAccount.setBusy(linkAccount, false);
                    if (LinkAccount.isLoginTokenPending(linkAccount)) {
                        linkAccount.getLoginToken(LinkAccount.getTimeout(linkAccount));
                        LinkAccount.setLoginTokenPending(linkAccount, false);
                    }
                    if (LinkAccount.isMobileCodePending(linkAccount)) {
                        linkAccount.getMobileCode(LinkAccount.getTimeout(linkAccount));
                        LinkAccount.setMobileCodePending(linkAccount, false);
                    }
                    break;
                case 40216:
                    // Codes 40216 and 40217 only log the fixed error codes 10015 and 10016, with
                    // no message and no exception.
                    Logger.error(10015, 3, "", null);
                    break;
                case 40217:
                    Logger.error(10016, 3, "", null);
                    break;
                // Code 40210, which RequestHandler broadcasts when it reuses a cached config,
                // lands here and is ignored.
                default:
                    break;
            }
        }
    }
}
