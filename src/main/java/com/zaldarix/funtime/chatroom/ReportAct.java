/*
 * A report screen for a room (reportType 1) or a user (reportType 2). The user picks one reason
 * from tags loaded from the server and can attach images before submitting. The image adapter
 * holds local file paths, plus an empty string that works as the trailing "add image" slot. New
 * picks go in at index 0 so that the slot stays last, and the code removes or restores the slot so
 * the list never holds more than five images. On submit, each path that is an existing file gets
 * an object path built from the user id and is passed to CosUploader.upload2. The object paths are
 * then sent to makeAccusation along with the chosen tag id and the target id.
 */
package com.zaldarix.funtime.chatroom;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.asksira.bsimagepicker.BSImagePicker;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.RoomFloatAct;
import com.zaldarix.funtime.model.Tag;
import com.zaldarix.funtime.model.User;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.CosUploader;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.AppHelper;
import com.zaldarix.funtime.utils.ImageLoader;
import com.zaldarix.funtime.utils.UriPathUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 举报
 */
public class ReportAct extends RoomFloatAct implements BSImagePicker.OnSingleImageSelectedListener, BSImagePicker.ImageLoaderDelegate {

  @BindView(R.id.tv_title)
  TextView tvTitle;

  @BindView(R.id.rv_report_text)
  RecyclerView rvReportText;

  /**
   * 举报对象id，举报房间传房间id，举报用户传用户id
   */
  private String reportTargetId;

  /** 举报房间或举报用户，默认举报用户 */
  private int reportType = 2;

  @BindView(R.id.rv_report_img)
  RecyclerView rvReportImg;

  BaseQuickAdapter<Tag, BaseViewHolder> typeAdapter;

  BaseQuickAdapter<String, BaseViewHolder> imageAdapter;

  /**
   * 跳到当前界面
   * @param reportType 举报类型，1举报房间，2举报用户
   */
  public static void start(Context act, String targetId, int reportType) {
    // The extras key_id and key_type are the ones onCreate reads back.
    act.startActivity(new Intent(act, ReportAct.class).putExtra("key_id", targetId).putExtra("key_type", reportType));
  }

  @Override
  public void loadImage(File selectedFile, ImageView imageView) {
    //lib of image loader depend on project needs
    Glide.with(this).load(selectedFile).into(imageView);
  }

  @Override
  public void onSingleImageSelected(Uri uri, String tag) {
    //返回选中图片的uri
    imageAdapter.addData(0, UriPathUtil.getPath(this, uri));
    // For example, 4 images plus the empty slot make a size of 5. One more pick makes 6, and
    // remove(5) drops the empty slot, which leaves 5 images and nothing to add with.
    if (imageAdapter.getData().size() == 6) {
      imageAdapter.remove(5);
    }
  }

