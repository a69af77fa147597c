/*
 * Binds the fragment's single ViewPager field by id and clears it on unbind; unbind also drops the
 * target reference, so calling it a second time throws.
 */
package com.zaldarix.funtime.chatroom.frg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldarix.funtime.R;

public class ZCPaoPaoFrg_ViewBinding implements Unbinder {
    private ZCPaoPaoFrg target;

    @UiThread
    public ZCPaoPaoFrg_ViewBinding(ZCPaoPaoFrg target, View source) {
        this.target = target;

        // Fails if the layout has no view with this id or the view found is not a ViewPager.
        target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ZCPaoPaoFrg target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vp = null;
    }
}
