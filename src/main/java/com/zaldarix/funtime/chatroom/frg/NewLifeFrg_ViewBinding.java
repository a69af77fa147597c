/*
 * Binds NewLifeFrg's list and refresh-layout fields to views found by id under a source view, and
 * clears them on unbind. The constructor checks each view's type. unbind nulls both fields and its
 * own target.
 */
package com.zaldarix.funtime.chatroom.frg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldarix.funtime.R;
import com.zaldarix.funtime.view.FunRefreshLayout;

public class NewLifeFrg_ViewBinding implements Unbinder {
  private NewLifeFrg target;

  @UiThread
  public NewLifeFrg_ViewBinding(NewLifeFrg target, View source) {
    this.target = target;

    target.rvLife = Utils.findRequiredViewAsType(source, R.id.rv_life, "field 'rvLife'", RecyclerView.class);
    target.frl = Utils.findRequiredViewAsType(source, R.id.frl, "field 'frl'", FunRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewLifeFrg target = this.target;
    // Releasing twice throws here, because the first unbind already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLife = null;
    target.frl = null;
  }
}
