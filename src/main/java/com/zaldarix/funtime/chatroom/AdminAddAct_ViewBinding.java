/*
 * Looks up the required rv_admin RecyclerView for AdminAddAct and clears it again on unbind.
 */
package com.zaldarix.funtime.chatroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldarix.funtime.R;

public class AdminAddAct_ViewBinding implements Unbinder {
  private AdminAddAct target;

  @UiThread
  public AdminAddAct_ViewBinding(AdminAddAct target, View source) {
    this.target = target;

    target.rvAdmin = Utils.findRequiredViewAsType(source, R.id.rv_admin, "field 'rvAdmin'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdminAddAct target = this.target;
    // Calling unbind twice throws, since the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAdmin = null;
  }
}
