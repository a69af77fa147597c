/*
 * Handles the reply to a horn send for a HornSendWindow, reading and updating that window's
 * package-visible fields.
 */
package com.zaldarix.funtime.view.popup;

import com.zaldarix.funtime.model.Account;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.AppHelper;
import com.google.gson.JsonObject;

/**
 * 发送喇叭回调
 *
 */

class HornSendCallback extends ResponseCallback {

    final HornSendWindow owner;

    HornSendCallback(HornSendWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onServerError(int code, String message, String data) {
        // Error code 10014 with a loaded account opens the recharge dialog, showing the horn price
        // and the current blue diamond balance; every other error takes the default handling.
        if (code == 10014 && owner.account != null) {
            PopupManager.getInstance().showRechargeDialog(owner.activity, new String[]{String.format("发送喇叭需要%s钻", owner.account.hornPrice),
                    String.format("目前账户余额：%s钻", owner.account.getBlueDiamond())});
        } else {
            super.onServerError(code, message, data);
        }
    }

    @Override
    public void onData(JsonObject data) {
        owner.inputEdit.setText("");
        AppHelper.getInstance().showToast("发送成功");

        Account account = owner.account;
        // The count is decremented locally first, for example from 3 to 2, and then loadAccount
        // replaces it with the server's value.
        if (account != null) account.setHornNumber(account.getHornNumber() - 1);
        owner.loadAccount();
    }
}
