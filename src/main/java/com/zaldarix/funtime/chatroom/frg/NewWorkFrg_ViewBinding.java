/*
 * Attaches and detaches NewWorkFrg's two bound views: the constructor looks up rv_work and frl in
 * the inflated layout and assigns them, and unbind clears them.
 */
package com.zaldarix.funtime.chatroom.frg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldarix.funtime.view.FunRefreshLayout;
import com.tencent.qcloud.tim.uikit.R;

public class NewWorkFrg_ViewBinding implements Unbinder {
    private NewWorkFrg target;

    @UiThread
    public NewWorkFrg_ViewBinding(NewWorkFrg target, View source) {
        this.target = target;
        target.rvWork = Utils.findRequiredViewAsType(source, R.id.rv_work, "field 'rvWork'", RecyclerView.class);
        target.frl = Utils.findRequiredViewAsType(source, R.id.frl, "field 'frl'", FunRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewWorkFrg target = this.target;
        // A second unbind throws. After the first, rvWork and frl are null, which is why
        // loadOrderList checks frl before using it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.rvWork = null;
        target.frl = null;
    }
}
