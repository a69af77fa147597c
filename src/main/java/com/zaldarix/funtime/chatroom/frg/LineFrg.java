/*
 * Shows a paged, swipe-refreshable list of users of a given type. onCreateView reads the type,
 * sets up a UserListAdapter with pull-to-refresh and load-more, then calls refresh, which sets
 * page to 1 and calls loadData. loadData requests one page. Its callback replaces or appends rows
 * and advances page on a full page, then updates the load-more footer and the empty-state image.
 * For type 84, refresh first asks for location permission but loads in either outcome.
 */
package com.zaldarix.funtime.chatroom.frg;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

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
import com.zaldarix.funtime.BaseFragmentV4;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.chatroom.adapter.UserListAdapter;
import com.zaldarix.funtime.model.User;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.AppHelper;
import com.zaldarix.funtime.utils.NetworkUtils;
import com.zaldarix.funtime.utils.PermissionHelper;
import com.zaldarix.funtime.view.FunRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class LineFrg extends BaseFragmentV4 {
    @BindView(R.id.rv_online)
    RecyclerView rvOnline;
    @BindView(R.id.srl_list)
    FunRefreshLayout srlList;
    @BindView(R.id.iv_error)
    ImageView ivError;
    BaseQuickAdapter<User, BaseViewHolder> adapter;
    int type;
    /**
     * Page to request next, starting at 1; refresh resets it and onData advances it only after a
     * full page.
     */
    int page = 1;
    int pageSize = 10;

    Unbinder binding;

    public static LineFrg newInstance(int type) {
        LineFrg frg = new LineFrg();
        Bundle args = new Bundle();
        args.putInt("type", type);
        frg.setArguments(args);
        return frg;
    }

    private void loadData() {
        ApiClient.getInstance().getUserList(page, pageSize, type, 0, new ResponseCallback() {
            // Written by onData, then read and reset by onFinished; if onData does not run,
            // onFinished treats the list as finished.
            boolean hasMore = false;

            @Override
            public void onData(JsonObject data) {
                // Rows come back under pageInfo.list and are parsed into User objects with a
                // TypeToken for List<User>.
                JsonElement listString = data.getAsJsonObject("pageInfo").get("list");
                Gson gson = new Gson();
                // 创建一个 Type 来指定类型参数（这里是 User 类型）
                Type listType = new TypeToken<List<User>>() {
                }.getType();
                // 将 JSON 转换为列表
                List<User> list = gson.fromJson(listString, listType);

                if (page == 1) {
                    adapter.setNewData(list);
                } else {
                    adapter.addData(list);
                }
                // With pageSize 10, a page of 10 rows sets hasMore and moves page from 1 to 2; a
                // page of 7 leaves page unchanged and ends load-more.
                if (list.size() < pageSize) {
                    hasMore = false;

                } else {
                    hasMore = true;
                    page += 1;
                }
            }

            @Override
            public void onFinished() {
                // After onDestroyView the bound views are null, so a late callback returns before
                // touching them.
                if (srlList == null) {
                    return;
                }
                srlList.setRefreshing(false);
                if (!hasMore) {
                    adapter.loadMoreEnd(false); //没有更多数据
                } else {
                    adapter.loadMoreComplete();
                }
                hasMore = false;
                // With no rows, ivError shows the disconnected image when offline and the
                // empty-list image otherwise.
                if (adapter.getData().isEmpty()) {
                    if (!NetworkUtils.isNetworkConnected()) {
                        ivError.setImageResource(R.drawable.pic_network_disconnect);
                    } else {
                        ivError.setImageResource(R.drawable.pic_no_invite_list);
                    }
                    ivError.setVisibility(View.VISIBLE);
                } else {
                    ivError.setVisibility(View.GONE);
                }
            }
        });
    }

    public void refresh() {
        // For type 84 location permission is requested, but the list loads from page 1 whether it
        // is granted or denied; a denial also shows a toast.
        if (type == 84) {
            String[] PERMISSIONS_LOCATION = new String[]{ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};
            PermissionHelper.requestPermissions(hostActivity, "gps",
                    PERMISSIONS_LOCATION, new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            page = 1;
                            loadData();
                        }

                        @Override
                        public void onDenied() {
                            AppHelper.showToastWithIcon("请打开位置权限");
                            page = 1;
                            loadData();
                        }
                    });
        } else {
            page = 1;
            loadData();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        type = getArguments().getInt("type");
        rootView = View.inflate(hostActivity, R.layout.frg_rank_list, null);
        binding = ButterKnife.bind(this, rootView);
        // Assigning to the adapter field requires UserListAdapter to be a BaseQuickAdapter<User,
        // BaseViewHolder>; the paging code uses only that base type.
        adapter = new UserListAdapter(hostActivity);
        rvOnline.setAdapter((UserListAdapter) adapter);
        rvOnline.setLayoutManager(new LinearLayoutManager(hostActivity));
        srlList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // Load-more calls loadData without resetting page, so it fetches the page that onData
        // already advanced to.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData();
            }
        }, rvOnline);
        adapter.setEnableLoadMore(true);
        refresh();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, and onFinished checks srlList for exactly this state.
        binding.unbind();
    }
}
