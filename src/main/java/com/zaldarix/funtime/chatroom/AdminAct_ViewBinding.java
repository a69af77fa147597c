/*
 * Binds AdminAct's web view field and routes clicks on the add-admin button to onViewClicked
 * through a debouncing listener. unbind clears both and may run only once.
 */
package com.zaldarix.funtime.chatroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldarix.funtime.R;
import com.zaldarix.funtime.view.X5WebView;

public class AdminAct_ViewBinding implements Unbinder {
  private AdminAct target;

  /**
   * Kept so that unbind can detach the listener, which captures the activity.
   */
  private View addAdminView;

  @UiThread
  public AdminAct_ViewBinding(final AdminAct target, View source) {
    this.target = target;

    View view;
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", X5WebView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_admin, "method 'onViewClicked'");
    addAdminView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The handler takes no arguments, so the clicked view is not passed on.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdminAct target = this.target;
    // A null target marks the bindings as already cleared, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;

    addAdminView.setOnClickListener(null);
    addAdminView = null;
  }
}
