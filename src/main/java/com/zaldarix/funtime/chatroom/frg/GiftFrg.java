/*
 * Lists the gifts a user has received in a three-column grid, or an empty-state image when there
 * are none. onCreateView finds the grid and the empty view, then loadGifts requests gifts for the
 * id passed to newInstance. Each successful response builds a new adapter, attaches it and fills
 * it; the code 140 event reruns the whole load.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldarix.funtime.BaseFragmentV4;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.model.Gift;
import com.zaldarix.funtime.model.event.MsgEvent;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GiftFrg extends BaseFragmentV4 {

    RecyclerView rvGift;
    ImageView emptyView;
    /**
     * Holds the argument string, used as the user id for the gift request.
     */
    String type;

    public static GiftFrg newInstance(String type) {
        GiftFrg fragment = new GiftFrg();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    public void loadGifts() {
        type = getArguments().getString("type");
        if(TextUtils.isEmpty(type)) return;

        // Only page 1 with up to 30 gifts is requested; no further pages are loaded.
        ApiClient.getInstance().getGiftsByUserId(type, 1, 30, new ResponseCallback() {
            // The adapter belongs to this callback, so each load starts without one; if onSuccess
            // does not set it, onFinished shows the empty view.
            BaseQuickAdapter<Gift, BaseViewHolder> adapter;
            @Override
            public void onSuccess(JsonObject json) {
                // Gifts are read from the list inside the pageInfo object of the response.
                JsonObject jo = json.getAsJsonObject("pageInfo");
                List<Gift> gifts = new Gson().fromJson(jo.get("list"),
                        new TypeToken<List<Gift>>() {}.getType());

                adapter = new BaseQuickAdapter<Gift, BaseViewHolder>(R.layout.adapter_my_wallet_gift_list) {
                    @Override
                    protected void convert(@NonNull BaseViewHolder helper, Gift gift) {
                        int image;
                        // WEBP gifts go through the WebP loader, all others through load2; both
                        // draw into the same icon view.
                        if (TextUtils.equals(gift.getAnimationType(), "WEBP")){
                          image= R.id.gift_icon_iv;
                            ImageLoader.getInstance().loadWebp(gift.imageUrl,
                                    (ImageView)helper.getView(image));
                        }else {
                            image= R.id.gift_icon_iv;
                            ImageLoader.getInstance().load2(gift.imageUrl,
                                    (ImageView)helper.getView(image));
                        }
                        helper.setText(R.id.gift_name_tv, gift.getGiftName());
                        // Shows the original price, a unit character, an asterisk and the count,
                        // e.g. price 10 and count 3 give "10钻*3".
                        helper.setText(R.id.gift_price_tv, String.format("%s钻*%s",
                                gift.getOriginalPrice(), gift.numtotal));
                    }
                };
                GridLayoutManager manager = new GridLayoutManager(hostActivity, 3);

                rvGift.setLayoutManager(manager);
                rvGift.setAdapter(adapter);
                adapter.setNewData(gifts);
            }

            @Override
            public void onFinished() {
                if(adapter == null || adapter.getItemCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated into the container without attaching; views are looked up directly, so they
        // exist before loadGifts runs.
        rootView = inflater.inflate(R.layout.fragment_my_wallet_gift_list, container, false);
        rvGift = rootView.findViewById(R.id.recycler);
        emptyView = rootView.findViewById(R.id.no_gift_message);
        loadGifts();
        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MsgEvent event){
        // Code 140 reloads the gifts, replacing the grid's adapter with a new one.
        if (event.getCode() == 140){
            loadGifts();
        }
    }
}
