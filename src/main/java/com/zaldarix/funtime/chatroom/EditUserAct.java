/*
 * Lets the signed-in user edit their profile: avatar, nickname, sex, height, birthday, signature,
 * three groups of tags and a horizontal photo strip. onCreate builds the photo list and makes two
 * requests, for the user's own profile and for their photos. Only after the profile arrives does
 * it load the tag groups, because each TagAdapter reads the user's current tags. Sex and avatar
 * changes go into the shared updateParams object as they happen; the other fields are compared
 * with the loaded user in finish, which sends one update request. Photo changes are saved straight
 * away through updatePhotoList.
 */
package com.zaldarix.funtime.chatroom;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;


import com.asksira.bsimagepicker.BSImagePicker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldarix.funtime.RoomFloatAct;
import com.zaldarix.funtime.model.Photo;
import com.zaldarix.funtime.model.Tag;
import com.zaldarix.funtime.model.User;
import com.zaldarix.funtime.model.event.MsgEvent;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.CosUploader;
import com.zaldarix.funtime.net.DownApi;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.AppHelper;
import com.zaldarix.funtime.utils.ImageLoader;
import com.zaldarix.funtime.utils.UriPathUtil;
import com.zaldarix.funtime.view.crop.ClipImageActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tencent.qcloud.tim.uikit.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class EditUserAct extends RoomFloatAct implements BSImagePicker.OnSingleImageSelectedListener {
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.ll_man)
    LinearLayout llMan;
    @BindView(R.id.ll_wuman)
    LinearLayout llWuman;
    @BindView(R.id.tv_height)
    TextView tvHeight;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.et_signtext)
    EditText etSigntext;
    @BindView(R.id.fl_feel)
    TagFlowLayout flFeel;
    @BindView(R.id.fl_studio)
    TagFlowLayout flStudio;
    @BindView(R.id.fl_work)
    TagFlowLayout flWork;
    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;

    /**
     * Null until fetchSelfInfo answers; finish and showHeightPicker check for this.
     */
    User user;
    BaseQuickAdapter<Photo, BaseViewHolder> photoAdapter;
    TimePickerView birthdayPicker;
    OptionsPickerView heightPicker;
    /**
     * Collects the changed profile fields until finish sends them. onViewClicked adds sex,
     * onActivityResult adds portraitAddress, and finish adds the rest.
     */
    JsonObject updateParams = new JsonObject();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_edit_user);
        applyTitleBarHeight();
        bindCloseButton();
        ButterKnife.bind(this);

        // The last item of the data is a blank Photo with no URL, drawn as the add-photo button.
        // Real photos are always inserted at index 0, so that placeholder stays at the end.
        photoAdapter = new BaseQuickAdapter<Photo, BaseViewHolder>(R.layout.rvitem_photo) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, Photo item) {
                if (item.getResourceUrl() != null) {
                    ImageLoader.getInstance().load2(item.getResourceUrl(), (ImageView) helper.getView(R.id.iv_photo));
                } else {
                    helper.setImageResource(R.id.iv_photo, R.drawable.ic_add_photo);
                }
            }
        };
        // Adds the add-photo placeholder. The photos loaded later are inserted in front of it.
        photoAdapter.addData(new Photo());
        photoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on the last position (the placeholder) opens the image picker tagged
                // "photo"; onSingleImageSelected routes on that tag.
                if (position == photoAdapter.getData().size() - 1) {
                    pickImages("photo");
                } else {
                    // 查看大图
                    ArrayList<String> photoList = new ArrayList();
                    // Leaves out the placeholder, so positions in photoList match adapter
                    // positions. For example, with 3 photos plus the placeholder, tapping position
                    // 1 opens the viewer on the second of 3 URLs.
                    for (int i = 0; i < photoAdapter.getData().size() - 1; i++) {
                        photoList.add(photoAdapter.getData().get(i).getResourceUrl());
                    }
                    BigImgAct.start(activity, photoList, position);
                }
            }
        });
        photoAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                // The placeholder cannot be deleted, so a long press on it is not consumed.
                if (position < adapter.getData().size() - 1) {
                    new AlertDialog.Builder(EditUserAct.this.activity)
                            .setItems(new String[]{"刪除"}, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Removing the photo and then calling updatePhotoList sends
                                    // the whole remaining list to the server; no delete-by-id call
                                    // is made.
                                    adapter.remove(position);
                                    updatePhotoList();
                                }
                            })
                            .show();
                    return true;
                }
                return false;
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvPhoto.setLayoutManager(layoutManager);
        rvPhoto.setAdapter(photoAdapter);

        ApiClient.getInstance().fetchSelfInfo(new ResponseCallback() {
            @Override
            public void onData(JsonObject jsonObject) {
                // Keeps the parsed user for finish, which compares each field with it to decide
                // what to send.
                JsonObject userobj = jsonObject.getAsJsonObject("user");
                user = new Gson().fromJson(userobj, User.class);

                ImageLoader.getInstance().loadCircleWithFallback(
                        user.getPortraitAddress(), ivHead, ImageLoader.getGenderPlaceholder(user.getSex()));
                etName.setText(user.getNickname());
                selectSex(user.getSex());
                etSigntext.setText(user.getSignText());
                tvHeight.setText(String.format("%scm", user.getHeight()));
                tvBirthday.setText(user.getBirthday());

                // Must run after user is assigned, because the TagAdapter constructor reads
                // user.getTags().
                loadTags();
            }
        });

        ApiClient.getInstance().getPhotos(new ResponseCallback() {
            @Override
            public void onData(JsonObject response) {
                List<Photo> photoList = new Gson().fromJson(response.get("photolist"), new TypeToken<List<Photo>>() {
                }.getType());
                // Inserting at index 0 keeps the add-photo placeholder last.
                photoAdapter.addData(0, photoList);
            }
        });
    }

    private void loadTags() {
        // Loads the three tag groups in independent requests, so they can finish in any order.
        // finish sends tags only once all three adapters are set.
        ApiClient.getInstance().queryTagsByType("emotion", new ResponseCallback() {
            @Override
            public void onData(JsonObject jsonObject) {
                List<Tag> tags = new Gson().fromJson(jsonObject.get("tags"), new TypeToken<List<Tag>>() {
                }.getType());
                // Emotion and qualification each allow one choice.
                flFeel.setMaxSelectCount(1);
                TagAdapter adapter = new TagAdapter(tags);
                flFeel.setAdapter(adapter);
            }
        });
        ApiClient.getInstance().queryTagsByType("qualification", new ResponseCallback() {
            @Override
            public void onData(JsonObject jsonObject) {
                List<Tag> tags = new Gson().fromJson(jsonObject.get("tags"), new TypeToken<List<Tag>>() {
                }.getType());
                flStudio.setMaxSelectCount(1);
                TagAdapter adapter = new TagAdapter(tags);
                flStudio.setAdapter(adapter);
            }
        });
        ApiClient.getInstance().queryTagsByType("occupation", new ResponseCallback() {
            @Override
            public void onData(JsonObject jsonObject) {
                List<Tag> tags = new Gson().fromJson(jsonObject.get("tags"), new TypeToken<List<Tag>>() {
                }.getType());
                // Occupation allows as many choices as there are tags in the group.
                flWork.setMaxSelectCount(tags.size());
                TagAdapter adapter = new TagAdapter(tags);
                flWork.setAdapter(adapter);
            }
        });
    }

    /**
     * Fills a TagFlowLayout with tag names. It preselects the tags the user already has and
     * restyles chips when they are selected or cleared.
     */
    class TagAdapter extends com.zhy.view.flowlayout.TagAdapter<Tag> {

        TagAdapter(List<Tag> datas) {
            super(datas);
            // Marks position 0 first. When the user has tags, setSelectedList below decides the
            // final selection.
            setSelected(0, datas.get(0));

            // preselect the tags the user already has
            HashSet<Integer> idx = new HashSet<>();
            if (user.getTags() != null && !user.getTags().isEmpty()) {
                List<Integer> mytags = user.getTags();
                for (int i = 0; i < mytags.size(); i++) {
                    for (int j = 0; j < datas.size(); j++) {
                        // Matches tags by id, not by position. For example, with group ids [5, 7,
                        // 9] and user tags [7, 12], only index 1 is selected; 12 belongs to no
                        // chip in this group.
                        if (datas.get(j).id == mytags.get(i)) {
                            idx.add(j);
                        }
                    }
                }
                setSelectedList(idx);
            }
        }

        @Override
        public View getView(FlowLayout parent, int position, Tag t) {
            TextView tv = (TextView) View.inflate(activity, R.layout.textview_tag, null);
            tv.setText(t.tagName);
            return tv;
        }

        @Override
        public void onSelected(int position, View view) {
            TextView tv = (TextView) view;
            tv.setTextColor(getResources().getColor(R.color.colorWhite));
            tv.setBackgroundResource(R.drawable.bg_taginfo_sel);
        }

        @Override
        public void unSelected(int position, View view) {
            TextView tv = (TextView) view;
            tv.setTextColor(getResources().getColor(R.color.colorOrange));
            tv.setBackgroundResource(R.drawable.bg_taginfo);
        }
    }

    /**
     * Turns selected chip positions back into tag ids by looking up each adapter item. The result
     * lists the emotion group first, then qualification, then occupation. It needs all three
     * adapters set, which finish checks before calling it.
     */
    private List<Integer> getSelectedTagIds() {
        List<Integer> taglist = new ArrayList<>();
        for (Integer idx : flFeel.getSelectedList()) {
            int tid = ((Tag) flFeel.getAdapter().getItem(idx)).getId();
            taglist.add(tid);
        }
        for (Integer idx : flStudio.getSelectedList()) {
            int tid = ((Tag) flStudio.getAdapter().getItem(idx)).getId();
            taglist.add(tid);
        }
        for (Integer idx : flWork.getSelectedList()) {
            int tid = ((Tag) flWork.getAdapter().getItem(idx)).getId();
            taglist.add(tid);
        }
        return taglist;
    }

    /**
     * Sex is written to updateParams at once, because finish never compares it with the loaded
     * user. Height and birthday only change their TextViews here, and finish reads them later.
     */
    @OnClick({R.id.iv_head, R.id.ll_man, R.id.ll_wuman, R.id.tv_height, R.id.tv_birthday})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_head:
                pickImages("head");
                break;
            case R.id.ll_man:
                updateParams.addProperty("sex", 1);
                selectSex(1);
                break;
            case R.id.ll_wuman:
                updateParams.addProperty("sex", 2);
                selectSex(2);
                break;
            case R.id.tv_height:
                showHeightPicker();
                break;
            case R.id.tv_birthday:
                showBirthdayPicker();
                break;
        }
    }

    private void showHeightPicker() {
        // The value is an index into the heights list, not a height: 60 + 99 gives 159cm, and for
        // sex 1, 60 + 114 gives 174cm.
        int defaultHeight = 99;
        if (user != null && user.getSex() == 1) {
            defaultHeight = 114;
        }
        ArrayList<String> heights = new ArrayList<String>();
        // Builds 171 entries, from 60cm to 230cm, so entry i - 60 holds "icm". If the field
        // already shows a height in range, that entry becomes the start index; for example,
        // "170cm" gives index 110.
        for (int i = 60; i <= 230; i++) {
            heights.add(i + "cm");
            if (TextUtils.equals(tvHeight.getText().toString(), i + "cm")) {
                defaultHeight = i - 60;
            }
        }

        OptionsPickerBuilder builder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 is the index in heights, so the field gets the same "NNNcm" text that
                // finish strips back to a number.
                String tx = heights.get(options1);
                tvHeight.setText(tx);
            }
        });

        builder.setLayoutRes(R.layout.pickerview_two_picker, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_submit);
                ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData fires the onOptionsSelect listener above, and dismiss closes
                        // the dialog. Cancel only dismisses, so the field keeps its old value.
                        heightPicker.returnData();
                        heightPicker.dismiss();
                    }
                });
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        heightPicker.dismiss();
                    }
                });
            }
        });

        builder.setDividerColor(getResources().getColor(R.color.colorCircleHead));
        builder.isDialog(true);
        builder.setOutSideCancelable(false);
        heightPicker = builder.build();
        if (defaultHeight != -1) {
            heightPicker.setSelectOptions(defaultHeight);
        }
        heightPicker.setPicker(heights);
        heightPicker.show();
    }

    private void showBirthdayPicker() {
        Calendar selectedDate = Calendar.getInstance();
        String birthday = tvBirthday.getText().toString();
        // Only a 10-character value such as "1995-08-21" is parsed. Without the dashes it becomes
        // "19950821", which is split into 1995, 08 and 21. Any other text leaves the picker on
        // today's date.
        if (!TextUtils.isEmpty(birthday) && birthday.length() == 10) {
            birthday = birthday.replaceAll("-", "");
            // Calendar months are zero-based
            selectedDate.set(Integer.valueOf(birthday.substring(0, 4)),
                    Integer.valueOf(birthday.substring(4, 6)) - 1, Integer.valueOf(birthday.substring(6, 8)));
        }

        Calendar startDate = Calendar.getInstance();
        startDate.set(1960, 1, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2019, 1, 1);

        TimePickerBuilder builder = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Writes yyyy-MM-dd, the same 10-character form that showBirthdayPicker parses and
                // that finish strips to yyyyMMdd.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String dateStr = sdf.format(date);
                tvBirthday.setText(dateStr);
            }
        });
        builder.setDate(selectedDate);
        builder.setRangDate(startDate, endDate);
        builder.setLayoutRes(R.layout.pickerview_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView tvSubmit = (TextView) v.findViewById(R.id.tv_submit);
                ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // As with the height picker, returnData triggers onTimeSelect before the
                        // dialog closes.
                        birthdayPicker.returnData();
                        birthdayPicker.dismiss();
                    }
                });
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        birthdayPicker.dismiss();
                    }
                });
            }
        });
        builder.setTextColorCenter(getResources().getColor(R.color.colorDividerLine));
        builder.setContentTextSize(AppHelper.getInstance().getDimenPixelSize(R.dimen.size_px_24_w750));
        // Shows only the year, month and day wheels; hour, minute and second are hidden.
        builder.setType(new boolean[]{true, true, true, false, false, false});
        builder.setLabel("", "", "", "", "", "");
        builder.setLineSpacingMultiplier(1.5f);
        builder.isCyclic(false);
        builder.isDialog(true);
        builder.setItemVisibleCount(5);
        builder.isCenterLabel(true);

        builder.setDividerColor(getResources().getColor(R.color.colorCircleHead));
        birthdayPicker = builder.build();
        birthdayPicker.show();
    }

    private void selectSex(int sex) {
        // Any value other than 1 highlights the woman option, so an unset sex of 0 does too.
        if (sex == 1) {
            llMan.setBackgroundResource(R.drawable.bg_transparent_border);
            llWuman.setBackground(null);
        } else {
            llWuman.setBackgroundResource(R.drawable.bg_transparent_border);
            llMan.setBackground(null);
        }
    }

    @Override
    public void onSingleImageSelected(Uri uri, String from) {
        // A URI that cannot be resolved to a file path is ignored for both sources.
        String picPath = UriPathUtil.getPath(this, uri);
        if (picPath == null) return;

        if (TextUtils.equals("photo", from)) {
            // The remote name holds the user id and the current time in milliseconds, so each
            // upload gets its own object path.
            final String remote_path = "user/" + User.get().getId() + "/photo/" + System.currentTimeMillis() + ".png";
            CosUploader.getInstance().upload2(picPath, remote_path, new CosUploader.UploadCallback() {
                @Override
                public void onResult(String url) {
                    if (!TextUtils.isEmpty(url)) {
                        Photo p = new Photo();
                        p.setResourceUrl(url);
                        // A failed upload returns an empty URL and changes nothing. On success the
                        // new photo goes in front, and the full list is saved to the server.
                        photoAdapter.addData(0, p);
                        updatePhotoList();
                    }
                }
            });
        } else if (TextUtils.equals("head", from)) {
            if (uri == null) return;
            // Sends the chosen avatar to the crop screen, which is given the local output path
            // from createHeadPath. The crop result comes back in onActivityResult under request
            // code 111.
            Intent intent = new Intent();
            intent.setClass(this, ClipImageActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("path", DownApi.get().createHeadPath());
            intent.setData(uri);
            startActivityForResult(intent, 111);
        }
    }

    private void updatePhotoList() {
        List<Photo> photos = photoAdapter.getData();

        // the last item is the "add photo" placeholder
        List<String> picList = new ArrayList<>();
        // Stops one short of the end to skip the add-photo placeholder. If only the placeholder is
        // left, the server gets an empty list.
        for (int i = 0; i < photos.size() - 1; i++) {
            Photo p = photos.get(i);
            picList.add(p.getResourceUrl());
        }

        // The save result is ignored. The strip already shows the change whether or not the server
        // accepts it.
        ApiClient.getInstance().saveUserPhotos(picList, new ResponseCallback() {
            @Override
            public void onData(JsonObject jsonObject) {
            }
        });
    }

    @Override
    public void finish() {
        // With no loaded user nothing is sent, so a sex or avatar change already in updateParams
        // is dropped.
        if (user != null) {
            String name = etName.getText().toString().trim();
            if (!TextUtils.isEmpty(name) && !TextUtils.equals(etName.getText().toString().trim(), user.getNickname())) {
                updateParams.addProperty("nickname", name);
            }
            String height = tvHeight.getText().toString().trim();
            // Strips the "cm" suffix so the value can be compared with the bare height stored on
            // the user.
            height = height.replace("cm", "");
            if (!TextUtils.equals(height, user.getHeight())) {
                updateParams.addProperty("height", height);
            }
            String signText = etSigntext.getText().toString().trim();
            if (!TextUtils.equals(etSigntext.getText().toString().trim(), user.getSignText())) {
                updateParams.addProperty("signText", signText);
            }

            String birthday = tvBirthday.getText().toString().trim();
            // Converts the displayed yyyy-MM-dd to yyyyMMdd before comparing it with the stored
            // birthday and sending it.
            birthday = birthday.replaceAll("-", "");
            if (!TextUtils.equals(birthday, user.getBirthday())) {
                updateParams.addProperty("birthday", birthday);
            }

            // Tags are sent once all three tag groups have loaded; id is sent on every save.
            if (flFeel.getAdapter() != null && flStudio.getAdapter() != null && flWork.getAdapter() != null) {
                updateParams.add("tags", new Gson().toJsonTree(getSelectedTagIds()));
            }
            // id is added every time, so the request goes out even when no field changed.
            updateParams.addProperty("id", user.getId());

            // The request is made asynchronously, and the activity finishes without waiting.
            // MsgEvent 119 is posted only when the server answers with data.
            ApiClient.getInstance().updateUserBasicInfo(updateParams, new ResponseCallback() {
                @Override
                public void onData(JsonObject jsonObject) {
                    new MsgEvent(119).post();
                }
            });
        }
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 111 is the request code used when the crop screen is launched in onSingleImageSelected.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            // Reads the cropped file from the path DownApi handed to the crop screen; if none
            // exists, nothing changes.
            String headPath = DownApi.get().headPath();
            if (TextUtils.isEmpty(headPath)) return;

            // Shows the local crop at once, before the upload finishes.
            ImageLoader.getInstance().loadCircle(headPath, ivHead);
            final String remote_path = "user/" + User.get().getId() + "/head/icon" + System.currentTimeMillis() + ".png";
            CosUploader.getInstance().upload2(headPath, remote_path, new CosUploader.UploadCallback() {
                @Override
                public void onResult(String url) {
                    if (!TextUtils.isEmpty(url)) {
                        // The URL reaches the server only through the request that finish sends.
                        // It is included only if the upload has returned before the user leaves.
                        updateParams.addProperty("portraitAddress", url);
                    }
                }
            });
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
