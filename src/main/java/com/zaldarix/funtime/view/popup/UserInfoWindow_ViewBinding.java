/*
 * Binds views of a UserInfoWindow layout by id into the target's fields and routes clicks from
 * eleven of them to target.onViewClicked. The constructor looks up every view in source, assigns
 * typed references to the target, and stores each clickable view so that unbind can detach its
 * listener. unbind clears the target's view fields and the listeners once; a second call throws
 * IllegalStateException.
 */
package com.zaldarix.funtime.view.popup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.qcloud.tim.uikit.R;

public class UserInfoWindow_ViewBinding implements Unbinder {
    /**
     * Window that receives the bound views. unbind sets it to null, which marks the bindings as
     * cleared.
     */
    private UserInfoWindow target;

    /**
     * Clickable views kept only so their listeners can be removed in unbind; each one matches one
     * view id wired below.
     */
    private View viewTvId;
    private View viewTvFollow;
    private View viewIvHead;
    private View viewTvReport;
    private View viewTvGift;
    private View viewBtEliminateCharm;
    private View viewTvAt;
    private View viewTvSendGift;
    private View viewTvPrivateChat;
    private View viewTvMute;
    private View viewTvOutRoom;

    @UiThread
    public UserInfoWindow_ViewBinding(final UserInfoWindow target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or the view has another type; the
        // quoted string names the field in that error message.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        // Each clickable view is looked up once, cast into its field, kept for unbind and given a
        // listener.
        view = Utils.findRequiredView(source, R.id.tv_id, "field 'tvId' and method 'onViewClicked'");
        target.tvId = Utils.castView(view, R.id.tv_id, "field 'tvId'", TextView.class);
        viewTvId = view;
        // DebouncingOnClickListener drops rapid repeat clicks. Every bound view passes the clicked
        // View to onViewClicked, so the handler can tell the sources apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tvFollow, "field 'tvFollow' and method 'onViewClicked'");
        target.tvFollow = Utils.castView(view, R.id.tvFollow, "field 'tvFollow'", TextView.class);
        viewTvFollow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'llBottom'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onViewClicked'");
        target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
        viewIvHead = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // ivLevel is an SVGAImageView, so the layout entry for this id must be that view type or
        // the type check throws.
        target.ivLevel = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'ivLevel'", SVGAImageView.class);
        target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
        target.tvStarPos = Utils.findRequiredViewAsType(source, R.id.tvStarPos, "field 'tvStarPos'", TextView.class);
        target.tvSigntext = Utils.findRequiredViewAsType(source, R.id.tvSigntext, "field 'tvSigntext'", TextView.class);
        target.llDoing = Utils.findRequiredViewAsType(source, R.id.llDoing, "field 'llDoing'", LinearLayout.class);
        target.llAgeBg = Utils.findRequiredViewAsType(source, R.id.llAgeBg, "field 'llAgeBg'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_report, "field 'tvReport' and method 'onViewClicked'");
        target.tvReport = Utils.castView(view, R.id.tv_report, "field 'tvReport'", TextView.class);
        viewTvReport = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_gift, "field 'tv_gift' and method 'onViewClicked'");
        target.tv_gift = Utils.castView(view, R.id.tv_gift, "field 'tv_gift'", TextView.class);
        viewTvGift = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivIconLevel = Utils.findRequiredViewAsType(source, R.id.iv_icon_level, "field 'ivIconLevel'", ImageView.class);
        target.tvLevelName = Utils.findRequiredViewAsType(source, R.id.tv_level_name, "field 'tvLevelName'", TextView.class);
        target.ll_level_content = Utils.findRequiredViewAsType(source, R.id.ll_level_content, "field 'll_level_content'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.bt_eliminate_charm, "field 'bt_eliminate_charm' and method 'onViewClicked'");
        target.bt_eliminate_charm = Utils.castView(view, R.id.bt_eliminate_charm, "field 'bt_eliminate_charm'", TextView.class);
        viewBtEliminateCharm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // From here on the views only get click listeners. The target has no fields for them, so
        // unbind only detaches their listeners.
        view = Utils.findRequiredView(source, R.id.tvKickDown, "method 'onViewClicked'");
        viewTvAt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_forbidden_order, "method 'onViewClicked'");
        viewTvSendGift = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvChat, "method 'onViewClicked'");
        viewTvPrivateChat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_hot_sort, "method 'onViewClicked'");
        viewTvMute = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvKick, "method 'onViewClicked'");
        viewTvOutRoom = view;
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
        UserInfoWindow target = this.target;
        // target doubles as the bound flag: clearing it first makes any later unbind call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the window drop its view references; after unbind they read as
        // null.
        target.tvName = null;
        target.tvId = null;
        target.ivSex = null;
        target.tvFollow = null;
        target.llBottom = null;
        target.ivHead = null;
        target.ivLevel = null;
        target.tvAge = null;
        target.tvStarPos = null;
        target.tvSigntext = null;
        target.llDoing = null;
        target.llAgeBg = null;
        target.tvReport = null;
        target.tv_gift = null;
        target.ivIconLevel = null;
        target.tvLevelName = null;
        target.ll_level_content = null;
        target.bt_eliminate_charm = null;

        // Listeners are removed so the views no longer call back into the unbound window, and then
        // the stored references are released.
        viewTvId.setOnClickListener(null);
        viewTvId = null;
        viewTvFollow.setOnClickListener(null);
        viewTvFollow = null;
        viewIvHead.setOnClickListener(null);
        viewIvHead = null;
        viewTvReport.setOnClickListener(null);
        viewTvReport = null;
        viewTvGift.setOnClickListener(null);
        viewTvGift = null;
        viewBtEliminateCharm.setOnClickListener(null);
        viewBtEliminateCharm = null;
        viewTvAt.setOnClickListener(null);
        viewTvAt = null;
        viewTvSendGift.setOnClickListener(null);
        viewTvSendGift = null;
        viewTvPrivateChat.setOnClickListener(null);
        viewTvPrivateChat = null;
        viewTvMute.setOnClickListener(null);
        viewTvMute = null;
        viewTvOutRoom.setOnClickListener(null);
        viewTvOutRoom = null;
    }
}
