/*
 * Connects MusicWindow1's view fields to the views in its inflated layout and routes clicks on
 * seven of them to onViewClicked. The constructor looks up each id in source with required
 * lookups, which throw if an id is absent or of the wrong type, and keeps the seven clickable
 * views in its own fields. unbind reverses this: it clears the target and its view fields, then
 * removes each stored click listener, so the views no longer hold a reference to the window. A
 * second call to unbind throws because target is already null.
 */
package com.zaldarix.funtime.view.popup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldarix.funtime.R;

public class MusicWindow1_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; its null state marks the bindings as released.
   */
  private MusicWindow1 target;

  /**
   * This and the six view fields below are kept apart from the target's fields so unbind can still
   * detach listeners after those fields are nulled.
   */
  private View viewIvVoiceBg;

  private View viewIvVoice;

  private View viewIvList;

  private View viewIvLast;

  private View viewIvPause;

  private View viewIvNext;

  private View viewIvType;

  @UiThread
  public MusicWindow1_ViewBinding(MusicWindow1 target, View source) {
    this.target = target;

    View view;
    target.vsbVolume = Utils.findRequiredViewAsType(source, R.id.vsb_volume, "field 'vsbVolume'", SeekBar.class);
    target.flVolume = Utils.findRequiredViewAsType(source, R.id.fl_volume, "field 'flVolume'", LinearLayout.class);
    // Clickable views use findRequiredView and then castView, so the raw View can be stored for
    // unbind; the description string names both the field and the method for lookup errors.
    view = Utils.findRequiredView(source, R.id.iv_voice_bg, "field 'ivVoiceBg' and method 'onViewClicked'");
    target.ivVoiceBg = Utils.castView(view, R.id.iv_voice_bg, "field 'ivVoiceBg'", ImageView.class);
    viewIvVoiceBg = view;
    // DebouncingOnClickListener drops rapid repeat clicks, and doClick forwards the clicked view,
    // whose id onViewClicked switches on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_voice, "field 'ivVoice' and method 'onViewClicked'");
    target.ivVoice = Utils.castView(view, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    viewIvVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views with no click handler go straight through findRequiredViewAsType.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSinger = Utils.findRequiredViewAsType(source, R.id.tv_singer, "field 'tvSinger'", TextView.class);
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
    target.tvTimePre = Utils.findRequiredViewAsType(source, R.id.tv_time_pre, "field 'tvTimePre'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_list, "field 'ivList' and method 'onViewClicked'");
    target.ivList = Utils.castView(view, R.id.iv_list, "field 'ivList'", ImageView.class);
    viewIvList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_last, "field 'ivLast' and method 'onViewClicked'");
    target.ivLast = Utils.castView(view, R.id.iv_last, "field 'ivLast'", ImageView.class);
    viewIvLast = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pause, "field 'ivPause' and method 'onViewClicked'");
    target.ivPause = Utils.castView(view, R.id.iv_pause, "field 'ivPause'", ImageView.class);
    viewIvPause = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next, "field 'ivNext' and method 'onViewClicked'");
    target.ivNext = Utils.castView(view, R.id.iv_next, "field 'ivNext'", ImageView.class);
    viewIvNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_type, "field 'ivType' and method 'onViewClicked'");
    target.ivType = Utils.castView(view, R.id.iv_type, "field 'ivType'", ImageView.class);
    viewIvType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.llControl = Utils.findRequiredViewAsType(source, R.id.ll_control, "field 'llControl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field is nulled first, so any later call fails with
    // IllegalStateException.
    MusicWindow1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields drops its references to the layout's views.
    target.vsbVolume = null;
    target.flVolume = null;
    target.ivVoiceBg = null;
    target.ivVoice = null;
    target.tvName = null;
    target.tvSinger = null;
    target.seekbar = null;
    target.tvTimePre = null;
    target.tvTime = null;
    target.ivList = null;
    target.ivLast = null;
    target.ivPause = null;
    target.ivNext = null;
    target.ivType = null;
    target.tvType = null;
    target.llControl = null;

    // Listeners are removed through the stored views because the target's fields were already
    // nulled above.
    viewIvVoiceBg.setOnClickListener(null);
    viewIvVoiceBg = null;
    viewIvVoice.setOnClickListener(null);
    viewIvVoice = null;
    viewIvList.setOnClickListener(null);
    viewIvList = null;
    viewIvLast.setOnClickListener(null);
    viewIvLast = null;
    viewIvPause.setOnClickListener(null);
    viewIvPause = null;
    viewIvNext.setOnClickListener(null);
    viewIvNext = null;
    viewIvType.setOnClickListener(null);
    viewIvType = null;
  }
}
