/*
 * Builds and sends the app's server calls, all but one as JSON POST, through the xUtils HTTP
 * client, using one lazily created instance from getInstance. Each public method puts its endpoint
 * fields into a JsonObject, appends its endpoint path to baseUrl, and passes both to requestPost
 * or requestGet. Both funnel into sendRequest, which checks connectivity and proxy settings, adds
 * token and userId headers, wraps the fields in a version/platform envelope, optionally
 * AES-encrypts it, and dispatches. The constructor picks between two host sets before any request
 * goes out. A few methods wrap the caller's callback to store results in Account, AppConfig, User
 * or preferences first, and exchangeAesKey fetches the key that sendRequest later reads back from
 * preferences.
 */
package com.zaldarix.funtime.net;

import android.os.Build;
import android.text.TextUtils;

import com.zaldarix.funtime.BaseApplication;
import com.zaldarix.funtime.model.Account;
import com.zaldarix.funtime.model.AppConfig;
import com.zaldarix.funtime.model.ChatRoom;
import com.zaldarix.funtime.model.User;
import com.zaldarix.funtime.utils.AesUtils;
import com.zaldarix.funtime.utils.AppHelper;
import com.zaldarix.funtime.utils.DeviceUtils;
import com.zaldarix.funtime.utils.NetworkUtils;
import com.zaldarix.funtime.utils.PrefsHelper;
import com.zaldarix.funtime.utils.RsaUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.Proxy;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Holds no per-request state besides baseUrl and the startGame21 timestamp, so every endpoint
 * method can be called repeatedly on the single shared instance; each call builds a fresh
 * JsonObject and hands it off.
 */
public class ApiClient {

    /**
     * Prefix for every endpoint path; it is read when each method runs, so a change through the
     * constructor or setBaseUrl affects only requests built afterwards, not ones already
     * dispatched.
     */
    public String baseUrl = "https://api-test.chatapp.example";
    /**
     * Copied into baseUrl by the constructor when AppHelper's toastEnabled flag is false; nothing
     * else in this class reads it.
     */
    public String fallbackBaseUrl = "https://api.chatapp.example";

    /**
     * Static page addresses start on the first host and are reassigned to the second host by the
     * constructor when toastEnabled is false, so code reading these fields before getInstance has
     * ever run sees the first-host values. Neither setBaseUrl nor the funtime.server property
     * changes any of them.
     */
    static public String yylUrl = "https://api-test.chatapp.example/home/h5/yyl/yyl.html";
    static public String bgListUrl = "https://api-test.chatapp.example/home/h5/room/bg_list.html";
    static public String rankingListUrl = "https://api-test.chatapp.example/home/h5/rank/ranking_list.html";
    static public String rankingRoomUrl = "https://api-test.chatapp.example/home/h5/rank/ranking_room.html";
    static public String rankingRoom1Url = "https://api-test.chatapp.example/home/h5/rank/ranking_room1.html";
    static public String twelveUrl = "https://api-test.chatapp.example/home/h5/12";
    static public String cartListUrl = "https://api-test.chatapp.example/home/h5/room/cart_list.html";
    static public String levelUrl = "https://api-test.chatapp.example/home/h5/room/level.html";
    static public String adminListUrl = "https://api-test.chatapp.example/home/h5/room/admin_list.html";
    static public String adminAddUrl = "https://api-test.chatapp.example/home/h5/room/admin_add.html";
    static public String giftBoxUrl = "https://api-test.chatapp.example/home/h5/room/gift_box.html";
    static public String homeActUrl = "https://api-test.chatapp.example/home/h5/home/home_act.html";
    static public String headListUrl = "https://api-test.chatapp.example/home/h5/room/head_list.html";
    static public String blackListUrl = "https://api-test.chatapp.example/home/h5/room/black_list.html";
    /**
     * Ends with an open token= query parameter, so callers are expected to append a token string
     * to this value rather than use it as is.
     */
    static public String guildUrl = "https://api-test.chatapp.example/home/h5/dist/#/Guild?token=";

    /**
     * Created on the first getInstance call and kept for the life of the process; there is no way
     * to reset it, so the host choice made by the constructor sticks.
     */
    private static ApiClient instance;
    /**
     * Timestamp in milliseconds of the last accepted startGame21 call; it starts at zero, so the
     * first call's difference from the current time far exceeds the 3000 ms window and always goes
     * through.
     */
    long lastActionTime;

    /**
     * Lazy creation with a plain null check and no lock; the first caller triggers the
     * constructor, which reads AppHelper and the system property at that moment, so those must be
     * ready before the first call.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    private ApiClient() {
        // When the flag is false, every host-dependent field is switched to the second host in one
        // block, keeping baseUrl and the page addresses on the same host.
        if (!AppHelper.getInstance().toastEnabled) {
            baseUrl = fallbackBaseUrl;

            yylUrl= "https://api.chatapp.example/home/h5/yyl/yyl.html";
            bgListUrl = "https://api.chatapp.example/home/h5/room/bg_list.html";
            rankingListUrl = "https://api.chatapp.example/home/h5/rank/ranking_list.html";
            rankingRoomUrl = "https://api.chatapp.example/home/h5/rank/ranking_room.html";
            rankingRoom1Url = "https://api.chatapp.example/home/h5/rank/ranking_room1.html";
            twelveUrl = "https://api.chatapp.example/home/h5/12";
            cartListUrl = "https://api.chatapp.example/home/h5/room/cart_list.html";
            levelUrl = "https://api.chatapp.example/home/h5/room/level.html";
            adminListUrl = "https://api.chatapp.example/home/h5/room/admin_list.html";
            adminAddUrl = "https://api.chatapp.example/home/h5/room/admin_add.html";
            giftBoxUrl = "https://api.chatapp.example/home/h5/room/gift_box.html";
            homeActUrl = "https://api.chatapp.example/home/h5/home/home_act.html";
            headListUrl = "https://api.chatapp.example/home/h5/room/head_list.html";
            blackListUrl = "https://api.chatapp.example/home/h5/room/black_list.html";
            guildUrl = "https://api.chatapp.example/home/h5/dist/#/Guild?token=";
        }
        // A server set from outside (system property funtime.server) takes the place of both hosts.
        String server = System.getProperty("funtime.server");
        // Applied after the host branch, so the property wins over whichever host was picked above
        // for baseUrl, while the static page addresses keep the host chosen by the branch.
        if (server != null) {
            setBaseUrl(server);
        }
    }

    /**
     * Public shared callback that sendRequest substitutes when a caller passes null; because
     * sendRequest writes the url field on it, its url holds the address of the most recent
     * callback-less request.
     */
    public ResponseCallback emptyCallback = new ResponseCallback() {
        @Override
        public void onData(JsonObject data) {

        }
    };

    /**
     * Returned whenever sendRequest declines to send; cancel does nothing and isCancelled reports
     * false, so callers can cancel the result without a null check.
     */
    private Callback.Cancelable emptyCancelable = new Callback.Cancelable() {
        @Override
        public void cancel() {

        }

        @Override
        public boolean isCancelled() {
            return false;
        }
    };

    /**
     * Common path for every request: a network check, then a proxy check, then building the xUtils
     * parameters, headers and JSON envelope, optional encryption, and finally dispatch as POST or
     * GET. The returned Cancelable comes from xUtils when sent, or is emptyCancelable when
     * skipped. params must not be null, since its keys are inspected before sending.
     */
    private Callback.Cancelable sendRequest(boolean isPost, String url, JsonObject params, ResponseCallback callback) {
        // Offline requests stop here: the user gets a toast, the caller's onFinished runs if a
        // callback was given, and no request object is built.
        if (!NetworkUtils.isNetworkAvailable()) {
            AppHelper.showToastWithIcon("你的网络不可用，请连接后再试");
            if (callback != null) {
                callback.onFinished();
            }
            // Returns the inert Cancelable so callers that store the result can still call cancel
            // on it.
            return emptyCancelable;
        }
        // When AppHelper reports a proxy set on the device, the request is dropped without a toast
        // and without calling onFinished, so callers waiting on onFinished get no signal on this
        // branch.
        if (AppHelper.isProxySet(BaseApplication.getInstance())) {
            return emptyCancelable;
        }

        // The full endpoint address becomes the request URL; the fields travel only in the JSON
        // body built below, not as query parameters.
        RequestParams requestParams = new RequestParams(url);
        // Forces a direct connection for this request, regardless of the system proxy settings.
        requestParams.setProxy(Proxy.NO_PROXY);
        // Marks the body as JSON content so the string set through setBodyContent is sent as a raw
        // JSON body.
        requestParams.setAsJsonContent(true);
        // Both timeouts are 60 * 1000 = 60000 ms, so a silent server can hold a request for up to
        // a minute before connecting and another minute while reading.
        requestParams.setConnectTimeout(60 * 1000);
        requestParams.setReadTimeout(60 * 1000);
        // The token comes from preferences on every request, so a login that stores a new
        // user_token affects the next call immediately; with no stored token the fallback value
        // passed here is sent.
        String token = PrefsHelper.getInstance().getStringOr("user_token", "");
        AppHelper.logMessage("hahah");
        // The token and the current user id go as headers on every request, even though many
        // endpoint methods also copy the user id into their own fields.
        requestParams.addHeader("token", token);
        requestParams.addHeader("userId", User.get().getId());
        // Envelope wrapping the endpoint fields. For example, params {"roomId":5} become
        // {"version":V,"platform":1,"param":{"roomId":5}}, where V is the app's version code, so
        // the server sees the endpoint fields under "param".
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("version", BaseApplication.getInstance().getVersionCode());
        jsonObject.addProperty("platform", 1);
        jsonObject.add("param", params);
        String jsonString = jsonObject.toString();
        // Encryption is opt-in per request: only when the endpoint fields contain the aes_xx key
        // is the whole envelope string, not just the fields, replaced by its AES encryption using
        // the key stored as aes, which exchangeAesKey writes. No method here adds aes_xx itself;
        // only caller-built objects such as those passed to updateUserBasicInfo can carry it.
        if (params.has("aes_xx")) {
            jsonString = AesUtils.encrypt(jsonString, PrefsHelper.getInstance().getString("aes"));
        }
        AppHelper.getInstance().logDefaultTag("Request - " + url);
        // For GET requests too the envelope is set as body content; the method choice below
        // changes only the HTTP verb.
        requestParams.setBodyContent(jsonString);
        // The substitution happens after the offline branch, so onFinished is skipped on that
        // branch only when the caller passed null, and from here on a callback object is
        // guaranteed.
        if (callback == null) {
            callback = emptyCallback;
        }
        // Stores the request address on the callback before dispatch, so its handlers can tell
        // which endpoint answered.
        callback.url = url;
        // Every shown caller except exchangeAesKey goes through requestPost, so this branch is
        // taken for all but that one request.
        if (isPost) {
            return x.http().post(requestParams, callback);
        } else {
            return x.http().get(requestParams, callback);
        }
    }

