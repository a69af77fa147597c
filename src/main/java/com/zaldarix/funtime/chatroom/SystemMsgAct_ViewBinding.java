/*
 * Connects SystemMsgAct's RecyclerView field to the view with id rv_system when bound, and clears
 * it again on unbind.
 */
package com.zaldarix.funtime.chatroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldarix.funtime.R;

public class SystemMsgAct_ViewBinding implements Unbinder {

  private SystemMsgAct target;

  @UiThread
  public SystemMsgAct_ViewBinding(SystemMsgAct target, View source) {
    this.target = target;

    target.rvSystem = Utils.findRequiredViewAsType(source, R.id.rv_system, "field 'rvSystem'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemMsgAct target = this.target;
    // Clearing target before the field makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSystem = null;
  }
}
