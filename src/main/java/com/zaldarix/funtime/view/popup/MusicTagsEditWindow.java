/*
 * Shows a popup grid of the user's music tags, four per row, loaded from the server once at
 * construction, where each tag can be renamed or deleted. Taps on a tag's name or delete icon go
 * to TagActionListener. That listener opens either showEditTagDialog, which saves through
 * SaveClickListener and SaveCallback, or a confirmation that leads to DeleteConfirmListener and
 * DeleteCallback. Those helpers reach tagAdapter through their outer reference, and the ok button
 * dismisses the window.
 */
package com.zaldarix.funtime.view.popup;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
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
import com.zaldarix.funtime.model.Tag;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ResponseCallback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class MusicTagsEditWindow extends ActivityPopupWindow {

    @BindView(R.id.rv_tags)
    RecyclerView rvTags;

    /**
     * Package-visible so the rename and delete helpers in this package can read and update the tag
     * list.
     */
    BaseQuickAdapter<Tag, BaseViewHolder> tagAdapter;

    public MusicTagsEditWindow(Activity activity) {
        super(activity);
        initView();
    }

    private void initView() {
        View view = View.inflate(activity, 2131493187, null);
        // Binding has to come before any use of rvTags, which ButterKnife fills here.
        ButterKnife.bind(this, view);
        setContentView(view);

        tagAdapter = new BaseQuickAdapter<Tag, BaseViewHolder>(2131493050) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, Tag item) {
                helper.setText(R.id.tv_tag, item.tagName);
                // Registers both the delete icon and the tag text as child click targets;
                // TagActionListener tells them apart by view id.
                helper.addOnClickListener(R.id.iv_delete, R.id.tv_tag);
            }
        };
        tagAdapter.setOnItemChildClickListener(new TagActionListener(this));
        rvTags.setAdapter(tagAdapter);
        rvTags.setLayoutManager(new GridLayoutManager(activity, 4));

        // Tags arrive asynchronously and are appended, so the grid stays empty until the response
        // lands.
        ApiClient.getInstance().getMusicTags(new ResponseCallback() {
            @Override
            public void onData(JsonObject object) {
                List<Tag> list = new Gson().fromJson(object.get("tags"), new TypeToken<List<Tag>>(){}.getType());
                tagAdapter.addData(list);
            }
        });
    }

    /**
     * Opens a centered, dimmed popup prefilled with the tag's current name, capped at 4
     * characters, with a counter such as 2/4 for "ab". The text is set after the watcher is
     * attached so the counter reflects the prefilled name, and the filter cuts a longer stored
     * name to 4 characters.
     */
    final void showEditTagDialog(int position) {
        Tag tag = tagAdapter.getItem(position);
        ActivityPopupWindow dialog = new ActivityPopupWindow(activity);
        dialog.applyWrapStyle();
        dialog.setDimEnabled(true);
        View view = View.inflate(activity, 2131493211, null);
        dialog.setContentView(view);
        EditText etTagName = view.findViewById(R.id.et_tag_name);
        TextView tvNum = view.findViewById(R.id.tv_max_length);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText("标签名称");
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
        etTagName.setText(tag.tagName);
        TextView tvConfirm = view.findViewById(R.id.tv_confirm);
        tvConfirm.setText("确定");
        // The position captured here is the index SaveCallback later updates.
        tvConfirm.setOnClickListener(new SaveClickListener(this, etTagName, tag, position, dialog));
        view.findViewById(R.id.iv_close).setOnClickListener(view1 -> dialog.dismiss());
        dialog.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Only tv_ok is bound to this handler, and it just closes the window.
     */
    @OnClick(R.id.tv_ok)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_ok:
                dismiss();
                break;
        }
    }
}
