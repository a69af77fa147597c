/*
 * ButterKnife binding for PaoPaoRecordMineFrg: on construction it assigns the list, refresh layout
 * and error image found in the root view, and unbind() sets them back to null.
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

public class PaoPaoRecordMineFrg_ViewBinding implements Unbinder {
    private PaoPaoRecordMineFrg target;

    @UiThread
    public PaoPaoRecordMineFrg_ViewBinding(PaoPaoRecordMineFrg target, View source) {
        this.target = target;

        // Throws with a message naming the field if the id is absent or the view has another type.
        target.rvOnline = Utils.findRequiredViewAsType(source, R.id.rv_online, "field 'rvOnline'", RecyclerView.class);
        target.srlList = Utils.findRequiredViewAsType(source, R.id.srl_list, "field 'srlList'", FunRefreshLayout.class);
        target.ivError = Utils.findRequiredViewAsType(source, R.id.iv_error, "field 'ivError'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PaoPaoRecordMineFrg target = this.target;
        // Guards against double unbinding; target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvOnline = null;
        target.srlList = null;
        target.ivError = null;
    }
}
