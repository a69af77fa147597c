/*
 * Shows a user's photos in a three-column grid and opens a full-screen viewer when one is tapped.
 * onCreateView inflates the layout, binds the recycler and error image, then calls loadPhotos,
 * which reads the "type" argument stored by newInstance and asks ApiClient for that user's photo
 * list. The callback's onData builds a fresh adapter on every load, attaches it with a grid layout
 * manager and fills it. onFinished then shows the error image when no adapter was built or it
 * holds no items. A main-thread event with code 140 repeats the whole load.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldarix.funtime.BaseFragmentV4;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.chatroom.BigImgAct;
import com.zaldarix.funtime.model.Photo;
import com.zaldarix.funtime.model.event.MsgEvent;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlbumFrg extends BaseFragmentV4 {
    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;
    /**
     * Refreshed from the arguments on every load and passed to getPhotosByUser as the lookup key.
     */
    String type;

    /**
     * Keeps type in the arguments bundle so it survives fragment re-creation; loadPhotos reads it
     * back from there, not from the field.
     */
    public static AlbumFrg newInstance(String type) {
        AlbumFrg frg = new AlbumFrg();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        frg.setArguments(bundle);
        return frg;
    }

    @BindView(R.id.iv_error_photo)
    ImageView iv_error_photo;

    public void loadPhotos() {
        // Needs arguments set through newInstance. An empty or missing type returns before any
        // request, so the grid and error image keep their previous state.
        type = getArguments().getString("type");
        if (TextUtils.isEmpty(type)) {
            return;
        }
        ApiClient.getInstance().getPhotosByUser(type, new ResponseCallback() {
            // Kept on the callback so onFinished can tell whether onData ran and how many items it
            // produced.
            BaseQuickAdapter<Photo, BaseViewHolder> adapter;

            @Override
            public void onData(JsonObject data) {
                // A missing "photolist" field makes Gson return a null list here.
                List<Photo> photoList = new Gson().fromJson(data.get("photolist"), new TypeToken<List<Photo>>() {
                }.getType());
                adapter = new BaseQuickAdapter<Photo, BaseViewHolder>(R.layout.item_album) {
                    @Override
                    protected void convert(@NonNull BaseViewHolder holder, Photo item) {
                        ImageView iv = holder.getView(R.id.iv_photo);
                        ImageLoader.getInstance().load2(item.getResourceUrl(), iv);
                    }
                };
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                        // Rebuilt on each tap from the adapter's current data, so position indexes
                        // straight into it. For example, tapping the third of five photos passes
                        // five URLs and index 2.
                        ArrayList<String> imageUrls = new ArrayList<>();
                        for (int i = 0; i < adapter.getData().size(); i++) {
                            imageUrls.add(adapter.getData().get(i).getResourceUrl());
                        }
                        BigImgAct.start(hostActivity, imageUrls, position);

                    }
                });
                GridLayoutManager layoutManager = new GridLayoutManager(hostActivity, 3);
                rvPhoto.setLayoutManager(layoutManager);
                rvPhoto.setAdapter(adapter);
                adapter.setNewData(photoList);
            }

            @Override
            public void onFinished() {
                // A null adapter means onData never ran for this request. A zero count means the
                // list came back empty or missing.
                if (adapter == null || adapter.getItemCount() == 0) {
                    rvPhoto.setAdapter(adapter);
                    iv_error_photo.setVisibility(View.VISIBLE);
                } else {
                    iv_error_photo.setVisibility(View.GONE);
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be bound before loadPhotos, because both callbacks write to rvPhoto and
        // iv_error_photo.
        rootView = View.inflate(hostActivity, R.layout.frg_album, null);
        ButterKnife.bind(this, rootView);
        loadPhotos();
        return rootView;
    }

    /**
     * Delivered on the main thread because the reload touches views; only code 140 triggers it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MsgEvent messageEvent) {
        if (messageEvent.getCode() == 140) {
            loadPhotos();
        }
    }

}
