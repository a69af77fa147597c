/*
 * Connects DynamicDataFrg's three view fields to the inflated layout and releases them again. The
 * constructor looks each id up in source and casts it to the field's type, failing when a view is
 * missing; unbind clears the fields.
 */
package com.zaldarix.funtime.chatroom.frg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldarix.funtime.R;
import com.zaldarix.funtime.view.FunRefreshLayout;

public class DynamicDataFrg_ViewBinding implements Unbinder {
  private DynamicDataFrg target;

  @UiThread
  public DynamicDataFrg_ViewBinding(DynamicDataFrg target, View source) {
    this.target = target;

    target.rvLife = Utils.findRequiredViewAsType(source, R.id.rv_life, "field 'rvLife'", RecyclerView.class);
    target.frl = Utils.findRequiredViewAsType(source, R.id.frl, "field 'frl'", FunRefreshLayout.class);
    target.iv_dynamic_frg = Utils.findRequiredViewAsType(source, R.id.iv_dynamic_frg, "field 'iv_dynamic_frg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicDataFrg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target before clearing the fields makes any second unbind fail at the check
    // above.
    this.target = null;

    target.rvLife = null;
    target.frl = null;
    target.iv_dynamic_frg=null;

  }
}
