/*
 * Connects SmsCodeAct's code field, resend button, phone text and back icon to the activity.
 * Resend and back clicks go to onViewClicked through DebouncingOnClickListener. unbind clears the
 * fields and listeners and may run only once. The six digit boxes are not bound here, because
 * SmsCodeAct finds them itself.
 */
package com.zaldarix.funtime.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldarix.funtime.R;

public class SmsCodeAct_ViewBinding implements Unbinder {
    private SmsCodeAct target;

    /**
     * Kept only so unbind can remove their click listeners.
     */
    private View resendView;
    private View backView;

    @UiThread
    public SmsCodeAct_ViewBinding(SmsCodeAct target, View source) {
        this.target = target;
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
        View view;

        
        // The resend button is both a field and a click target, so one lookup serves both.
        view = Utils.findRequiredView(source, R.id.tv_resend, "field 'tvResend' and method 'onViewClicked'");
        target.tvResend = Utils.castView(view, R.id.tv_resend, "field 'tvResend'", TextView.class);

        resendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        // The back icon has no field; only its view is kept for unbinding.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");

        backView = view;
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
        SmsCodeAct target = this.target;
        // Throws on a second call, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etCode = null;
        target.tvResend = null;
        target.tvPhone = null;

        resendView.setOnClickListener(null);
        resendView = null;
        backView.setOnClickListener(null);
        backView = null;

    }
}
