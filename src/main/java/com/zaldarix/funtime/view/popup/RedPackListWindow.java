/*
 * Centred, fixed-size popup that lists a room's red packets three per row, loading them page by
 * page from the server as the list scrolls. The constructor builds the view, shows the popup over
 * the Activity's decor view and starts loading the first page. Tapping a packet dismisses the list
 * and opens either the packet's detail or the grab dialog. The send button dismisses the list and
 * opens the input window. Dismissing cancels the latest request if it is still running.
 */
package com.zaldarix.funtime.view.popup;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldarix.funtime.model.RedPack;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.AppHelper;
import com.zaldarix.funtime.utils.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tencent.qcloud.tim.uikit.R;

import java.util.List;

import org.xutils.common.Callback;

/**
 * 红包列表
 *
 */

public class RedPackListWindow extends ActivityPopupWindow {


    BaseQuickAdapter<RedPack, BaseViewHolder> redPackAdapter;
    /**
     * Handle of the latest page request; it is cancelled on dismiss.
     */
    Callback.Cancelable requestHandle;
    View emptyView;

    int groupId;
    /**
     * Next page to request, starting at 1. It advances only after a full page arrives.
     */
    int pageIndex = 1;
    int pageSize = 20;
    /**
     * Alias of this, used for the calls made from inner classes.
     */
    RedPackListWindow self = this;
    View decorView;

    public RedPackListWindow(Activity activity, int groupId) {
        super(activity);
        this.groupId = groupId;
        this.decorView = activity.getWindow().getDecorView();
        initView();
    }

    private void initView(){
        // With dimming enabled, dismiss resets the Activity window's alpha to 1.
        setDimEnabled(true);
        self.applyWrapStyle();
        // The wrap style supplies the animation, and the fixed width and height from dimensions
        // then replace its wrap-content size.
        self.setWidth(AppHelper.getInstance().getDimenPixelSize(R.dimen.size_px_704_w750));
        self.setHeight(AppHelper.getInstance().getDimenPixelSize(R.dimen.size_px_882_w750));
        View contentView = View.inflate(activity, R.layout.popup_red_pack_list, null);
        self.setContentView(contentView);

        contentView.findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                self.dismiss();
                PopupManager.getInstance().showInputWindow(activity, groupId,false, "", decorView);
            }
        });

        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.packList);
        redPackAdapter = new BaseQuickAdapter<RedPack, BaseViewHolder>(R.layout.red_pack_list_item) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, RedPack item) {
                ImageLoader.getInstance().loadCircleWithFallback(item.portraitAddress, (ImageView) helper.getView(R.id.iv_head), ImageLoader.getGenderPlaceholder(item.sex));
                // A packet the user has claimed, or one in state 2, shows the already-got view and
                // hides the amount. Otherwise the sender's name and the amount per count are
                // shown, for example 100钻/5人.
                if (item.selfGrab == 1 || item.state == 2) { //自己已领取或红包状态为2
                    helper.setGone(R.id.alreadyGet, true);
                    helper.setGone(R.id.content, false);

                } else {
                    helper.setGone(R.id.alreadyGet, false);
                    helper.setGone(R.id.content, true);

                    helper.setText(R.id.tv_name, item.nickname);
                    helper.setText(R.id.tv_num, String.format("%s钻/%s人", item.getAmount(), item.getRedpacketNum()));
                }
            }
        };
        redPackAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                self.dismiss();
                RedPack pack = redPackAdapter.getItem(position);
                // Same test as in convert: such packets open the detail by id, and the others open
                // the red-packet dialog with the item.
                if (pack.selfGrab == 1 || pack.state == 2) {
                    PopupManager.getInstance().showRedPackDetail(activity, decorView, pack.getId());
                } else {
                    PopupManager.getInstance().showRedPackDialog(activity, redPackAdapter.getItem(position), decorView);
                }

            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        recyclerView.setAdapter(redPackAdapter);

        // The popup shows itself during construction, so callers do not call showAtLocation; the
        // dismiss and load-more listeners are attached after it is on screen.
        self.showAtLocation(decorView, Gravity.CENTER,0,0);
        self.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Cancels the latest page request if it is still pending when the popup closes.
                if (requestHandle != null && !requestHandle.isCancelled()) {
                    requestHandle.cancel();
                }
            }
        });

        // Load-more requests go through loadRedPacks, which reads the current pageIndex.
        redPackAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener(){
            @Override
            public void onLoadMoreRequested() {
                loadRedPacks();
            }

        }, recyclerView);

        emptyView = contentView.findViewById(R.id.emptyView);
        redPackAdapter.setEnableLoadMore(true);
        loadRedPacks();
    }


    /**
     * Requests pageSize packets for pageIndex. Page 1 replaces the data and later pages append to
     * it. A full page of 20 items marks that more data exists and advances pageIndex, while a
     * short page, for example 7 items, ends loading. onFinished then settles the load-more footer
     * and the empty view.
     */
    public void loadRedPacks() {
        requestHandle = ApiClient.getInstance().getRedpacketListByRoomId(groupId,
                pageSize,
                pageIndex,
                new ResponseCallback() {
                    // Per-request flag that onData sets and onFinished reads. It stays false when
                    // no data arrives, so a failed request ends load-more.
                    boolean hasMore = false;
                    @Override
                    public void onData(JsonObject data) {
                        JsonObject pageInfo = data.getAsJsonObject("pageInfo");
                        List<RedPack> list = new Gson().fromJson(pageInfo.get("list"), new TypeToken<List<RedPack>>() {
                        }.getType());

                        if (pageIndex == 1) {
                            redPackAdapter.setNewData(list);
                        } else {
                            redPackAdapter.addData(list);
                            redPackAdapter.loadMoreComplete();
                        }
                        // Exactly pageSize items counts as having more, so a final page of exactly
                        // 20 leads to one more request that returns fewer.
                        if (list.size() < pageSize) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                            pageIndex++;
                        }
                    }

                    @Override
                    public void onFinished() {
                        if (!hasMore) {
                            // loadMoreEnd(true) stops further load-more requests and hides the end
                            // footer.
                            redPackAdapter.loadMoreEnd(true);
                        } else {
                            redPackAdapter.loadMoreComplete();
                        }
                        hasMore = false;

                        // The empty view follows the adapter's total data, not just the last page.
                        if (redPackAdapter.getData().isEmpty()) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }

                    }
                });
    }
}