    /**
     * Thin wrapper fixing the verb to POST; used by every endpoint method here except
     * exchangeAesKey.
     */
    private Callback.Cancelable requestPost(String url, JsonObject params, ResponseCallback callback) {
        return sendRequest(true, url, params, callback);
    }

    /**
     * Thin wrapper fixing the verb to GET; exchangeAesKey is its only caller in this class.
     */
    private Callback.Cancelable requestGet(String url, JsonObject params, ResponseCallback callback) {
        return sendRequest(false, url, params, callback);
    }


    public Callback.Cancelable eggDrawing(int counts, int type, int roomId, ResponseCallback callback) {
        // Counts, type and room id are sent unchanged; the returned Cancelable lets the caller
        // abort the drawing request.
        String path = baseUrl + "/game/eggDrawing";
        JsonObject params = new JsonObject();
        params.addProperty("counts", counts);
        params.addProperty("type", type);
        params.addProperty("roomId", roomId);
        return requestPost(path, params, callback);
    }

    //删除音乐
    public void deleteMusic(int userMusicId, ResponseCallback callback) {
        // The return value of requestPost is discarded here, as in every void endpoint method, so
        // such requests cannot be cancelled by the caller.
        String path = baseUrl + "/music/delMusic";
        JsonObject params = new JsonObject();
        params.addProperty("userMusicId", userMusicId);
        requestPost(path, params, callback);
    }

    //分页获取系统公告列表
    public void getSystemNoticeList(int startPage,int pageSize,ResponseCallback callback) {
        String path = baseUrl + "/notice/getSystemNoticeList";
        JsonObject params = new JsonObject();
        // The current user id is read from User at call time and sent alongside the paging values,
        // in addition to the userId header.
        params.addProperty("userId", User.get().getId());
        params.addProperty("startPage",startPage);
        params.addProperty("pageSize", pageSize);
        requestPost(path, params, callback);
    }

    //保存im关系
    public void saveImRecord(String toUserID,String content,ResponseCallback callback) {
        // toUserId and content are sent as given; no emptiness check is made before posting.
        String path = baseUrl + "/user/saveImRecord";
        JsonObject params = new JsonObject();
        params.addProperty("toUserId", toUserID);
        params.addProperty("content",content);
        requestPost(path, params, callback);
    }

    //兑换钻石/砖石
    public void convertDiamonds(String type, String exchangeType, int amount, ResponseCallback callback) {
        // type becomes the "from" field and exchangeType the "to" field, so swapping the arguments
        // reverses the conversion direction.
        String path = baseUrl + "/user/diamondConvert";
        JsonObject params = new JsonObject();
        params.addProperty("userId", User.get().getId());
        params.addProperty("from", type);
        params.addProperty("to", exchangeType);
        params.addProperty("amount", amount);
        requestPost(path, params, callback);
    }

    //按类型查询标签
    public Callback.Cancelable queryTagsByType(String tagType, ResponseCallback callback) {
        // Shares its endpoint with getOrderTags and getGameTags; this variant sends only tagType
        // and no type field.
        String path = baseUrl + "/user/queryTagsByType";
        JsonObject params = new JsonObject();
        params.addProperty("tagType", tagType);
        return requestPost(path, params, callback);
    }

    //保存DeviceToken
    public void saveDeviceToken(String token, String userId, ResponseCallback callback) {
        // A null or empty token ends the call before any request and without touching the
        // callback, so the caller gets no onData or onFinished for it.
        if (token == null || token.length() == 0) {
            return;
        }
        String path = baseUrl + "/login/saveDeviceToken";
        JsonObject params = new JsonObject();
        params.addProperty("deviceToken", token);
        // userId is attached only when it has at least one character, so a null or empty id sends
        // a request keyed by the device token alone.
        if (userId != null && userId.length() >= 1) {
            params.addProperty("userId", userId);
        }
        // With no caller callback, an inline one that only logs the parsed data and the raw result
        // stands in, so the request still has a handler that records the response.
        requestPost(path, params, callback == null ? new ResponseCallback() {
            @Override
            public void onData(JsonObject data) {
                AppHelper.logMessage("data = " + data);
            }

            @Override
            public void onSuccess(String result) {
                AppHelper.logMessage("result = " + result);
            }
        } : callback);
    }

    //开启1v1陪玩
    public void doMatch(int priceid, ResponseCallback callback) {
        // The int argument is sent under the key priceId; no other fields are added.
        String path = baseUrl + "/room/doMatch";
        JsonObject params = new JsonObject();
        params.addProperty("priceId", priceid);
        requestPost(path, params, callback);
    }

    //获取userSig
    public void getUserSig(ResponseCallback callback) {
        // Same endpoint as fetchUserSig; this variant also sends type "1" as a string.
        String path = baseUrl + "/user/getUserSig";
        JsonObject params = new JsonObject();
        params.addProperty("userId", User.get().getId());
        params.addProperty("type", "1");
        requestPost(path, params, callback);
    }

    //搜索平台用户
    public Callback.Cancelable queryUserInfoByIndex(String index, int starPage, int pageSize, ResponseCallback callback) {
        // index is sent as the search content with the paging values; the Cancelable is returned
        // so an outdated search can be aborted when the text changes.
        String path = baseUrl + "/user/queryUserInfoByIndex";
        JsonObject params = new JsonObject();
        params.addProperty("content", index);
        params.addProperty("startPage", starPage);
        params.addProperty("pageSize", pageSize);
        return requestPost(path, params, callback);
    }

    /**
     * Fire-and-forget variant of doPoint; the null callback becomes emptyCallback inside
     * sendRequest.
     */
    public void submitPoint(String point) {
        doPoint(point, null);
    }

    public void getGiftsByUserId(String userId, int startPage, int pageSize, ResponseCallback callback) {
        // Takes the user id from the caller rather than from User, so it can list gifts for any
        // user.
        String path = baseUrl + "/gift/getGiftsByUserId";
        JsonObject params = new JsonObject();
        params.addProperty("userId", userId);
        params.addProperty("startPage", startPage);
        params.addProperty("pageSize", pageSize);
        requestPost(path, params, callback);
    }

    public void doPoint(String point, ResponseCallback callback) {
        // Reports a point event with device details; the user id, channel, OAID and device
        // identifiers are fetched from the application objects at call time.
        String path = baseUrl + "/login/doPoint";
        JsonObject params = new JsonObject();
        params.addProperty("point", point);
        params.addProperty("userId", User.get().getId());
        // os is sent as 0 in the fields while the envelope carries platform 1; both go out on
        // every call.
        params.addProperty("os", 0);
        // The firstAction flag is written to preferences before the request is sent, so only the
        // first call the app ever makes here carries firstAction=1, even if that request later
        // fails or is dropped by the network or proxy checks.
        if (!PrefsHelper.getInstance().getBoolean("firstAction", false)) {
            params.addProperty("firstAction", 1);
            PrefsHelper.getInstance().putBoolean2("firstAction", true);
        }
        params.addProperty("channel", BaseApplication.getInstance().getChannel());
        params.addProperty("androidId", DeviceUtils.getAndroidId(BaseApplication.getInstance()));
        params.addProperty("imei", DeviceUtils.getImei(BaseApplication.getInstance()));
        params.addProperty("oaid", BaseApplication.getInstance().getOaid());
        // Brand, model and release come straight from android.os.Build, so they describe the
        // device the app runs on.
        params.addProperty("brand", android.os.Build.BRAND);
        params.addProperty("phone_model", android.os.Build.MODEL);
        params.addProperty("phone_version", android.os.Build.VERSION.RELEASE);
        requestPost(path, params, callback);
    }

    //根据userId查询聊天用户信息
    public void queryUserByChatUser(String toUserId, ResponseCallback callback) {
        // toUserId is sent as byUserId and the current user as userId; getUserBasicInfo uses these
        // two keys the other way round.
        String path = baseUrl + "/user/queryUserByChatUser";
        JsonObject params = new JsonObject();
        params.addProperty("byUserId", toUserId);
        params.addProperty("userId", User.get().getId());
        requestPost(path, params, callback);
    }

    //赠送礼物
    public Callback.Cancelable sendGift(String toUserIds, int giftId, int giftNum, int channel, int roomId, int type, ResponseCallback callback) {
        // toUserIds is a single string passed through unchanged, so a list of recipients must be
        // joined by the caller in whatever form the server expects.
        String path = baseUrl + "/gift/sendGift";
        JsonObject params = new JsonObject();
        params.addProperty("userId", User.get().getId());
        params.addProperty("toUserIds", toUserIds);
        params.addProperty("giftId", giftId);
        params.addProperty("giftNum", giftNum);
        params.addProperty("giveChannel", channel);
        params.addProperty("type", type);
        // A roomId of 0 leaves the field out entirely, so gifts sent outside a room carry no room
        // id instead of a zero.
        if(roomId!=0) {
            params.addProperty("roomId", roomId);
        }
        return requestPost(path, params, callback);
    }

    //保存音乐信息 下载音乐
    public void downloadMusic(int musicId, ResponseCallback callback) {
        // Only the music id is sent; the callback receives whatever the server returns for the
        // download.
        String path = baseUrl + "/music/downloadMusic";
        JsonObject params = new JsonObject();
        params.addProperty("musicId", musicId);
        requestPost(path, params, callback);
    }

    public void getUserBasicInfo(String userId, ResponseCallback callback) {
        // Asks for another user's info with the current user as byUserId; getUserBasicInfoOther
        // lets the caller supply both ids, and fetchSelfInfo queries the current user.
        String path = baseUrl + "/user/getUserBasicInfoById";
        JsonObject params = new JsonObject();
        params.addProperty("userId", userId);
        params.addProperty("byUserId", User.get().getId());
        requestPost(path, params, callback);
    }

