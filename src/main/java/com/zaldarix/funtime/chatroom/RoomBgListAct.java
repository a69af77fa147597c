/*
 * Lists room backgrounds in a two-column grid. A RoomBg made with the no-argument constructor is
 * added first as a local entry. The server's pageInfo.list is then appended after it. Each row
 * with getId() equal to 0 draws the bundled default_room_bg drawable with rounded corners. Any
 * other row loads its getThumbnailUrl() with the same corner size. The shown code sets no item
 * click handler.
 */
package com.zaldarix.funtime.chatroom;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.RoomFloatAct;
import com.zaldarix.funtime.model.RoomBg;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.AppHelper;
import com.zaldarix.funtime.utils.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 房间背景列表
 */
public class RoomBgListAct extends RoomFloatAct {

  @BindView(R.id.rv_bg)
  RecyclerView rvBg;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_room_bg_list);
    ButterKnife.bind(this);
    bindCloseButton();
    applyTitleBarHeight();
    rvBg.setLayoutManager(new GridLayoutManager(this, 2));
    BaseQuickAdapter<RoomBg, BaseViewHolder> adapter = new BaseQuickAdapter<RoomBg, BaseViewHolder>(R.layout.item_room_bg) {

      @Override
      protected void convert(@NonNull BaseViewHolder holder, RoomBg s) {
        if (s.getId() == 0) {
          ImageLoader.getInstance().loadResourceRounded(R.drawable.default_room_bg, (ImageView) holder.getView(R.id.iv_bg), AppHelper.getDimenPixels(com.tencent.qcloud.tim.uikit.R.dimen.size_px_16_w750));
        } else {
          ImageLoader.getInstance().loadRounded(s.getThumbnailUrl(), (ImageView) holder.getView(R.id.iv_bg), AppHelper.getDimenPixels(com.tencent.qcloud.tim.uikit.R.dimen.size_px_16_w750));
        }
        s.getType();
      }
    };
    rvBg.setAdapter(adapter);
    RoomBg defaultBg = new RoomBg();
    // The local entry goes in before the request is made, so it stays at index 0 whatever the
    // server returns.
    adapter.addData(defaultBg);

    ApiClient.getInstance().getBackgroundList(new ResponseCallback() {
      @Override
      public void onData(JsonObject data) {
        JsonObject pageInfo = data.get("pageInfo").getAsJsonObject();
        List<RoomBg> bgs = new Gson().fromJson(pageInfo.get("list"), new TypeToken<List<RoomBg>>() {
        }.getType());
        // addData appends, so server backgrounds follow the default entry rather than replacing
        // it.
        adapter.addData(bgs);
      }
    });
  }
}
