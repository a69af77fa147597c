/*
 * Fills the four view fields of a RoomListFrg by id from the given root view, failing if any of
 * them is missing or has the wrong type. unbind sets those fields back to null and works only
 * once.
 */
package com.zaldarix.funtime.chatroom.frg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldarix.funtime.R;
import com.zaldarix.funtime.view.FunRefreshLayout;

public class RoomListFrg_ViewBinding implements Unbinder {
    private RoomListFrg target;

    @UiThread
    public RoomListFrg_ViewBinding(RoomListFrg target, View source) {
        this.target = target;

        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.srlList = Utils.findRequiredViewAsType(source, R.id.srl_list, "field 'srlList'", FunRefreshLayout.class);
        target.ivError = Utils.findRequiredViewAsType(source, R.id.iv_error, "field 'ivError'", ImageView.class);
        target.ivError2 = Utils.findRequiredViewAsType(source, R.id.iv_error2, "field 'ivError2'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        RoomListFrg target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // With srlList null, RoomListFrg's onFinished returns early for responses that arrive
        // after unbinding.
        target.rvList = null;
        target.srlList = null;
        target.ivError = null;
        target.ivError2 = null;
    }
}
