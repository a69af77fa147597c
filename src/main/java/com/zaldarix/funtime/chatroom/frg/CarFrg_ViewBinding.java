/*
 * Meets the Unbinder contract for CarFrg without doing any work: neither constructor assigns a
 * field, and unbind clears nothing.
 */
package com.zaldarix.funtime.chatroom.frg;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

public class CarFrg_ViewBinding implements Unbinder {
  @Deprecated
  @UiThread
  public CarFrg_ViewBinding(CarFrg target, View source) {
    // Forwards to the Context form, which ignores both of its arguments.
    this(target, source.getContext());
  }

  @UiThread
  public CarFrg_ViewBinding(CarFrg target, Context context) {
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
