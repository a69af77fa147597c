/*
 * Sends JSON POST requests through one shared Volley queue and feeds the responses into
 * ResponseCallback. Each endpoint helper builds a param object. postRequest wraps it with the app
 * version and platform and adds token and userId headers. On a reply it calls the callback's
 * onSuccess or onError, followed by onFinished. The base URL is chosen once in a static
 * initializer.
 */
package com.zaldarix.funtime.net;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zaldarix.funtime.BaseApplication;
import com.zaldarix.funtime.model.User;
import com.zaldarix.funtime.utils.AppHelper;
import com.zaldarix.funtime.utils.PrefsHelper;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerApi {
	public static String baseUrl = "https://api-test.example";

	static {
		// When toastEnabled is set, the funtime.server system property may override the default;
		// otherwise ApiClient's fallback URL is used.
		if (AppHelper.getInstance().toastEnabled) {
			baseUrl = System.getProperty("funtime.server", baseUrl);
		} else {
			baseUrl = ApiClient.getInstance().fallbackBaseUrl;
		}
	}
	/**
	 * 获取房间信息
	 */
	public static void getRoomInfo(int roomId, ResponseCallback callback) {
		// Uses ApiClient's baseUrl rather than this class's baseUrl field.
		String url = ApiClient.getInstance().baseUrl + "/room/getRoomInfo";
		JSONObject jo = new JSONObject();
		try {
			jo.put("roomId", roomId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		postRequest(url, jo, callback);
	}



	/**
	 * 变更用户状态
	 */
	public static void updateOnlineState(int status, ResponseCallback callback) {
		String url = baseUrl + "/user/updateOnlineState";
		JSONObject reqObj = new JSONObject();
		try {
			reqObj.put("userId", User.get().getId());
			reqObj.put("onlineState", status);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		postRequest(url, reqObj, callback);
	}

	public static Request postRequest(String url, Object req, ResponseCallback callback) {
		// When a proxy is set, nothing is sent and null is returned, so callers must accept a null
		// request and the callback gets no reply.
		if (AppHelper.isProxySet(BaseApplication.getInstance())) {
			return null;
		}
		// Body shape: {"version": versionCode, "platform": 1, "param": req}.
		JSONObject jo = new JSONObject();
		try {
			jo.put("version", BaseApplication.getInstance().getVersionCode());
			jo.put("platform", 1);
			jo.put("param", req);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (callback != null) {
			// Stored only for the callback's log lines.
			callback.url = url;
		}
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jo, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				if (callback != null) {
					// The Volley JSONObject is turned back into text because ResponseCallback
					// parses it with Gson.
					callback.onSuccess(response.toString());
					callback.onFinished();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (callback != null) {
					callback.onError(error, false);
					callback.onFinished();
				}
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> params = new LinkedHashMap<>();
				// Read when Volley builds the request; an unset token is sent as an empty string.
				params.put("token", PrefsHelper.getInstance().getStringOr("user_token", ""));
				params.put("userId", User.get().getId());
				return params;
			}
		};
		RequestQueue requestQueue = getRequestQueue();


		requestQueue.add(request);
		return request;
	}

	private static RequestQueue sRequestQueue;

	/**
	 * Synchronized lazy creation keeps one queue, bound to the application context, for all
	 * requests.
	 */
	private static synchronized RequestQueue getRequestQueue() {
		if (sRequestQueue == null) {
			sRequestQueue = Volley.newRequestQueue(BaseApplication.getInstance());
		}
		return sRequestQueue;
	}

	/**
	 * Silences only the server-error toast; kick and logout handling in onSuccess still runs.
	 */
	public static ResponseCallback noopCallback() {
		return new ResponseCallback() {
			@Override
			public void onServerError(int code, String dataStr, String msg) {
			}
		};
	}
}
