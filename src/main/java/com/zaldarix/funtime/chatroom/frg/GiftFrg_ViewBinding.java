/*
 * Empty view binder for GiftFrg: the View constructor only passes the view's Context to the second
 * constructor, which binds nothing, and unbind releases nothing.
 */
package com.zaldarix.funtime.chatroom.frg;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

public class GiftFrg_ViewBinding implements Unbinder {
  @Deprecated
  @UiThread
  public GiftFrg_ViewBinding(GiftFrg target, View source) {
    this(target, source.getContext());
  }

  @UiThread
  public GiftFrg_ViewBinding(GiftFrg target, Context context) {
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
