/*
 * Binds MusicTagsWindow's four views and routes clicks on tv_manage and tv_ok to its one
 * onViewClicked handler, which switches on the view id. Both click listeners are debounced, and
 * the clicked views are kept in fields so unbind can detach them. unbind clears the window's view
 * fields and both listeners, and it throws if called after the target was already cleared.
 */
package com.zaldarix.funtime.view.popup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldarix.funtime.R;

public class MusicTagsWindow_ViewBinding implements Unbinder {
  private MusicTagsWindow target;

  private View view2131297164;

  private View view2131297221;

  @UiThread
  public MusicTagsWindow_ViewBinding(MusicTagsWindow target, View source) {
    this.target = target;

    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSinger = Utils.findRequiredViewAsType(source, R.id.tv_singer, "field 'tvSinger'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.rvTags = Utils.findRequiredViewAsType(source, R.id.rv_tags, "field 'rvTags'", RecyclerView.class);
    // Both buttons share one handler, so the view passed in decides the branch.
    view = Utils.findRequiredView(source, R.id.tv_manage, "method 'onViewClicked'");
    view2131297164 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onViewClicked'");
    view2131297221 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicTagsWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest makes any later unbind fail at the check above.
    this.target = null;

    target.tvName = null;
    target.tvSinger = null;
    target.tvNum = null;
    target.rvTags = null;

    // Removing the listeners stops the bound views from holding the window.
    view2131297164.setOnClickListener(null);
    view2131297164 = null;
    view2131297221.setOnClickListener(null);
    view2131297221 = null;
  }
}
