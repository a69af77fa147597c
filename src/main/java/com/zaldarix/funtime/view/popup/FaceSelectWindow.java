/*
 * Shows, in a full-width popup, a six-column grid of expression images fetched from the server,
 * and reports the tapped one to a callback as a JSON string. Construction inflates the layout,
 * wires the adapter and starts the first fetch. showAtLocation repeats the fetch while the list is
 * still empty. A tap dismisses the popup before the callback runs.
 */
package com.zaldarix.funtime.view.popup;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldarix.funtime.model.Face;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tencent.qcloud.tim.uikit.R;

import java.util.List;

/**
 * 表情选择弹窗
 *
 */

public class FaceSelectWindow extends ActivityPopupWindow {

    /**
     * Receives the chosen face as a JSON object string with img and playLength properties.
     */
    private PopupManager.StringResultCallback listener;
    private BaseQuickAdapter<Face, BaseViewHolder> faceAdapter;

    public FaceSelectWindow(Activity activity, View decorView, PopupManager.StringResultCallback listener) {
        super(activity);
        this.listener = listener;
        initView();
    }

    private void initView() {
        View contentView = View.inflate(activity, R.layout.popup_face_select, null);
        setContentView(contentView);
        applyWidthMatchStyle();
        RecyclerView popFaceSelectRV = (RecyclerView) contentView.findViewById(R.id.popFaceSelectRV);
        faceAdapter = new BaseQuickAdapter<Face, BaseViewHolder>(R.layout.linear_party_noble_item) {

            @Override
            protected void convert(@NonNull BaseViewHolder helper, Face item) {
                ImageLoader.getInstance().load2(item.getExpressionUrl(), (ImageView) helper.getView(R.id.image));
            }
        };
        faceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                dismiss();
                // The item is read from the adapter at the clicked position, so it comes from the
                // latest list that loadFaces set.
                Face face = faceAdapter.getItem(position);
                JsonObject object = new JsonObject();
                object.addProperty("img", face.getExpressionUrl());
                object.addProperty("playLength", face.playLength);
                listener.onResult(object.toString());
            }
        });
        faceAdapter.openLoadAnimation(2);
        // With isFirstOnly(false), the load animation runs every time an item is bound, not only
        // on its first appearance.
        faceAdapter.isFirstOnly(false);
        faceAdapter.setPreLoadNumber(5);
        popFaceSelectRV.setLayoutManager(new GridLayoutManager(activity, 6));
        popFaceSelectRV.setAdapter(faceAdapter);
        loadFaces();
    }

    /**
     * Asks the server for expressions and replaces the adapter data with the expressions array
     * from the response. Only onData is handled, so a failed request leaves the grid as it was,
     * and showAtLocation can retry.
     */
    private void loadFaces(){
        ApiClient.getInstance().getExpression(new ResponseCallback() {
            @Override
            public void onData(JsonObject data) {
                List<Face> list = new Gson().fromJson(data.get("expressions"), new TypeToken<List<Face>>() {}.getType());
                faceAdapter.setNewData(list);
            }
        });
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // This retry covers a first request that failed or returned nothing; once items exist, the
        // list is not fetched again.
        if(faceAdapter.getData().isEmpty()){
            loadFaces();
        }
    }
}
