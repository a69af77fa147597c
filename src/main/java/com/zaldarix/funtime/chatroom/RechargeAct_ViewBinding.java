/*
 * Looks up three views of a RechargeAct layout and stores them in the activity's fields. It also
 * attaches a debounced click listener to five more views, and each listener passes the clicked
 * view to target.onViewClicked(v), so that one method must tell the views apart by id. The
 * constructor must run on the UI thread after the layout has been inflated into source. unbind()
 * reverses the work: it nulls the activity's fields and detaches each listener. It can run only
 * once, because it clears target first and a second call then throws IllegalStateException.
 */
package com.zaldarix.funtime.chatroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldarix.funtime.R;
import com.zaldarix.funtime.view.NoScrollRecyclerView;

public class RechargeAct_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(). A null value here means the bindings have
   * already been released.
   */
  private RechargeAct target;

  /**
   * Each clicked view is kept only so that unbind() can remove its listener. No activity field
   * holds it.
   */
  private View closeView;

  private View tradeRecordView;

  private View agreementView;

  private View payView;

  private View agreeView;

  @UiThread
  public RechargeAct_ViewBinding(final RechargeAct target, View source) {
    this.target = target;

    View view;
    target.rvZuan = Utils.findRequiredViewAsType(source, R.id.rv_zuan, "field 'rvZuan'", NoScrollRecyclerView.class);
    target.rvPay = Utils.findRequiredViewAsType(source, R.id.rv_pay, "field 'rvPay'", NoScrollRecyclerView.class);
    target.ivAgree = Utils.findRequiredViewAsType(source, R.id.iv_agree, "field 'ivAgree'", ImageView.class);
    // Passing v lets the shared onViewClicked(View) tell the close button from the record,
    // agreement, pay and agree views by checking its id.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_recharge_list, "method 'onViewClicked'");
    tradeRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_agreement, "method 'onViewClicked'");
    agreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pay, "method 'onViewClicked'");
    payView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_agree, "method 'onViewClicked'");
    agreeView = view;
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
    RechargeAct target = this.target;
    // Guards against a second unbind(). The target is cleared before any field is touched, so a
    // repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvZuan = null;
    target.rvPay = null;
    target.ivAgree = null;

    closeView.setOnClickListener(null);
    closeView = null;
    tradeRecordView.setOnClickListener(null);
    tradeRecordView = null;
    agreementView.setOnClickListener(null);
    agreementView = null;
    payView.setOnClickListener(null);
    payView = null;
    agreeView.setOnClickListener(null);
    agreeView = null;
  }
}
