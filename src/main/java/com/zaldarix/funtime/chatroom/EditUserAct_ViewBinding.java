/*
 * Connects EditUserAct's view fields to the views in its layout and forwards taps on the avatar,
 * the two sex options, height and birthday to onViewClicked. unbind reverses this.
 */
package com.zaldarix.funtime.chatroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhy.view.flowlayout.TagFlowLayout;

public class EditUserAct_ViewBinding implements Unbinder {
  private EditUserAct target;

  /**
   * Holds the five clickable views so that unbind can remove their listeners after the target's
   * fields are cleared.
   */
  private View headView;
  private View manView;
  private View womanView;
  private View heightView;
  private View birthdayView;

  @UiThread
  public EditUserAct_ViewBinding(final EditUserAct target, View source) {
    this.target = target;
    // findRequiredView fails if the layout has no view with this id, so a missing clickable view
    // is caught when the binding is created, not on the first tap.
    View view = Utils.findRequiredView(source, 2131296649, "field 'ivHead' and method 'onViewClicked'");
    target.ivHead = Utils.castView(view, 2131296649, "field 'ivHead'", ImageView.class);
    this.headView = view;
    // DebouncingOnClickListener forwards taps to onViewClicked, which switches on the view id to
    // pick the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views that are bound but not clickable are looked up and cast in one step, and no reference
    // to them is kept here.
    target.etName = Utils.findRequiredViewAsType(source, 2131296457, "field 'etName'", EditText.class);
    view = Utils.findRequiredView(source, 2131296804, "field 'llMan' and method 'onViewClicked'");
    target.llMan = Utils.castView(view, 2131296804, "field 'llMan'", LinearLayout.class);
    this.manView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, 2131296835, "field 'llWuman' and method 'onViewClicked'");
    target.llWuman = Utils.castView(view, 2131296835, "field 'llWuman'", LinearLayout.class);
    this.womanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, 2131297185, "field 'tvHeight' and method 'onViewClicked'");
    target.tvHeight = Utils.castView(view, 2131297185, "field 'tvHeight'", TextView.class);
    this.heightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, 2131297137, "field 'tvBirthday' and method 'onViewClicked'");
    target.tvBirthday = Utils.castView(view, 2131297137, "field 'tvBirthday'", TextView.class);
    this.birthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etSigntext = Utils.findRequiredViewAsType(source, 2131296474, "field 'etSigntext'", EditText.class);
    target.flFeel = Utils.findRequiredViewAsType(source, 2131296503, "field 'flFeel'", TagFlowLayout.class);
    target.flStudio = Utils.findRequiredViewAsType(source, 2131296520, "field 'flStudio'", TagFlowLayout.class);
    target.flWork = Utils.findRequiredViewAsType(source, 2131296527, "field 'flWork'", TagFlowLayout.class);
    target.rvPhoto = Utils.findRequiredViewAsType(source, 2131296983, "field 'rvPhoto'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditUserAct bound = this.target;
    // A second unbind call throws, because target is already null.
    if (bound == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      // Clearing target first makes any later unbind call take the exception branch.
      this.target = null;
      bound.ivHead = null;
      bound.etName = null;
      bound.llMan = null;
      bound.llWuman = null;
      bound.tvHeight = null;
      bound.tvBirthday = null;
      bound.etSigntext = null;
      bound.flFeel = null;
      bound.flStudio = null;
      bound.flWork = null;
      bound.rvPhoto = null;
      // Removes each click listener, so a tap after unbinding does not call onViewClicked on the
      // activity, whose view fields are now null.
      this.headView.setOnClickListener(null);
      this.headView = null;
      this.manView.setOnClickListener(null);
      this.manView = null;
      this.womanView.setOnClickListener(null);
      this.womanView = null;
      this.heightView.setOnClickListener(null);
      this.heightView = null;
      this.birthdayView.setOnClickListener(null);
      this.birthdayView = null;
    }
  }
}
