/*
 * Fills the bottom TextView of a SendoutGiftFrg from the root view, throwing if it is absent;
 * unbind sets it back to null and throws if called a second time.
 */
package com.zaldarix.funtime.chatroom.frg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldarix.funtime.R;

public class SendoutGiftFrg_ViewBinding implements Unbinder {
    private SendoutGiftFrg target;

    @UiThread
    public SendoutGiftFrg_ViewBinding(SendoutGiftFrg target, View source) {
        this.target = target;

        target.bottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'bottom'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SendoutGiftFrg target = this.target;
        // A second unbind throws, because target was set to null the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bottom = null;
    }
}
