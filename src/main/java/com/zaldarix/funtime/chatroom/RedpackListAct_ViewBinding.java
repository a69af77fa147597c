/*
 * Looks up tvTime, stabRedpack and vp in a RedpackListAct layout and stores them in its fields. It
 * also gives iv_back a debounced listener that calls the no-argument onViewClicked(). unbind()
 * clears the fields and removes the listener. A second call throws IllegalStateException.
 */
package com.zaldarix.funtime.chatroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.zaldarix.funtime.R;

public class RedpackListAct_ViewBinding implements Unbinder {
  private RedpackListAct target;

  private View backView;

  @UiThread
  public RedpackListAct_ViewBinding(final RedpackListAct target, View source) {
    this.target = target;

    View view;
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.stabRedpack = Utils.findRequiredViewAsType(source, R.id.stab_redpack, "field 'stabRedpack'", SlidingTabLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The target's onViewClicked takes no argument, so the clicked view is not passed on.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RedpackListAct target = this.target;
    // target is nulled before cleanup, so only the first unbind() gets past this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.stabRedpack = null;
    target.vp = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
