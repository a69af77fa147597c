/*
 * Handles the gift list response for SendoutGiftFrg: it parses the pageInfo object, builds a new
 * GiftAdapter and layout manager for each response, attaches both to the fragment's list and loads
 * the rows. onFinished then shows or hides the empty image and bottom hint from the adapter's item
 * count. A new instance is created for each load, so if onFinished runs without onData having run,
 * adapter is still null and the empty state shows.
 */
package com.zaldarix.funtime.chatroom.frg;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.model.SendoutGiftList;
import com.zaldarix.funtime.net.ResponseCallback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

class GiftListCallback extends ResponseCallback {
    /**
     * Left null until onData runs; GiftAdapter and ToggleFollowCallback reach the rows through
     * this field.
     */
    BaseQuickAdapter<SendoutGiftList.DataBean.PageInfoBean.ListBean, BaseViewHolder> adapter;
    final SendoutGiftFrg fragment;

    GiftListCallback(SendoutGiftFrg frg) {
        fragment = frg;
    }

    @Override
    public void onData(JsonObject data) {
        Gson gson = new Gson();
        // Only the pageInfo member is read; its list becomes the rows.
        SendoutGiftList.DataBean.PageInfoBean pageInfoBean = gson.fromJson(data.get("pageInfo"), SendoutGiftList.DataBean.PageInfoBean.class);
        adapter = new GiftAdapter(this, R.layout.list_sendout_gift_item);
        LinearLayoutManager layoutManager = new LinearLayoutManager(fragment.hostActivity);
        fragment.giftList.setLayoutManager(layoutManager);
        fragment.giftList.setAdapter(adapter);
        adapter.setNewData(pageInfoBean.getList());

    }

    @Override
    public void onFinished() {
        if (adapter == null || adapter.getItemCount() == 0) {
            fragment.emptyImage.setVisibility(View.VISIBLE);
            //当前内容没东西时，底部的提示消息也显示
            fragment.bottom.setVisibility(View.VISIBLE);
        } else {
            fragment.emptyImage.setVisibility(View.GONE);
            fragment.bottom.setVisibility(View.GONE);
        }
    }
}
