/*
 * Wires TixianAct's layout into its view fields and sends clicks on four views to its single
 * onViewClicked method, and unbind undoes both. The constructor runs on the UI thread against an
 * inflated view tree. ButterKnife's findRequired helpers fail when an id is absent or has the
 * wrong type. The target field and the four click views are kept until unbind clears them, so
 * unbind may be called only once per binding.
 */
package com.zaldarix.funtime.chatroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldarix.funtime.R;

public class TixianAct_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind, and a null here means the bindings are already cleared.
   */
  private TixianAct target;

  /**
   * Each stored click view exists only so unbind can detach its listener later.
   */
  private View viewTitleRight;

  private View viewOk;

  private View viewJilu;

  private View viewChicang;

  @UiThread
  public TixianAct_ViewBinding(final TixianAct target, View source) {
    this.target = target;

    View view;
    // tv_title_right is both a field and a click source, so it is looked up once and then cast,
    // not looked up twice.
    view = Utils.findRequiredView(source, R.id.tv_title_right, "field 'tvTitleRight' and method 'onViewClicked'");
    target.tvTitleRight = Utils.castView(view, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    viewTitleRight = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier one is still
    // being handled, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All four listeners forward to the same method, which tells the sources apart by the
        // clicked view's id.
        target.onViewClicked(clickedView);
      }
    });
    target.etRedZuan = Utils.findRequiredViewAsType(source, R.id.et_red_zuan, "field 'etRedZuan'", EditText.class);
    target.etLanZuan = Utils.findRequiredViewAsType(source, R.id.et_lan_zuan, "field 'etLanZuan'", TextView.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    target.tvFwf = Utils.findRequiredViewAsType(source, R.id.tv_fwf, "field 'tvFwf'", TextView.class);
    target.tvTxNum = Utils.findRequiredViewAsType(source, R.id.tv_tx_num, "field 'tvTxNum'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvTxToName = Utils.findRequiredViewAsType(source, R.id.tv_tx_to_name, "field 'tvTxToName'", TextView.class);
    target.ivAgree = Utils.findRequiredViewAsType(source, R.id.iv_agree, "field 'ivAgree'", ImageView.class);
    // tv_confirm gets a click handler but no activity field, so only the local view reference
    // keeps it.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tixian_agreement, "method 'onViewClicked'");
    viewJilu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_agree, "method 'onViewClicked'");
    viewChicang = view;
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
    // The target is copied to a local and the field is nulled first, so a second unbind call hits
    // the null check and throws.
    TixianAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleRight = null;
    target.etRedZuan = null;
    target.etLanZuan = null;
    target.tv_num = null;
    target.tvFwf = null;
    target.tvTxNum = null;
    target.tvType = null;
    target.tvTxToName = null;
    target.ivAgree = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer reach the activity.
    viewTitleRight.setOnClickListener(null);
    viewTitleRight = null;
    viewOk.setOnClickListener(null);
    viewOk = null;
    viewJilu.setOnClickListener(null);
    viewJilu = null;
    viewChicang.setOnClickListener(null);
    viewChicang = null;
  }
}
