/*
 * Binds PaoPaoGameGiftListFrg's recyclerView from the inflated layout and clears it again on
 * unbind.
 */
package com.zaldarix.funtime.chatroom.frg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.R;

public class PaoPaoGameGiftListFrg_ViewBinding implements Unbinder {
    private PaoPaoGameGiftListFrg target;

    @UiThread
    public PaoPaoGameGiftListFrg_ViewBinding(PaoPaoGameGiftListFrg target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PaoPaoGameGiftListFrg target = this.target;
        // Unbinding twice throws; the fragment calls unbind once, in onDestroyView.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.recyclerView = null;
    }
}
