/*
 * Handles the server reply to a red-packet grab started by RedPackClickListener, using that
 * listener's fields to choose and show the next popup: recharge prompt, packet detail or grab
 * result.
 */
package com.zaldarix.funtime.view.popup;

import com.zaldarix.funtime.model.Account;
import com.zaldarix.funtime.net.ResponseCallback;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

class RedPackResultCallback extends ResponseCallback {

    final RedPackClickListener clickListener;

    RedPackResultCallback(RedPackClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onServerError(int code, String message, String exceptionMessage) {
        // For code 10014 the error message is parsed as JSON, and its "amount" is shown with the
        // current blue diamond balance in the recharge dialog. Code 50001 opens the packet detail
        // instead. Any other code falls through to the default handling.
        if (code == 10014) {
            JsonObject jsonObject = (JsonObject) new JsonParser().parse(message);
            int bigMoney = jsonObject.get("amount").getAsInt();
            PopupManager.getInstance().showRechargeDialog(clickListener.activity,
                    new String[]{String.format("发送礼物需要%s钻", bigMoney), String.format("目前账户余额：%s钻", Account.get().getBlueDiamond())});
        } else if (code == 50001) {
            clickListener.outer.showRedPackDetail(clickListener.activity, clickListener.anchor, clickListener.pack.getId());
        } else {
            super.onServerError(code, message, exceptionMessage);
        }
    }

    @Override
    public void onData(JsonObject data) {
        // The granted amount is written onto the packet before the result popup opens, so that
        // popup shows it.
        int amount = data.get("amount").getAsInt();
        clickListener.pack.setAmount(amount);
        clickListener.outer.showRedPackResult(clickListener.activity, clickListener.anchor, clickListener.pack, false);
    }
}
