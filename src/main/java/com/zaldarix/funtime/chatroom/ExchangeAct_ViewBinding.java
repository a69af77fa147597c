/*
 * Connects ExchangeAct's view fields to the inflated layout and routes both the title-bar button
 * and the confirm button to onViewClicked. The constructor does every lookup at once; unbind
 * undoes them and may be called only once.
 */
package com.zaldarix.funtime.chatroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldarix.funtime.R;

public class ExchangeAct_ViewBinding implements Unbinder {
  private ExchangeAct target;

  /**
   * Kept so that unbind can still detach the listener after the target's field has been nulled.
   */
  private View titleRightView;

  private View confirmView;

  @UiThread
  public ExchangeAct_ViewBinding(final ExchangeAct target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id, naming both the field and the method in the message.
    view = Utils.findRequiredView(source, R.id.tvTitleRight, "field 'tvTitleRight' and method 'onViewClicked'");
    target.tvTitleRight = Utils.castView(view, R.id.tvTitleRight, "field 'tvTitleRight'", TextView.class);
    titleRightView = view;
    // The debouncing listener ignores repeat clicks that arrive before its reset is posted back to
    // the main thread, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etRedZuan = Utils.findRequiredViewAsType(source, R.id.et_red_zuan, "field 'etRedZuan'", EditText.class);
    target.etLanZuan = Utils.findRequiredViewAsType(source, R.id.et_lan_zuan, "field 'etLanZuan'", TextView.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tv_confirm' and method 'onViewClicked'");
    target.tv_confirm = Utils.castView(view, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
    confirmView = view;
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
    ExchangeAct target = this.target;
    // A second unbind throws rather than silently nulling fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleRight = null;
    target.etRedZuan = null;
    target.etLanZuan = null;
    target.tv_num = null;
    target.tv_confirm = null;

    // Listeners are removed through the saved views because the target's references are already
    // null at this point.
    titleRightView.setOnClickListener(null);
    titleRightView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
