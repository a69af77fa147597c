/*
 * Shows a paged list of users: fans when type is 1, followed users for any other type, with
 * pull-to-refresh and load-more. Both triggers call loadData with the shared page counter; refresh
 * and reload reset it to 1, while a full page of results advances it. Each request gets its own
 * callback that remembers the page it asked for and drops the answer if page has moved in the
 * meantime. After every request that is not dropped, the error image shows the network or
 * empty-data picture when the list is empty.
 */
package com.zaldarix.funtime.chatroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.RoomFloatAct;
import com.zaldarix.funtime.chatroom.adapter.UserListAdapter;
import com.zaldarix.funtime.model.User;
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

public class FansListAct extends RoomFloatAct {

    @BindView(R.id.rv_online)
    RecyclerView rvOnline;
    @BindView(R.id.srl_list)
    FunRefreshLayout srlList;
    BaseQuickAdapter<User, BaseViewHolder> adapter;
    /**
     * Next page to request, starting at 1; a result holding pageSize items moves it on by one.
     */
    int page = 1;
    int pageSize = 10;
    private int type;
    public static void start(Context context, int type){
        context.startActivity(new Intent(context, FansListAct.class).putExtra("key_type",type));
    }
    private void loadData() {
        ResponseCallback callback = new ResponseCallback() {
            boolean hasMore = false;
            // Snapshot of page at request time. For example, a load-more for page 3 that is still
            // pending when refresh sets page to 1 no longer matches and is ignored.
            final int requestPage = page;
            boolean stale = false;
            @Override
            public void onData(JsonObject extra) {
                if (requestPage != page) {
                    stale = true;
                    return;
                }
                JsonElement list;
                // The response key read here must agree with the request chosen below for the same
                // type.
                if(type == 1){
                    list = extra.getAsJsonObject("fansList").get("list");
                }else{
                    list = extra.getAsJsonObject("concernUserList").get("list");
                }
                List<User> users = new Gson().fromJson(list, new TypeToken<List<User>>(){}.getType());
                // Page 1 replaces the adapter data; later pages are appended.
                if (page == 1) {
                    adapter.setNewData(users);
                } else {
                    adapter.addData(users);
                }
                // With pageSize 10, a 10-item page means more may follow and page advances; 7
                // items end loading. An exactly full last page costs one extra request that
                // returns empty.
                if(users.size() < pageSize){
                    hasMore = false;
                }else {
                    hasMore = true;
                    page++;
                }
            }
            @Override
            public void onFinished(){
                // A dropped answer leaves the refresh spinner and load-more state to the request
                // that is current.
                if (stale) {
                    return;
                }
                srlList.setRefreshing(false);
                // If onData never ran, for example on a failed request, hasMore is still false and
                // load-more is ended.
                if (!hasMore) {
                    adapter.loadMoreEnd(false);
                } else {
                    adapter.loadMoreComplete();
                }
                hasMore = false;

                if (adapter.getData().isEmpty()) {
                    if (!NetworkUtils.isNetworkAvailable()) {
                        ivError.setImageResource(R.drawable.error_network);
                    } else {
                        ivError.setImageResource(R.drawable.error_no_data);
                    }
                    ivError.setVisibility(View.VISIBLE);
                } else {
                    ivError.setVisibility(View.GONE);
                }
            }
        };
        // Type 1 requests the fans list; any other value requests the concern list.
        if(type != 1){
            ApiClient.getInstance().getConcernUserList(page,pageSize,callback);
        }else {
            ApiClient.getInstance().getFansList(page,pageSize,callback);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_fansl_list);
        ButterKnife.bind(this);
        // A missing extra defaults to 0, which shows the followed list.
        type = getIntent().getIntExtra("key_type",0);
        if(type == 1){
            setupTitleBar(AppHelper.getStringRes(R.string.my_fans));
        }else {
            setupTitleBar(AppHelper.getStringRes(R.string.my_action));
        }
        adapter = new UserListAdapter(activity);
        rvOnline.setAdapter(adapter);
        rvOnline.setLayoutManager(new LinearLayoutManager(activity));
        srlList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData();
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData();
            }
        }, rvOnline);
        // Load-more fires as the list reaches its end, each time calling loadData with the current
        // page.
        adapter.setEnableLoadMore(true);

        reload();
    }

    @BindView(R.id.iv_error)
    ImageView ivError;

    /**
     * Restarts from page 1; onCreate calls it for the first load.
     */
    public void reload() {
        page = 1;
        loadData();
    }
}
