/*
 * Attaches debouncing click listeners to MainDialog's close and agreement views that forward to
 * onViewClicked; no fields are injected into the dialog. Both views are kept so unbind can detach
 * their listeners, and a second unbind throws IllegalStateException.
 */
package com.zaldarix.funtime.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldarix.funtime.R;

public class MainDialog_ViewBinding implements Unbinder {
  private MainDialog target;

  private View closeView;
  private View agreementView;

  @UiThread
  public MainDialog_ViewBinding(final MainDialog target, View source) {
    this.target = target;

    View view;
    // Throws if tv_close is missing from the source view, so a layout without it fails at bind
    // time.
    view = Utils.findRequiredView(source, R.id.tv_close, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'onViewClicked'");
    agreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    // Only the listeners need clearing here, because the dialog has no bound fields.
    closeView.setOnClickListener(null);
    closeView = null;
    agreementView.setOnClickListener(null);
    agreementView = null;
  }
}
