/*
 * Lists a user's cars in a three-column grid, each cell showing a thumbnail and a name.
 * onCreateView inflates the layout, finds the recycler and error image by id, then calls loadCars.
 * loadCars reads the "type" argument from newInstance and requests that user's cars from
 * ApiClient. onData parses the "cars" array, builds a new adapter and attaches it; onFinished
 * shows the error image when no adapter exists or it is empty. A main-thread event with code 140
 * reloads the list.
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

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldarix.funtime.BaseFragmentV4;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.model.CarData;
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

public class CarFrg extends BaseFragmentV4 {
    String type;
    /**
     * Found by id in onCreateView rather than through annotations, so the later bind call assigns
     * nothing here.
     */
    RecyclerView rvCars;
    ImageView ivErrorCar;

    public static CarFrg newInstance(String type) {
        CarFrg frg = new CarFrg();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        frg.setArguments(bundle);
        return frg;
    }

    public void loadCars() {
        // An empty or missing type returns before any request, so the error image keeps whatever
        // visibility it had.
        type = getArguments().getString("type");
        if (TextUtils.isEmpty(type)) {
            return;
        }
        ApiClient.getInstance().getUserCarByUserId(type, new ResponseCallback() {

            // Stays null until onData runs; onFinished uses that to tell a request that delivered
            // nothing from one that loaded.
            BaseQuickAdapter<CarData.DataBean.CarsBean, BaseViewHolder> adapter;

            @Override
            public void onData(JsonObject data) {
                List<CarData.DataBean.CarsBean> carsBeans = new Gson().fromJson(data.get("cars"), new TypeToken<List<CarData.DataBean.CarsBean>>() {
                }.getType());
                adapter = new BaseQuickAdapter<CarData.DataBean.CarsBean, BaseViewHolder>(R.layout.item_car) {
                    @Override
                    protected void convert(@NonNull BaseViewHolder holder, CarData.DataBean.CarsBean item) {

                        ImageView iv = holder.getView(R.id.iv_car);
                        // The animation type picks the loader: exactly "WEBP" (case-sensitive)
                        // goes through loadWebp, and anything else, including null, goes through
                        // load2.
                        if (TextUtils.equals(item.getAnimationType(), "WEBP")) {
                            ImageLoader.getInstance().loadWebp(item.getThumbnailUrl(), iv);
                        } else {
                            ImageLoader.getInstance().load2(item.getThumbnailUrl(), iv);
                        }
                        holder.setText(R.id.tv_car, item.getCarName());
                    }
                };
                // The layout manager and adapter are replaced on every load, so a reload discards
                // the previous list entirely.
                GridLayoutManager layoutManager = new GridLayoutManager(hostActivity, 3);
                rvCars.setLayoutManager(layoutManager);
                rvCars.setAdapter(adapter);
                adapter.setNewData(carsBeans);
            }

            @Override
            public void onFinished() {
                if (adapter == null || adapter.getItemCount() == 0) {
                    ivErrorCar.setVisibility(View.VISIBLE);
                } else {
                    ivErrorCar.setVisibility(View.GONE);
                }

            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both views must be found before loadCars, because its callbacks write to them.
        rootView = inflater.inflate(R.layout.frg_car, container, false);
        rvCars = rootView.findViewById(R.id.rv_cars);
        ivErrorCar = rootView.findViewById(R.id.iv_error_car);
        ButterKnife.bind(this, rootView);
        loadCars();
        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MsgEvent messageEvent) {
        if (messageEvent.getCode() == 140) {
            loadCars();
        }
    }
}
