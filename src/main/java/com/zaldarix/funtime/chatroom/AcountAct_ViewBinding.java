/*
 * Connects AcountAct to its inflated layout. The constructor looks up each required view, stores
 * five of them in the activity's fields, and gives the five clickable views a debouncing listener
 * that forwards to onViewClicked. unbind reverses this by clearing the fields and detaching the
 * listeners, and it may be called only once.
 */
package com.zaldarix.funtime.chatroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldarix.funtime.R;

public class AcountAct_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind. unbind uses null as its already-unbound marker.
   */
  private AcountAct target;

  /**
   * The clickable views are kept here, not in the activity, so unbind can remove their listeners
   * later.
   */
  private View exchangeView;

  private View webGameView;

  private View rechargeView;

  private View redPacketDetailView;

  private View blueToCoinView;

  @UiThread
  public AcountAct_ViewBinding(final AcountAct target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at bind time if the layout lacks the id or the view has a
    // different type, instead of leaving a null field.
    target.redZuan = Utils.findRequiredViewAsType(source, R.id.red_zuan, "field 'redZuan'", TextView.class);
    target.lanZuan = Utils.findRequiredViewAsType(source, R.id.lan_zuan, "field 'lanZuan'", TextView.class);
    target.tvRedpack = Utils.findRequiredViewAsType(source, R.id.tv_redpack, "field 'tvRedpack'", TextView.class);
    target.tvRedpack1 = Utils.findRequiredViewAsType(source, R.id.tv_redpack_1, "field 'tvRedpack1'", TextView.class);
    target.vgRedpack = Utils.findRequiredViewAsType(source, R.id.vg_redpack, "field 'vgRedpack'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.exchange, "method 'onViewClicked'");
    exchangeView = view;
    // The debouncing listener suppresses rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.web_game, "method 'onViewClicked'");
    webGameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.recharge, "method 'onViewClicked'");
    rechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about, "method 'onViewClicked'");
    redPacketDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.blue_2_coin, "method 'onViewClicked'");
    blueToCoinView = view;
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
    AcountAct target = this.target;
    // A second unbind fails fast instead of touching views that are already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.redZuan = null;
    target.lanZuan = null;
    target.tvRedpack = null;
    target.tvRedpack1 = null;
    target.vgRedpack = null;

    // Removing each listener matters because the listener holds the captured target; leaving it
    // would keep the activity reachable from the view.
    exchangeView.setOnClickListener(null);
    exchangeView = null;
    webGameView.setOnClickListener(null);
    webGameView = null;
    rechargeView.setOnClickListener(null);
    rechargeView = null;
    redPacketDetailView.setOnClickListener(null);
    redPacketDetailView = null;
    blueToCoinView.setOnClickListener(null);
    blueToCoinView = null;
  }
}
