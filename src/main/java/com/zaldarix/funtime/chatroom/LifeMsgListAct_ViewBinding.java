/*
 * Binds rv_life_msg from the inflated layout into LifeMsgListAct and clears it again in unbind.
 */
package com.zaldarix.funtime.chatroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.R;

public class LifeMsgListAct_ViewBinding implements Unbinder {
  private LifeMsgListAct target;

  @UiThread
  public LifeMsgListAct_ViewBinding(LifeMsgListAct target, View source) {
    this.target = target;

    // Throws if the layout has no rv_life_msg view of this class, and the error message names the
    // field.
    target.rv_life_msg = Utils.findRequiredViewAsType(source, R.id.rv_life_msg, "field 'rv_life_msg'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LifeMsgListAct target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_life_msg = null;
  }
}
