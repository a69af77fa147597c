/*
 * Binds CreateLifeAct's views to its fields and routes clicks on three views to its onViewClicked,
 * then undoes both in unbind. The clickable views are kept in fields here so unbind can detach
 * their listeners. unbind may be called only once and throws on a second call.
 */
package com.zaldarix.funtime.chatroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CreateLifeAct_ViewBinding implements Unbinder {
    private CreateLifeAct target;
    /**
     * These three fields hold the click-bound views; they are set in the constructor and nulled in
     * unbind.
     */
    private View submitView;
    private View musicView;
    private View closeView;

    @UiThread
    public CreateLifeAct_ViewBinding(final CreateLifeAct target, View source) {
        this.target = target;
        target.viewTitle = Utils.findRequiredViewAsType(source, 2131297339, "field 'viewTitle'", FrameLayout.class);
        target.etText = Utils.findRequiredViewAsType(source, 2131296477, "field 'etText'", EditText.class);
        target.rvImg = Utils.findRequiredViewAsType(source, 2131296973, "field 'rvImg'", RecyclerView.class);
        // This view is both the iv_video field and a click source, so it is looked up once and
        // then cast for the field.
        this.musicView = Utils.findRequiredView(source, 2131296739, "field 'iv_video' and method 'onViewClicked'");
        target.iv_video = Utils.castView(musicView, 2131296739, "field 'iv_video'", ImageView.class);
        // ButterKnife's debouncing listener ignores a tap that follows another too closely, then
        // forwards the click to onViewClicked.
        this.musicView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.fl_video = Utils.findRequiredViewAsType(source, 2131296525, "field 'fl_video'", FrameLayout.class);
        this.closeView = Utils.findRequiredView(source, 2131297135, "method 'onViewClicked'");
        this.closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        this.submitView = Utils.findRequiredView(source, 2131297158, "method 'onViewClicked'");
        this.submitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CreateLifeAct target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.viewTitle = null;
            target.etText = null;
            target.rvImg = null;
            target.iv_video = null;
            target.fl_video = null;
            // Each listener is removed before its view is released, so no click can reach the
            // activity after unbind.
            this.musicView.setOnClickListener(null);
            this.musicView = null;
            this.closeView.setOnClickListener(null);
            this.closeView = null;
            this.submitView.setOnClickListener(null);
            this.submitView = null;
        }
    }
}
