/*
 * Fetches a game configuration and shows its giftGold entries in a ViewPager of grid pages, eight
 * entries per page. onCreateView binds the pager, keeps a LayoutInflater and starts the request.
 * The response builds the pages, then posts the whole JSON as a code 10002 event for other
 * listeners. onDestroyView unbinds, which sets vp to null.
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

public class HuanPaoPaoFrg extends BaseFragmentV4 {

    @BindView(R.id.vp)
    ViewPager vp;

    Unbinder unbinder;
    private LayoutInflater inflater;
    private List<View> pageViews;
    private int pageCount;

    private void setupPages(List<PaoPaoGameBean> giftBeans) {
        // The page count rounds up: 17 entries give ceil(17 / 8.0) = 3 pages, while an empty list
        // gives zero pages and an empty pager.
        int numReal = itemsPerPage;
        pageCount = (int) Math.ceil(giftBeans.size() * 1.0 / numReal);
        pageViews = new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {
            // Inflated with vp as parent only for layout parameters, not attached; each grid's
            // adapter receives the full list plus its page index.
            GridView gridView = (GridView) inflater.inflate(R.layout.gridview, vp, false);
            GridView gv = gridView;
            gv.setAdapter(new GiftGridAdapter(hostActivity, giftBeans, i));
            pageViews.add(gv);
        }
        vp.setAdapter(new RoomPagerAdapter(pageViews, hostActivity));
    }

    /**
     * Read by setupPages; the initializer runs at construction, before any request.
     */
    private int itemsPerPage = 8;

    private void requestGameList() {
        ApiClient.getInstance().getSmashEggConf(new ResponseCallback() {
            @Override
            public void onSuccess(JsonObject json) {
                AppHelper.logMessage("paopao\u2014H--"+json.toString());
                JsonElement element = json.get("giftGold");
                List<PaoPaoGameBean> gifts = new Gson().fromJson(element, new TypeToken<List<PaoPaoGameBean>>() {
                }.getType());


                // vp is null once onDestroyView has unbound, so pages are built only while the
                // view exists; the event below is posted either way.
                if (vp != null) {
                    setupPages(gifts);
                }

                MsgEvent msgEvent = new MsgEvent(10002);
                msgEvent.setData(json).post();
            }
            @Override
            public void onFinished() {

            }
        });
    }


    public void loadData(){
        requestGameList();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = View.inflate(hostActivity, R.layout.frg_gift, null);
        unbinder = ButterKnife.bind(this, rootView);

        // Must be set before loadData, because setupPages inflates each grid with it.
        this.inflater = LayoutInflater.from(hostActivity);
        loadData();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
