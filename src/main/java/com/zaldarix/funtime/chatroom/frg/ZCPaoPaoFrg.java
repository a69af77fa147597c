/*
 * Shows a paged grid of game entries fetched from the server inside a ViewPager. onCreateView
 * inflates the layout, binds vp, and starts the request at once. When the response arrives, its
 * giftSilver array is parsed into PaoPaoGameBean objects and split across pages of pageSize items,
 * one GridView per page. The raw response is also posted as an event. onDestroyView unbinds the
 * views, which nulls vp, so a late response skips building pages.
 */
package com.zaldarix.funtime.chatroom.frg;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zaldarix.funtime.BaseFragmentV4;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.chatroom.adapter.GiftGridAdapter;
import com.zaldarix.funtime.chatroom.adapter.RoomPagerAdapter;
import com.zaldarix.funtime.model.PaoPaoGameBean;
import com.zaldarix.funtime.model.event.MsgEvent;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.AppHelper;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ZCPaoPaoFrg extends BaseFragmentV4{

    @BindView(R.id.vp)
    ViewPager vp;
    Unbinder unbinder;
    private List<View> pages;
    private int pageCount;
    /**
     * Items per page; setupPages divides the list size by this to get pageCount.
     */
    private int pageSize = 8;
    private LayoutInflater inflater;

    private void setupPages(List<PaoPaoGameBean> gameBeans){
        double item = gameBeans.size();
        double pagesize = pageSize;
        // Rounds up so a partial last page still gets a grid: 17 items with pageSize 8 give
        // ceil(2.125) = 3 pages, and an empty list gives 0 pages and an empty pager.
        pageCount = (int) Math.ceil(item * 1.0 / pagesize);
        pages = new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {
            //每个页面都是inflate出一个新实例
            GridView gridView = (GridView) inflater.inflate(R.layout.layout_viewpager_item, vp, false);
            // Each grid receives the whole list plus its page index i, not a sublist.
            gridView.setAdapter(new GiftGridAdapter(hostActivity, gameBeans, i));
            pages.add(gridView);
        }
        vp.setAdapter(new RoomPagerAdapter(pages,hostActivity));
    }

    private void requestGameList() {
        ApiClient.getInstance().getSmashEggConf(new ResponseCallback() {
            @Override
            public void onData(JsonObject data) {
                AppHelper.logMessage("paopao--"+data.toString());
                JsonElement jsonArray = data.get("giftSilver");
                List<PaoPaoGameBean> gameBeans = new Gson().fromJson(jsonArray,
                        new TypeToken<List<PaoPaoGameBean>>(){}.getType());
                // vp is null once onDestroyView has unbound the views, so a response arriving
                // after that skips page setup.
                if (vp != null) {
                    setupPages(gameBeans);
                }
                // Posted with the full response whether or not pages were built.
                new MsgEvent(10002).setData(data).post();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void loadData() {
        requestGameList();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = View.inflate(hostActivity, R.layout.tab_zcpp, null);
        unbinder = ButterKnife.bind(this,rootView);
        // Must be set before loadData, because setupPages inflates every page with it.
        this.inflater = LayoutInflater.from(hostActivity);
        loadData();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears vp and the other bound fields, which the null check in the response handler
        // relies on.
        unbinder.unbind();
    }

}
