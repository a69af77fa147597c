/*
 * Edits an existing chat room: name, password, description, icon, mic count, a private-mode switch
 * and one tag. onCreate fills the form from the ChatRoom passed to start and loads the tag list.
 * The radio group and switch keep chatRoom.micCounts and privateState in step with the user's
 * choices, and picking an image uploads it at once, keeping the returned URL in iconUrl. The
 * confirm click builds a fresh ChatRoom from the form and sends updateRoom; on success it posts
 * event 113 and closes.
 */
package com.zaldarix.funtime.chatroom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.asksira.bsimagepicker.BSImagePicker;
import com.bumptech.glide.Glide;
import com.zaldarix.funtime.RoomFloatAct;
import com.zaldarix.funtime.model.ChatRoom;
import com.zaldarix.funtime.model.Tag;
import com.zaldarix.funtime.model.event.MsgEvent;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.CosUploader;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.AppHelper;
import com.zaldarix.funtime.utils.ImageLoader;
import com.zaldarix.funtime.utils.UriPathUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tencent.qcloud.tim.uikit.R;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SettingRoomAct extends RoomFloatAct implements BSImagePicker.OnSingleImageSelectedListener, BSImagePicker.ImageLoaderDelegate {

    @BindView(2131296654)
    ImageView ivIcon;
    @BindView(2131296457)
    EditText etName;
    @BindView(2131296460)
    EditText etPd;
    @BindView(2131296521)
    TagFlowLayout flTag;
    @BindView(2131296951)
    RadioGroup rg_num;

    @BindView(2131297341)
    Switch vip_1v1_room;

    @BindView(2131296452)
    EditText etBody;
    @BindView(2131297154)
    TextView tvConfirm;

    /**
     * Holds the room being edited, taken from the intent or created empty if none was passed. The
     * listeners update it in place.
     */
    ChatRoom chatRoom;
    /**
     * URL of a successful icon upload. It stays null until an upload succeeds, and only then is it
     * sent with the update.
     */
    String iconUrl;

    /**
     * 显示图片
     */
    @Override
    public void loadImage(File file, ImageView iv30) {
        // Preview callback for the picker; Glide loads the file into the picker's own thumbnail
        // view.
        Glide.with(SettingRoomAct.this).load(file).into(iv30);
    }

    @Override
    public void onSingleImageSelected(Uri uri, String typeTag) {
        // The chosen image is shown at once from its local path, before the upload finishes.
        String path = UriPathUtil.getPath(this, uri);
        ImageLoader.getInstance().loadRoundedWithFallback(path, ivIcon, AppHelper.getDimenPixels(R.dimen.size_px_8_w750), ImageLoader.getEmptyPlaceholder());

        showLoading();

        // For example, userId 42 gives the key user/42/room/icon followed by the current millis
        // and .png. The timestamp gives every upload its own object key.
        final String objectKey = "user/" + chatRoom.getUserId() + "/room/icon" + System.currentTimeMillis() + ".png";
        CosUploader.getInstance().upload2(path, objectKey, new CosUploader.UploadCallback() {
            @Override
            public void onResult(String url) {
                SettingRoomAct.this.dismissLoading();
                // On an empty URL, iconUrl keeps its old value. The preview reverts to the last
                // uploaded icon, or to the room's stored avatar if nothing was uploaded.
                if (!TextUtils.isEmpty(url)) {
                    iconUrl = url;
                } else {
                    ImageLoader.getInstance().loadRoundedWithFallback(TextUtils.isEmpty(iconUrl) ? chatRoom.getAvatarUrl() : iconUrl, ivIcon, AppHelper.getDimenPixels(R.dimen.size_px_8_w750), ImageLoader.getEmptyPlaceholder());
                    AppHelper.showToastWithIcon("上传失败");
                }
            }
        });
    }

    /**
     * A Parcelable ChatRoom, the mic count and the private state travel in the intent; onCreate
     * reads them back under the same keys.
     */
    public static void start(Context context, ChatRoom chatRoom, int miccount, int privateState) {
        context.startActivity(new Intent(context, SettingRoomAct.class).putExtra("key_chatroom", chatRoom).putExtra("miccount", miccount).putExtra("privateState", privateState));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492924);
        applyTitleBarHeight();
        bindCloseButton();
        ButterKnife.bind(this);

        chatRoom = getIntent().getParcelableExtra("key_chatroom");
        int miccount = getIntent().getIntExtra("miccount", 0);
        // Missing extras give micCounts 0 and privateState 2, so an absent private state leaves
        // the switch off.
        int privateState = getIntent().getIntExtra("privateState", 2);

        if (chatRoom == null) {
            chatRoom = new ChatRoom();
        }
        // The intent values overwrite whatever the parcelled room carried.
        chatRoom.micCounts = miccount;
        chatRoom.privateState = privateState;

        etName.setText(chatRoom.getName());
        etPd.setText(chatRoom.getPassword());
        etBody.setText(chatRoom.getExamDesc());
        ImageLoader.getInstance().loadRoundedWithFallback(chatRoom.getAvatarUrl(), ivIcon, AppHelper.getDimenPixels(R.dimen.size_px_8_w750), ImageLoader.getEmptyPlaceholder());

        // Only 2, 3 and 6 have their own button. Any other count, including the default 0, selects
        // 2131296938, which the listener maps to 10.
        if (chatRoom.micCounts == 2) {
            rg_num.check(2131296939);
        } else if (chatRoom.micCounts == 3) {
            rg_num.check(2131296940);
        } else if (chatRoom.micCounts == 6) {
            rg_num.check(2131296941);
        } else {
            rg_num.check(2131296938);
        }
        if (chatRoom.privateState == 1) {
            vip_1v1_room.setChecked(true);
        } else {
            vip_1v1_room.setChecked(false);
        }
        // This listener is registered after the initial check and setChecked, so setting up the
        // form does not fire it. chatRoom.micCounts keeps the passed value until the user picks a
        // button.
        rg_num.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case 2131296939:
                        chatRoom.micCounts = 2;
                        break;
                    case 2131296940:
                        chatRoom.micCounts = 3;
                        break;
                    case 2131296941:
                        chatRoom.micCounts = 6;
                        break;
                    case 2131296938:
                        chatRoom.micCounts = 10;
                        break;
                }
            }
        });

        // Turning the switch on checks the button the radio listener maps to 2, so micCounts
        // becomes 2. Turning it off leaves the count unchanged.
        vip_1v1_room.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rg_num.check(2131296939);
                    chatRoom.privateState = 1;
                } else {
                    chatRoom.privateState = 2;
                }
            }
        });
        // Tags arrive asynchronously under "tags". A missing list becomes an empty one, and at
        // most one tag can be selected.
        ApiClient.getInstance().queryTagsByType("game_list", new ResponseCallback() {
            @Override
            public void onData(JsonObject data) {
                List<Tag> tags = new Gson().fromJson(data.get("tags"), new TypeToken<List<Tag>>() {
                }.getType());
                if (tags == null) {
                    tags = new ArrayList<>();
                }
                flTag.setMaxSelectCount(1);
                SettingRoomAct.RoomTagAdapter adapter = new SettingRoomAct.RoomTagAdapter(tags);
                flTag.setAdapter(adapter);
            }
        });
    }


    @OnClick({2131296654, 2131297154})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case 2131296654:
                pickImages("picker");
                break;
            case 2131297154:
                // Confirm sends a new ChatRoom rather than chatRoom, so only the fields set below
                // reach updateRoom.
                ChatRoom req = new ChatRoom();
                req.setName(etName.getText().toString().trim());
                req.setPassword(etPd.getText().toString().trim());
                req.setExamDesc(etBody.getText().toString().trim());
                StringBuilder sb = new StringBuilder();
                // For example, selected positions holding tag ids 3 and 7 build "3,7,", and the
                // substring then drops the trailing comma to give "3,7".
                for (Integer pos : flTag.getSelectedList()) {
                    sb.append(((Tag) flTag.getAdapter().getItem(pos)).getId());
                    sb.append(",");
                }
                // With nothing selected the builder is empty, so the toast shows and no request is
                // sent.
                if (TextUtils.isEmpty(sb)) {
                    AppHelper.showToastWithIcon("请选择房间类型");
                    return;
                } else {
                    String types = sb.substring(0, sb.length() - 1);
                    req.setTags(types);
                }
                req.setId(chatRoom.getId());
                // Without a successful upload no avatar URL is set, so the request carries none.
                if (!TextUtils.isEmpty(iconUrl)) {
                    req.setAvatarUrl(iconUrl);
                }

                req.micCounts = chatRoom.micCounts;
                // privateState is read again from the switch here, even though the switch listener
                // already tracks it.
                if (vip_1v1_room.isChecked()) {
                    chatRoom.privateState = 1;
                } else {
                    chatRoom.privateState = 2;
                }
                req.privateState = chatRoom.privateState;

                ApiClient.getInstance().updateRoom(req, new ResponseCallback() {

                    @Override
                    public void onData(JsonObject data) {
                        // Event 113 is posted before finishing so that subscribers learn the room
                        // changed.
                        new MsgEvent(113).post();
                        SettingRoomAct.this.finish();
                    }
                });
                break;
        }
    }

    /**
     * Preselects tags from chatRoom.getTags(), a comma-separated list of ids. With no stored tags,
     * the first tag stays selected.
     */
    class RoomTagAdapter extends TagAdapter<Tag> {
        RoomTagAdapter(List<Tag> list) {
            super(list);
            // Marks index 0 as selected; setSelectedList replaces this selection when stored tags
            // exist.
            if (!list.isEmpty()) {
                setSelected(0, list.get(0));
            }
            HashSet<Integer> set = new HashSet<>();
            String tags = chatRoom.getTags();
            List<Integer> tagList = new ArrayList<>();
            if (TextUtils.isEmpty(tags))
                return;
            String[] params = tags.split(",");
            for (String str : params) {
                // Every entry must parse as an integer, or Integer.valueOf throws
                // NumberFormatException.
                tagList.add(Integer.valueOf(str));
            }
            // For example, stored "3,7" against tags with ids 7, 3 and 9 selects positions 0 and
            // 1. Stored ids that are not in the list are skipped.
            for (int i = 0; i < tagList.size(); i++) {
                for (int j = 0; j < list.size(); j++) {
                    if (list.get(j).id == tagList.get(i)) {
                        set.add(j);
                    }
                }
            }
            setSelectedList(set);
        }

        @Override
        public void onSelected(int position, View view) {
            // onSelected and unSelected give the tag view different text colors and backgrounds.
            TextView tv = (TextView) view;
            tv.setTextColor(getResources().getColor(2131099775));
            tv.setBackgroundResource(2131230899);
        }

        @Override
        public void unSelected(int position, View view) {
            TextView tv = (TextView) view;
            tv.setTextColor(getResources().getColor(2131099746));
            tv.setBackgroundResource(2131230893);
        }

        @Override
        public View getView(FlowLayout parent, int position, Tag tag) {
            // Each tag is a freshly inflated TextView showing tagName. onSelected and unSelected
            // cast the views back to TextView and rely on this.
            TextView tv = (TextView) View.inflate(activity, 2131493081, null);
            tv.setText(tag.tagName);
            return tv;
        }
    }
}
