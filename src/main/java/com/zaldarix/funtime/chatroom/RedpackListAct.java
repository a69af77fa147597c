/*
 * Shows the current month's red packets on two ViewPager pages: type 1 under the tab "发出" and type
 * 2 under "抢到". Each page has its own adapter in adapters, and the index of that adapter equals
 * the page position. When a page is selected, redpackType, pageNum and currentAdapter are reset,
 * and then loadRedpacks runs again. loadRedpacks reads those fields when it is called and fills
 * the one shared redpacks list. That list is either replaced or appended to, then handed to
 * whichever adapter is current. Because of this, the fields must be set before each load.
 */
package com.zaldarix.funtime.chatroom;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.tablayout.SlidingTabLayout;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.RoomFloatAct;
import com.zaldarix.funtime.model.RedPack;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.AppHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RedpackListAct extends RoomFloatAct {
    //当前显示的红包月份
    String month;

    @BindView(R.id.tv_time)
    TextView tvTime;

    @BindView(R.id.stab_redpack)
    SlidingTabLayout stabRedpack;

    //页码
    private int pageNum = 1;
    //分页大小
    private int pageSize = 10;

    /**
     * Sent to the server as the record type. It always equals page position + 1, so 1 or 2. The
     * row layout uses the per-adapter captured type, not this field.
     */
    int redpackType = 1;

    BaseQuickAdapter<RedPack, BaseViewHolder> adapters[] = new BaseQuickAdapter[2];

    BaseQuickAdapter<RedPack, BaseViewHolder> currentAdapter;

    @BindView(R.id.vp)
    ViewPager vp;

    /**
     * Holds every page loaded so far for the current tab. It is replaced with a new list when
     * pageNum is 1.
     */
    private ArrayList<RedPack> redpacks = new ArrayList<>();

    boolean hasMore;

    /**
     * 分页获取红包
     */
    private void loadRedpacks(){
        // The request uses pageNum, pageSize, month and redpackType as they stand when the call is
        // made, so callers set them first.
        ApiClient.getInstance().getRedpacketForPage(pageNum, pageSize, month, redpackType, new ResponseCallback() {
            @Override
            public void onData(JsonObject data) {
                // The records are read from data.pageInfo.list as a List<RedPack>.
                List<RedPack> redPacks = new Gson().fromJson(data.getAsJsonObject("pageInfo").get("list"), new TypeToken<List<RedPack>>() {
                }.getType());
                // The first page starts a new list, which drops any records from the other tab.
                // Later pages are appended to the existing list.
                if (pageNum == 1) {
                    redpacks = new ArrayList<>();
                } else {
                    currentAdapter.loadMoreEnd(true);
                }
                redpacks.addAll(redPacks);
                currentAdapter.setNewData(redpacks);
                // A short page ends paging. For example, 7 records against a pageSize of 10
                // disables load-more. A full page of 10 enables it and moves pageNum from 1 to 2
                // for the next call.
                if (redPacks.size() < pageSize) {
                    hasMore = false;
                    currentAdapter.setEnableLoadMore(false);
                    currentAdapter.loadMoreEnd(true);
                } else {
                    hasMore = true;
                    currentAdapter.setEnableLoadMore(true);
                    pageNum++;
                }
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_redpack_list);
        ButterKnife.bind(this);
        setupTitleBar(AppHelper.getStringRes(R.string.title__order));

        // The month is formatted as "yyyy-MM" from the current time. It is both shown in tvTime
        // and sent with every request.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        Date date = new Date(System.currentTimeMillis());
        System.out.println(sdf.format(date));
        month = sdf.format(date);
        tvTime.setText(month);
        for (int i = 0; i < 2; i++) {
            // Captured per adapter. 1 is the first page and 2 is the second, and the value decides
            // what each row shows.
            final int type = i + 1;
            adapters[i] = new BaseQuickAdapter<RedPack, BaseViewHolder>(R.layout.item_redpack_record) {

                @Override
                protected void convert(@NonNull BaseViewHolder holder, RedPack t) {
                    holder.setText(R.id.tv_mount, String.format(AppHelper.getStringRes(R.string.zuan_count), t.getAmount()));
                    String statusInfo;
                    if (type == 1) {
                        holder.setText(R.id.tv_time, t.createTime);
                        // The sent tab shows grabbed out of total, such as "3/5 个". A state of 3
                        // appends " 已过期".
                        statusInfo = String.format("%s/%s 个", t.grabNum, t.redpacketNum);
                        if (t.state == 3) {
                            statusInfo += " 已过期";
                        }
                    } else {
                        holder.setText(R.id.tv_time, t.createTime);
                        // The grabbed tab shows the record's nickname in place of the counts.
                        statusInfo = String.format("%s", t.nickname);
                    }
                    holder.setText(R.id.tv_result, statusInfo);
                    // The divider is hidden when the holder's adapter position equals the last
                    // index of the data list.
                    if (holder.getAdapterPosition() == getData().size() - 1) {
                        holder.setVisible(R.id.iv_divide, false);
                    } else {
                        holder.setVisible(R.id.iv_divide, true);
                    }
                }
            };
            // Each adapter gets its own header view, inflated from layout_empty.
            View inflate = View.inflate(activity, R.layout.layout_empty, null);
            adapters[i].addHeaderView(inflate);
        }

        // Page 0 is the one shown first, so loads before any page change go to the type 1 adapter.
        currentAdapter = adapters[0];

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // For example, position 1 gives type 2, restarts paging at page 1, and switches
                // loads to adapters[1].
                redpackType = position + 1;
                pageNum = 1;
                currentAdapter = adapters[position];
                loadRedpacks();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Two pages, which matches the two adapters and the two tab titles passed to
                // stabRedpack.
                return 2;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Each page is a new RecyclerView bound to the adapter with the same index.
                // destroyItem removes it from the container again.
                RecyclerView recyclerView = new RecyclerView(activity);
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                recyclerView.setAdapter(adapters[position]);
                container.addView(recyclerView);
                return recyclerView;
            }
        });
        stabRedpack.setViewPager(vp, new String[]{"发出","抢到"});
        // Loads page 1 of type 1 into adapters[0] from the initial field values.
        loadRedpacks();
    }



    /**
     * Bound to iv_back. The body is empty.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
    }
}