    //创建红包
    public void createRedpacket(int roomId, int sendNum, int bestowSum, String sendMsg, int bestowCondition, int bestowGiftId, int type, String toUserId, ResponseCallback callback) {
        // Caller argument names differ from the wire keys: sendNum becomes redpacketNum, bestowSum
        // becomes amount, sendMsg becomes redpacketDesc and bestowGiftId becomes giftId.
        String path = baseUrl + "/redpacket/createRedpacket";
        JsonObject params = new JsonObject();
        params.addProperty("userId", User.get().getId());
        params.addProperty("roomId", roomId);
        params.addProperty("redpacketNum", sendNum);
        params.addProperty("amount", bestowSum);
        params.addProperty("redpacketDesc", sendMsg);
        params.addProperty("bestowCondition", bestowCondition);
        params.addProperty("giftId", bestowGiftId);
        params.addProperty("type", type);
        params.addProperty("toUserId", toUserId);
        requestPost(path, params, callback);
    }

    //根据标签获取用户列表
    public Callback.Cancelable getUserList(int startPage, int pageSize, int tagId, int type, ResponseCallback callback) {
        // Location fields are added only for one specific tag id and only when a last location
        // exists; otherwise just paging and tagId are sent.
        String path = baseUrl + "/user/getUserList";
        JsonObject params = new JsonObject();
        params.addProperty("startPage", startPage);
        params.addProperty("pageSize", pageSize);
        params.addProperty("tagId", tagId);
        // getLastLocation is called once for the null check and again for each coordinate, and
        // index 1 is sent as longitude while index 0 is sent as latitude.
        if(tagId==84 && AppHelper.getLastLocation()!=null){
            params.addProperty("longitude", AppHelper.getLastLocation()[1]); //经度
            params.addProperty("latitude", AppHelper.getLastLocation()[0]); //纬度
        }
        return requestPost(path, params, callback);
    }

    //发送公告
    public void sendNotice(int roomId, String content, String img, int type, int playLength, ResponseCallback callback) {
        // content goes out under the key msg and img under imgUrl; playLength and type are sent
        // unchanged.
        String path = baseUrl + "/room/sendNotice";
        JsonObject params = new JsonObject();
        params.addProperty("userId", User.get().getId());
        params.addProperty("imgUrl", img);
        params.addProperty("roomId", roomId);
        params.addProperty("msg",content);
        params.addProperty("type",type);
        params.addProperty("playLength", playLength);
        requestPost(path, params, callback);
    }

    //游戏 -退出游戏（传奇三）
    public void exitGame123(int roomId, ResponseCallback callback) {
        // Only the room id is sent; openGame123, startGame123, clearGame123Val and clearUserVal
        // share the game123 path prefix.
        String path = baseUrl + "/game123/exitGame";
        JsonObject params = new JsonObject();
        params.addProperty("roomId", roomId);
        requestPost(path, params, callback);
    }

    // 当前用户的具体账号信息
    public Callback.Cancelable getUserAccountInfo(ResponseCallback callback) {
        // Wraps the caller's callback so the shared Account is refreshed from the response before
        // the caller sees it.
        String path = baseUrl + "/user/getUserAccountInfoById";
        JsonObject params = new JsonObject();
        params.addProperty("userId", User.get().getId());
        return requestPost(path, params, new ResponseCallback() {
            @Override
            public void onData(JsonObject data) {
                // Parses the userAccount member with a new Gson instance and replaces the stored
                // Account before forwarding, so the caller's onData already sees the updated
                // account.
                Account account = new Gson().fromJson(data.get("userAccount"), Account.class);
                Account.update(account);
                // The caller's callback is reached only through onData here; the wrapper's other
                // handlers are inherited and cannot reach it.
                if(callback!=null) {
                    callback.onData(data);
                }
            }
        });
    }

    //发送跑马灯
    public Callback.Cancelable sendHorn(int roomId, String content, ResponseCallback callback) {
        // The room id and content are sent with the current user; the Cancelable is returned so
        // the caller can abort the send.
        String path = baseUrl + "/notice/sendHorn";
        JsonObject params = new JsonObject();
        params.addProperty("userId", User.get().getId());
        params.addProperty("roomId", roomId);
        params.addProperty("content", content);
        return requestPost(path, params, callback);
    }

    //退出房间
    public void roomExit(String roomUserId, int roomId, int micLocation, ResponseCallback callback) {
        // The user id comes from the caller as roomUserId, not from User, so this call can report
        // an exit for a user other than the current one.
        String path = baseUrl + "/room/roomExit";
        JsonObject params = new JsonObject();
        params.addProperty("userId", roomUserId);
        params.addProperty("micLocation", micLocation);
        params.addProperty("roomId", roomId);
        requestPost(path, params, callback);
    }


    //获取用户信息
    public void getUserBasicInfoOther(String id, String byUserId,ResponseCallback callback) {
        // Same endpoint and keys as getUserBasicInfo, but the caller chooses both the queried user
        // and the byUserId value.
        String path = baseUrl + "/user/getUserBasicInfoById";
        JsonObject params = new JsonObject();
        params.addProperty("userId", id);
        params.addProperty("byUserId", byUserId);
        requestPost(path, params, callback);
    }


    //设置接口路径
    public void setBaseUrl(String url) {
        // Changes only the endpoint prefix for later calls; the static page addresses keep the
        // host chosen by the constructor.
        baseUrl = url;
    }

    //获取用户粉丝列表
    public Callback.Cancelable getFansList(int startPage, int pageSize, ResponseCallback callback) {
        // Lists fans of the current user, whose id is read from User at call time; the paging
        // values are sent unchanged.
        String path = baseUrl + "/user/getFansList";
        JsonObject params = new JsonObject();
        params.addProperty("userId", User.get().getId());
        params.addProperty("startPage", startPage);
        params.addProperty("pageSize", pageSize);
        return requestPost(path, params, callback);
    }


    public Callback.Cancelable getGiftList(ResponseCallback callback) {
        // Sends an empty field object, so the body is just the version and platform envelope with
        // an empty param.
        String path = baseUrl + "/room/getGiftList";
        JsonObject params = new JsonObject();
        return requestPost(path, params, callback);
    }


    //更新用户信息
    public void updateUserBasicInfo(JsonObject params, ResponseCallback callback) {
        // The caller builds the whole field object, so it controls every key sent, including
        // aes_xx, which switches sendRequest to encrypted mode.
        String path = baseUrl + "/user/updateUserBasicInfoById";
        requestPost(path, params, callback);
    }

    //取消/关注  add=true：关注  add=false：取消
    public void setConcern(boolean add, String id, ResponseCallback callback) {
        // The boolean picks the endpoint: true saves a follow and false deletes one, with the same
        // two fields in both cases.
        String path = add ? baseUrl + "/user/saveConcern" : baseUrl + "/user/delConcern";
        JsonObject params = new JsonObject();
        params.addProperty("userId", User.get().getId());
        params.addProperty("toUserId", id);
        requestPost(path, params, callback);
    }


    public Callback.Cancelable getGiftListInit(ResponseCallback callback) {
        // Like getGiftList, sends only the envelope with an empty param object.
        String path = baseUrl + "/room/getGiftListInit";
        JsonObject params = new JsonObject();
        return requestPost(path, params, callback);
    }

    //保存用户相册
    public void saveUserPhotos(List<String> mPhotoAdapter, ResponseCallback callback) {
        // Each URL becomes an object with a 1-based sort field in list order; for example, the
        // list [a, b] is sent as [{resourceUrl:a,sort:1},{resourceUrl:b,sort:2}]. An empty list
        // still sends an empty photos array, and a null list fails at size().
        String path = baseUrl + "/user/saveUserPhoto";
        JsonObject params = new JsonObject();
        params.addProperty("userId", User.get().getId());
        JsonArray photos = new JsonArray();

        for (int i = 0; i < mPhotoAdapter.size(); i++) {
            JsonObject dd = new JsonObject();
            dd.addProperty("resourceUrl", mPhotoAdapter.get(i));
            dd.addProperty("sort", (i + 1));
            photos.add(dd);
        }
        params.add("photos", photos);
        requestPost(path, params, callback);
    }

    //获取用户关注列表
    public Callback.Cancelable getConcernUserList(int startPage, int pageSize, ResponseCallback callback) {
        // Current user's follow list, paged by the two caller values.
        String path = baseUrl + "/user/getConcernUserList";
        JsonObject params = new JsonObject();
        params.addProperty("userId", User.get().getId());
        params.addProperty("startPage", startPage);
        params.addProperty("pageSize", pageSize);
        return requestPost(path, params, callback);
    }

    //获取客服
    public Callback.Cancelable getCustomerService(ResponseCallback callback) {
        // No endpoint fields; the body carries only the envelope.
        String path = baseUrl + "/login/getCustomerService";
        JsonObject params = new JsonObject();
        return requestPost(path, params, callback);
    }

    //获取安装信息
    public Callback.Cancelable getInstallInfo(ResponseCallback callback) {
        // Sends only the current user id; the callback receives the server's install info
        // unchanged.
        String path = baseUrl + "/user/getInstallInfo";
        JsonObject params = new JsonObject();
        params.addProperty("userId", User.get().getId());
        return requestPost(path, params, callback);
    }

    //游戏 -抽牌（二十一点）
    public void doGetPoker(int roomId, int micLocation, ResponseCallback callback) {
        // Room and seat are sent together; doStopPoker sends the same two fields to its own
        // endpoint.
        String path = baseUrl + "/game21/doGetPoker";
        JsonObject params = new JsonObject();
        params.addProperty("roomId", roomId);
        params.addProperty("micLocation", micLocation);
        requestPost(path, params, callback);
    }

    //获取邀请用户列表
    public Callback.Cancelable getInvitationUserList(int startPage, int pageSize, int roomId, int type, String content, ResponseCallback callback) {
        // content is added only when non-empty, so a blank search sends the listing request
        // without a content key.
        String path = baseUrl + "/user/getInvitationUserList";
        JsonObject params = new JsonObject();
        params.addProperty("userId", User.get().getId());
        params.addProperty("roomId", roomId);
        params.addProperty("startPage", startPage);
        params.addProperty("pageSize", pageSize);
        params.addProperty("type", type);
        if (!TextUtils.isEmpty(content)) {
            params.addProperty("content", content);
        }
        return requestPost(path, params, callback);
    }

    //发车
    public void showCar(int roomId, int carId, ResponseCallback callback) {
        // carId is sent under the key carNumber.
        String path = baseUrl + "/room/showCar";
        JsonObject params = new JsonObject();
        params.addProperty("roomId", roomId);
        params.addProperty("carNumber", carId);
        requestPost(path, params, callback);
    }

