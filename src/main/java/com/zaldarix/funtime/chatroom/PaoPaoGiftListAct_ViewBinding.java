/*
 * Binds PaoPaoGiftListAct's ViewPager and RelativeLayout fields and sends taps on btn_gift and
 * btn_close to its onViewClicked through debounced listeners. The activity has no fields for the
 * two buttons, so this object keeps them, and unbind uses them to detach the listeners after
 * clearing the activity's fields. unbind may run once; a second call throws IllegalStateException
 * because target is already null.
 */
package com.zaldarix.funtime.chatroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldarix.funtime.R;

public class PaoPaoGiftListAct_ViewBinding implements Unbinder {
  private PaoPaoGiftListAct target;

  private View viewBtnGift;

  private View viewBtnClose;

  @UiThread
  public PaoPaoGiftListAct_ViewBinding(final PaoPaoGiftListAct target, View source) {
    this.target = target;

    View view;
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    target.rlPao = Utils.findRequiredViewAsType(source, R.id.rl_pao, "field 'rlPao'", RelativeLayout.class);
    // The error text names only the method because this view is bound for its click alone.
    view = Utils.findRequiredView(source, R.id.btn_gift, "method 'onViewClicked'");
    viewBtnGift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onViewClicked'");
    viewBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PaoPaoGiftListAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so that a repeated unbind stops at the check above.
    this.target = null;

    target.vp = null;
    target.rlPao = null;

    viewBtnGift.setOnClickListener(null);
    viewBtnGift = null;
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
  }
}
