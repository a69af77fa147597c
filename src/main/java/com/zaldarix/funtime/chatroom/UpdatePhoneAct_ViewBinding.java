/*
 * Binds UpdatePhoneAct's phone, code, send and panel views into its fields and sends clicks on
 * send, OK and change-phone to its one onViewClicked. unbind clears the six fields and the three
 * stored listeners exactly once, and throws on a second call.
 */
package com.zaldarix.funtime.chatroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldarix.funtime.R;

public class UpdatePhoneAct_ViewBinding implements Unbinder {
  /**
   * This reference is non-null from the constructor until unbind, and unbind treats null as
   * already cleared.
   */
  private UpdatePhoneAct target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View viewSendSms;

  private View viewOk;

  private View viewChangePhone;

  @UiThread
  public UpdatePhoneAct_ViewBinding(final UpdatePhoneAct target, View source) {
    this.target = target;

    View view;
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    // tv_send_sms is both a field and a click source, so one lookup feeds both the cast and the
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_send_sms, "field 'tvSendSms' and method 'onViewClicked'");
    target.tvSendSms = Utils.castView(view, R.id.tv_send_sms, "field 'tvSendSms'", TextView.class);
    viewSendSms = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tv_phone_about = Utils.findRequiredViewAsType(source, R.id.tv_phone_about, "field 'tv_phone_about'", TextView.class);
    target.vgSend = Utils.findRequiredViewAsType(source, R.id.vg_send, "field 'vgSend'", LinearLayout.class);
    target.vgAbout = Utils.findRequiredViewAsType(source, R.id.vg_about, "field 'vgAbout'", LinearLayout.class);
    // btn_ok and tv_change_phone have click handlers but no activity fields.
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onViewClicked'");
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_phone, "method 'onViewClicked'");
    viewChangePhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is nulled before the views are cleared, which makes a repeat call fail at the
    // check above.
    UpdatePhoneAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhone = null;
    target.etCode = null;
    target.tvSendSms = null;
    target.tv_phone_about = null;
    target.vgSend = null;
    target.vgAbout = null;

    // Clearing the listeners releases the anonymous classes that hold the activity.
    viewSendSms.setOnClickListener(null);
    viewSendSms = null;
    viewOk.setOnClickListener(null);
    viewOk = null;
    viewChangePhone.setOnClickListener(null);
    viewChangePhone = null;
  }
}
