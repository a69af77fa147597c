/*
 * Completes a follow toggle that FollowClickListener started, and reaches all state through the
 * listener, its GiftAdapter, that adapter's GiftListCallback and the fragment. It uses the
 * fragment's toUserId and followButton as they stand when the response arrives, relabels and
 * restyles that button, and updates the matching rows before redrawing the whole list.
 */
package com.zaldarix.funtime.chatroom.frg;

import com.zaldarix.funtime.R;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.AppHelper;
import com.google.gson.JsonObject;

class ToggleFollowCallback extends ResponseCallback {

    final FollowClickListener clickListener;

    ToggleFollowCallback(FollowClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onData(JsonObject data) {
        // Runs only on success. Flips the flag, then gives it to every row of the followed user.
        clickListener.giftAdapter.listCallback.fragment.isFollow = !clickListener.giftAdapter.listCallback.fragment.isFollow;
        clickListener.giftAdapter.listCallback.fragment.followButton.setText((clickListener.giftAdapter.listCallback.fragment.isFollow) ? AppHelper.getStringRes(R.string.followed) : AppHelper.getStringRes(R.string.follow));

        // With rows for users 5, 7 and 5, toUserId 5 and isFollow now true, rows 0 and 2 get
        // concerned 1 and row 1 keeps its value.
        for (int i = 0; i < clickListener.giftAdapter.listCallback.adapter.getData().size(); i++) {
            if (clickListener.giftAdapter.listCallback.adapter.getData().get(i).getToUserId() == clickListener.giftAdapter.listCallback.fragment.toUserId)
                clickListener.giftAdapter.listCallback.adapter.getData().get(i).setConcerned(clickListener.giftAdapter.listCallback.fragment.isFollow ? 1 : 0);
        }

        // The redraw rebinds every row, so convert sets text and visibility again from the updated
        // concerned values; the background change below is applied to the shared button after this
        // call.
        clickListener.giftAdapter.listCallback.adapter.notifyDataSetChanged();
        clickListener.giftAdapter.listCallback.fragment.followButton.setBackgroundResource(clickListener.giftAdapter.listCallback.fragment.isFollow ? R.drawable.shape_round_4b8ff4 : R.drawable.bg_anchor_detail_btn_follow);

    }
}
