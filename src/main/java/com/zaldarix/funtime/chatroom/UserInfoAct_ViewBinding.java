/*
 * Connects UserInfoAct's annotated fields to views looked up by id under the given root view.
 * Clicks on the title-right, follow, avatar and chat views go to target.onViewClicked through
 * debouncing listeners. A required lookup throws, naming the field, when the id is absent or the
 * view has the wrong type. unbind nulls every bound field and detaches the four click listeners.
 * It can run only once, because a second call finds target null and throws IllegalStateException.
 */
package com.zaldarix.funtime.chatroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.zaldarix.funtime.R;
import com.opensource.svgaplayer.SVGAImageView;

public class UserInfoAct_ViewBinding implements Unbinder {
  /**
   * Held until unbind; setting it to null there marks the bindings as cleared.
   */
  private UserInfoAct target;

  /**
   * The four clickable views are kept here so unbind can still remove their listeners after the
   * target's fields are nulled.
   */
  private View ivTitleRightView;

  private View tvFollowView;

  private View ivHeadView;

  private View tvChatView;

  @UiThread
  public UserInfoAct_ViewBinding(final UserInfoAct target, View source) {
    this.target = target;

    View view;
    // Clickable views use findRequiredView followed by castView, so the same View is both stored
    // on the target and given a listener. The description names the field and the method for error
    // messages.
    view = Utils.findRequiredView(source, R.id.iv_title_right, "field 'ivTitleRight' and method 'onViewClicked'");
    target.ivTitleRight = Utils.castView(view, R.id.iv_title_right, "field 'ivTitleRight'", ImageView.class);
    ivTitleRightView = view;
    // The debouncing listener ignores rapid repeat clicks, so a fast double tap on follow reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without click handling use findRequiredViewAsType, which does the lookup and the type
    // check in one call.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tv_follow_count = Utils.findRequiredViewAsType(source, R.id.tv_follow_count, "field 'tv_follow_count'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.tvStarPos = Utils.findRequiredViewAsType(source, R.id.tv_star_pos, "field 'tvStarPos'", TextView.class);
    target.llAgeBg = Utils.findRequiredViewAsType(source, R.id.ll_age_bg, "field 'llAgeBg'", LinearLayout.class);
    target.tvSigntext = Utils.findRequiredViewAsType(source, R.id.tv_signtext, "field 'tvSigntext'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'tvFollow' and method 'onViewClicked'");
    target.tvFollow = Utils.castView(view, R.id.tv_follow, "field 'tvFollow'", TextView.class);
    tvFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llFollow = Utils.findRequiredViewAsType(source, R.id.ll_follow, "field 'llFollow'", LinearLayout.class);
    target.tvFans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tvFans'", TextView.class);
    target.llFans = Utils.findRequiredViewAsType(source, R.id.ll_fans, "field 'llFans'", LinearLayout.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvGroup = Utils.findRequiredViewAsType(source, R.id.tv_group, "field 'tvGroup'", TextView.class);
    target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.rv_photo, "field 'rvPhoto'", RecyclerView.class);
    target.rvGift = Utils.findRequiredViewAsType(source, R.id.rv_gift, "field 'rvGift'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onViewClicked'");
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
    ivHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivLevel = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'ivLevel'", SVGAImageView.class);
    target.stabLine = Utils.findRequiredViewAsType(source, R.id.stab_line, "field 'stabLine'", SlidingTabLayout.class);
    target.vpLine = Utils.findRequiredViewAsType(source, R.id.vp_line, "field 'vpLine'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tvChat, "field 'tvChat' and method 'onViewClicked'");
    target.tvChat = Utils.castView(view, R.id.tvChat, "field 'tvChat'", TextView.class);
    tvChatView = view;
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
    UserInfoAct target = this.target;
    // Checking target first makes a second unbind fail at once, before it touches fields that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields marks the binder as unbound.
    this.target = null;

    target.ivTitleRight = null;
    target.tvName = null;
    target.tv_follow_count = null;
    target.tvId = null;
    target.ivSex = null;
    target.tvAge = null;
    target.tvStarPos = null;
    target.llAgeBg = null;
    target.tvSigntext = null;
    target.tvFollow = null;
    target.llFollow = null;
    target.tvFans = null;
    target.llFans = null;
    target.tvMoney = null;
    target.tvGroup = null;
    target.rvPhoto = null;
    target.rvGift = null;
    target.ivHead = null;
    target.ivLevel = null;
    target.stabLine = null;
    target.vpLine = null;
    target.tvChat = null;

    // The listeners are removed through the stored views because the target's fields are already
    // null at this point.
    ivTitleRightView.setOnClickListener(null);
    ivTitleRightView = null;
    tvFollowView.setOnClickListener(null);
    tvFollowView = null;
    ivHeadView.setOnClickListener(null);
    ivHeadView = null;
    tvChatView.setOnClickListener(null);
    tvChatView = null;
  }
}
