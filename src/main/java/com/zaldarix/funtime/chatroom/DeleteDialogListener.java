/*
 * Reacts to the single delete item in the long-press dialog by asking the server to delete the
 * chosen comment of the current post. On success, DeleteCommentCallback removes the row.
 */
package com.zaldarix.funtime.chatroom;

import android.content.DialogInterface;

import com.zaldarix.funtime.model.Comment;
import com.zaldarix.funtime.net.ApiClient;

class DeleteDialogListener implements DialogInterface.OnClickListener{
    final int position;
    final ItemLongClickListener listener;

    DeleteDialogListener(ItemLongClickListener listener, int position){
        this.listener = listener;
        this.position = position;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The same position is later passed to remove(), so the row must not shift while the
        // request is pending.
        Comment comment = listener.act.commentAdapter.getItem(position);
        ApiClient.getInstance().delComment(listener.act.dynamicId, comment.id, new DeleteCommentCallback(this));
    }
}
