/*
 * Binds BigImgAct's ViewPager from the layout and clears it again on unbind.
 */
package com.zaldarix.funtime.chatroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldarix.funtime.R;

public class BigImgAct_ViewBinding implements Unbinder {
  private BigImgAct target;

  @UiThread
  public BigImgAct_ViewBinding(BigImgAct target, View source) {
    this.target = target;

    // Fails during binding if vp_img is missing or is not a ViewPager.
    target.vpImg = Utils.findRequiredViewAsType(source, R.id.vp_img, "field 'vpImg'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BigImgAct target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpImg = null;
  }
}
