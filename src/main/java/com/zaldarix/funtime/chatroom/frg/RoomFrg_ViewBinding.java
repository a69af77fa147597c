/*
 * Connects RoomFrg to its layout. The constructor stores the tab layout and room pager in the
 * fragment's fields and puts debounced click listeners on cl_plus and iv_search that forward to
 * onViewClicked. unbind undoes all of this and may run once per binding.
 */
package com.zaldarix.funtime.chatroom.frg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.tencent.qcloud.tim.uikit.R;

public class RoomFrg_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; cleared by unbind, which uses it to detect a second call.
   */
  private RoomFrg target;

  private View plusView;

  private View searchView;

  @UiThread
  public RoomFrg_ViewBinding(final RoomFrg target, View source) {
    this.target = target;

    View view;
    // Fails if the view is missing or of another type; the string names the field in that error.
    target.tabRooms = Utils.findRequiredViewAsType(source, R.id.tab_rooms, "field 'tabRooms'", SlidingTabLayout.class);
    target.vpRoom = Utils.findRequiredViewAsType(source, R.id.vp_room, "field 'vpRoom'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.cl_plus, "method 'onViewClicked'");
    plusView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so rapid taps do not
    // enter a room twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onViewClicked'");
    searchView = view;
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
    RoomFrg target = this.target;
    // A second unbind throws, so each bind must be released exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabRooms = null;
    target.vpRoom = null;

    // Detaching the listeners stops the views from keeping a reference to the fragment.
    plusView.setOnClickListener(null);
    plusView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
