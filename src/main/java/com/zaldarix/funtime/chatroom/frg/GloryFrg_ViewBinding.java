/*
 * Empty view binder for GloryFrg: the View constructor only forwards the view's Context to the
 * second constructor, which binds nothing, and unbind has nothing to release.
 */
package com.zaldarix.funtime.chatroom.frg;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

public class GloryFrg_ViewBinding implements Unbinder {
  @Deprecated
  @UiThread
  public GloryFrg_ViewBinding(GloryFrg target, View source) {
    this(target, source.getContext());
  }

  @UiThread
  public GloryFrg_ViewBinding(GloryFrg target, Context context) {
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
