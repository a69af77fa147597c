/*
 * Turns a JSON string response into typed callbacks. onSuccess(String) parses it and reports the
 * code through onResultCode. Code 0 then goes on to onData and onSuccess(JsonObject); any other
 * code goes to session handling and onServerError, which by default falls through to onError and a
 * toast. Subclasses override only the hooks they need, and url is filled in by the sender for log
 * lines.
 */
package com.zaldarix.funtime.net;

import android.text.TextUtils;

import com.zaldarix.funtime.BaseApplication;
import com.zaldarix.funtime.utils.AppHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.xutils.common.Callback;
import org.xutils.x;

public class ResponseCallback implements Callback.CommonCallback<String> {
	public String url;
	private boolean responded = false;

	public void onResultCode(int code) {
	}

	public void onServerError(int code, String dataStr, String msg) {
		onError(code, dataStr, msg);
	}

	public void onError(int code, String dataStr, String msg) {
		if (!TextUtils.isEmpty(msg)) {
			AppHelper.logMessage("剩余Error" + code + "-" + dataStr + "+" + msg);
			AppHelper.showToastWithIcon(msg);
		}

	}

	public void onData(JsonObject data) {
		onSuccess(data);
	}

	public void onSuccess(JsonObject data) {
	}

	/**
	 * Shared by all instances, so a burst of kick responses gives one toast and one logout: a kick
	 * at time t blocks further kicks until t + 5000 ms.
	 */
	private static long lastKickTime;

	@Override
	public void onSuccess(String result) {
		responded = true;
		AppHelper.getInstance().logDefaultTag(url + " onSuccess:" + result);

		JsonObject cache = (JsonObject) new JsonParser().parse(result);
		// A missing code becomes -1 and takes the error path; missing or null data gives an empty
		// dataStr.
		int code = cache.has("code") ? cache.get("code").getAsInt() : -1;

		String msg = cache.has("msg") ? cache.get("msg").getAsString() : "";
		String dataStr = cache.has("data") ? (!cache.get("data").isJsonNull() ? cache.get("data").toString() : "") : "";
		onResultCode(code);
		if (code == 0) {
			JsonObject data = null;
			try {
				// Data that is not an object, such as an array, fails the cast, stays null and is
				// replaced by an empty object below.
				data = (JsonObject) cache.get("data");
			} catch (Exception e) {
			}

			onData(data == null ? new JsonObject() : data);//防止null

		} else {
			AppHelper.getInstance().logDefaultTag(code + ":" + msg);
			//                 提示错误信息
			if (code == 10006
					|| code == 10007
					|| code == 10008
					|| code == 10041) {
				if (System.currentTimeMillis() > lastKickTime) {
					AppHelper.showToastWithIcon("你在别的地方上线");
					BaseApplication.getInstance().logout(3);
					lastKickTime = System.currentTimeMillis() + 5000;
				}
			} else if (code == 10003) {
				// Code 10003 logs out on every response, with no throttle.
				BaseApplication.getInstance().logout(3);
			}
			onServerError(code, dataStr, msg);
		}

	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
		AppHelper.getInstance().logDefaultTag(url + "onError:" + ex.getMessage());
		if (!responded) {
			x.task().autoPost(new Runnable() {
				@Override
				public void run() {
				}
			});
		}
	}

	@Override
	public void onCancelled(Callback.CancelledException cex) {
		AppHelper.getInstance().logDefaultTag(url + "onCancelled:" + cex.getMessage());
	}

	@Override
	public void onFinished() {
		AppHelper.getInstance().logDefaultTag(url + "onFinished");
	}
}
