/*
 * Connects HelpAct's annotated fields and click handler to views inside a given root view, and
 * undoes that in unbind. The constructor looks up each text view and each row, and keeps the rows
 * in private fields. It gives each row a debouncing listener that forwards to onViewClicked.
 * unbind clears the target's fields and the rows' listeners; it works once per binding, and a
 * second call throws.
 */
package com.zaldarix.funtime.chatroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldarix.funtime.R;

public class HelpAct_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a repeated unbind is detected.
   */
  private HelpAct target;

  /**
   * The row views are kept here so unbind can still remove their listeners after the target's
   * fields are nulled.
   */
  private View viewVgQq;

  private View viewVgEmail;

  private View viewVgPhone;

  @UiThread
  public HelpAct_ViewBinding(final HelpAct target, View source) {
    this.target = target;

    View view;
    target.tvQq = Utils.findRequiredViewAsType(source, R.id.tv_qq, "field 'tvQq'", TextView.class);
    // findRequiredView throws if source has no view with this id; the text names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.vg_qq, "field 'vgQq' and method 'onViewClicked'");
    target.vgQq = Utils.castView(view, R.id.vg_qq, "field 'vgQq'", FrameLayout.class);
    viewVgQq = view;
    // The listener passes the clicked view through, so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vg_email, "field 'vgEmail' and method 'onViewClicked'");
    target.vgEmail = Utils.castView(view, R.id.vg_email, "field 'vgEmail'", FrameLayout.class);
    viewVgEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vg_phone, "field 'vgPhone' and method 'onViewClicked'");
    target.vgPhone = Utils.castView(view, R.id.vg_phone, "field 'vgPhone'", FrameLayout.class);
    viewVgPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpAct target = this.target;
    // Guards against a second unbind on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQq = null;
    target.vgQq = null;
    target.tvEmail = null;
    target.vgEmail = null;
    target.tvPhone = null;
    target.vgPhone = null;

    // The listeners capture target, so removing them keeps the views from holding on to the
    // activity.
    viewVgQq.setOnClickListener(null);
    viewVgQq = null;
    viewVgEmail.setOnClickListener(null);
    viewVgEmail = null;
    viewVgPhone.setOnClickListener(null);
    viewVgPhone = null;
  }
}
