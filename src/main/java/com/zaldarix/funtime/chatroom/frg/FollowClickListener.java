package com.zaldarix.funtime.chatroom.frg;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zaldarix.funtime.model.SendoutGiftList;
import com.zaldarix.funtime.net.ApiClient;

class FollowClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    final GiftAdapter giftAdapter;

    FollowClickListener(GiftAdapter adapter) {
        giftAdapter = adapter;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Takes the tapped row's user, button and state, then sends the opposite of that state. The
        // flag itself flips only when the request succeeds.
        SendoutGiftList.DataBean.PageInfoBean.ListBean tappedItem = giftAdapter.getData().get(position);
        giftAdapter.listCallback.fragment.toUserId = tappedItem.getToUserId();
        giftAdapter.listCallback.fragment.followButton = (TextView) view;
        giftAdapter.listCallback.fragment.isFollow = tappedItem.getConcerned() == 1;
        ApiClient.getInstance().setConcern(!giftAdapter.listCallback.fragment.isFollow, "" + giftAdapter.listCallback.fragment.toUserId, new ToggleFollowCallback(this));
    }

}
