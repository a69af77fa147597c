/*
 * Binds the tab strip and view pager that GiftListAct needs before initPager runs; unbind nulls
 * both and throws if the bindings were already cleared.
 */
package com.zaldarix.funtime.chatroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.zaldarix.funtime.R;

public class GiftListAct_ViewBinding implements Unbinder {
  private GiftListAct target;

  @UiThread
  public GiftListAct_ViewBinding(GiftListAct target, View source) {
    this.target = target;

    // Throws if either id is missing from the layout or its view has another type.
    target.stabLine = Utils.findRequiredViewAsType(source, R.id.stab_line, "field 'stabLine'", SlidingTabLayout.class);
    target.vpLine = Utils.findRequiredViewAsType(source, R.id.vp_line, "field 'vpLine'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftListAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stabLine = null;
    target.vpLine = null;
  }
}
