/*
 * Attaches a SettingAct to its layout. The constructor resolves seven text views into the target's
 * fields and puts a debouncing click listener on six views, each forwarding to
 * target.onViewClicked. unbind nulls the fields, removes those listeners and may be called only
 * once. Views 2131297198 and 2131297361 get listeners but no field, so only this class keeps
 * references to them.
 */
package com.zaldarix.funtime.chatroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingAct_ViewBinding implements Unbinder {
  private SettingAct target;

  /**
   * Each view* field holds a clickable view only so unbind can clear its listener; nothing else
   * reads these fields.
   */
  private View viewTvPhoneBind;

  private View viewTvVersion;

  private View viewLogout;

  private View viewTvQqBind;

  private View viewAuthentication;

  private View viewTvWxBind;

  @UiThread
  public SettingAct_ViewBinding(final SettingAct target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the quoted field when the layout lacks
    // this id. A missing view therefore fails at binding time instead of later as a null field.
    view = Utils.findRequiredView(source, 2131297298, "field 'tvVersion' and method 'onViewClicked'");
    target.tvVersion = Utils.castView(view, 2131297298, "field 'tvVersion'", TextView.class);
    viewTvVersion = view;
    // DebouncingOnClickListener drops a click that follows too quickly after an earlier one. This
    // keeps a double tap from starting a page or a request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvPhone = Utils.findRequiredViewAsType(source, 2131297234, "field 'tvPhone'", TextView.class);
    target.tvWx = Utils.findRequiredViewAsType(source, 2131297303, "field 'tvWx'", TextView.class);
    view = Utils.findRequiredView(source, 2131297236, "field 'tvPhoneBind' and method 'onViewClicked'");
    target.tvPhoneBind = Utils.castView(view, 2131297236, "field 'tvPhoneBind'", TextView.class);
    viewTvPhoneBind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, 2131297304, "field 'tvWxBind' and method 'onViewClicked'");
    target.tvWxBind = Utils.castView(view, 2131297304, "field 'tvWxBind'", TextView.class);
    viewTvWxBind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, 2131297243, "field 'tvQqBind' and method 'onViewClicked'");
    target.tvQqBind = Utils.castView(view, 2131297243, "field 'tvQqBind'", TextView.class);
    viewTvQqBind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvQq = Utils.findRequiredViewAsType(source, 2131297242, "field 'tvQq'", TextView.class);
    // No field receives this view; the activity only needs it to be clickable.
    viewLogout = Utils.findRequiredView(source, 2131297198, "method 'onViewClicked'");
    viewLogout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    viewAuthentication = Utils.findRequiredView(source, 2131297361, "method 'onViewClicked'");
    viewAuthentication.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingAct target = this.target;
    // Nulling target before clearing the fields makes a repeated unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersion = null;
    target.tvPhone = null;
    target.tvWx = null;
    target.tvPhoneBind = null;
    target.tvWxBind = null;
    target.tvQqBind = null;
    target.tvQq = null;

    // Removing the listeners means the views no longer hold the anonymous listeners, which capture
    // the target activity.
    viewTvVersion.setOnClickListener(null);
    viewTvVersion = null;
    viewTvPhoneBind.setOnClickListener(null);
    viewTvPhoneBind = null;
    viewTvWxBind.setOnClickListener(null);
    viewTvWxBind = null;
    viewTvQqBind.setOnClickListener(null);
    viewTvQqBind = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
    viewAuthentication.setOnClickListener(null);
    viewAuthentication = null;
  }
}
