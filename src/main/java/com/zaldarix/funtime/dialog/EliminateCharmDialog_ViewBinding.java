/*
 * Binds EliminateCharmDialog's prompt TextView and gives the cancel and confirm views debouncing
 * click listeners that call onViewClicked. It keeps both views so unbind can detach them. unbind
 * clears target first, so a second call throws IllegalStateException.
 */
package com.zaldarix.funtime.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldarix.funtime.R;

public class EliminateCharmDialog_ViewBinding implements Unbinder {
  private EliminateCharmDialog target;

  private View cancelView;
  private View confirmView;

  @UiThread
  public EliminateCharmDialog_ViewBinding(final EliminateCharmDialog target, View source) {
    this.target = target;

    View view;
    // Assigned before the listeners are set, so tvName is in place before any click can reach
    // onViewClicked.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    cancelView = view;
    // The debouncing listener collapses rapid repeated taps, which limits duplicate clearUserVal
    // requests from one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    confirmView = view;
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
    EliminateCharmDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the field lets the dialog stop referencing the bound TextView after unbind.
    target.tvName = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
