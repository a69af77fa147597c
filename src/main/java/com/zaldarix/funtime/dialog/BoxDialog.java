/*
 * Shows a dialog anchored to the bottom of the screen that lists treasure records in a
 * RecyclerView, loaded page by page from ApiClient.getGameRecordListDetailed. initData builds a
 * BaseQuickAdapter that fills each row's text and two circular images, attaches it to the list,
 * and fetches the first page. The adapter's load-more listener calls loadRecords again as the user
 * scrolls. pageNum and each callback's hasMore flag decide whether a reply replaces or extends the
 * list and whether more pages are requested.
 */
package com.zaldarix.funtime.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.model.TreasureRecord;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class BoxDialog extends BaseDialog {

    @BindView(R.id.rv_records)
    RecyclerView tvName;

    private BaseQuickAdapter<TreasureRecord.DataBean.ListBean, BaseViewHolder> adapter;
    String targetName;
    String detailText;
    String extraInfo;

    /**
     * Kept only to build the list's LinearLayoutManager in initData.
     */
    private Context context;
    /**
     * pageNum is the next page to fetch; it starts at 1 and advances only after a full page
     * arrives. pageSize is both the request size and the threshold for a full page.
     */
    int pageNum = 1;
    int pageSize = 10;

    public BoxDialog(@NonNull Activity context, String targetName, String detailText, String extraInfo) {
        super(context, R.style.dialog);
        this.context = context;
        this.targetName = targetName;
        this.detailText = detailText;
        this.extraInfo = extraInfo;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_box;
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // initData dereferences tvName, so it needs the views bound by bindViews first.
        adapter = new BaseQuickAdapter<TreasureRecord.DataBean.ListBean, BaseViewHolder>(R.layout.item_treasure_records) {

            @Override
            protected void convert(@NonNull BaseViewHolder helper, TreasureRecord.DataBean.ListBean item) {
                helper.setText(R.id.tv_nickname, item.getNickname());
                helper.setText(R.id.tv_num, item.getGiftPrice());
                helper.setText(R.id.tv_box_name, item.getGameName());
                helper.setText(R.id.tv_treasure_name, item.getGiftName());
                helper.setText(R.id.tv_time, item.getCreateTime());
                ImageLoader.getInstance().loadCircle(item.getPortraitAddress(), (ImageView) helper.getView(R.id.iv_user_icon));
                ImageLoader.getInstance().loadCircle(item.getGiftUrl(), (ImageView) helper.getView(R.id.iv_treasure_icon));
            }
        };
        adapter.setEnableLoadMore(true);
        tvName.setLayoutManager(new LinearLayoutManager(context));
        tvName.setAdapter(adapter);
        // The listener is attached with tvName so the adapter can watch that list and call
        // loadRecords when the end is reached.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadRecords();
            }
        }, tvName);
        // Fetches page 1 immediately; later pages come only from the load-more listener.
        loadRecords();
    }

    private void loadRecords() {
        // The fixed arguments 3 and 0 are passed unchanged with every page.
        ApiClient.getInstance().getGameRecordListDetailed(pageNum, pageSize, 3, 0, new ResponseCallback() {
            // hasMore belongs to this callback object, so each request starts with false. If
            // onData does not run before onFinished, it is still false and load-more is ended.
            boolean hasMore = false;

            @Override
            public void onData(JsonObject data) {
                Type type = new TypeToken<List<TreasureRecord.DataBean.ListBean>>() {
                }.getType();
                // Reads the "list" array of the reply into row beans with Gson and a TypeToken,
                // because the generic List type is erased at runtime.
                List<TreasureRecord.DataBean.ListBean> list = new Gson().fromJson(data.get("list"), type);
                // Page 1 replaces any rows already shown; later pages are appended.
                if (pageNum == 1) {
                    adapter.setNewData(list);
                } else {
                    adapter.addData(list);
                }
                // a full page means more records may follow
                int size = list.size();
                // Example with pageSize 10: a first reply of 10 rows sets hasMore and moves
                // pageNum to 2. A second reply of 4 rows appends them, leaves pageNum at 2, and
                // ends loading.
                if (size < pageSize) {
                    hasMore = false;
                } else {
                    hasMore = true;
                    pageNum++;
                }
            }


            @Override
            public void onFinished() {
                // loadMoreEnd(false) tells the adapter there are no more pages, so the listener
                // stops firing. loadMoreComplete resets the footer so the next scroll to the end
                // requests pageNum.
                if (!hasMore) {
                    adapter.loadMoreEnd(false);
                } else {
                    adapter.loadMoreComplete();
                }
                hasMore = false;

            }
        });
    }

    @Override
    protected void setWindowAttributes() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Full width, content height, pinned to the bottom edge of the screen.
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }


    /**
     * Cancel only dismisses; pageNum and the loaded rows are left as they are.
     */
    @OnClick(R.id.tv_cancel)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }
}
