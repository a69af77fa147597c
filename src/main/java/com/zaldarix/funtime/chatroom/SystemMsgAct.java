/*
 * Shows the system notice list page by page in a RecyclerView. onCreate builds the adapter,
 * registers a load-more listener and fetches the first page, and each later page arrives through
 * the same loadNotices call when the list scrolls to its end. The pageNum field holds the paging
 * state across these calls: a page that fills pageSize advances it, and while it is 1 the reply
 * replaces the adapter data instead of being appended.
 */
package com.zaldarix.funtime.chatroom;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.RoomFloatAct;
import com.zaldarix.funtime.model.AppConfig;
import com.zaldarix.funtime.model.SystemNotice;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.AppHelper;
import com.zaldarix.funtime.utils.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;

import java.util.Date;
import java.util.List;

public class SystemMsgAct extends RoomFloatAct {

    @BindView(R.id.rv_system)
    RecyclerView rvSystem;

    BaseQuickAdapter<SystemNotice, BaseViewHolder> adapter;

    /**
     * Page to request next; it starts at 1 and is advanced only after a full page arrives.
     */
    int pageNum = 1;
    int pageSize = 10;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_system_msg);
        ButterKnife.bind(this);

        setupTitleBar(AppHelper.getStringRes(R.string.balance_system_msg));

        rvSystem.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new BaseQuickAdapter<SystemNotice, BaseViewHolder>(R.layout.item_system_msg) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, SystemNotice item) {
                helper.setText(R.id.iv_icon, item.getTitle());
                // showTime is multiplied by 1000 into milliseconds for Date, so a value of 60
                // becomes 60000 ms; the long literal keeps that multiplication in long arithmetic.
                helper.setText(R.id.tv_time, DateTimeUtil.getTimeFormatText(new Date(item.getShowTime()*1000L)));
                helper.setText(R.id.tv_content, item.getContent());
                // Every row loads the same icon, the sysIcon from the shared app config.
                ImageLoader.getInstance().load2(AppConfig.get().sysIcon, (ImageView) helper.getView(R.id.iv));
            }
        };
        rvSystem.setAdapter(adapter);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadNotices();
            }
        }, rvSystem);
        loadNotices();
    }

    private void loadNotices() {
        ApiClient.getInstance().getSystemNoticeList(pageNum, pageSize, new ResponseCallback() {
            // 是否还有下一页
            boolean hasMore = false;

            @Override
            public void onData(JsonObject data) {
                List<SystemNotice> notices = new Gson().fromJson(data.getAsJsonObject("noticeList").get("list"), new TypeToken<List<SystemNotice>>(){}.getType());

                if (pageNum == 1) {
                    adapter.setNewData(notices);
                } else {
                    adapter.addData(notices);
                }

                // A short page is treated as the last one. With pageSize 10, a reply of 7 notices
                // ends paging. A reply of exactly 10 moves pageNum from 1 to 2 and keeps loading
                // enabled, even if the next page turns out to be empty.
                if (notices.size() < pageSize) {
                    hasMore = false;
                } else {
                    hasMore = true;
                    pageNum++;
                }
            }

            @Override
            public void onFinished() {
                // hasMore starts false in each new callback, so if onData did not run before
                // onFinished, load-more is ended rather than re-armed.
                if (!hasMore) {
                    adapter.loadMoreEnd(false);
                } else {
                    adapter.loadMoreComplete();
                }

            }
        });
    }

}
