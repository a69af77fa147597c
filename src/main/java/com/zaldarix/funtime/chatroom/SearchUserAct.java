/*
 * Searches users by a typed keyword and shows the matches in a paged list. Each text change
 * cancels searchRunnable and posts it again one second later; when it runs, it resets to page 1,
 * increments searchSeq and calls search. Load-more also calls search, to fetch the following
 * pages. search captures the sequence number when it sends, and its callback drops any reply whose
 * number no longer matches, so a slow reply to an older keyword cannot overwrite newer results.
 */
package com.zaldarix.funtime.chatroom;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.RoomFloatAct;
import com.zaldarix.funtime.chatroom.adapter.UserListAdapter;
import com.zaldarix.funtime.model.User;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ResponseCallback;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.xutils.x;

public class SearchUserAct extends RoomFloatAct {
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.rv_user)
    RecyclerView rvUser;

    BaseQuickAdapter<User, BaseViewHolder> adapter;
    /**
     * page is the next page to fetch; pageSize is both the request size and the test for whether a
     * reply was full.
     */
    int page = 1, pageSize = 10;
    /**
     * Incremented only when a new keyword search starts; load-more requests reuse the current
     * value, so their replies are still accepted.
     */
    int searchSeq;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search_user);
        applyTitleBarHeight();
        ButterKnife.bind(this);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    ivClear.setVisibility(View.VISIBLE);
                    x.task().removeCallbacks(searchRunnable);
                    x.task().postDelayed(searchRunnable,
                            1000);
                } else {
                    ivClear.setVisibility(View.INVISIBLE);
                    // Emptying the box cancels a pending search but leaves the last results on
                    // screen.
                    x.task().removeCallbacks(searchRunnable);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        adapter = new UserListAdapter(activity);
        rvUser.setAdapter(adapter);
        rvUser.setLayoutManager(new LinearLayoutManager(activity));
        // Fetches the next page without resetting page or searchSeq, using the text in the box at
        // that moment.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                search();
            }
        }, rvUser);
        adapter.setEnableLoadMore(true);
    }

    @Override
    protected void onDestroy() {
        x.task().removeCallbacks(searchRunnable);
        super.onDestroy();
    }

    @OnClick({R.id.iv_clear, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_clear:
                // Setting empty text fires the watcher, which hides this icon and cancels any
                // pending search.
                etSearch.setText("");
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            // page must be reset before search reads it, and searchSeq must be incremented before
            // the capture in search, so that replies to earlier searches are discarded.
            page = 1;
            searchSeq++;
            search();
        }
    };

    private void search() {
        // Trimmed, so a box holding only spaces sends an empty keyword.
        String keyword = etSearch.getText().toString().trim();
        final int seq = searchSeq;
        ApiClient.getInstance().queryUserInfoByIndex(keyword, page, pageSize,
                new ResponseCallback() {
                    // A separate flag for each request: onData sets it and onFinished reads it, so
                    // each request decides its own footer state.
                    boolean hasMore = false;

                    @Override
                    public void onData(JsonObject data) {
                        // A reply from an older search is ignored entirely, including the page
                        // update.
                        if (seq != searchSeq) return;
                        JsonElement json = data.getAsJsonObject("pageInfo").get("list");
                        List<User> list = new Gson().fromJson(json,
                                new TypeToken<List<User>>() {
                                }.getType());
                        // page still equals the requested page here. For example, 10 results on
                        // page 1 replace the list and move page to 2, while a later reply of 4 is
                        // appended and leaves hasMore false.
                        if (page == 1) adapter.setNewData(list);
                        else {
                            adapter.addData(list);
                            adapter.loadMoreEnd(true);
                        }
                        if (list.size() < pageSize) hasMore = false;
                        else {
                            page++;
                            hasMore = true;
                        }
                    }

                    @Override
                    public void onFinished() {
                        // A stale request leaves the footer as the current search set it.
                        if (seq != searchSeq) return;
                        if (!hasMore) {
                            adapter.loadMoreEnd(false);
                        } else {
                            adapter.loadMoreComplete();
                        }
                        hasMore = false;
                    }
                });
    }
}
