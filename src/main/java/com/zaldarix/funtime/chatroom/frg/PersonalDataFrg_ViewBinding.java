/*
 * ButterKnife binding for PersonalDataFrg that binds nothing; the fragment finds its views itself.
 */
package com.zaldarix.funtime.chatroom.frg;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

public class PersonalDataFrg_ViewBinding implements Unbinder {
  @Deprecated
  @UiThread
  public PersonalDataFrg_ViewBinding(PersonalDataFrg target, View source) {
    // Delegates to the Context constructor, which is empty, and unbind() likewise clears nothing.
    this(target, source.getContext());
  }

  @UiThread
  public PersonalDataFrg_ViewBinding(PersonalDataFrg target, Context context) {
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
