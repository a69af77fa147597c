/*
 * Binds MusicTagsEditWindow's views when ButterKnife.bind runs in the window. It looks up rvTags
 * and wires tv_ok to onViewClicked through a debouncing listener, and unbind reverses both steps.
 */
package com.zaldarix.funtime.view.popup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldarix.funtime.R;

public class MusicTagsEditWindow_ViewBinding implements Unbinder {
  private MusicTagsEditWindow target;

  /**
   * Holds the tv_ok view so unbind can detach its listener.
   */
  private View view2131297221;

  @UiThread
  public MusicTagsEditWindow_ViewBinding(MusicTagsEditWindow target, View source) {
    this.target = target;

    View view;
    target.rvTags = Utils.findRequiredViewAsType(source, R.id.rv_tags, "field 'rvTags'", RecyclerView.class);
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
    MusicTagsEditWindow target = this.target;
    // unbind works only once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTags = null;

    // Removing the listener drops the anonymous listener's reference to the window.
    view2131297221.setOnClickListener(null);
    view2131297221 = null;
  }
}
