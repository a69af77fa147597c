/*
 * Offers a delete dialog when the user long-presses a comment they wrote, and does nothing for
 * other users' comments. It hands itself and the position to DeleteDialogListener, which reaches
 * the activity's adapter and post id through it.
 */
package com.zaldarix.funtime.chatroom;

import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zaldarix.funtime.model.Comment;
import com.zaldarix.funtime.model.User;

class ItemLongClickListener implements BaseQuickAdapter.OnItemLongClickListener{
    final LifeInifoAct act;
    ItemLongClickListener(LifeInifoAct act){
        this.act = act;
    }
    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

        Comment comment = act.commentAdapter.getItem(position);
        User me = User.get();
        // Ownership is judged by comparing the comment's userId with the logged-in user's id.
        // TextUtils.equals treats two nulls as equal.
        boolean myComment = TextUtils.equals(comment.userId, me.getId());
        if(myComment){
            new AlertDialog.Builder(act.activity)
                    .setItems(new String[]{"删除"}, new DeleteDialogListener(this, position))
                    .show();
        }
        // A long press that offers delete is consumed, so the tap's reply target is not set too.
        return myComment;
    }
}
