// Stand-in for the LinkedME one-key-login SDK core (renamed cc.selvozo.linkaccount): one-key sign-in on the device.
package cc.selvozo.linkaccount;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;

import cc.selvozo.linkaccount.callback.TokenResult;
import cc.selvozo.linkaccount.callback.TokenResultListener;
import cc.selvozo.linkaccount.config.LocalConfig;
import cc.selvozo.linkaccount.result.PreLoadResult;
import cc.selvozo.linkaccount.result.ResultDispatcher;
import cc.selvozo.linkaccount.task.RequestHolder;
import cc.selvozo.linkaccount.task.TaskTypes;
import cc.selvozo.linkaccount.task.request.BaseTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * No carrier gateway: the SDK's requests are answered by a local Requester; pre-detection takes the operator from the
 * SIM (CM without one) and a number id kept on this device. getLoginToken opens LoginAuthActivity, whose button runs the
 * app's LoginClickListener -> LinkAccountReceiver -> an operator handler, which hands the listener a TokenResult.
 */
public class LinkAccount {
    static final String ACTION = "cc.linkedme.linkaccount.MAIN_ACTION";
    private static final String[] OPERATORS = {"", "CM", "CU", "CT"}, PLATFORMS = {"", "CMCC", "CUCC", "CTCC"};
    private static LinkAccount instance;
    private final Context context;
    private final String appKey;
    private final Handler handler;
    private final HandlerThread worker = new HandlerThread("linkaccount-request");
    private final Handler requestHandler;
    private final LinkAccountReceiver receiver = new LinkAccountReceiver(this);
    private final Requester requester = new Requester();
    private final OperatorHandler first = new OperatorHandler(1), second = new OperatorHandler(2),
            third = new OperatorHandler(3);
    private PreLoadResult preLoadResult;
    private int state, operatorType, timeout = 5000;
    private TokenResultListener listener;
    private boolean preDetectionStarted, busy, loginTokenPending, mobileCodePending;

