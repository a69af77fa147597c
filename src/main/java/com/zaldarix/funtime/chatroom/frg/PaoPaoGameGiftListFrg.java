/*
 * Shows one kind of gift from a shared config in a four-column grid. newInstance stores the type
 * in the arguments. onCreateView reads it, sets up the grid with GiftListAdapter and calls
 * loadGifts, which fetches the config. Type 0 shows the "giftSilver" list and any other value
 * shows "giftGold". Each response also posts the whole config as MsgEvent 10002.
 */
package com.zaldarix.funtime.chatroom.frg;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldarix.funtime.BaseFragmentV4;
import com.zaldarix.funtime.chatroom.adapter.GiftListAdapter;
import com.zaldarix.funtime.model.PaoPaoGameBean;
import com.zaldarix.funtime.model.event.MsgEvent;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.AppHelper;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tencent.qcloud.tim.uikit.R;

import java.util.List;

public class PaoPaoGameGiftListFrg extends BaseFragmentV4 {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    Unbinder unbinder;
    int giftType;
    BaseQuickAdapter<PaoPaoGameBean, BaseViewHolder> adapter;

    /**
     * The only place that sets the "type" argument; onCreateView reads it from getArguments, so
     * the fragment must be created through this method.
     */
    public static PaoPaoGameGiftListFrg newInstance(int type) {
        PaoPaoGameGiftListFrg frg = new PaoPaoGameGiftListFrg();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        frg.setArguments(bundle);
        return frg;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        giftType = bundle.getInt("type");
        rootView = View.inflate(hostActivity, R.layout.layout_list, null);
        unbinder = ButterKnife.bind(this, rootView);
        recyclerView.setLayoutManager(new GridLayoutManager(hostActivity, 4));
        adapter = new GiftListAdapter(hostActivity);
        recyclerView.setAdapter(adapter);
        loadGifts();
        return rootView;
    }

    /**
     * Public so the list can be fetched again from outside; each call replaces the grid's
     * contents.
     */
    public void loadGifts() {
        requestGiftList();
    }

    private void requestGiftList() {
        ApiClient.getInstance().getSmashEggConf(new ResponseCallback() {
            @Override
            public void onData(JsonObject data) {
                AppHelper.logMessage("paopao--" + data.toString());
                // Any giftType other than 0 selects the gold list.
                JsonElement element = data.get(giftType == 0 ? "giftSilver" : "giftGold");
                List<PaoPaoGameBean> lst = new Gson().fromJson(element,
                        new TypeToken<List<PaoPaoGameBean>>() {
                        }.getType());
                adapter.setNewData(lst);
                // Posted on every load after the adapter is filled, and it carries the full
                // response, not just this type's list.
                new MsgEvent(10002).setData(data).post();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
