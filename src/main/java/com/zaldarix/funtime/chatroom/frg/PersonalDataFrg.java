/*
 * Shows one order's details from getOrderById: a single-column list of tags with name, price
 * label, amount and image, plus order-time and service texts. loadData() reads the "type"
 * argument, skips the request if it is empty, and on success converts the JSON to
 * OrderById.DataBean, keeps it in data and builds a new adapter for the tags. onFinished then
 * shows the empty image or the order texts depending on whether that request produced rows. Views
 * are looked up by hand in onCreateView, and onMessage reloads when an event with code 140
 * arrives.
 */
package com.zaldarix.funtime.chatroom.frg;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldarix.funtime.BaseFragmentV4;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.model.OrderById;
import com.zaldarix.funtime.model.event.MsgEvent;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.ImageLoader;
import com.google.gson.JsonObject;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalDataFrg extends BaseFragmentV4 {

    RecyclerView recyclerView;
    private String type;
    /**
     * The last successfully parsed order; it is kept across later loads, including failed ones.
     */
    private OrderById.DataBean data;
    ImageView emptyImage;
    private TextView orderTimeText;
    private TextView tipText;
    private TextView serviceText;

    public static PersonalDataFrg newInstance(String type) {
        PersonalDataFrg fragment = new PersonalDataFrg();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    public void loadData() {
        // The argument is re-read on every load, so a reload from onMessage uses the same value
        // given to newInstance.
        type = getArguments().getString("type");
        if (TextUtils.isEmpty(type)) {
            return;
        }
        ApiClient.getInstance().getOrderById(type, new ResponseCallback() {
            // Belongs to this request's callback, so it stays null when onSuccess does not run,
            // and onFinished then treats the request as empty.
            BaseQuickAdapter<OrderById.DataBean.TagsBean, BaseViewHolder> adapter;

            @Override
            public void onSuccess(JsonObject data) {
                // Serialises the JsonObject and parses it again with GsonUtils to map it onto
                // DataBean.
                PersonalDataFrg.this.data = GsonUtils.fromJson(GsonUtils.toJson(data), OrderById.DataBean.class);
                List<OrderById.DataBean.TagsBean> tagsBeans = PersonalDataFrg.this.data.getTags();
                // Each successful load builds a fresh adapter and sets it on recyclerView,
                // replacing the previous one.
                adapter = new BaseQuickAdapter<OrderById.DataBean.TagsBean, BaseViewHolder>(R.layout.personal_order_item_layout) {
                    @Override
                    protected void convert(@NonNull BaseViewHolder helper, OrderById.DataBean.TagsBean item) {
                        helper.setText(R.id.nameText,item.getTagName());
                        helper.setText(R.id.priceNameText,item.getPriceName());
                        // Concatenating with an empty string turns the numeric amount into text
                        // for setText.
                        helper.setText(R.id.priceText,"" + item.getPriceAmount());
                        ImageLoader.getInstance().loadWebp(item.getTagUrl(),(ImageView) helper.getView(R.id.imageView));
                    }
                };
                // A grid with a span count of 1 lays the tags out as one column.
                GridLayoutManager layoutManager = new GridLayoutManager(hostActivity,1);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
                adapter.setNewData(tagsBeans);
                orderTimeText.setText("接单时间 " + PersonalDataFrg.this.data.getOrderTime());
                serviceText.setText(PersonalDataFrg.this.data.getServiceText());
            }

            @Override
            public void onFinished() {
                // No adapter (failed request) or no tags shows the empty image.
                if (adapter == null || adapter.getItemCount() == 0) {
                    emptyImage.setVisibility(View.VISIBLE);
                } else {
                    emptyImage.setVisibility(View.GONE);
                }
                // The three texts show only when data exists and this request produced at least
                // one tag; otherwise all three are hidden together.
                if(PersonalDataFrg.this.data == null || adapter == null || adapter.getItemCount()==0) {
                    orderTimeText.setVisibility(View.GONE);
                    serviceText.setVisibility(View.GONE);
                    tipText.setVisibility(View.GONE);
                }else{
                    orderTimeText.setVisibility(View.VISIBLE);
                    serviceText.setVisibility(View.VISIBLE);
                    tipText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_personal_data, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        emptyImage = rootView.findViewById(R.id.emptyImage);
        orderTimeText = rootView.findViewById(R.id.orderTimeText);
        tipText = rootView.findViewById(R.id.tipText);
        serviceText = rootView.findViewById(R.id.serviceText);
        // Called after the manual lookups; its binding class assigns no views.
        ButterKnife.bind(this, rootView);
        loadData();
        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MsgEvent event) {
        // Only events with this code trigger a reload; all others are ignored.
        if (event.getCode() == 140) {
            loadData();
        }
    }

}