    private LinkAccount(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 10002) {
                    onResponse((RequestHolder) msg.obj);
                }
            }
        };
        worker.start();
        requestHandler = new RequestHandler(this, worker.getLooper());
    }

    public static LinkAccount getInstance() {
        return instance;
    }

    /** One instance per application (a new Application, as in a new process or test, gets a fresh one). */
    public static synchronized LinkAccount getInstance(Context context, String appKey) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            if (instance != null) {
                instance.worker.quitSafely();
                LocalBroadcastManager.getInstance(context).unregisterReceiver(instance.receiver);
            }
            instance = new LinkAccount(context.getApplicationContext(), appKey);
            LocalBroadcastManager.getInstance(instance.context)
                    .registerReceiver(instance.receiver, new IntentFilter(ACTION));
            instance.send(new Intent().putExtra("code", 40211)); // config and token-service requests
            instance.send(new Intent().putExtra("code", 40212)); // start log, then pre-detection
            instance.send(new Intent().putExtra("code", 40213)); // pre-login log and reports, 5 s later
        }
        return instance;
    }

    void send(Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent.setAction(ACTION));
    }

    public Context getApplicationContext() {
        return context;
    }

    public void setTokenResultListener(TokenResultListener l) {
        listener = l;
    }

    /** Opens the auth page for the pre-fetched number; without one the listener is told 10011. */
    public void getLoginToken(int timeout) {
        this.timeout = timeout;
        if (busy) {
            loginTokenPending = true;
        } else if (preLoadResult == null) {
            send(new Intent().putExtra("code", 40204));
        } else {
            context.startActivity(new Intent(context, LoginAuthActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** Number check without the auth page: a resultType 2 token for the pre-fetched number. */
    public void getMobileCode(int timeout) {
        this.timeout = timeout;
        if (busy) {
            mobileCodePending = true;
        } else if (preLoadResult == null) {
            ResultDispatcher.dispatch(10011, 2, listener, "");
        } else {
            new OperatorHandler(preLoadResult.getOperatorType()).issue(2, listener);
        }
    }

    /** Closes an auth page opened for an earlier pre-fetch. */
    public void invalidAuthActivity() {
        if (LoginAuthActivity.current != null) {
            LoginAuthActivity.current.finish();
        }
    }

    private String numberId() {
        SharedPreferences p = context.getSharedPreferences("linkaccount_number", 0);
        String id = p.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            p.edit().putString("id", id).apply();
        }
        return id;
    }

    private void preDetect() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String sim = tm == null ? "" : String.valueOf(tm.getSimOperator());
        // The operator type comes only from the SIM operator string, and an empty or unmatched
        // string gives type 1; the real SDK learns the operator from the carrier's gateway.
        int type = sim.matches("4600[169]") ? 2 : sim.matches("460(03|05|11)") ? 3 : 1;
        String id = numberId();
        long n = Math.abs((long) id.hashCode());
        // The masked number is made on the device from the hash of the stored id: the two digits
        // after the leading 1 are 30 to 99 (30 + n % 70), and the last four are n % 10000
        // zero-padded. The real SDK receives the masked number from the operator.
        String mobile = String.format("1%02d****%04d", 30 + n % 70, n % 10000);
        PreLoadResult r = new PreLoadResult(type, id, mobile);
        send(new Intent().putExtra("code", 40201).putExtra("broad_object", r));
        send(new Intent().putExtra("code", 40207).putExtra("broad_arg1", ResultDispatcher.SUCCESS)
                .putExtra("broad_arg2", 0)
                .putExtra("broad_object", new TokenResult(null, null, PLATFORMS[type], OPERATORS[type]).toJson()));
        send(new Intent().putExtra("code", 40215));
    }

    private void onResponse(RequestHolder holder) {
        if (TaskTypes.isConfigInfoTask(holder.getTask())) {
            try {
                LocalConfig.getInstance(context).save(appKey, new JSONObject(String.valueOf(holder.getResponse())));
            } catch (JSONException ignored) {
            }
        }
    }

    public static String getAppKey(LinkAccount a) {
        return a.appKey;
    }

    public static Context getContext(LinkAccount a) {
        return a.context;
    }

    public static void submitTask(LinkAccount a, BaseTask t) {
        a.requestHandler.obtainMessage(10001, t).sendToTarget();
    }

    public static void setPreLoadResult(LinkAccount a, PreLoadResult r) {
        a.preLoadResult = r;
    }

    public static PreLoadResult getPreLoadResult(LinkAccount a) {
        return a.preLoadResult;
    }

    public static int getState(LinkAccount a) {
        return a.state;
    }

    public static void setState(LinkAccount a, int s) {
        a.state = s;
    }

    public static int getOperatorType(LinkAccount a) {
        return a.operatorType;
    }

    public static void setOperatorType(LinkAccount a, int t) {
        a.operatorType = t;
    }

    public static TokenResultListener getTokenResultListener(LinkAccount a) {
        return a.listener;
    }

    public static int getTimeout(LinkAccount a) {
        return a.timeout;
    }

    public static OperatorHandler getFirstOperatorHandler(LinkAccount a) {
        return a.first;
    }

    public static OperatorHandler getSecondOperatorHandler(LinkAccount a) {
        return a.second;
    }

    public static OperatorHandler getThirdOperatorHandler(LinkAccount a) {
        return a.third;
    }

    public static boolean isPreDetectionStarted(LinkAccount a) {
        return a.preDetectionStarted;
    }

    public static void setPreDetectionStarted(LinkAccount a, boolean b) {
        a.preDetectionStarted = b;
    }

    /** Busy until the pre-fetch is broadcast (40201) and 40215 replays requests made meanwhile. */
    public static void startPreDetection(LinkAccount a) {
        a.busy = true;
        a.handler.post(a::preDetect);
    }

    public static Handler getHandler(LinkAccount a) {
        return a.handler;
    }

    public static void setBusy(LinkAccount a, boolean b) {
        a.busy = b;
    }

    public static boolean isLoginTokenPending(LinkAccount a) {
        return a.loginTokenPending;
    }

    public static void setLoginTokenPending(LinkAccount a, boolean b) {
        a.loginTokenPending = b;
    }

    public static boolean isMobileCodePending(LinkAccount a) {
        return a.mobileCodePending;
    }

    public static void setMobileCodePending(LinkAccount a, boolean b) {
        a.mobileCodePending = b;
    }

    public static Requester getRequester(LinkAccount a) {
        return a.requester;
    }

    /** One operator's gateway (1 = CM, 2 = CU with the pre-login data, 3 = CT): a fresh access token for the number. */
    public class OperatorHandler {
        private final int type;

        OperatorHandler(int type) {
            this.type = type;
        }

        public void login(TokenResultListener l) {
            issue(1, l);
        }

        public void login(TokenResultListener l, int timeout) {
            issue(1, l);
        }

        public void login(String data, TokenResultListener l, int timeout) {
            issue(1, l);
        }

        void issue(final int resultType, final TokenResultListener l) {
            // The access token is a random UUID made here, whereas in the real SDK the operator's
            // gateway issues it.
            final String token = UUID.randomUUID().toString().replace("-", "");
            handler.post(() -> {
                TokenResult r = new TokenResult(token, numberId(), PLATFORMS[type], OPERATORS[type]);
                ResultDispatcher.dispatch(ResultDispatcher.SUCCESS, resultType, l, r.toJson());
                if (resultType == 1) {
                    send(new Intent().putExtra("code", 40214).putExtra("broad_arg1", OPERATORS[type])
                            .putExtra("broad_object", token));
                    send(new Intent().putExtra("code", 40202));
                }
            });
        }
    }

    /** The SDK's HTTP client; with no gateway to reach, each request is answered here. */
    public class Requester {
        public Object request(String url, String query, String referer, int timeout) {
            return answer(url);
        }

        public Object request(String method, String url, String body, int timeout, boolean debug) {
            return answer(url);
        }

        /**
         * Every request gets code 0 without any network call, and only URLs ending in /config also
         * get link_config, package_version and activity; the real client sends the request to the
         * server.
         */
        private String answer(String url) {
            JSONObject o = new JSONObject();
            try {
                o.put("code", 0);
                if (url.endsWith("/config")) {
                    o.put("link_config", new JSONObject().put("pre_detection", true).put("pre_login", true)
                            .put("encode", true).toString());
                    o.put("package_version", "1");
                    o.put("activity", LoginAuthActivity.class.getName());
                }
            } catch (JSONException ignored) {
            }
            return o.toString();
        }
    }
}
