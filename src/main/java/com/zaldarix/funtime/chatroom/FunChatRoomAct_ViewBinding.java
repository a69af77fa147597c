/*
 * Ties FunChatRoomAct's layout to its fields and click handling. The constructor looks up each
 * view in turn, typed fields through a checked cast and plain ones as View. For eight ids it also
 * installs a debouncing listener that forwards to onViewClicked, which must tell them apart by
 * view id. Four of those clickable views are also fields; the other four are kept only as saved
 * views here. unbind reverses all of it and is meant for a single call.
 */
package com.zaldarix.funtime.chatroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldarix.funtime.R;
import com.zaldarix.funtime.view.X5WebView;

public class FunChatRoomAct_ViewBinding implements Unbinder {
  private FunChatRoomAct target;

  /**
   * Saved clickable views, one per listener, because unbind needs them after the target's fields
   * are nulled, and four of them have no field at all.
   */
  private View userCountView;

  private View yylView;

  private View ddzView;

  private View zadanView;

  private View clickView1;

  private View clickView2;

  private View clickView3;

  private View clickView4;

  @UiThread
  public FunChatRoomAct_ViewBinding(final FunChatRoomAct target, View source) {
    this.target = target;

    View view;
    // Any missing id throws at once with the field name, e.g. "field 'tvRid'", so a layout change
    // shows up as soon as the screen opens.
    target.tvRid = Utils.findRequiredViewAsType(source, R.id.tv_rid, "field 'tvRid'", TextView.class);
    // For a view that is both a field and a click target, the view is fetched once, cast for the
    // field and then reused for the listener.
    view = Utils.findRequiredView(source, R.id.tv_user_count, "field 'tvUserCount' and method 'onViewClicked'");
    target.tvUserCount = Utils.castView(view, R.id.tv_user_count, "field 'tvUserCount'", TextView.class);
    userCountView = view;
    // Debouncing drops a repeat click that arrives before the previous one is released, so fast
    // taps on these views reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivRedpack = Utils.findRequiredViewAsType(source, R.id.iv_redpack, "field 'ivRedpack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivLock = Utils.findRequiredViewAsType(source, R.id.iv_lock, "field 'ivLock'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_yyl, "field 'iv_yyl' and method 'onViewClicked'");
    target.iv_yyl = Utils.castView(view, R.id.iv_yyl, "field 'iv_yyl'", ImageView.class);
    yylView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ddz, "field 'iv_ddz' and method 'onViewClicked'");
    target.iv_ddz = Utils.castView(view, R.id.iv_ddz, "field 'iv_ddz'", ImageView.class);
    ddzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvRecvNum = Utils.findRequiredViewAsType(source, R.id.tv_recv_num, "field 'tvRecvNum'", TextView.class);
    // Three web views, each in its own field; only the view lookups happen here, and no page is
    // loaded.
    target.web_yyl = Utils.findRequiredViewAsType(source, R.id.web_yyl, "field 'web_yyl'", X5WebView.class);
    target.web_game = Utils.findRequiredViewAsType(source, R.id.web_game, "field 'web_game'", X5WebView.class);
    target.web_ddz = Utils.findRequiredViewAsType(source, R.id.web_ddz, "field 'web_ddz'", X5WebView.class);
    target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.icon_zadan, "field 'iconZadan' and method 'onViewClicked'");
    target.iconZadan = Utils.castView(view, R.id.icon_zadan, "field 'iconZadan'", ImageView.class);
    zadanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ll_mic = Utils.findRequiredViewAsType(source, R.id.ll_mic, "field 'll_mic'", LinearLayout.class);
    // Looked up as a plain View with no type check, unlike the ImageView fields that follow.
    target.ll_num_control = Utils.findRequiredView(source, R.id.ll_num_control, "field 'll_num_control'");
    target.view_num_start = Utils.findRequiredView(source, R.id.view_num_start, "field 'view_num_start'");
    target.fl_num_bg = Utils.findRequiredView(source, R.id.fl_num_bg, "field 'fl_num_bg'");
    target.iv_num_exit = Utils.findRequiredViewAsType(source, R.id.iv_num_exit, "field 'iv_num_exit'", ImageView.class);
    target.tv_num_close = Utils.findRequiredViewAsType(source, R.id.tv_num_close, "field 'tv_num_close'", ImageView.class);
    target.iv_num_open = Utils.findRequiredViewAsType(source, R.id.iv_num_open, "field 'iv_num_open'", ImageView.class);
    target.ivMsg = Utils.findRequiredViewAsType(source, R.id.iv_msg, "field 'ivMsg'", ImageView.class);
    // The field viewTop is bound to the id iv_top; the field and the id have different names.
    target.viewTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'viewTop'", ImageView.class);
    // These four ids have no field; only their listeners are bound.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    clickView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_room_msg, "method 'onViewClicked'");
    clickView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_room_invite, "method 'onViewClicked'");
    clickView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_room_game, "method 'onViewClicked'");
    clickView4 = view;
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
    // Reading target first and then clearing it lets a second unbind fail fast with
    // IllegalStateException.
    FunChatRoomAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRid = null;
    target.tvUserCount = null;
    target.ivRedpack = null;
    target.tvTitle = null;
    target.ivLock = null;
    target.iv_yyl = null;
    target.iv_ddz = null;
    target.tvRecvNum = null;
    target.web_yyl = null;
    target.web_game = null;
    target.web_ddz = null;
    target.iv_bg = null;
    target.iconZadan = null;
    target.ll_mic = null;
    target.ll_num_control = null;
    target.view_num_start = null;
    target.fl_num_bg = null;
    target.iv_num_exit = null;
    target.tv_num_close = null;
    target.iv_num_open = null;
    target.ivMsg = null;
    target.viewTop = null;

    // Listeners are detached through the saved views, including the four that have no field, so
    // none of these views calls into the activity any more.
    userCountView.setOnClickListener(null);
    userCountView = null;
    yylView.setOnClickListener(null);
    yylView = null;
    ddzView.setOnClickListener(null);
    ddzView = null;
    zadanView.setOnClickListener(null);
    zadanView = null;
    clickView1.setOnClickListener(null);
    clickView1 = null;
    clickView2.setOnClickListener(null);
    clickView2 = null;
    clickView3.setOnClickListener(null);
    clickView3 = null;
    clickView4.setOnClickListener(null);
    clickView4 = null;
  }
}
