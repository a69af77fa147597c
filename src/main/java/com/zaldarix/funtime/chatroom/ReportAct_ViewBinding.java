/*
 * Looks up tvTitle, rvReportText and rvReportImg in a ReportAct layout and stores them in its
 * fields. It also gives tv_go a debounced listener that calls the target's onViewClicked(), which
 * is the submit action. unbind() clears the fields and the listener. It can run once, because
 * target is nulled first and a second call throws IllegalStateException.
 */
package com.zaldarix.funtime.chatroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldarix.funtime.R;

public class ReportAct_ViewBinding implements Unbinder {
  private ReportAct target;

  private View goView;

  @UiThread
  public ReportAct_ViewBinding(final ReportAct target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvReportText = Utils.findRequiredViewAsType(source, R.id.rv_report_text, "field 'rvReportText'", RecyclerView.class);
    target.rvReportImg = Utils.findRequiredViewAsType(source, R.id.rv_report_img, "field 'rvReportImg'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_go, "method 'onViewClicked'");
    goView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // tv_go is the only view here with a click binding.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvReportText = null;
    target.rvReportImg = null;

    goView.setOnClickListener(null);
    goView = null;
  }
}
