/*
 * Assigns CharacteristicFrg's flTag from the source view by id and sets it back to null on unbind.
 */
package com.zaldarix.funtime.chatroom.frg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldarix.funtime.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class CharacteristicFrg_ViewBinding implements Unbinder {
  private CharacteristicFrg target;

  @UiThread
  public CharacteristicFrg_ViewBinding(CharacteristicFrg target, View source) {
    this.target = target;

    // Throws if fl_tag is missing from the source or is not a TagFlowLayout.
    target.flTag = Utils.findRequiredViewAsType(source, R.id.fl_tag, "field 'flTag'", TagFlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CharacteristicFrg target = this.target;
    // The binder is single-use: a second unbind throws instead of repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flTag = null;
  }
}
