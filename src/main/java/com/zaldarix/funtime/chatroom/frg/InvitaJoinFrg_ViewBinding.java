/*
 * Connects InvitaJoinFrg's three view fields to views in the inflated layout and clears them
 * again. The constructor looks up each id in source and casts it, failing if a view is missing or
 * of another type. unbind nulls the fields and may run only once.
 */
package com.zaldarix.funtime.chatroom.frg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldarix.funtime.R;
import com.zaldarix.funtime.view.FunRefreshLayout;

public class InvitaJoinFrg_ViewBinding implements Unbinder {
  private InvitaJoinFrg target;

  @UiThread
  public InvitaJoinFrg_ViewBinding(InvitaJoinFrg target, View source) {
    this.target = target;

    target.rvOnline = Utils.findRequiredViewAsType(source, R.id.rv_online, "field 'rvOnline'", RecyclerView.class);
    target.srlList = Utils.findRequiredViewAsType(source, R.id.srl_list, "field 'srlList'", FunRefreshLayout.class);
    target.ivError = Utils.findRequiredViewAsType(source, R.id.iv_error, "field 'ivError'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvitaJoinFrg target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvOnline = null;
    target.srlList = null;
    target.ivError = null;
  }
}
