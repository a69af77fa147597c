/*
 * Attaches a SettingRoomAct to its layout. The constructor resolves eight views into the target's
 * fields and sends clicks on the icon and confirm views through debouncing listeners to
 * target.onViewClicked. unbind nulls those fields, detaches both listeners and throws if called a
 * second time.
 */
package com.zaldarix.funtime.chatroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhy.view.flowlayout.TagFlowLayout;

public class SettingRoomAct_ViewBinding implements Unbinder {
  private SettingRoomAct target;

  /**
   * Kept only so unbind can remove the click listener from the icon view; viewTvConfirm does the
   * same for the confirm view.
   */
  private View viewIvIcon;

  private View viewTvConfirm;

  @UiThread
  public SettingRoomAct_ViewBinding(final SettingRoomAct target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field and the method. findRequiredView puts it into the
    // exception thrown when the id is missing, and castView does the same on a type mismatch.
    view = Utils.findRequiredView(source, 2131296654, "field 'ivIcon' and method 'onViewClicked'");
    target.ivIcon = Utils.castView(view, 2131296654, "field 'ivIcon'", ImageView.class);
    viewIvIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etName = Utils.findRequiredViewAsType(source, 2131296457, "field 'etName'", EditText.class);
    target.etPd = Utils.findRequiredViewAsType(source, 2131296460, "field 'etPd'", EditText.class);
    // A layout that places a view of another class at this id fails here with a cast error.
    target.flTag = Utils.findRequiredViewAsType(source, 2131296521, "field 'flTag'", TagFlowLayout.class);
    target.rg_num = Utils.findRequiredViewAsType(source, 2131296951, "field 'rg_num'", RadioGroup.class);
    target.vip_1v1_room = Utils.findRequiredViewAsType(source, 2131297341, "field 'vip_1v1_room'", Switch.class);
    target.etBody = Utils.findRequiredViewAsType(source, 2131296452, "field 'etBody'", EditText.class);
    view = Utils.findRequiredView(source, 2131297154, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, 2131297154, "field 'tvConfirm'", TextView.class);
    viewTvConfirm = view;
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
    SettingRoomAct target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.etName = null;
    target.etPd = null;
    target.flTag = null;
    target.rg_num = null;
    target.vip_1v1_room = null;
    target.etBody = null;
    target.tvConfirm = null;

    // Removing the listeners drops the anonymous listeners that hold the activity.
    viewIvIcon.setOnClickListener(null);
    viewIvIcon = null;
    viewTvConfirm.setOnClickListener(null);
    viewTvConfirm = null;
  }
}
