/*
 * Looks up the list, refresh layout and error image for FansListAct; none of them gets a click
 * handler. unbind nulls the three fields and throws if called a second time.
 */
package com.zaldarix.funtime.chatroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldarix.funtime.R;
import com.zaldarix.funtime.view.FunRefreshLayout;

public class FansListAct_ViewBinding implements Unbinder {
  private FansListAct target;

  @UiThread
  public FansListAct_ViewBinding(FansListAct target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or its view has another type, so the activity can
    // use these fields after binding without null checks.
    target.rvOnline = Utils.findRequiredViewAsType(source, R.id.rv_online, "field 'rvOnline'", RecyclerView.class);
    target.srlList = Utils.findRequiredViewAsType(source, R.id.srl_list, "field 'srlList'", FunRefreshLayout.class);
    target.ivError = Utils.findRequiredViewAsType(source, R.id.iv_error, "field 'ivError'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FansListAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvOnline = null;
    target.srlList = null;
    target.ivError = null;
  }
}
