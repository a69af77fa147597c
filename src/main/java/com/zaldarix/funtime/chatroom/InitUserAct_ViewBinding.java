/*
 * Connects InitUserAct's annotated fields and click handler to views inside a given root view, and
 * undoes that in unbind. The constructor looks up the two rows and the year text, assigns them to
 * the target, and keeps them in private fields. It gives each of these, plus the submit text, a
 * debouncing listener that forwards to onViewClicked. unbind nulls the target's fields, removes
 * all four listeners, and throws if it is called a second time.
 */
package com.zaldarix.funtime.chatroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldarix.funtime.R;

public class InitUserAct_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a repeated unbind is detected.
   */
  private InitUserAct target;

  private View viewLlMan;

  private View viewLlWuman;

  private View viewTvYear;

  /**
   * tv_submit has no field on the target, so this is the only reference unbind can use to remove
   * its listener.
   */
  private View viewTvSubmit;

  @UiThread
  public InitUserAct_ViewBinding(final InitUserAct target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source lacks this id; the text names the field and method for
    // that error message.
    view = Utils.findRequiredView(source, R.id.ll_man, "field 'llMan' and method 'onViewClicked'");
    target.llMan = Utils.castView(view, R.id.ll_man, "field 'llMan'", LinearLayout.class);
    viewLlMan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wuman, "field 'llWuman' and method 'onViewClicked'");
    target.llWuman = Utils.castView(view, R.id.ll_wuman, "field 'llWuman'", LinearLayout.class);
    viewLlWuman = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_year, "field 'tvYear' and method 'onViewClicked'");
    target.tvYear = Utils.castView(view, R.id.tv_year, "field 'tvYear'", TextView.class);
    viewTvYear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The description names only the method, because no target field is assigned for this view.
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    viewTvSubmit = view;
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
    InitUserAct target = this.target;
    // Guards against a second unbind on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMan = null;
    target.llWuman = null;
    target.tvYear = null;

    // The listeners capture target, so removing them keeps the views from holding on to the
    // activity.
    viewLlMan.setOnClickListener(null);
    viewLlMan = null;
    viewLlWuman.setOnClickListener(null);
    viewLlWuman = null;
    viewTvYear.setOnClickListener(null);
    viewTvYear = null;
    viewTvSubmit.setOnClickListener(null);
    viewTvSubmit = null;
  }
}
