/*
 * Shows a popup for one song where the user toggles which of their music tags apply to it, adds
 * new tags, or opens the tag manager. The tag list is fetched for the song's userMusicId, and each
 * tag's choose starts from flag == 1. A placeholder Tag(-1) is appended last; the adapter draws it
 * as the add button and sends taps on it to the add dialog. A new tag is inserted just before that
 * placeholder. Pressing ok sends the ids of all chosen tags as a comma-separated string and
 * dismisses on success.
 */
package com.zaldarix.funtime.view.popup;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.model.Music;
import com.zaldarix.funtime.model.Tag;
import com.zaldarix.funtime.model.event.MsgEvent;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.AppHelper;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class MusicTagsWindow extends ActivityPopupWindow {

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_singer)
    TextView tvSinger;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.rv_tags)
    RecyclerView rvTags;

    /**
     * After loading, the last item is the add placeholder, so real tags occupy indices 0 to size -
     * 2.
     */
    BaseQuickAdapter<Tag, BaseViewHolder> tagAdapter;

    /**
     * Song whose name and singer are displayed and whose userMusicId keys both the fetch and the
     * update.
     */
    private Music music;

    public MusicTagsWindow(Activity activity, Music music) {
        super(activity);
        this.music = music;
        initView();
    }

    private void initView() {
        View view = View.inflate(activity, 2131493186, null);
        ButterKnife.bind(this, view);
        setContentView(view);

        // music must be non-null, since its fields are read here.
        tvName.setText(music.name);
        tvSinger.setText(music.author);
        tagAdapter = new BaseQuickAdapter<Tag, BaseViewHolder>(2131493049) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, Tag item) {
                helper.setText(R.id.tv_tag, item.tagName);
                // Chosen and unchosen tags get different styles; for the last item, the check
                // below then overrides both text and style.
                if (item.choose) {
                    helper.setBackgroundRes(R.id.tv_tag, 2131230903);
                    helper.setTextColor(R.id.tv_tag, AppHelper.getColorById(2131099759));
                } else {
                    helper.setBackgroundRes(R.id.tv_tag, 2131230841);
                    helper.setTextColor(R.id.tv_tag, AppHelper.getColorById(2131099746));
                }
                // The trailing placeholder item acts as the "add tag" button
                if (helper.getAdapterPosition() == tagAdapter.getData().size() - 1) {
                    helper.setBackgroundRes(R.id.tv_tag, 2131230841);
                    helper.setTextColor(R.id.tv_tag, AppHelper.getColorById(2131099766));
                    helper.setText(R.id.tv_tag, "+ 添加");
                }
            }
        };
        tagAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Uses the same last-index test as convert to choose between adding and toggling;
                // before data loads the list is empty, so nothing can be tapped.
                if (position == tagAdapter.getData().size() - 1) {
                    showAddTagDialog();
                } else {
                    // The toggle is kept in memory only; the server sees it when ok sends the
                    // chosen ids.
                    tagAdapter.getItem(position).choose = !tagAdapter.getItem(position).choose;
                    tagAdapter.notifyItemChanged(position);
                }
            }
        });
        rvTags.setAdapter(tagAdapter);
        rvTags.setLayoutManager(new GridLayoutManager(activity, 4));

        ApiClient.getInstance().editMusicTag(music.userMusicId, new ResponseCallback() {
            @Override
            public void onData(JsonObject data) {

                JsonElement jsonElement = data.get("tags");
                List<Tag> musicTagList = new Gson().fromJson(jsonElement, new TypeToken<List<Tag>>(){}.getType());
                for(int i=0; i< musicTagList.size(); i++){
                    // A flag of 1 makes a tag start chosen; any other value leaves it unchosen.
                    musicTagList.get(i).choose = musicTagList.get(i).flag == 1;
                }
                tagAdapter.addData(musicTagList);
                // Appended after the real tags so that the last-index checks in convert and the
                // click handler find it.
                tagAdapter.addData(new Tag(-1));
            }
        });

    }

    /**
     * Builds the same 4-character name popup as the edit window, starting empty with the counter
     * at 0/4.
     */
    private void showAddTagDialog() {
        ActivityPopupWindow dialog = new ActivityPopupWindow(activity);
        dialog.applyWrapStyle();
        dialog.setDimEnabled(true);
        View view = View.inflate(activity, 2131493211, null);
        dialog.setContentView(view);
        EditText etTagName = view.findViewById(R.id.et_tag_name);
        TextView tvNum = view.findViewById(R.id.tv_max_length);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText("标签名称");
        tvNum.setText("0/4");
        etTagName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4) {}});
        etTagName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                tvNum.setText(String.format("%s/4", charSequence.length()));
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });
        TextView tvConfirm = view.findViewById(R.id.tv_confirm);
        tvConfirm.setText("确定");
        tvConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String s = etTagName.getText().toString().trim();
                // Blank or whitespace-only input is ignored, and the popup stays open.
                if(TextUtils.isEmpty(s)) return;
                ApiClient.getInstance().addMusicTag(s, new ResponseCallback() {
                    @Override
                    public void onData(JsonObject data) {
                        Tag tag = new Tag();
                        tag.tagName = s;
                        tag.musicTagId = data.get("musicTagId").getAsInt();
                        // Inserting at size - 1 puts the new tag just before the placeholder: with
                        // 3 tags plus the placeholder (size 4), it lands at index 3 and the
                        // placeholder moves to 4.
                        tagAdapter.addData(tagAdapter.getData().size() - 1, tag);
                        dialog.dismiss();
                        // The same MsgEvent 139 is posted after renames and deletes in the edit
                        // window.
                        new MsgEvent(139).post();
                    }
                });
            }
        });
        view.findViewById(R.id.iv_close).setOnClickListener(view1 -> dialog.dismiss());
        dialog.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * The edit window fetches its own tag list rather than using this adapter.
     */
    private void showEditWindow() {
        MusicTagsEditWindow window = new MusicTagsEditWindow(activity);
        window.applyWidthMatchStyle();
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @OnClick({R.id.tv_manage, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_manage:
                // This window closes before the manager opens.
                dismiss();
                showEditWindow();
                break;
            case R.id.tv_ok:
                // Chosen tags 3 and 7 build "3,7,", which the trailing-comma trim turns into
                // "3,7"; when no tag is chosen, an empty string is sent.
                StringBuilder sb = new StringBuilder();
                List<Tag> list = tagAdapter.getData();
                for(int i=0;i<list.size();i++){
                    Tag tag = list.get(i);
                    if(tag.choose){
                        sb.append(tag.musicTagId).append(",");
                    }
                }
                String result = sb.toString();
                if(result.endsWith(",")){
                    result = result.substring(0,result.length()-1);
                }
                // Only onData dismisses the window, so it stays open unless this callback receives
                // data.
                ApiClient.getInstance().updateMusicTag(music.userMusicId, result, new ResponseCallback() {
                    @Override
                    public void onData(JsonObject data) {
                        MusicTagsWindow.this.dismiss();
                    }
                });
                break;
        }
    }
}
