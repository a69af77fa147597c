/*
 * Connects RoomUserInvateAct's bound view fields to the views of a given source layout, in the way
 * ButterKnife's generated binders do. The constructor looks up each view by its id, and unbind
 * clears all of them.
 */
package com.zaldarix.funtime.chatroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.zaldarix.funtime.R;

public class RoomUserInvateAct_ViewBinding implements Unbinder {
  private RoomUserInvateAct target;

  @UiThread
  public RoomUserInvateAct_ViewBinding(RoomUserInvateAct target, View source) {
    this.target = target;

    // The description string names the field in the error that is raised if the id is missing from
    // the layout or the view has a different type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
    target.stabUser = Utils.findRequiredViewAsType(source, R.id.stab_user, "field 'stabUser'", SlidingTabLayout.class);
    target.vpUser = Utils.findRequiredViewAsType(source, R.id.vp_user, "field 'vpUser'", ViewPager.class);
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomUserInvateAct target = this.target;
    // Because target is set to null on the first call, a second unbind throws instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.root = null;
    target.stabUser = null;
    target.vpUser = null;
    target.et = null;
  }
}
