/*
 * Shows a toast when a kick request succeeds, closes the owning UserInfoWindow, and then sends
 * "room_out" to that window's result listener if one is set.
 */
package com.zaldarix.funtime.view.popup;

import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.AppHelper;
import com.google.gson.JsonObject;

class RoomKickCallback extends ResponseCallback {

    final UserInfoWindow window;

    RoomKickCallback(UserInfoWindow window) {
        this.window = window;
    }

    @Override
    public void onData(JsonObject response) {
        AppHelper.getInstance().showToast("已踢出");
        window.dismiss();
        if (window.resultListener != null) {
            window.resultListener.onResult("room_out");
        }
    }
}
