package com.zaldarix.funtime.chatroom.frg;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zaldarix.funtime.net.ApiClient;

class FollowClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    final GiftAdapter giftAdapter;

    FollowClickListener(GiftAdapter adapter) {
        giftAdapter = adapter;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Sends the opposite of fragment.isFollow for fragment.toUserId. The flag itself flips
        // only when the request succeeds.
        ApiClient.getInstance().setConcern(!giftAdapter.listCallback.fragment.isFollow, "" + giftAdapter.listCallback.fragment.toUserId, new ToggleFollowCallback(this));
    }

}