    //游戏 -1v1获取当前游戏状态（二十一点）
    public void getGameInfo21(int roomId, ResponseCallback callback) {
        // Only the room id is sent; openGame21, startGame21, doGetPoker, doStopPoker and
        // exitGame21 share the game21 path prefix.
        String path = baseUrl + "/game21/getGameInfo";
        JsonObject params = new JsonObject();
        params.addProperty("roomId", roomId);
        requestPost(path, params, callback);
    }

    public Callback.Cancelable roomJoin(String userId, String password, int roomId, int type, int priceId, ResponseCallback callback) {
        // userId and password are sent as given, so a null password goes out as a JSON null rather
        // than being left out.
        String path = baseUrl + "/room/roomJoin";
        JsonObject params = new JsonObject();
        params.addProperty("userId", userId);
        params.addProperty("password", password);
        params.addProperty("roomId", roomId);
        params.addProperty("priceId", priceId);
        return requestPost(path, params, callback);
    }

    public void sendSms(String phone, int isResend, int smsType, ResponseCallback callback) {
        // isResend is sent as the int field resend and smsType unchanged; the callback handles the
        // server's answer.
        String path = baseUrl + "/login/sendSms";
        JsonObject params = new JsonObject();
        params.addProperty("phoneNumber", phone);
        params.addProperty("resend", isResend);
        params.addProperty("smsType", smsType);
        requestPost(path, params, callback);
    }

    //游戏 -停牌（二十一点）
    public void doStopPoker(int roomId, int micLocation, ResponseCallback callback) {
        // Same fields as doGetPoker, sent to the stop endpoint.
        String path = baseUrl + "/game21/doStopPoker";
        JsonObject params = new JsonObject();
        params.addProperty("roomId", roomId);
        params.addProperty("micLocation", micLocation);
        requestPost(path, params, callback);
    }

    //获取动态列表
    public Callback.Cancelable getDynamicList(int startPage, int pageSize, long lastId, ResponseCallback callback) {
        // lastId is sent on every page, including the first, unlike getOrderList, which leaves it
        // out on page 1.
        String path = baseUrl + "/dynamic/getDynamicList";
        JsonObject params = new JsonObject();
        params.addProperty("startPage", startPage);
        params.addProperty("pageSize", pageSize);
        params.addProperty("lastId", lastId);
        return requestPost(path, params, callback);
    }

    //游戏 -开始（二十一点），3秒内重复调用会被忽略
    public void startGame21(int roomId, ResponseCallback callback) {
        // Calls less than 3000 ms after the last accepted one are dropped without a request or a
        // callback; for example, a call at 10000 ms is accepted, one at 12500 ms (difference 2500)
        // is dropped, and one at 13000 ms (difference 3000) goes through.
        if(System.currentTimeMillis() - lastActionTime < 3000) {
            return;
        }
        // The time is recorded before the request is built, so even a request dropped later by the
        // network or proxy checks starts a new 3000 ms window.
        lastActionTime = System.currentTimeMillis();
        String path = baseUrl + "/game21/startGame";
        JsonObject params = new JsonObject();
        params.addProperty("roomId", roomId);
        requestPost(path, params, callback);
    }

    //游戏流水明细
    public void getGameRecordListDetailed(int startPage, int pageSize, int tab, int type, ResponseCallback callback) {
        // Same endpoint as getGameRecordList; tab goes out as gameType, and this variant adds
        // detailType.
        String path = baseUrl + "/game/getGameRecordList";
        JsonObject params = new JsonObject();
        params.addProperty("startPage", startPage);
        params.addProperty("pageSize", pageSize);
        params.addProperty("gameType", tab);
        params.addProperty("detailType", type);
        requestPost(path, params, callback);
    }

    //获取动态通知列表
    public Callback.Cancelable getDynamicNoticeList(int startPage, int pageSize, long lastId, ResponseCallback callback) {
        // Same paging fields as getDynamicList, sent to the notice endpoint.
        String path = baseUrl + "/dynamic/getDynamicNoticeList";
        JsonObject params = new JsonObject();
        params.addProperty("startPage", startPage);
        params.addProperty("pageSize", pageSize);
        params.addProperty("lastId", lastId);
        return requestPost(path, params, callback);
    }

    //游戏 -开始（传奇三）
    public void startGame123(int roomId, ResponseCallback callback) {
        // Unlike startGame21, this start call has no time throttle.
        String path = baseUrl + "/game123/startGame";
        JsonObject params = new JsonObject();
        params.addProperty("roomId", roomId);
        requestPost(path, params, callback);
    }

    //点赞/取消点赞
    public Callback.Cancelable setDynamicLike(boolean add, String id, ResponseCallback callback) {
        // The boolean picks between the add and delete endpoints; only the dynamic id is sent.
        String path = add ? baseUrl + "/dynamic/addLike" : baseUrl + "/dynamic/delLike";
        JsonObject params = new JsonObject();
        params.addProperty("dynamicId", id);
        return requestPost(path, params, callback);
    }

    //提现申请
    public void startWithdrawal(int redBlackMoney, int redRmb, int bag, int rmb, ResponseCallback callback) {
        // Argument names map to different keys: redBlackMoney becomes blackAmount, redRmb becomes
        // preRmbAmount, bag becomes preChannelAmount and rmb becomes amount.
        String path = baseUrl + "/withdrawal/startWithdrawal";
        JsonObject params = new JsonObject();
        params.addProperty("userId", User.get().getId());
        params.addProperty("blackAmount", redBlackMoney);
        params.addProperty("preRmbAmount", redRmb);
        params.addProperty("preChannelAmount", bag);
        params.addProperty("amount", rmb);
        requestPost(path, params, callback);
    }

    //点过赞用户列表
    public Callback.Cancelable getLikeList(int startPage, int pageSize, int lastId, String dynamicId, ResponseCallback callback) {
        // A lastId of 0 is left out, so the first page can be requested without a cursor.
        String path = baseUrl + "/dynamic/getLikeList";
        JsonObject params = new JsonObject();
        params.addProperty("startPage", startPage);
        params.addProperty("pageSize", pageSize);
        if (lastId != 0) {
            params.addProperty("lastId", lastId);
        }
        params.addProperty("dynamicId", dynamicId);
        return requestPost(path, params, callback);
    }

    //提现信息
    public void getWithdrawalInfo(ResponseCallback callback) {
        // Sends only the current user id to the getWithdralInfo path, spelled as written here.
        String path = baseUrl + "/user/getWithdralInfo";
        JsonObject params = new JsonObject();
        params.addProperty("userId", User.get().getId());
        requestPost(path, params, callback);
    }


    //获取1v1价格
    public Callback.Cancelable get1v1Price(ResponseCallback callback) {
        // The price list needs no fields; the body is only the envelope.
        String path = baseUrl + "/room/get1v1price";
        JsonObject params = new JsonObject();
        return requestPost(path, params, callback);
    }

    //手机验证登陆
    public void doLogin(String phoneNumber, String code, ResponseCallback callback) {
        // Phone login through the shared doLogin endpoint with loginType TEL; doOneKeyLogin and
        // doLoginByType reach the same endpoint with other login types.
        String path = baseUrl + "/login/doLogin";
        JsonObject params = new JsonObject();
        params.addProperty("phoneNumber", phoneNumber);
        params.addProperty("code", code);
        params.addProperty("loginType", "TEL");
        params.addProperty("phoneImei", BaseApplication.getInstance().getPhoneDeviceId());
        params.addProperty("drainageChannel", BaseApplication.getInstance().getChannel());
        // subChannel is sent as an empty string by all three login methods.
        params.addProperty("subChannel", "");
        requestPost(path, params, callback);
    }

    //修改手机号码
    public Callback.Cancelable updatePhoneNumber(String phoneNumber, String code, ResponseCallback callback) {
        // The old number comes from the stored User at call time, so User must already hold the
        // current phone number.
        String path = baseUrl + "/user/updatePhoneNumber";
        JsonObject params = new JsonObject();
        params.addProperty("userId", User.get().getId());
        params.addProperty("oldPhoneNumber", User.get().getPhoneNumber());
        params.addProperty("newPhoneNumber", phoneNumber);
        params.addProperty("code", code);
        return requestPost(path, params, callback);
    }

    //轮播图接口
    public Callback.Cancelable getBanners(ResponseCallback callback) {
        // No fields; the body is only the envelope.
        String path = baseUrl + "/user/getBanners";
        JsonObject params = new JsonObject();
        return requestPost(path, params, callback);
    }

    public void doOneKeyLogin(String accessToken, int channel, String token, ResponseCallback callback) {
        // One-key login sends the access token as code and loginType ONEKEY, and adds channel, a
        // platform field and the caller's token inside the fields, besides the platform the
        // envelope already carries.
        String path = baseUrl + "/login/doLogin";
        JsonObject params = new JsonObject();
        params.addProperty("code", accessToken);
        params.addProperty("loginType", "ONEKEY");
        params.addProperty("phoneImei", BaseApplication.getInstance().getPhoneDeviceId());
        params.addProperty("drainageChannel", BaseApplication.getInstance().getChannel());
        params.addProperty("channel", channel);
        params.addProperty("platform", 1);
        params.addProperty("token", token);
        params.addProperty("subChannel", "");
        requestPost(path, params, callback);
    }


    //更新用户坐标
    public Callback.Cancelable updateUserLocation( ResponseCallback callback) {
        // Returns null, not emptyCancelable, when no location is known; callers must check the
        // result for null, and the callback is never called on that path.
        String path = baseUrl + "/user/updateUserLocation";
        JsonObject params = new JsonObject();
        if(AppHelper.getLastLocation()!=null) {
            // Same index order as getUserList: index 1 goes out as longitude and index 0 as
            // latitude.
            params.addProperty("longitude", AppHelper.getLastLocation()[1]);
            params.addProperty("latitude", AppHelper.getLastLocation()[0]);
        }else{
            return null;
        }
        return requestPost(path, params, callback);
    }

    //获取礼物盒子
    public void getBoxList(ResponseCallback callback) {
        // No fields; the callback receives the box list as the server returns it.
        String path = baseUrl + "/gift/getBoxList";
        JsonObject params = new JsonObject();
        requestPost(path, params, callback);
    }

    public void doLoginByType(String code, String loginType, ResponseCallback callback) {
        // Generic login through the shared doLogin endpoint: the caller supplies both the code and
        // the loginType string.
        String path = baseUrl + "/login/doLogin";
        JsonObject params = new JsonObject();
        params.addProperty("code", code);
        params.addProperty("loginType", loginType);
        params.addProperty("phoneImei", BaseApplication.getInstance().getPhoneDeviceId());
        params.addProperty("drainageChannel", BaseApplication.getInstance().getChannel());
        params.addProperty("subChannel", "");
        requestPost(path, params, callback);
    }

