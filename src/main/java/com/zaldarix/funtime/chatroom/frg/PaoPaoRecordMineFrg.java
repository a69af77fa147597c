/*
 * Shows the current user's own records as a paged RecyclerView with pull-to-refresh and
 * scroll-to-load-more, fed by getMyGameRecordList. A refresh increments requestSeq, sets pageIndex
 * back to 1 and loads. A load-more reloads from whatever pageIndex the previous full page left.
 * Every request remembers the requestSeq it started with, and its callbacks return early on a
 * mismatch, so a reply that arrives after a newer refresh or after onDestroyView is ignored.
 * onSuccess swaps or appends rows and moves to the next page, and onFinished ends the spinner,
 * updates load-more and shows or hides the error image.
 */
package com.zaldarix.funtime.chatroom.frg;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldarix.funtime.BaseApplication;
import com.zaldarix.funtime.BaseFragmentV4;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.chatroom.FunChatAct;
import com.zaldarix.funtime.chatroom.adapter.PaoPaoRecordAdapter;
import com.zaldarix.funtime.model.PaoPaoRecordBean;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.AppHelper;
import com.zaldarix.funtime.utils.NetworkUtils;
import com.zaldarix.funtime.view.FunRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class PaoPaoRecordMineFrg extends BaseFragmentV4 {


    /**
     * Built in onCreateView; the response callbacks fill it and check it for emptiness.
     */
    BaseQuickAdapter<PaoPaoRecordBean, BaseViewHolder> adapter;
    Unbinder unbinder;
    @BindView(R.id.rv_online)
    RecyclerView rvOnline;
    @BindView(R.id.srl_list)
    FunRefreshLayout srlList;
    @BindView(R.id.iv_error)
    ImageView ivError;

    /**
     * 1-based page to fetch next; a full page of 10 moves it from 1 to 2, while a short page such
     * as 4 rows keeps it and stops load-more.
     */
    int pageIndex = 1;
    int pageSize = 10;

    /**
     * Bumped on refresh and when the view goes away; callbacks from earlier requests are ignored.
     */
    int requestSeq = 0;

    public static PaoPaoRecordMineFrg newInstance(int type) {
        PaoPaoRecordMineFrg fragment = new PaoPaoRecordMineFrg();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 请求我的记录列表
     */
    private void loadData() {
        // Captured so the callbacks can tell whether a refresh or view teardown happened since
        // this request began.
        final int seq = requestSeq;
        ApiClient.getInstance().getMyGameRecordList(pageIndex, pageSize, 1, new ResponseCallback() {

            // Per-request flag written by onSuccess and read by onFinished; if the request fails
            // it stays false and load-more is ended.
            boolean hasMore = false;

            @Override
            public void onSuccess(JsonObject data) {
                if (seq != requestSeq) {
                    return;
                }
                AppHelper.logMessage("--mine===" + data.toString());
                JsonElement elementRoom = data.get("list");

                List<PaoPaoRecordBean> list = new Gson().fromJson(elementRoom, new TypeToken<List<PaoPaoRecordBean>>() {
                }.getType());

                // Page 1 only comes after refresh(), so those rows overwrite the list instead of
                // being appended.
                if (pageIndex == 1) {
                    adapter.setNewData(list);
                } else {
                    adapter.addData(list);
                }

                // Fewer rows than pageSize means the server has no more; only a full page advances
                // the page number.
                if (list.size() < pageSize) {
                    hasMore = false;
                } else {
                    hasMore = true;
                    pageIndex++;
                }
            }

            @Override
            public void onFinished() {
                if (seq != requestSeq) {
                    return;
                }
                // Ends the refresh animation on success and failure alike.
                srlList.setRefreshing(false);

                //是否有下一页
                if (!hasMore) {
                    // Marks the list as complete so scrolling to the end no longer triggers
                    // load-more.
                    adapter.loadMoreEnd(false);
                } else {
                    adapter.loadMoreComplete();
                }
                hasMore = false;

                //数据为空提示
                if (adapter.getData().isEmpty()) {
                    if (!NetworkUtils.isConnected()) {
                        ivError.setImageResource(R.mipmap.img_err_net);
                    } else {
                        ivError.setImageResource(R.mipmap.img_err_no_data);
                    }
                    ivError.setVisibility(View.VISIBLE);
                } else {
                    ivError.setVisibility(View.GONE);
                }
            }
        });
    }


    public void refresh() {
        // Incrementing first makes the new request carry the new value, so older replies still in
        // flight are dropped.
        requestSeq++;
        pageIndex = 1;
        loadData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getArguments().getInt("type");

        rootView = View.inflate(hostActivity, R.layout.frg_onlines, null);
        // Binds the annotated view fields; they must be bound before the adapter and listeners
        // below use them.
        unbinder = ButterKnife.bind(this, rootView);

        adapter = new PaoPaoRecordAdapter(hostActivity);
        rvOnline.setAdapter(adapter);
        rvOnline.setLayoutManager(new LinearLayoutManager(hostActivity));

        srlList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        //滑动加载
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                // Fetches the page that the last full response advanced pageIndex to.
                loadData();
            }
        }, rvOnline);
        adapter.setEnableLoadMore(true);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Uses the fragment's typed adapter rather than the raw parameter to get the bean.
                PaoPaoRecordBean bean = PaoPaoRecordMineFrg.this.adapter.getItem(position);
                // Starts a chat with the tapped record's user, using the application instance to
                // launch it.
                FunChatAct.start(BaseApplication.getInstance(), bean.getUserId(), bean.getNickname(), "背包");
            }
        });

        // The initial load goes through refresh() to start at page 1 under a new sequence value.
        refresh();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Raised before unbind() so late callbacks fail the sequence check instead of using nulled
        // views.
        requestSeq++;
        unbinder.unbind();
    }
}
