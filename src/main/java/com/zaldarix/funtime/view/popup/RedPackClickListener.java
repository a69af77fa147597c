/*
 * Click handler for the red-packet popup: it closes the popup and asks the server to grab the
 * packet, handing itself to RedPackResultCallback so that callback can reach the activity, anchor,
 * packet and PopupManager it needs.
 */
package com.zaldarix.funtime.view.popup;

import android.app.Activity;
import android.view.View;

import com.zaldarix.funtime.model.RedPack;
import com.zaldarix.funtime.net.ApiClient;

class RedPackClickListener implements View.OnClickListener {

    final PopupManager outer;
    final ActivityPopupWindow popup;
    final RedPack pack;
    final Activity activity;
    final View anchor;

    RedPackClickListener(PopupManager outer, ActivityPopupWindow popup, RedPack redPack, Activity activity, View parent) {
        this.outer = outer;
        this.popup = popup;
        this.pack = redPack;
        this.activity = activity;
        this.anchor = parent;
    }

    @Override
    public void onClick(View v) {
        // The popup is closed before the request, so a second tap cannot send a second grab.
        popup.dismiss();
        ApiClient.getInstance().grabRedpacket(pack.getId(), new RedPackResultCallback(this));
    }
}
