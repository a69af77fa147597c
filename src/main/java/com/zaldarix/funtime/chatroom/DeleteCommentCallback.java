/*
 * Removes the long-pressed comment from the activity's comment list once the server reports that
 * the delete request succeeded.
 */
package com.zaldarix.funtime.chatroom;

import com.zaldarix.funtime.net.ResponseCallback;
import com.google.gson.JsonObject;

class DeleteCommentCallback extends ResponseCallback{
    final DeleteDialogListener dialogListener;
    DeleteCommentCallback(DeleteDialogListener dialogListener){
        this.dialogListener = dialogListener;
    }
    @Override
    public void onSuccess(JsonObject response) {
        dialogListener.listener.act.commentAdapter.remove(dialogListener.position);
    }
}
