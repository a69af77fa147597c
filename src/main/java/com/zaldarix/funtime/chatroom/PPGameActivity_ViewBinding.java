/*
 * Wires PPGameActivity to its layout in one constructor pass, and unbind undoes that wiring. The
 * constructor looks up each id under source and casts it where a typed field is assigned. For
 * clickable views it also installs a DebouncingOnClickListener whose doClick passes the clicked
 * view to target.onViewClicked, so the activity tells the clicks apart by that view. Views with a
 * listener are also kept in this object's own fields, and unbind reads them back to detach the
 * listeners. The only shared link is target, which unbind clears first, so a second unbind call
 * throws.
 */
package com.zaldarix.funtime.chatroom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldarix.funtime.R;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * Binds PPGameActivity's views to its fields and sends clicks from sixteen views to
 * target.onViewClicked. It keeps each clickable view so unbind can detach its listener later.
 */
public class PPGameActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value here is how unbind detects that it
   * has already run.
   */
  private PPGameActivity target;

  /**
   * These references exist only for unbind. Views bound just for clicks (flTop, btnBack and the
   * buttons below) have no field on the target, so this is the only place they are kept.
   */
  private View viewRlHuanle;

  private View viewRlZencang;

  private View viewIvAnimOpen;

  /**
   * Holds the view found under R.id.flTop.
   */
  private View viewFrBg;

  /**
   * Holds the view found under R.id.btnBack.
   */
  private View viewBtnGift;

  /**
   * Holds R.id.llMusic; the next four fields hold, in order, llAnim, btnHua, ivRule and ivHead.
   */
  private View viewRlGamePaopao1;

  private View viewRlGamePaopao2;

  private View viewRlGamePaopao3;

  private View viewRlGamePaopao4;

  private View viewRlGamePaopao5;

  /**
   * Holds R.id.ivChongZhi; the next two fields hold ivGuide and ivNotice.
   */
  private View viewIvGamePaopao1;

  private View viewIvGamePaopao2;

  private View viewIvGamePaopao3;

  /**
   * Holds R.id.btnOpen1; the next two fields hold btnOpen10 and btnOpen50.
   */
  private View viewTvPaopao1;

  private View viewTvPaopao2;

  private View viewTvPaopao3;

  /**
   * Must run on the main thread after the layout with all these ids is in place, because every
   * lookup is required: ButterKnife's Utils throws IllegalStateException when an id is missing
   * under source, and the quoted text such as "field 'flMain'" is what that message names.
   */
  @UiThread
  public PPGameActivity_ViewBinding(final PPGameActivity target, View source) {
    this.target = target;

    // One scratch variable reused for each view that needs a listener, with or without a field, so
    // the same instance can be cast, saved for unbind and given its listener.
    View view;
    // findRequiredViewAsType looks up and casts in one step, so a view of another class fails here
    // with a message naming the field rather than later in the activity.
    target.flMain = Utils.findRequiredViewAsType(source, R.id.flMain, "field 'flMain'", FrameLayout.class);
    target.ivFullSiv = Utils.findRequiredViewAsType(source, R.id.ivFullSiv, "field 'ivFullSiv'", SVGAImageView.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.ivBg, "field 'ivBg'", ImageView.class);
    target.ivMusic = Utils.findRequiredViewAsType(source, R.id.ivMusic, "field 'ivMusic'", ImageView.class);
    target.ivAnim = Utils.findRequiredViewAsType(source, R.id.ivAnim, "field 'ivAnim'", ImageView.class);
    // Fetched untyped first because this view needs a field, a saved reference and a listener;
    // castView then checks it is a LinearLayout before it is assigned.
    view = Utils.findRequiredView(source, R.id.rlZencang, "field 'rlZencang' and method 'onViewClicked'");
    target.rlZencang = Utils.castView(view, R.id.rlZencang, "field 'rlZencang'", LinearLayout.class);
    viewRlZencang = view;
    // ButterKnife's DebouncingOnClickListener shares one enabled flag across all its instances, so
    // a second tap on any of these views is ignored until the main thread handles the posted
    // reset.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // v is the tapped view itself, so onViewClicked has to switch on its id to tell the
        // sixteen sources apart.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlHuanle, "field 'rlHuanle' and method 'onViewClicked'");
    target.rlHuanle = Utils.castView(view, R.id.rlHuanle, "field 'rlHuanle'", LinearLayout.class);
    viewRlHuanle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivJiaobiao1 = Utils.findRequiredViewAsType(source, R.id.ivJiaobiao1, "field 'ivJiaobiao1'", ImageView.class);
    target.ivJiaobiao10 = Utils.findRequiredViewAsType(source, R.id.ivJiaobiao10, "field 'ivJiaobiao10'", ImageView.class);
    target.ivJiaobiao50 = Utils.findRequiredViewAsType(source, R.id.ivJiaobiao50, "field 'ivJiaobiao50'", ImageView.class);
    target.llBtnPaoPao = Utils.findRequiredViewAsType(source, R.id.llBtnPaoPao, "field 'llBtnPaoPao'", LinearLayout.class);
    // viewZ and viewH are plain View fields, so no cast is needed.
    target.viewZ = Utils.findRequiredView(source, R.id.viewZ, "field 'viewZ'");
    target.viewH = Utils.findRequiredView(source, R.id.viewH, "field 'viewH'");
    target.rlZ = Utils.findRequiredViewAsType(source, R.id.rlZ, "field 'rlZ'", RelativeLayout.class);
    target.rlH = Utils.findRequiredViewAsType(source, R.id.rlH, "field 'rlH'", RelativeLayout.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tvMoney, "field 'tvMoney'", TextView.class);
    target.tvZhenCang = Utils.findRequiredViewAsType(source, R.id.tvZhenCang, "field 'tvZhenCang'", TextView.class);
    target.tvHuanle = Utils.findRequiredViewAsType(source, R.id.tvHuanle, "field 'tvHuanle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivAnimOpen, "field 'ivAnimOpen' and method 'onViewClicked'");
    target.ivAnimOpen = Utils.castView(view, R.id.ivAnimOpen, "field 'ivAnimOpen'", ImageView.class);
    viewIvAnimOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivPaoBg = Utils.findRequiredViewAsType(source, R.id.ivPaoBg, "field 'ivPaoBg'", ImageView.class);
    // The field frBottom is filled from R.id.fLayBottom; the id and field names differ, and the
    // error text names the field.
    target.frBottom = Utils.findRequiredViewAsType(source, R.id.fLayBottom, "field 'frBottom'", FrameLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // flTop has no field on the target. Only its click is bound, which is why the error text
    // mentions just the method.
    view = Utils.findRequiredView(source, R.id.flTop, "method 'onViewClicked'");
    viewFrBg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onViewClicked'");
    viewBtnGift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The settings, rule, recharge and draw buttons all route to the same handler.
    view = Utils.findRequiredView(source, R.id.llMusic, "method 'onViewClicked'");
    viewRlGamePaopao1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llAnim, "method 'onViewClicked'");
    viewRlGamePaopao2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnHua, "method 'onViewClicked'");
    viewRlGamePaopao3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRule, "method 'onViewClicked'");
    viewRlGamePaopao4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivHead, "method 'onViewClicked'");
    viewRlGamePaopao5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivChongZhi, "method 'onViewClicked'");
    viewIvGamePaopao1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivGuide, "method 'onViewClicked'");
    viewIvGamePaopao2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivNotice, "method 'onViewClicked'");
    viewIvGamePaopao3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The three btnOpen buttons are separate views sharing one handler, so only v.getId() tells
    // which one was pressed.
    view = Utils.findRequiredView(source, R.id.btnOpen1, "method 'onViewClicked'");
    viewTvPaopao1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnOpen10, "method 'onViewClicked'");
    viewTvPaopao2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnOpen50, "method 'onViewClicked'");
    viewTvPaopao3 = view;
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
    // Copied to a local so the activity's fields can still be cleared after this.target is set to
    // null.
    PPGameActivity target = this.target;
    // Fails fast on a repeated call instead of dereferencing references that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's view fields drops its hold on the view tree; after this, any code in
    // the activity that touches these fields sees null.
    target.flMain = null;
    target.ivFullSiv = null;
    target.ivBg = null;
    target.ivMusic = null;
    target.ivAnim = null;
    target.rlZencang = null;
    target.rlHuanle = null;
    target.ivJiaobiao1 = null;
    target.ivJiaobiao10 = null;
    target.ivJiaobiao50 = null;
    target.llBtnPaoPao = null;
    target.viewZ = null;
    target.viewH = null;
    target.rlZ = null;
    target.rlH = null;
    target.tvMoney = null;
    target.tvZhenCang = null;
    target.tvHuanle = null;
    target.ivAnimOpen = null;
    target.ivPaoBg = null;
    target.frBottom = null;
    target.progressBar = null;

    // Listeners are removed through the saved references because the click-only views have no
    // field on the target; removing them also drops each anonymous listener's captured reference
    // to target.
    viewRlZencang.setOnClickListener(null);
    viewRlZencang = null;
    viewRlHuanle.setOnClickListener(null);
    viewRlHuanle = null;
    viewIvAnimOpen.setOnClickListener(null);
    viewIvAnimOpen = null;
    viewFrBg.setOnClickListener(null);
    viewFrBg = null;
    viewBtnGift.setOnClickListener(null);
    viewBtnGift = null;
    viewRlGamePaopao1.setOnClickListener(null);
    viewRlGamePaopao1 = null;
    viewRlGamePaopao2.setOnClickListener(null);
    viewRlGamePaopao2 = null;
    viewRlGamePaopao3.setOnClickListener(null);
    viewRlGamePaopao3 = null;
    viewRlGamePaopao4.setOnClickListener(null);
    viewRlGamePaopao4 = null;
    viewRlGamePaopao5.setOnClickListener(null);
    viewRlGamePaopao5 = null;
    viewIvGamePaopao1.setOnClickListener(null);
    viewIvGamePaopao1 = null;
    viewIvGamePaopao2.setOnClickListener(null);
    viewIvGamePaopao2 = null;
    viewIvGamePaopao3.setOnClickListener(null);
    viewIvGamePaopao3 = null;
    viewTvPaopao1.setOnClickListener(null);
    viewTvPaopao1 = null;
    viewTvPaopao2.setOnClickListener(null);
    viewTvPaopao2 = null;
    viewTvPaopao3.setOnClickListener(null);
    viewTvPaopao3 = null;
  }
}
