/*
 * Attaches a SearchUserAct to its inflated layout. The constructor looks up the search field,
 * clear icon, cancel text and user list by resource id and stores them on the target. Clicks on
 * the two clickable views are routed to target.onViewClicked. unbind reverses this and may run
 * only once per binding.
 */
package com.zaldarix.funtime.chatroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SearchUserAct_ViewBinding implements Unbinder {
  private SearchUserAct target;

  /**
   * Kept only so unbind can detach the click listener installed on this view; viewTvCancel serves
   * the same purpose for the cancel view.
   */
  private View viewIvClear;

  private View viewTvCancel;

  @UiThread
  public SearchUserAct_ViewBinding(final SearchUserAct target, View source) {
    this.target = target;

    View view;
    target.etSearch = Utils.findRequiredViewAsType(source, 2131296473, "field 'etSearch'", EditText.class);
    // findRequiredView throws when the id is absent, and the quoted description becomes part of
    // that error message.
    view = Utils.findRequiredView(source, 2131296623, "field 'ivClear' and method 'onViewClicked'");
    target.ivClear = Utils.castView(view, 2131296623, "field 'ivClear'", ImageView.class);
    viewIvClear = view;
    // Both listeners forward to the same method, so the target must tell the two views apart by
    // their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, 2131297146, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, 2131297146, "field 'tvCancel'", TextView.class);
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvUser = Utils.findRequiredViewAsType(source, 2131296997, "field 'rvUser'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchUserAct target = this.target;
    // Clearing target first makes a second unbind call fail here instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.ivClear = null;
    target.tvCancel = null;
    target.rvUser = null;

    viewIvClear.setOnClickListener(null);
    viewIvClear = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
  }
}