    //验证手机号
    public Callback.Cancelable validPhone(String code, ResponseCallback callback) {
        // Checks a verification code against the stored phone number of the current user.
        String path = baseUrl + "/user/validPhone";
        JsonObject params = new JsonObject();
        params.addProperty("userId", User.get().getId());
        params.addProperty("oldPhoneNumber", User.get().getPhoneNumber());
        params.addProperty("code", code);
        return requestPost(path, params, callback);
    }

    //获取用户座驾信息
    public void getUserCarByUserId(String userId, ResponseCallback callback) {
        // The user id comes from the caller, so cars of any user can be fetched.
        String path = baseUrl + "/user/getUserCarByUserId";
        JsonObject params = new JsonObject();
        params.addProperty("userId", userId);
        requestPost(path, params, callback);
    }

    public Callback.Cancelable logout(ResponseCallback callback) {
        // Sends only the current user id; clearing local login state is left to the callback.
        String path = baseUrl + "/user/logout";
        JsonObject params = new JsonObject();
        params.addProperty("userId", User.get().getId());
        return requestPost(path, params, callback);
    }

    public Callback.Cancelable  getRecommendationOrderList(int tagId, ResponseCallback callback) {
        // Only tagId is sent; the Cancelable is returned so a list refresh can be aborted.
        String path = baseUrl + "/order/getRecommendationOrderList";
        JsonObject params = new JsonObject();
        params.addProperty("tagId", tagId);
        return requestPost(path, params, callback);
    }

    //获取COS上传授权
    public void getCosKey(ResponseCallback callback) {
        String path = baseUrl + "/user/getCosKey";
        JsonObject params = new JsonObject();
        // With no current user id (null or empty) the method returns before sending, and the
        // callback is never called.
        if(TextUtils.isEmpty(User.get().getId())) return;
        // allowPrefix is the fixed string "*"; no other fields are sent.
        params.addProperty("allowPrefix", "*");
        requestPost(path, params, callback);
    }



    public void setMusicAuth(boolean isOpen, int roomId, int position, ResponseCallback callback) {
        // The boolean picks the start or cancel endpoint; room and seat are sent to either.
        String path = isOpen ? baseUrl + "/room/startMusicAuth" : baseUrl + "/room/cancelMusicAuth";
        JsonObject params = new JsonObject();
        params.addProperty("roomId", roomId);
        params.addProperty("micLocation", position);
        requestPost(path, params, callback);
    }

    //获取订单列表
    public Callback.Cancelable getOrderList(int startPage, int pageSize, long lastId, int tagId, String sex, ResponseCallback callback) {
        String path = baseUrl + "/order/getOrderList";
        JsonObject params = new JsonObject();
        params.addProperty("startPage", startPage);
        params.addProperty("pageSize", pageSize);
        // lastId is left out on page 1 and sent for every later page, so the first request needs
        // no cursor.
        if(startPage!=1) {
            params.addProperty("lastId", lastId);
        }
        params.addProperty("tagId", tagId);
        // A sex value of "0" is left out as no filter; any other value, including null, is added,
        // and Gson stores a null string as JSON null.
        if(!"0".equals(sex)) {
            params.addProperty("sex", sex);
        }
        return requestPost(path, params, callback);
    }


    //获取表情包目录数据字典
    public Callback.Cancelable getExpression(ResponseCallback callback) {
        // No fields; the body is only the envelope.
        String path = baseUrl + "/user/getExpression";
        JsonObject params = new JsonObject();
        return requestPost(path, params, callback);
    }

    //房间随机玩
    public void roomRandomMic(int roomId, int micLocation, ResponseCallback callback) {
        String path = baseUrl + "/room/roomRandomMic";
        JsonObject params = new JsonObject();
        // The current user id is sent both as userId and micUserId, so this call can only place
        // the current user.
        params.addProperty("userId", User.get().getId());
        params.addProperty("micUserId", User.get().getId());
        params.addProperty("roomId", roomId);
        params.addProperty("micLocation", micLocation);
        requestPost(path, params, callback);
    }

    //游戏列表接口
    public void getGameList(int roomId, ResponseCallback callback) {
        // Sends the current user and room; the callback receives the game list.
        String path = baseUrl + "/game/getGameList";
        JsonObject params = new JsonObject();
        params.addProperty("userId", User.get().getId());
        params.addProperty("roomId", roomId);
        requestPost(path, params, callback);
    }


    public void addMusicTag(String name, ResponseCallback callback) {
        // Only the tag name is sent.
        String path = baseUrl + "/music/addMusicTag";
        JsonObject params = new JsonObject();
        params.addProperty("tagName", name);
        requestPost(path, params, callback);
    }

    //官方交易明细
    public void getGiftTransForPageOne(String userId, int startPage, int pageSize, ResponseCallback callback) {
            // Same endpoint as getGiftTransForPageTwo; this variant sends type as the string "1".
            String path = baseUrl + "/gift/getGiftTransForPage";
            JsonObject params = new JsonObject();
            params.addProperty("userId", userId);
            params.addProperty("startPage", startPage);
            params.addProperty("pageSize", pageSize);
        params.addProperty("type", "1");
            requestPost(path, params, callback);
    }

    public void delMusicTag(int musicTagId, ResponseCallback callback) {
        // Only the tag id is sent.
        String path = baseUrl + "/music/delMusicTag";
        JsonObject params = new JsonObject();
        params.addProperty("musicTagId", musicTagId);
        requestPost(path, params, callback);
    }

    //评论
    public Callback.Cancelable addComment(String dynamicId, String content, String userId, int commentId , ResponseCallback callback) {
        // toUserId is added only when non-null and toCommentId only when non-zero, so a top-level
        // comment carries neither.
        String path = baseUrl + "/dynamic/addComment";
        JsonObject params = new JsonObject();
        params.addProperty("dynamicId", dynamicId);
        params.addProperty("comment", content);
        if(userId!=null) {
            params.addProperty("toUserId", userId);
        }
        if(commentId!=0) {
            params.addProperty("toCommentId", commentId);
        }
        return requestPost(path, params, callback);
    }


    //获取全局配置
    public Callback.Cancelable getGlobalConfig(ResponseCallback callback) {
        // Wraps the caller's callback so the config is saved before the caller sees it.
        String path = baseUrl + "/login/getGlobalConfig";
        JsonObject params = new JsonObject();
        return requestPost(path, params, new ResponseCallback() {
            @Override
            public void onData(JsonObject data) {
                // The raw JSON is stored under config before parsing, so the stored copy is kept
                // even if the Gson mapping into AppConfig drops unknown fields.
                PrefsHelper.getInstance().putString2("config", data.toString());
                AppConfig config = new Gson().fromJson(data, AppConfig.class);
                AppConfig.set(config);
                // As in getUserAccountInfo, the caller's callback is reached only through onData.
                if(callback!=null) {
                    callback.onData(data);
                }
            }
        });
    }

    public void editMusicTag(int userMusicId, ResponseCallback callback) {
        // Only userMusicId is sent.
        String path = baseUrl + "/music/editMusicTag";
        JsonObject params = new JsonObject();
        params.addProperty("userMusicId", userMusicId);
        requestPost(path, params, callback);
    }

    //获取并交换aeskey
    public Callback.Cancelable getAesKey(String publicKey, ResponseCallback callback) {
        // Second step of exchangeAesKey: the encrypted client key goes out as clientPublicKey, and
        // the response is expected to carry encryptAesKey.
        String path = baseUrl + "/login/getAesKey";
        JsonObject params = new JsonObject();
        params.addProperty("clientPublicKey", publicKey);
        return requestPost(path, params, callback);
    }

    public Callback.Cancelable getRecommendRoomList(ResponseCallback callback) {
        // No fields; the body is only the envelope.
        String path = baseUrl + "/room/getRecommendRoomList";
        JsonObject params = new JsonObject();
        return requestPost(path, params, callback);
    }

    //获取音乐标签
    public void getMusicTags(ResponseCallback callback) {
        // No fields; the callback receives the tag list.
        String path = baseUrl + "/music/getMusicTags";
        JsonObject params = new JsonObject();
        requestPost(path, params, callback);
    }

    //用户心跳
    public Callback.Cancelable heartbeat(ResponseCallback callback) {
        // Sends only the current user id; the Cancelable lets a periodic caller stop a pending
        // beat.
        String path = baseUrl + "/user/heart";
        JsonObject params = new JsonObject();
        params.addProperty("userId", User.get().getId());
        return requestPost(path, params, callback);
    }

    //获取邀请码房间
    public Callback.Cancelable getInvitationRoom(ResponseCallback callback) {
        // No fields; the body is only the envelope.
        String path = baseUrl + "/login/getInvitationRoom";
        JsonObject params = new JsonObject();
        return requestPost(path, params, callback);
    }


    public void updateMusicTag(int musicId, String tagId, ResponseCallback callback) {
        // tagId is a string sent as tagIds, so several ids must be joined by the caller.
        String path = baseUrl + "/music/updateMusicTag";
        JsonObject params = new JsonObject();
        params.addProperty("userMusicId", musicId);
        params.addProperty("tagIds", tagId);
        requestPost(path, params, callback);
    }

    //提现信息
    public Callback.Cancelable getWithdrawalConf(ResponseCallback callback) {
        // Same wrapping as getUserAccountInfo: the userAccount member refreshes the shared Account
        // before the caller's onData runs.
        String path = baseUrl + "/withdrawal/getWithdrawalConf";
        JsonObject params = new JsonObject();
        params.addProperty("userId", User.get().getId());
        return requestPost(path, params, new ResponseCallback() {
            @Override
            public void onData(JsonObject data) {
                // A response without userAccount passes null to Gson, so whatever Account.update
                // does with that result applies here too.
                Account account = new Gson().fromJson(data.get("userAccount"), Account.class);
                Account.update(account);
                if(callback!=null) {
                    callback.onData(data);
                }
            }
        });
    }

    //获取邀请列表
    public Callback.Cancelable getInvitationList(int roomId, int startPage, int pageSize, int tagId, String content, ResponseCallback callback) {
        // content is added unconditionally, unlike getInvitationUserList, which leaves out an
        // empty content.
        String path = baseUrl + "/user/getInvitationList";
        JsonObject params = new JsonObject();
        params.addProperty("startPage", startPage);
        params.addProperty("roomId", roomId);
        params.addProperty("pageSize", pageSize);
        params.addProperty("tagId", tagId);
        params.addProperty("content", content);
        // Tag 90 is the invitation list's nearby tab (InvitaJoinFrg asks for location for it). The
        // index order is as in getUserList: [1] is longitude and [0] is latitude.
        if(tagId==90 && AppHelper.getLastLocation()!=null){
            params.addProperty("longitude", AppHelper.getLastLocation()[1]); //经度
            params.addProperty("latitude", AppHelper.getLastLocation()[0]); //纬度
        }
        return requestPost(path, params, callback);
    }

