/*
 * Assigns FunChatAct's five layout views to its fields without adding any click listeners; unbind
 * clears them and throws on a second call.
 */
package com.zaldarix.funtime.chatroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldarix.funtime.R;

public class FunChatAct_ViewBinding implements Unbinder {
  private FunChatAct target;

  @UiThread
  public FunChatAct_ViewBinding(FunChatAct target, View source) {
    this.target = target;

    // Lookups throw with the field name if an id is missing or the view has another type, so
    // binding fails at once rather than at first use.
    target.flSmallGift = Utils.findRequiredViewAsType(source, R.id.flSmallGift, "field 'flSmallGift'", FrameLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // root is looked up as a plain View, so no type check applies to it.
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.toastMsg = Utils.findRequiredViewAsType(source, R.id.toast_msg, "field 'toastMsg'", FrameLayout.class);
    target.rv_life_msg = Utils.findRequiredViewAsType(source, R.id.rv_life_msg, "field 'rv_life_msg'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FunChatAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flSmallGift = null;
    target.tvTitle = null;
    target.root = null;
    target.toastMsg = null;
    target.rv_life_msg = null;
  }
}
