/*
 * Looks up rvBg in a RoomBgListAct layout and stores it in the activity's field. unbind() nulls it
 * once; a second call throws IllegalStateException because target is already cleared.
 */
package com.zaldarix.funtime.chatroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldarix.funtime.R;

public class RoomBgListAct_ViewBinding implements Unbinder {
  private RoomBgListAct target;

  @UiThread
  public RoomBgListAct_ViewBinding(RoomBgListAct target, View source) {
    this.target = target;

    target.rvBg = Utils.findRequiredViewAsType(source, R.id.rv_bg, "field 'rvBg'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomBgListAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvBg = null;
  }
}
