/*
 * Connects ReceivedGiftFrg's bottom field to its view. The constructor finds the required TextView
 * by id in the source view and assigns it, and unbind clears both that field and the held
 * fragment.
 */
package com.zaldarix.funtime.chatroom.frg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.R;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ReceivedGiftFrg_ViewBinding implements Unbinder {
    private ReceivedGiftFrg target;

    @UiThread
    public ReceivedGiftFrg_ViewBinding(ReceivedGiftFrg target, View source) {
        this.target = target;

        target.bottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'bottom'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReceivedGiftFrg target = this.target;
        // A second unbind finds target already null and throws, so each binding is cleared at most
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bottom = null;
    }
}
