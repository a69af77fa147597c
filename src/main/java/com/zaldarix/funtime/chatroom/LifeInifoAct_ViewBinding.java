/*
 * Binds LifeInifoAct's input box, send button, title-bar action and comment list by id, and fails
 * at once if any of them is absent or of the wrong type. The send button's clicks go through a
 * DebouncingOnClickListener to onViewClicked, so rapid repeat taps are suppressed. unbind clears
 * every bound field and detaches the click listener; it may run only once.
 */
package com.zaldarix.funtime.chatroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.R;

public class LifeInifoAct_ViewBinding implements Unbinder {
    private LifeInifoAct target;

    private View sendView;

    @UiThread
    public LifeInifoAct_ViewBinding(final LifeInifoAct target, View source) {
        this.target = target;

        View view;
        target.etChat = Utils.findRequiredViewAsType(source,
                R.id.et_chat, "field 'etChat'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_send,
                "field 'tvSend' and method 'onViewClicked'");
        target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
        // Kept so unbind can detach the click listener after the activity's field is cleared.
        sendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tv_title_right = Utils.findRequiredViewAsType(source,
                R.id.tv_title_right, "field 'tv_title_right'", TextView.class);
        target.rvLife = Utils.findRequiredViewAsType(source,
                R.id.rv_life, "field 'rvLife'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LifeInifoAct target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.etChat = null;
        target.tvSend = null;
        target.tv_title_right = null;
        target.rvLife = null;

        sendView.setOnClickListener(null);
        sendView = null;
    }
}