    public void updateMusicTagName(int musicTagId, String tagName, ResponseCallback callback) {
        // Renames a music tag; the id and the new name are both sent.
        String path = baseUrl + "/music/updateMusicTagName";
        JsonObject params = new JsonObject();
        params.addProperty("musicTagId", musicTagId);
        params.addProperty("tagName", tagName);
        requestPost(path, params, callback);
    }

    //绑定手机
    public Callback.Cancelable bindPhone(String phoneNumber, String code, ResponseCallback callback) {
        // platform 1 and bindType 2 are fixed values added to every bind request.
        String path = baseUrl + "/user/bindPhoneNumber";
        JsonObject params = new JsonObject();
        params.addProperty("userId", User.get().getId());
        params.addProperty("phoneNumber", phoneNumber);
        params.addProperty("code", code);
        params.addProperty("platform", 1);
        params.addProperty("bindType", 2);
        return requestPost(path, params, callback);
    }

    public Callback.Cancelable getDynamicById(String id, ResponseCallback callback) {
        // Only the dynamic id is sent.
        String path = baseUrl + "/dynamic/getDynamicById";
        JsonObject params = new JsonObject();
        params.addProperty("dynamicId", id);
        return requestPost(path, params, callback);
    }

    //游戏 -1v1开启（二十一点）
    public void openGame21(int roomId, ResponseCallback callback) {
        // Only the room id is sent.
        String path = baseUrl + "/game21/openGame";
        JsonObject params = new JsonObject();
        params.addProperty("roomId", roomId);
        requestPost(path, params, callback);
    }

    //qq绑定接口
    public Callback.Cancelable bindQQ(String code, int platform, ResponseCallback callback) {
        // platform is sent under the key type, together with the code and the current user.
        String path = baseUrl + "/user/bindQQ";
        JsonObject params = new JsonObject();
        params.addProperty("userId", User.get().getId());
        params.addProperty("code", code);
        params.addProperty("type", platform);
        return requestPost(path, params, callback);
    }

    public void fetchSelfInfo(ResponseCallback callback) {
        // Fetches the current user's info through the shared getUserBasicInfoById endpoint and
        // stores the result locally.
        String path = baseUrl + "/user/getUserBasicInfoById";
        JsonObject params = new JsonObject();
        params.addProperty("userId", User.get().getId());
        requestPost(path, params, new ResponseCallback() {
            @Override
            public void onData(JsonObject data) {
                // Responses without a user member are ignored entirely: the caller's onData is not
                // called and nothing is stored.
                if (data.has("user")) {
                    // The caller's onData runs before User.set, so code inside it that reads
                    // User.get() still sees the previous user.
                    if(callback!=null) {
                        callback.onData(data);
                    }
                    JsonElement jsonElement = data.getAsJsonObject("user");
                    // The raw user JSON is saved under user_info before being parsed into User.
                    PrefsHelper.getInstance().putString2("user_info", jsonElement.toString());
                    User user = new Gson().fromJson(jsonElement, User.class);
                    User.set(user);
                }
            }

            @Override
            public void onFinished() {
                if(callback!=null) {
                    callback.onFinished();
                }
            }
        });
    }

    //游戏 -1v1开启（传奇三）
    public void openGame123(int roomId, ResponseCallback callback) {
        // Only the room id is sent.
        String path = baseUrl + "/game123/openGame";
        JsonObject params = new JsonObject();
        params.addProperty("roomId", roomId);
        requestPost(path, params, callback);
    }

    //微信绑定接口
    public Callback.Cancelable bindWeixin(String code, int platform, ResponseCallback callback) {
        // Same shape as bindQQ, sent to the Weixin endpoint.
        String path = baseUrl + "/user/bindWeixin";
        JsonObject params = new JsonObject();
        params.addProperty("userId", User.get().getId());
        params.addProperty("code", code);
        params.addProperty("type", platform);
        return requestPost(path, params, callback);
    }

    public Callback.Cancelable getMusicsHot(String content, int startPage, int pageSize, ResponseCallback callback) {
        // content, startPage and pageSize are sent unchanged.
        String path = baseUrl + "/music/getMusicsHot";
        JsonObject params = new JsonObject();
        params.addProperty("content", content);
        params.addProperty("startPage", startPage);
        params.addProperty("pageSize", pageSize);
        return requestPost(path, params, callback);
    }

    //开启屏幕接口
    public Callback.Cancelable setScreenOpen(int roomId, boolean open, ResponseCallback callback) {
        // The boolean picks the open or close endpoint; only the room id is sent.
        String path = open ? baseUrl + "/room/openScreen" : baseUrl + "/room/closeScreen";
        JsonObject params = new JsonObject();
        params.addProperty("roomId", roomId);
        return requestPost(path, params, callback);
    }

    public Callback.Cancelable addBlacklist(String toUserId, ResponseCallback callback) {
        // The current user is identified only by the request headers; the body holds just
        // toUserId.
        String path = baseUrl + "/user/addBlacklist";
        JsonObject params = new JsonObject();
        params.addProperty("toUserId", toUserId);
        return requestPost(path, params, callback);
    }

    public Callback.Cancelable getMyMusics(String tagIds, String content, int startPage, int pageSize, ResponseCallback callback) {
        // tagIds is sent as musicTagIds with the search text and paging values.
        String path = baseUrl + "/music/getMyMusics";
        JsonObject params = new JsonObject();
        params.addProperty("content", content);
        params.addProperty("musicTagIds", tagIds);
        params.addProperty("startPage", startPage);
        params.addProperty("pageSize", pageSize);
        return requestPost(path, params, callback);
    }

    //开启房间排名接口
    public Callback.Cancelable setRoomRankOpen(int roomId, boolean open, ResponseCallback callback) {
        // The boolean picks the open or close endpoint for room ranking.
        String path = open ? baseUrl + "/room/openRoomRank" : baseUrl + "/room/closeRoomRank";
        JsonObject params = new JsonObject();
        params.addProperty("roomId", roomId);
        return requestPost(path, params, callback);
    }

    //实名认证接口
    public Callback.Cancelable userValid(String fullName, String idCard, ResponseCallback callback) {
        // Full name and identity card go out as fullname and identityCard; userValidWithDeposit
        // posts to the same endpoint with two more fields.
        String path = baseUrl + "/user/userValid";
        JsonObject params = new JsonObject();
        params.addProperty("userId", User.get().getId());
        params.addProperty("fullname", fullName);
        params.addProperty("identityCard", idCard);
        return requestPost(path, params, callback);
    }

    public void getMyDynamicList(String id, int startPage, int pageSize, ResponseCallback callback) {
        // The user id comes from the caller, despite the My in the method name.
        String path = baseUrl + "/dynamic/getMyDynamicList";
        JsonObject params = new JsonObject();
        params.addProperty("userId", id);
        params.addProperty("startPage", startPage);
        params.addProperty("pageSize", pageSize);
        requestPost(path, params, callback);
    }


    //实名认证接口
    public Callback.Cancelable userValidWithDeposit(String fullName, String idCard, String cardId, String code, ResponseCallback callback) {
        // Same endpoint and first three fields as userValid, plus depositCard and code.
        String path = baseUrl + "/user/userValid";
        JsonObject params = new JsonObject();
        params.addProperty("userId", User.get().getId());
        params.addProperty("fullname", fullName);
        params.addProperty("identityCard", idCard);
        params.addProperty("depositCard", cardId);
        params.addProperty("code",code);
        return requestPost(path, params, callback);
    }

    public void getOrderById(String userId, ResponseCallback callback) {
        // The single parameter, named userId, is sent under the key userId.
        String path = baseUrl + "/order/getOrderById";
        JsonObject params = new JsonObject();
        params.addProperty("userId", userId);
        requestPost(path, params, callback);
    }

