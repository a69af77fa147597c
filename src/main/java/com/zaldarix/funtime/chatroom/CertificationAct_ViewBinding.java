/*
 * Connects CertificationAct's annotated fields and click handler to its layout. The constructor
 * looks each view up by id in source, casts it to the field's type and assigns it to target. The
 * three clickable views also keep a local reference and get a DebouncingOnClickListener that
 * forwards to onViewClicked. unbind reverses all of this and may run only once.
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

public class CertificationAct_ViewBinding implements Unbinder {
  private CertificationAct target;

  private View llBindWxView;

  private View tvSendSmsView;

  private View tvConfirmView;

  @UiThread
  public CertificationAct_ViewBinding(final CertificationAct target, View source) {
    this.target = target;

    View view;
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etNameCode = Utils.findRequiredViewAsType(source, R.id.et_name_code, "field 'etNameCode'", EditText.class);
    target.etBankCode = Utils.findRequiredViewAsType(source, R.id.et_bank_code, "field 'etBankCode'", EditText.class);
    target.tvWx = Utils.findRequiredViewAsType(source, R.id.tv_wx, "field 'tvWx'", TextView.class);
    // findRequiredView throws if the id is absent, with a message naming the field and method, so
    // a layout without this view fails at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.ll_bind_wx, "field 'llBindWx' and method 'onViewClicked'");
    target.llBindWx = Utils.castView(view, R.id.ll_bind_wx, "field 'llBindWx'", LinearLayout.class);
    llBindWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send_sms, "field 'tvSendSms' and method 'onViewClicked'");
    target.tvSendSms = Utils.castView(view, R.id.tv_send_sms, "field 'tvSendSms'", TextView.class);
    tvSendSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears target first, so a second call hits the IllegalStateException. It then nulls every
   * field it set and removes the three click listeners, so the views no longer reach the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    CertificationAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etNameCode = null;
    target.etBankCode = null;
    target.tvWx = null;
    target.llBindWx = null;
    target.etCode = null;
    target.tvSendSms = null;
    target.tvConfirm = null;

    llBindWxView.setOnClickListener(null);
    llBindWxView = null;
    tvSendSmsView.setOnClickListener(null);
    tvSendSmsView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
