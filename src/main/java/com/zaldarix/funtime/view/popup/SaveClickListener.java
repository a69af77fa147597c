/*
 * Handles the rename popup's confirm tap: it trims the entered name and ignores an empty result.
 * Otherwise it sends the rename for the tag's musicTagId with a SaveCallback that carries the
 * trimmed name.
 */
package com.zaldarix.funtime.view.popup;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zaldarix.funtime.model.Tag;
import com.zaldarix.funtime.net.ApiClient;

class SaveClickListener implements View.OnClickListener {
    final MusicTagsEditWindow outer;
    final EditText text;
    final Tag tag;
    /**
     * Index of the tag in the edit window's adapter, which SaveCallback uses to update the row.
     */
    final int position;
    final ActivityPopupWindow dialog;

    SaveClickListener(MusicTagsEditWindow outer, EditText text, Tag tag, int position, ActivityPopupWindow dialog) {
        this.outer = outer;
        this.text = text;
        this.tag = tag;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String s = text.getText().toString().trim();
        if (TextUtils.isEmpty(s)) return;
        ApiClient.getInstance().updateMusicTagName(tag.musicTagId, s, new SaveCallback(this, s));
    }
}
