/*
 * Handles the reply to a red packet grab started by RedpackClickListener. Any result code fetches
 * the packet's record list through RedpackClaimResultCallback, while a server error only shows its
 * non-empty detail as a toast.
 */
package com.zaldarix.funtime.chatroom;

import android.text.TextUtils;

import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.AppHelper;

class RedpackClaimCallback extends ResponseCallback {

    final RedpackClickListener clickListener;

    RedpackClaimCallback(RedpackClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onResultCode(int code) {
        ApiClient.getInstance().getRecordListByRedId(clickListener.msg.redpackId, new RedpackClaimResultCallback(this));
    }

    @Override
    public void onServerError(int statusCode, String title, String detail) {
        if (!TextUtils.isEmpty(detail)) {
            AppHelper.showToastWithoutIcon(detail);
        }
    }
}
