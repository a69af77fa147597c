/*
 * Connects TabMainAct's pager, five tab icons, tab bar and unread badge fields to their views by
 * id when bound, and nulls all of them on unbind. Each lookup is required, so a layout missing any
 * of these ids fails at bind time instead of leaving a null field.
 */
package com.zaldarix.funtime.chatroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldarix.funtime.R;

public class TabMainAct_ViewBinding implements Unbinder {

  private TabMainAct target;

  @UiThread
  public TabMainAct_ViewBinding(TabMainAct target, View source) {
    this.target = target;

    // The quoted field names appear in the error when a view is missing or has the wrong type.
    target.vpMain = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'vpMain'", ViewPager.class);
    target.ivTabMain = Utils.findRequiredViewAsType(source, R.id.iv_tab_main, "field 'ivTabMain'", ImageView.class);
    target.ivTabLine = Utils.findRequiredViewAsType(source, R.id.iv_tab_line, "field 'ivTabLine'", ImageView.class);
    target.ivTabNew = Utils.findRequiredViewAsType(source, R.id.iv_tab_new, "field 'ivTabNew'", ImageView.class);
    target.ivTabMsg = Utils.findRequiredViewAsType(source, R.id.iv_tab_msg, "field 'ivTabMsg'", ImageView.class);
    target.ivTabMe = Utils.findRequiredViewAsType(source, R.id.iv_tab_me, "field 'ivTabMe'", ImageView.class);
    target.llTab = Utils.findRequiredViewAsType(source, R.id.ll_tab, "field 'llTab'", LinearLayout.class);
    target.tvMsgNum = Utils.findRequiredViewAsType(source, R.id.tv_msg_num, "field 'tvMsgNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabMainAct target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpMain = null;
    target.ivTabMain = null;
    target.ivTabLine = null;
    target.ivTabNew = null;
    target.ivTabMsg = null;
    target.ivTabMe = null;
    target.llTab = null;
    target.tvMsgNum = null;
  }
}
