/*
 * Assigns HuanPaoPaoFrg's vp field from the inflated layout, failing when the view is missing or
 * of another type, and clears it on unbind. A second unbind throws because the first one drops the
 * target.
 */
package com.zaldarix.funtime.chatroom.frg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldarix.funtime.R;

public class HuanPaoPaoFrg_ViewBinding implements Unbinder {
    private HuanPaoPaoFrg target;

    @UiThread
    public HuanPaoPaoFrg_ViewBinding(HuanPaoPaoFrg target, View source) {
        this.target = target;

        target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HuanPaoPaoFrg target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vp = null;
    }
}
