/*
 * Binds BoxDialog's records list into its tvName field and routes clicks on the cancel view to
 * onViewClicked through a debouncing listener. unbind clears the field and that listener, and
 * throws if the bindings were already cleared.
 */
package com.zaldarix.funtime.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldarix.funtime.R;

public class BoxDialog_ViewBinding implements Unbinder {
  private BoxDialog target;

  private View closeView;

  @UiThread
  public BoxDialog_ViewBinding(final BoxDialog target, View source) {
    this.target = target;

    View view;
    // Throws if rv_records is absent or is not a RecyclerView, so a successful bind always leaves
    // initData a list to use.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.rv_records, "field 'tvName'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    // The cancel view is kept in closeView so unbind can remove its listener.
    closeView = view;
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
    BoxDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
