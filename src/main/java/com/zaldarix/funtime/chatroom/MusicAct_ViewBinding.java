/*
 * Binds MusicAct's views and click handlers from an inflated layout and releases them again. The
 * constructor looks up each required view and stores it in the matching field on target. For seven
 * clickable views it also attaches a debounced listener that forwards the clicked view to
 * target.onViewClicked. unbind can run only once: it clears target's fields, then removes each
 * listener through the references kept here.
 */
package com.zaldarix.funtime.chatroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.zaldarix.funtime.R;

public class MusicAct_ViewBinding implements Unbinder {
  private MusicAct target;

  /**
   * Every view with a click listener is also kept here so unbind can detach it. iv_last and
   * iv_next have no field on target, so this is the only reference to them.
   */
  private View viewAddCenter;

  /**
   * Holds iv_next; the next five fields hold iv_pause, iv_type, iv_voice, iv_voice_bg and
   * ll_tag_text.
   */
  private View viewNext;

  private View viewPause;

  private View viewType;

  private View viewVoice;

  private View viewVoiceBg;

  private View viewTagText;

  @UiThread
  public MusicAct_ViewBinding(final MusicAct target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if source lacks the id or the view is not of the given class,
    // and the quoted description names the field in that error.
    target.stabMusic = Utils.findRequiredViewAsType(source, R.id.tab_music, "field 'stabMusic'", SlidingTabLayout.class);
    target.etMusic = Utils.findRequiredViewAsType(source, R.id.et_music, "field 'etMusic'", EditText.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    target.llTag = Utils.findRequiredViewAsType(source, R.id.ll_tag, "field 'llTag'", FrameLayout.class);
    target.vpMusic = Utils.findRequiredViewAsType(source, R.id.vp_music, "field 'vpMusic'", ViewPager.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSinger = Utils.findRequiredViewAsType(source, R.id.tv_singer, "field 'tvSinger'", TextView.class);
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
    // Views that are both fields and click targets are found first as a plain View and then cast,
    // so the same reference can also take the listener.
    view = Utils.findRequiredView(source, R.id.ll_tag_text, "field 'llTagText' and method 'onViewClicked'");
    target.llTagText = Utils.castView(view, R.id.ll_tag_text, "field 'llTagText'", LinearLayout.class);
    viewTagText = view;
    // DebouncingOnClickListener collapses rapid repeated clicks into one call; the view is passed
    // on so that a single handler serves all seven ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTagEdit = Utils.findRequiredViewAsType(source, R.id.tv_tag_edit, "field 'tvTagEdit'", TextView.class);
    target.rvTag = Utils.findRequiredViewAsType(source, R.id.rv_tag, "field 'rvTag'", RecyclerView.class);
    target.tvTagOk = Utils.findRequiredViewAsType(source, R.id.tv_tag_ok, "field 'tvTagOk'", TextView.class);
    target.llTagList = Utils.findRequiredViewAsType(source, R.id.ll_tag_list, "field 'llTagList'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_voice, "field 'ivVoice' and method 'onViewClicked'");
    target.ivVoice = Utils.castView(view, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    viewVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.vsb_volume = Utils.findRequiredViewAsType(source, R.id.vsb_volume, "field 'vsb_volume'", SeekBar.class);
    target.tvTimePre = Utils.findRequiredViewAsType(source, R.id.tv_time_pre, "field 'tvTimePre'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_pause, "field 'ivPause' and method 'onViewClicked'");
    target.ivPause = Utils.castView(view, R.id.iv_pause, "field 'ivPause'", ImageView.class);
    viewPause = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_type, "field 'ivType' and method 'onViewClicked'");
    target.ivType = Utils.castView(view, R.id.iv_type, "field 'ivType'", ImageView.class);
    viewType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_voice_bg, "field 'iv_voice_bg' and method 'onViewClicked'");
    target.iv_voice_bg = Utils.castView(view, R.id.iv_voice_bg, "field 'iv_voice_bg'", ImageView.class);
    viewVoiceBg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llControl = Utils.findRequiredViewAsType(source, R.id.ll_control, "field 'llControl'", LinearLayout.class);
    // iv_last and iv_next only get listeners and have no field on target; iv_last is kept in
    // viewAddCenter.
    view = Utils.findRequiredView(source, R.id.iv_last, "method 'onViewClicked'");
    viewAddCenter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next, "method 'onViewClicked'");
    viewNext = view;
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
    MusicAct target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all 22 view fields so that the activity no longer references its views.
    target.stabMusic = null;
    target.etMusic = null;
    target.tvTag = null;
    target.llTag = null;
    target.vpMusic = null;
    target.tvName = null;
    target.tvSinger = null;
    target.seekbar = null;
    target.llTagText = null;
    target.tvTagEdit = null;
    target.rvTag = null;
    target.tvTagOk = null;
    target.llTagList = null;
    target.ivVoice = null;
    target.vsb_volume = null;
    target.tvTimePre = null;
    target.tvTime = null;
    target.ivPause = null;
    target.ivType = null;
    target.tvType = null;
    target.iv_voice_bg = null;
    target.llControl = null;

    // Removes the listeners from all seven clickable views so none of them can call into the
    // released target.
    viewTagText.setOnClickListener(null);
    viewTagText = null;
    viewVoice.setOnClickListener(null);
    viewVoice = null;
    viewPause.setOnClickListener(null);
    viewPause = null;
    viewType.setOnClickListener(null);
    viewType = null;
    viewVoiceBg.setOnClickListener(null);
    viewVoiceBg = null;
    viewAddCenter.setOnClickListener(null);
    viewAddCenter = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
