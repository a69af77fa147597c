/*
 * Binds views from a TabNewFrg layout to the fragment's fields, wires click handling, and undoes
 * both on unbind. The constructor looks up each required view by id in the source view, casts it
 * to the expected type, and assigns it to the target. Three of these views (tvSendWork,
 * tvSendLife, ivSendLife) also get debouncing click listeners that pass the clicked view to
 * target.onViewClicked. Those three are kept in fields of their own so unbind can still detach
 * their listeners after the target's fields are nulled.
 */
package com.zaldarix.funtime.chatroom.frg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.zaldarix.funtime.R;

public class TabNewFrg_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the bindings as cleared.
     */
    private TabNewFrg target;

    /**
     * Kept apart from the target's fields because unbind nulls those first and still needs these
     * views to remove their listeners.
     */
    private View viewTvSendWork;
    private View viewTvSendLife;
    private View viewIvSendLife;

    @UiThread
    public TabNewFrg_ViewBinding(final TabNewFrg target, View source) {
        this.target = target;

        View view;
        target.stabLine = Utils.findRequiredViewAsType(source, R.id.stab_line, "field 'stabLine'", SlidingTabLayout.class);
        target.vpLine = Utils.findRequiredViewAsType(source, R.id.vp_line, "field 'vpLine'", ViewPager.class);
        // findRequiredView fails when the id is absent, and the description string only names the
        // field and method in that failure message.
        view = Utils.findRequiredView(source, R.id.tv_send_work, "field 'tvSendWork' and method 'onViewClicked'");
        target.tvSendWork = Utils.castView(view, R.id.tv_send_work, "field 'tvSendWork'", TextView.class);
        viewTvSendWork = view;
        // A debouncing listener ignores a click that follows the previous one too closely, so a
        // quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_send_life, "field 'tvSendLife' and method 'onViewClicked'");
        target.tvSendLife = Utils.castView(view, R.id.tv_send_life, "field 'tvSendLife'", TextView.class);
        viewTvSendLife = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Plain lookup with no listener, unlike the send views around it.
        target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_send_life, "field 'ivSendLife' and method 'onViewClicked'");
        target.ivSendLife = Utils.castView(view, R.id.iv_send_life, "field 'ivSendLife'", ImageView.class);
        viewIvSendLife = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Looked up only; it gets no click listener, so unbind has nothing to detach for it.
        target.llSendLife = Utils.findRequiredViewAsType(source, R.id.ll_send_life, "field 'llSendLife'", FrameLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        TabNewFrg target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the fragment's references to the bound views.
        target.stabLine = null;
        target.vpLine = null;
        target.tvSendWork = null;
        target.tvSendLife = null;
        target.tv_num = null;
        target.ivSendLife = null;
        target.llSendLife = null;

        // Listeners are removed through the saved views, since the target's fields were already
        // nulled above.
        viewTvSendWork.setOnClickListener(null);
        viewTvSendWork = null;
        viewTvSendLife.setOnClickListener(null);
        viewTvSendLife = null;
        viewIvSendLife.setOnClickListener(null);
        viewIvSendLife = null;
    }
}