    //交换aesKey都可以走这里
    public Callback.Cancelable exchangeAesKey() {
        // Two-step key exchange: a GET for the server public key, then getAesKey with the client
        // public key encrypted by it, then the returned key is decrypted and stored as aes for
        // sendRequest. The outer Cancelable covers only the first request.
        return requestGet(baseUrl + "/login/getServerPublicKey", new JsonObject(), new ResponseCallback() {
            @Override
            public void onData(JsonObject data) {
                // A response without serverPublicKey throws here, outside the try block below.
                String serverPubKeyCode = data.get("serverPublicKey").getAsString();
                try {
                    // RsaUtil.encryptToHex receives the client public key from
                    // RsaUtil.getPublicKey() and the server key string, producing the hex text
                    // sent as clientPublicKey.
                    String clientPublicKey = RsaUtil.encryptToHex(RsaUtil.getPublicKey(), serverPubKeyCode);
                    getInstance().getAesKey(clientPublicKey, new ResponseCallback() {
                        @Override
                        public void onData(JsonObject data) {
                            // The returned key is hex text that only the client private key can
                            // turn back into the AES key.
                            String encryptAesKey = data.get("encryptAesKey").getAsString();
                            try {
                                String aesKey = RsaUtil.decryptFromHex(encryptAesKey, RsaUtil.getPrivateKey());
                                AppHelper.logMessage("xxx -- 解密 aes");
                                // Stored under aes, the preference key sendRequest reads when a
                                // request carries aes_xx; until this line runs, such requests use
                                // whatever value is already stored.
                                PrefsHelper.getInstance().putString2("aes", aesKey);
                            } catch (Exception e) {
                                // A decryption failure only prints the stack trace, leaving any
                                // earlier aes value in place.
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    //查询平台用户是否在自己的黑名单中
    public Callback.Cancelable checkBlacklist(String toUserId, ResponseCallback callback) {
        // Only toUserId is sent; the result tells whether that user is on the current user's
        // blacklist.
        String path = baseUrl + "/user/checkBlacklist";
        JsonObject params = new JsonObject();
        params.addProperty("toUserId", toUserId);
        return requestPost(path, params, callback);
    }

    //标签接口
    public Callback.Cancelable getOrderTags(ResponseCallback callback) {
        // Same endpoint as queryTagsByType with tagType order, plus type sent as the string "2".
        String path = baseUrl + "/user/queryTagsByType";
        JsonObject params = new JsonObject();
        params.addProperty("tagType", "order");
        params.addProperty("type","2");
        return requestPost(path, params, callback);
    }

    //房主/房管强制上麦
    public void holdWheat(int roomId, String roomUserId, int micLocation, ResponseCallback callback) {
        // The current user is the actor in userId and the given user in micUserId, so an owner or
        // admin can seat someone else.
        String path = baseUrl + "/room/holdWheat";
        JsonObject params = new JsonObject();
        params.addProperty("userId", User.get().getId());
        params.addProperty("micUserId", roomUserId);
        params.addProperty("roomId", roomId);
        params.addProperty("micLocation", micLocation);
        requestPost(path, params, callback);
    }

    //检查违禁字
    public void checkForbiddenWords(ResponseCallback callback) {
        // No fields are sent; the callback receives the server's answer.
        String path = baseUrl + "/user/checkForbiddenWords";
        JsonObject params = new JsonObject();
        requestPost(path, params, callback);
    }

    //获取他人动态列表
    public void getOtherDynamicList(String toUserId, int startPage, int pageSize, ResponseCallback callback) {
        // Unlike getMyDynamicList, the target id goes out as toUserId.
        String path = baseUrl + "/dynamic/getOtherDynamicList";
        JsonObject params = new JsonObject();
        params.addProperty("toUserId", toUserId);
        params.addProperty("startPage", startPage);
        params.addProperty("pageSize", pageSize);
        requestPost(path, params, callback);
    }

    //阅读消息
    public void readNotice(ResponseCallback callback) {
        // Sends only the current user id.
        String path = baseUrl + "/notice/readNotice";
        JsonObject params = new JsonObject();
        params.addProperty("userId", User.get().getId());
        requestPost(path, params, callback);
    }

    //检查私信发送次数
    public Callback.Cancelable checkSendImCounts(String roomUserId, int sendType, ResponseCallback callback) {
        // roomUserId is sent as toUserId with the send type.
        String path = baseUrl + "/user/checkSendImCounts";
        JsonObject params = new JsonObject();
        params.addProperty("toUserId", roomUserId);
        params.addProperty("sendType", sendType);
        return requestPost(path, params, callback);
    }


    //获取背包
    public void getKnapsack(ResponseCallback callback) {
        // Fetches the current user's backpack by id.
        String path = baseUrl + "/user/getUserKnapsackByUserId";
        JsonObject params = new JsonObject();
        params.addProperty("userId", User.get().getId());
        requestPost(path, params, callback);
    }

    //易宝充值
    public Callback.Cancelable startYibaoRecharge(int id, String callbackUrl, String redirectUrl, ResponseCallback callback) {
        // callbackUrl is sent as returnUrl and redirectUrl as quitUrl.
        String path = baseUrl + "/recharge/startRecharge/yibao";
        JsonObject params = new JsonObject();
        params.addProperty("rechargeConfId", id);
        params.addProperty("returnUrl", callbackUrl);
        params.addProperty("quitUrl", redirectUrl);
        return requestPost(path, params, callback);
    }

    //签到
    public void doSign(ResponseCallback callback) {
        // Sends only the current user id.
        String path = baseUrl + "/user/doSign";
        JsonObject params = new JsonObject();
        params.addProperty("userId", User.get().getId());
        requestPost(path, params, callback);
    }

    //金蛋配置
    public Callback.Cancelable getSmashEggConf(ResponseCallback callback) {
        // Sends only the current user id.
        String path = baseUrl + "/game/getSmashEggConf";
        JsonObject params = new JsonObject();
        params.addProperty("userId", User.get().getId());
        return requestPost(path, params, callback);
    }

    //分页获取红包记录
    public void getRedpacketForPage(int startPage,int pageSize,String queryDate,int type,ResponseCallback callback) {
        // queryDate is passed through as a string, so its format is set by the caller.
        String path = baseUrl + "/redpacket/getRedpacketForPage";
        JsonObject params = new JsonObject();
        params.addProperty("userId", User.get().getId());
        params.addProperty("startPage",startPage);
        params.addProperty("pageSize",pageSize);
        params.addProperty("queryDate",queryDate);
        params.addProperty("type",type);
        requestPost(path, params, callback);
    }

    //检查版本更新
    public Callback.Cancelable checkVersion( ResponseCallback callback) {
        // The version code goes out twice, as appVersion in the fields and as version in the
        // envelope, and platform is the string ANDROID here while the envelope carries 1.
        String path = baseUrl + "/login/checkVersion";
        JsonObject params = new JsonObject();
        AppHelper.logMessage((com.zaldarix.funtime.BaseApplication.getInstance().getVersionCode()+"=========="));
        params.addProperty("platform", "ANDROID");
        params.addProperty("appVersion", com.zaldarix.funtime.BaseApplication.getInstance().getVersionCode());
        return requestPost(path, params, callback);
    }

    //游戏流水
    public Callback.Cancelable getGameRecordList(int startPage, int pageSize, int gameType, ResponseCallback callback) {
        // Same endpoint as getGameRecordListDetailed, without detailType.
        String path = baseUrl + "/game/getGameRecordList";
        JsonObject params = new JsonObject();
        params.addProperty("startPage", startPage);
        params.addProperty("pageSize", pageSize);
        params.addProperty("gameType", gameType);
        return requestPost(path, params, callback);
    }


    //领取明细
    public Callback.Cancelable getRecordListByRedId(int redPacketId, ResponseCallback callback) {
        // Sends the current user with the red packet id.
        String path = baseUrl + "/redpacket/getRecordListByRedId";
        JsonObject params = new JsonObject();
        params.addProperty("userId", User.get().getId());
        params.addProperty("redpacketId", redPacketId);
        return requestPost(path, params, callback);
    }

    //一键清除
    public void clearKnapsack(String authorId, int roomId, ResponseCallback callback) {
        // authorId is sent as toUserId with the room id.
        String path = baseUrl + "/gift/clearKnapsack";
        JsonObject params = new JsonObject();
        params.addProperty("toUserId", authorId);
        params.addProperty("roomId", roomId);
        requestPost(path, params, callback);
    }

    //个人游戏流水
    public Callback.Cancelable getMyGameRecordList(int startPage, int pageSize, int tag, ResponseCallback callback) {
        // tag is sent as gameType.
        String path = baseUrl + "/game/getMyGameRecordList";
        JsonObject params = new JsonObject();
        params.addProperty("startPage",startPage);
        params.addProperty("pageSize",pageSize);
        params.addProperty("gameType", tag);
        return requestPost(path, params, callback);
    }


    //用户举报
    public Callback.Cancelable makeAccusation(int type, int typeTagId, String accusationUserId, List<String> imgs, ResponseCallback callback) {
        // Images become numbered keys starting at 1; for example, two URLs give img1 and img2. A
        // null list fails at size().
        String path = baseUrl + "/user/makeAccusation";
        JsonObject params = new JsonObject();
        params.addProperty("userId", User.get().getId());
        params.addProperty("type", type);
        params.addProperty("typeTagId", typeTagId);
        params.addProperty("accusationId", accusationUserId);
        for (int i = 0; i < imgs.size(); i++) {
            int index = i + 1;
            String img = "img" + index;
            params.addProperty(img, imgs.get(i));
        }
        return requestPost(path, params, callback);
    }

    //游戏 -清除（传奇三）
    public void clearGame123Val(int roomId, ResponseCallback callback) {
        // Only the room id is sent.
        String path = baseUrl + "/game123/clearVal";
        JsonObject params = new JsonObject();
        params.addProperty("roomId", roomId);
        requestPost(path, params, callback);
    }

    //获取自己的相册
    public void getPhotos(ResponseCallback callback) {
        // Same endpoint as getPhotosByUser, fixed to the current user.
        String path = baseUrl + "/user/getPhotoByUserId";
        JsonObject params = new JsonObject();
        params.addProperty("userId", User.get().getId());
        requestPost(path, params, callback);
    }

    public Callback.Cancelable getBackgroundList(ResponseCallback callback) {
        // Sends only the current user id.
        String path = baseUrl + "/room/getBackgroundList";
        JsonObject params = new JsonObject();
        params.addProperty("userId", User.get().getId());
        return requestPost(path, params, callback);
    }

    //游戏 -清除用户信息（传奇三）
    public void clearUserVal(String userId, String roomId, ResponseCallback callback) {
        // roomId is a String here, unlike the int room ids of the other game123 calls, so it goes
        // out as a JSON string.
        String path = baseUrl + "/game123/clearUserVal";
        JsonObject params = new JsonObject();
        params.addProperty("toUserId", userId);
        params.addProperty("roomId", roomId);
        requestPost(path, params, callback);
    }

    //获取用户相册
    public void getPhotosByUser(String userId, ResponseCallback callback) {
        // The user id comes from the caller.
        String path = baseUrl + "/user/getPhotoByUserId";
        JsonObject params = new JsonObject();
        params.addProperty("userId", userId);
        requestPost(path, params, callback);
    }

    public void lowerWheat(boolean isAdmin, int roomId, String id, int position, ResponseCallback callback) {
        String path = baseUrl + "/room/lowerWheat";
        JsonObject params = new JsonObject();
        params.addProperty("roomId", roomId);
        // Admin removals leave out userId; otherwise the current user is sent, with micUserId
        // naming who leaves the seat.
        if(!isAdmin) {
            params.addProperty("userId", User.get().getId());
        }
        params.addProperty("micUserId", id);
        params.addProperty("micLocation", position);
        requestPost(path, params, callback);
    }

    //添加动态
    public Callback.Cancelable addDynamic(String content, int type, List<String> imgs, String cover, ResponseCallback callback) {
        // coverUrl is added only when non-null; media URLs become resource1, resource2 and so on,
        // following list order.
        String path = baseUrl + "/dynamic/addDynamic";
        JsonObject params = new JsonObject();
        params.addProperty("dynamic", content);
        if(cover!=null) {
            params.addProperty("coverUrl", cover);
        }
        params.addProperty("resourceType", type);
        for (int i = 0; i < imgs.size(); i++) {
            int index = i + 1;
            String img = "resource" + index;
            params.addProperty(img, imgs.get(i));
        }
        return requestPost(path, params, callback);
    }

    //官方交易明细type＝2
    public void getGiftTransForPageTwo(String userId, int startPage, int pageSize, ResponseCallback callback) {
        // Same endpoint as getGiftTransForPageOne; this variant sends type as the string "2".
        String path = baseUrl + "/gift/getGiftTransForPage";
        JsonObject params = new JsonObject();
        params.addProperty("userId", userId);
        params.addProperty("startPage", startPage);
        params.addProperty("pageSize", pageSize);
        params.addProperty("type", "2");
        requestPost(path, params, callback);
    }

    //踢出房间
    public void roomKicked(int roomId, String roomUserId, int micLocation, ResponseCallback callback) {
        // The current user is the actor in userId and the kicked user goes in kickIdUserId.
        String path = baseUrl + "/room/roomKicked";
        JsonObject params = new JsonObject();
        params.addProperty("roomId", roomId);
        params.addProperty("userId", User.get().getId());
        params.addProperty("kickIdUserId", roomUserId);
        params.addProperty("micLocation", micLocation);
        requestPost(path, params, callback);
    }

    //用户在房间游戏时退出界面，游戏结束(二十一点)
    public void exitGame21(int roomId, ResponseCallback callback) {
        // Only the room id is sent.
        String path = baseUrl + "/game21/exitGame";
        JsonObject params = new JsonObject();
        params.addProperty("roomId", roomId);
        requestPost(path, params, callback);
    }

    //充值入口
    public Callback.Cancelable getRechargeConf(ResponseCallback callback) {
        // platform 1 is added to the fields as well as to the envelope.
        String path = baseUrl + "/recharge/getRechargeConf";
        JsonObject params = new JsonObject();
        params.addProperty("platform",1);
        return requestPost(path, params, callback);
    }

    //禁麦接口
    public void setWheatForbidden(boolean isKm, int roomId, int position, ResponseCallback callback) {
        // The boolean picks forbid or release; room, current user and seat are sent to either.
        String path = isKm ? baseUrl + "/room/forbidWheat" : baseUrl + "/room/releaseWheat";
        JsonObject params = new JsonObject();
        params.addProperty("roomId", roomId);
        params.addProperty("userId", User.get().getId());
        params.addProperty("micLocation", position);
        requestPost(path, params, callback);
    }

    //关闭房间
    public void roomClose(String userId, int roomId, ResponseCallback callback) {
        // The user id is taken from the caller.
        String path = baseUrl + "/room/roomClose";
        JsonObject params = new JsonObject();
        params.addProperty("userId", userId);
        params.addProperty("roomId", roomId);
        requestPost(path, params, callback);
    }

    //抢红包接口
    public Callback.Cancelable grabRedpacket(int id, ResponseCallback callback) {
        // Sends the current user and the packet id; the Cancelable is returned.
        String path = baseUrl + "/redpacket/grabRedpacket";
        JsonObject params = new JsonObject();
        params.addProperty("userId", User.get().getId());
        params.addProperty("redpacketId", id);
        return requestPost(path, params, callback);
    }

    //获取房间红包列表
    public Callback.Cancelable getRedpacketListByRoomId(int roomId,int pageSize,int startPage, ResponseCallback callback) {
        // Arguments come as pageSize before startPage, the reverse of most paging methods here, so
        // callers must pass them in this order.
        String path = baseUrl + "/redpacket/getRedpacketListByRoomId";
        JsonObject params = new JsonObject();
        params.addProperty("roomId", roomId);
        params.addProperty("startPage", startPage);
        params.addProperty("pageSize",pageSize);
        params.addProperty("userId",User.get().getId());
        return requestPost(path, params, callback);
    }


    //一级评论列表
    public Callback.Cancelable getCommentList(int page,int pageSize,long lastId,String dynamicId,ResponseCallback callback) {
        // lastId is sent on every page, including the first.
        String path = baseUrl + "/dynamic/getCommentList";
        JsonObject params = new JsonObject();
        params.addProperty("dynamicId", dynamicId);
        params.addProperty("startPage", page);
        params.addProperty("pageSize",pageSize);
        params.addProperty("lastId",lastId);
        return requestPost(path, params, callback);
    }

    public Callback.Cancelable getGiftListByBestowed(ResponseCallback callback) {
        // No fields; the body is only the envelope.
        String path = baseUrl + "/room/getGiftListByBestowed";
        JsonObject params = new JsonObject();
        return requestPost(path, params, callback);
    }

    //关麦/开麦  stop=true：stopWheat  stop=false：openWheat
    public void setWheatOpen(boolean stop, int roomId, int position, ResponseCallback callback) {
        // stop set to true calls stopWheat and false calls openWheat, with the same three fields.
        String path = stop ? baseUrl + "/room/stopWheat" : baseUrl + "/room/openWheat";
        JsonObject params = new JsonObject();
        params.addProperty("roomId", roomId);
        params.addProperty("userId", User.get().getId());
        params.addProperty("micLocation", position);
        requestPost(path, params, callback);
    }

    public Callback.Cancelable roomCreate(String userId, ResponseCallback callback) {
        // platform 1 is added to the fields besides the envelope.
        String path = baseUrl + "/room/roomCreate";
        JsonObject params = new JsonObject();
        params.addProperty("userId", userId);
        params.addProperty("platform", 1);
        return requestPost(path, params, callback);
    }

    public void getRoomInfo(int id, ResponseCallback callback) {
        // Only the room id is sent.
        String path = baseUrl + "/room/getRoomInfo";
        JsonObject params = new JsonObject();
        params.addProperty("roomId", id);
        requestPost(path, params, callback);
    }
    // 上麦
    public void upperWheat(int roomId, int position, ResponseCallback callback) {
        // The current user is sent as micUserId, so this call only places the current user.
        String path = baseUrl + "/room/upperWheat";
        JsonObject params = new JsonObject();
        params.addProperty("roomId", roomId);
        params.addProperty("micUserId", User.get().getId());
        params.addProperty("micLocation", position);
        requestPost(path, params, callback);
    }

    public Callback.Cancelable  addOrder(String timeStr, String beginTime, String endTime,
                                                     String typeStr,String treasure,String game,String price,String orderNameStr,int prompt, ResponseCallback callback) {
        // Each string argument is renamed on the wire, for example timeStr to orderTime and
        // orderNameStr to serviceText; prompt goes out as orderState.
        String path = baseUrl + "/order/addOrder";
        JsonObject params = new JsonObject();
        params.addProperty("orderTime", timeStr);
        params.addProperty("startHour", beginTime);
        params.addProperty("endHour", endTime);
        params.addProperty("serviceTag",typeStr);
        params.addProperty("tagText", treasure);
        params.addProperty("game", game);
        params.addProperty("price",price);
        params.addProperty("serviceText",orderNameStr);
        params.addProperty("orderState",prompt);
        return requestPost(path, params, callback);
    }

    public void getRoomList(int type, int mCurrentpage, int pageSize, ResponseCallback callback) {
        // Posts to the getRoomList2 path, and a type of 0 leaves tagId out to list rooms of every
        // tag.
        String path = baseUrl + "/room/getRoomList2";
        JsonObject params = new JsonObject();
        params.addProperty("startPage", mCurrentpage);
        params.addProperty("pageSize", pageSize);
        // Only a non-zero type becomes the tagId filter.
        if(type != 0) {
            params.addProperty("tagId", type);
        }
        requestPost(path, params, callback);
    }

    public void updateRoom(ChatRoom room,ResponseCallback callback) {
        String path = baseUrl + "/room/roomUpdate";
        JsonObject params = new JsonObject();
        // Copies the room's editable values; micCounts and privateState are read as fields, not
        // through getters.
        params.addProperty("id", room.getId());
        params.addProperty("userId", User.get().getId());
        params.addProperty("name", room.getName());
        params.addProperty("tags", room.getTags());
        params.addProperty("examDesc", room.getExamDesc());
        params.addProperty("password", room.getPassword());
        params.addProperty("examUrl",room.getExamUrl());
        params.addProperty("micCounts", room.micCounts);
        params.addProperty("privateState", room.privateState);
        // avatarUrl is sent only when non-empty, so an update without a new avatar leaves that key
        // out.
        if(!TextUtils.isEmpty(room.getAvatarUrl())) {
            params.addProperty("avatarUrl", room.getAvatarUrl());
        }
        requestPost(path, params, callback);
    }

    public Callback.Cancelable delComment(String rootId, int commentId, ResponseCallback callback) {
        // rootId is sent as dynamicId alongside the comment id.
        String path = baseUrl + "/dynamic/delComment";
        JsonObject params = new JsonObject();
        params.addProperty("dynamicId", rootId);
        params.addProperty("commentId", commentId);
        return requestPost(path, params, callback);
    }

    public Callback.Cancelable getGameTags(ResponseCallback callback) {
        // Same endpoint as queryTagsByType, with tagType game_list and type sent as the number 1.
        String path = baseUrl + "/user/queryTagsByType";
        JsonObject params = new JsonObject();
        params.addProperty("tagType", "game_list");
        params.addProperty("type", 1);
        return requestPost(path, params, callback);
    }

    //获取房间全部用户列表
    public Callback.Cancelable getRoomUsersAll(int startPage, int pageSize, int roomId, String content, ResponseCallback callback) {
        // content is sent as nickname even when null, giving a JSON null.
        String path = baseUrl + "/room/getRoomUserByIdAll";
        JsonObject params = new JsonObject();
        params.addProperty("nickname", content);
        params.addProperty("roomId", roomId);
        params.addProperty("startPage", startPage);
        params.addProperty("pageSize",pageSize);
        return requestPost(path, params, callback);
    }

    //删除动态
    public Callback.Cancelable delDynamic(String id, ResponseCallback callback) {
        // Only the dynamic id is sent.
        String path = baseUrl + "/dynamic/delDynamic";
        JsonObject params = new JsonObject();
        params.addProperty("dynamicId",id);
        return requestPost(path, params, callback);
    }

    public void fetchUserSig(ResponseCallback callback) {
        // Same endpoint as getUserSig but without the type field.
        String path = baseUrl + "/user/getUserSig";
        JsonObject params = new JsonObject();
        params.addProperty("userId", User.get().getId());
        requestPost(path, params, callback);
    }

    public Callback.Cancelable getRoomUsers(int startPage, int pageSize, int roomId,String keyword, ResponseCallback callback) {
        // Same fields as getRoomUsersAll, sent to getRoomUserById, with the keyword as nickname.
        String path = baseUrl + "/room/getRoomUserById";
        JsonObject params = new JsonObject();
        params.addProperty("startPage", startPage);
        params.addProperty("pageSize",pageSize);
        params.addProperty("roomId", roomId);
        params.addProperty("nickname", keyword);
        return requestPost(path, params, callback);
    }
}
