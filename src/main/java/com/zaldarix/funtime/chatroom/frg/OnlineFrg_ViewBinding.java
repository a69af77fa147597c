/*
 * Finds the tab strip and the pager in the layout and assigns them to OnlineFrg; unbind clears the
 * target and both fields.
 */
package com.zaldarix.funtime.chatroom.frg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.tencent.qcloud.tim.uikit.R;

public class OnlineFrg_ViewBinding implements Unbinder {
    private OnlineFrg target;

    @UiThread
    public OnlineFrg_ViewBinding(OnlineFrg target, View source) {
        this.target = target;
        target.stabLine = Utils.findRequiredViewAsType(source, R.id.stab_line, "field 'stabLine'", SlidingTabLayout.class);
        target.vpLine = Utils.findRequiredViewAsType(source, R.id.vp_line, "field 'vpLine'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OnlineFrg target = this.target;
        // Unbinding twice throws; the cleared fields are what OnlineFrg's tag callback checks for
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.stabLine = null;
        target.vpLine = null;
    }
}