  /**
   * Index of the chosen reason in typeAdapter. A value of -1 means none is chosen yet, and
   * onViewClicked refuses to submit.
   */
  int selectedIndex = -1;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_report);
    ButterKnife.bind(this);
    bindCloseButton();
    reportTargetId = getIntent().getStringExtra("key_id");
    // Falls back to 2, a user report, when the extra is absent.
    reportType = getIntent().getIntExtra("key_type", 2);
    if (reportType == 2) {
      tvTitle.setText("举报用户");
    } else {
      tvTitle.setText("举报房间");
    }

    typeAdapter = new BaseQuickAdapter<Tag, BaseViewHolder>(R.layout.item_report_type) {
      @Override
      protected void convert(@NonNull BaseViewHolder holder, Tag tag) {
        // The choose flag on each Tag decides whether the row shows the check icon or the circle
        // icon.
        holder.setImageResource(R.id.iv_selected, tag.choose ? R.drawable.icon_report_gou : R.drawable.icon_report_quan);
        holder.setText(R.id.tv_type, tag.tagName);
      }
    };
    rvReportText.setLayoutManager(new GridLayoutManager(this, 2));
    rvReportText.setAdapter(typeAdapter);
    typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // Single selection. Choosing a new item clears the flag on the old one and redraws both
        // rows. Tapping the item already chosen does nothing, so a choice cannot be undone, only
        // moved.
        if (i != selectedIndex) {
          if (selectedIndex != -1) {
            typeAdapter.getItem(selectedIndex).choose = false;
            typeAdapter.notifyItemChanged(selectedIndex);
          }
          selectedIndex = i;
          typeAdapter.getItem(i).choose = true;
          typeAdapter.notifyItemChanged(i);
        }
      }
    });

    imageAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_report_upload_img) {

      @Override
      protected void convert(@NonNull BaseViewHolder holder, String s) {
        // An empty string is the add slot, and it shows the add-image icon in place of a photo.
        if (!TextUtils.isEmpty(s)) {
          ImageLoader.getInstance().loadRoundedWithFallback(s, (ImageView) holder.getView(R.id.iv_img), AppHelper.getDimenPixels(com.tencent.qcloud.tim.uikit.R.dimen.size_px_8_w750), ImageLoader.getEmptyPlaceholder());
        } else {
          holder.setImageResource(R.id.iv_img, R.drawable.icon_report_add_img);
        }

      }
    };
    rvReportImg.setLayoutManager(new GridLayoutManager(this, 3));
    rvReportImg.setAdapter(imageAdapter);
    imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // Only a tap on the last item, when it is the empty slot, opens the picker. Any other tap
        // opens BigImgAct with the non-empty paths and the tapped index. That index matches
        // because the empty slot can only be last.
        if (i == baseQuickAdapter.getData().size() - 1 && TextUtils.isEmpty(imageAdapter.getItem(i))) {
          pickImages("report");
        } else {
          ArrayList<String> strings = new ArrayList<>();
          for (int j = 0; j < baseQuickAdapter.getData().size(); j++) {
            if (!TextUtils.isEmpty(imageAdapter.getItem(j))) {
              strings.add(imageAdapter.getData().get(j));
            }
          }
          BigImgAct.start(activity, strings, i);
        }
      }
    });
    imageAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // A long press on the empty entry does nothing and returns false; on an image it offers
        // delete and returns true.
        if (TextUtils.isEmpty(imageAdapter.getData().get(i))) {
          // Returning false means the long press on the add slot is not consumed.
          return false;
        }
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"删除"}, new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    imageAdapter.remove(i);
                    // When the list held 5 images and no slot, deleting one leaves 4 items that
                    // are all images, so the add slot is put back at the end.
                    if (imageAdapter.getData().size() == 4 && !TextUtils.isEmpty(imageAdapter.getItem(3))) {
                      imageAdapter.addData("");
                    }
                  }
                })
                .show();

        return true;
      }
    });
    // The list starts with only the add slot.
    imageAdapter.addData("");


    // The reasons come from the tag type "accusation_type" and replace the adapter's data.
    ApiClient.getInstance().queryTagsByType("accusation_type", new ResponseCallback() {
      @Override
      public void onData(JsonObject data) {
        List<Tag> tags = new Gson().fromJson(data.get("tags"), new TypeToken<List<Tag>>() {
        }.getType());
        typeAdapter.setNewData(tags);
      }
    });


  }

  @OnClick(R.id.tv_go)
  public void onViewClicked() {
    if (selectedIndex == -1) {
      AppHelper.getInstance().showToast("请选择举报类型");
      return;
    }
    List<String> imgs = new ArrayList<>();
    List<String> uris = imageAdapter.getData();
    for (int j = 0; j < uris.size(); j++) {
      // Entries that are not existing files, such as the add slot, get no object path and no
      // upload.
      if (new File(uris.get(j)).exists()) {
        // 同一毫秒内的多张图片靠序号区分路径
        String cosPath = "user/" + User.get().getId() + "/report/" + System.currentTimeMillis() + "_" + j + ".png";
        imgs.add(cosPath);
        String uriToUpload = uris.get(j);
        CosUploader.getInstance().upload2(uriToUpload, cosPath, null);
      }
    }
    // A null tag at selectedIndex ends the submit without a message.
    Tag tag = typeAdapter.getItem(selectedIndex);
    if (tag == null) {
      return;
    }
    ApiClient.getInstance().makeAccusation(reportType, tag.id, reportTargetId, imgs, new ResponseCallback() {
      @Override
      public void onData(JsonObject data) {
        // On success the activity shows "举报成功" and closes.
        AppHelper.getInstance().showToast("举报成功");
        finish();
      }
    });
  }
}
