/*
 * Routes child clicks in the tag edit grid by view id. The delete icon opens a three-button
 * confirmation whose confirm deletes the tag at that position, and the tag text opens the rename
 * popup; other ids do nothing.
 */
package com.zaldarix.funtime.view.popup;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zaldarix.funtime.R;

class TagActionListener implements BaseQuickAdapter.OnItemChildClickListener {
    final MusicTagsEditWindow outer;

    TagActionListener(MusicTagsEditWindow outer) {
        this.outer = outer;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.iv_delete) {
            // DeleteConfirmListener keeps this listener and the position, reaching the adapter
            // through outer when the user confirms.
            PopupManager.getInstance().showThreeButtonDialog(outer.activity, outer.activity.getWindow().getDecorView(),
                    new String[]{"删除标签", "删除后会清空该标签记录", "确定"},
                    new DeleteConfirmListener(this, position));
        } else if (view.getId() == R.id.tv_tag) {
            outer.showEditTagDialog(position);
        }
    }
}
