/*
 * Binds three view fields of MsgListFrg to views found by id under a source view, and clears them
 * again. The constructor looks up each id and checks that the view has the expected type. unbind
 * nulls those fields and its own target reference.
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

public class MsgListFrg_ViewBinding implements Unbinder {
  private MsgListFrg target;

  @UiThread
  public MsgListFrg_ViewBinding(MsgListFrg target, View source) {
    this.target = target;

    target.rvMsg = Utils.findRequiredViewAsType(source, R.id.rv_msg, "field 'rvMsg'", RecyclerView.class);
    target.wrlMsg = Utils.findRequiredViewAsType(source, R.id.wrl_msg, "field 'wrlMsg'", FunRefreshLayout.class);
    target.ivText = Utils.findRequiredViewAsType(source, R.id.iv_text, "field 'ivText'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgListFrg target = this.target;
    // A second unbind finds target null and throws here, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMsg = null;
    target.wrlMsg = null;
    target.ivText = null;
  }
}
