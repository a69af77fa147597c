/*
 * Connects MineFrg's @BindView fields and @OnClick handler to the inflated frg_mine view. The
 * constructor looks up each id in the source view and assigns the typed view to the fragment
 * field. For the seven clickable ids it also installs a debouncing listener that forwards to
 * target.onViewClicked. ButterKnife.bind in MineFrg.onCreateView creates it and hands it back as
 * the fragment's unbinder, and unbind undoes both halves exactly once.
 */
package com.zaldarix.funtime.chatroom.frg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.qcloud.tim.uikit.R;

public class MineFrg_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which clears it so that a second call can be
   * detected.
   */
  private MineFrg target;

  /**
   * Clickable views are kept here so unbind can detach their listeners, including fans, follow and
   * profile, which have no field in MineFrg.
   */
  private View ivHeadView;
  private View ivSetView;
  private View tvIdView;
  private View llMoneyView;
  private View fansView;
  private View followView;
  private View profileView;

  @UiThread
  public MineFrg_ViewBinding(final MineFrg target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with a message naming the field and method if the layout lacks the
    // id; castView then checks that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onViewClicked'");
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
    ivHeadView = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until its posted
    // re-enable runs on the main thread, so a quick double tap fires once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a click handler are only looked up and type-checked.
    target.ivLevel = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'ivLevel'", SVGAImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_set, "field 'ivSet' and method 'onViewClicked'");
    target.ivSet = view;
    ivSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_id, "field 'tvId' and method 'onViewClicked'");
    target.tvId = Utils.castView(view, R.id.tv_id, "field 'tvId'", TextView.class);
    tvIdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tvFollow'", TextView.class);
    target.tvFans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tvFans'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_money, "field 'll_money' and method 'onViewClicked'");
    target.ll_money = view;
    llMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound as a plain View because MineFrg only toggles its visibility.
    target.line_money = Utils.findRequiredView(source, R.id.line_money, "field 'line_money'");
    target.rv_mine = Utils.findRequiredViewAsType(source, R.id.rv_mine, "field 'rv_mine'", RecyclerView.class);
    // Bound only for its click, so the description string names the method alone.
    view = Utils.findRequiredView(source, R.id.fans, "method 'onViewClicked'");
    fansView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.follow, "method 'onViewClicked'");
    followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile, "method 'onViewClicked'");
    profileView = view;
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
    // Reading target into a local and clearing the field first makes a second unbind throw instead
    // of nulling everything twice.
    MineFrg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, MineFrg's view fields are null, which its loadUserInfo callback detects through
    // ivHead.
    target.ivHead = null;
    target.ivLevel = null;
    target.tvName = null;
    target.ivSet = null;
    target.tvId = null;
    target.tvFollow = null;
    target.tvFans = null;
    target.tvMoney = null;
    target.ll_money = null;
    target.line_money = null;
    target.rv_mine = null;

    // Listeners are removed so the views no longer hold the fragment through the forwarding
    // listeners.
    ivHeadView.setOnClickListener(null);
    ivHeadView = null;
    ivSetView.setOnClickListener(null);
    ivSetView = null;
    tvIdView.setOnClickListener(null);
    tvIdView = null;
    llMoneyView.setOnClickListener(null);
    llMoneyView = null;
    fansView.setOnClickListener(null);
    fansView = null;
    followView.setOnClickListener(null);
    followView = null;
    profileView.setOnClickListener(null);
    profileView = null;
  }
}
