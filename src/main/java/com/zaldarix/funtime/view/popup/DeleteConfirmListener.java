/*
 * Sends the delete request for the tag at the stored position once the confirmation reports a
 * result, and passes the response to DeleteCallback.
 */
package com.zaldarix.funtime.view.popup;

import com.zaldarix.funtime.net.ApiClient;

class DeleteConfirmListener implements PopupManager.StringResultCallback {
    final TagActionListener listener;
    final int position;
    DeleteConfirmListener(TagActionListener l, int pos) {
        this.listener = l;
        this.position = pos;
    }

    @Override
    public void onResult(String result) {
        // The result string is not inspected; every call to onResult sends the delete.
        ApiClient.getInstance().delMusicTag(listener.outer.tagAdapter.getItem(position).musicTagId,
                new DeleteCallback(this));
    }
}
