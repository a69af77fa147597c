/*
 * Connects LoginAct's layout to its fields and click handler. ButterKnife.bind in
 * LoginAct.onCreate creates it with the activity and its root view. The constructor looks up each
 * required view and fills the four fields. It routes clicks on the login button, clear icon,
 * WeChat icon and QQ icon to onViewClicked through DebouncingOnClickListener. unbind reverses all
 * of this and may run only once.
 */
package com.zaldarix.funtime.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldarix.funtime.R;

public class LoginAct_ViewBinding implements Unbinder {
    private LoginAct target;

    /**
     * References to the clickable views, held only so unbind can detach their listeners.
     */
    private View tvLoginView;
    private View ivClearView;
    private View wxLoginView;
    private View qqLoginView;

    @UiThread
    public LoginAct_ViewBinding(LoginAct target, View source) {
        this.target = target;
        // A required lookup throws IllegalStateException naming the field if the id is missing
        // from the layout, so a layout change that drops a view fails at binding time.
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        View view;

        
        view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
        target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);

        tvLoginView = view;
        // DebouncingOnClickListener collapses rapid repeated taps into one call, so a double tap
        // does not run login twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        
        view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onViewClicked'");
        target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);

        ivClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        
        // Bound during ButterKnife.bind, before LoginAct.onCreate reads its layout params.
        target.iv_login_center = Utils.findRequiredViewAsType(source, R.id.iv_login_center, "field 'iv_login_center'", ImageView.class);

        // The WeChat and QQ icons have no field, so only the view is kept, for unbinding.
        view = Utils.findRequiredView(source, R.id.iv_wx, "method 'onViewClicked'");

        wxLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_qq, "method 'onViewClicked'");

        qqLoginView = view;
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
        LoginAct target = this.target;
        // A second call throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Afterwards LoginAct's bound fields are null, so code running after unbind must not touch
        // them.
        target.etPhone = null;
        target.tvLogin = null;
        target.ivClear = null;
        target.iv_login_center = null;

        tvLoginView.setOnClickListener(null);
        tvLoginView = null;
        ivClearView.setOnClickListener(null);
        ivClearView = null;
        wxLoginView.setOnClickListener(null);
        wxLoginView = null;
        qqLoginView.setOnClickListener(null);
        qqLoginView = null;

    }
}
