/*
 * Shows contact details for customer service that are fetched from the server, and copies one of
 * them to the clipboard when the user taps its row. onCreate inflates the layout, binds the views
 * and sets the title, then asks ApiClient for the settings. The callback replaces the shared
 * setting field and fills the phone text. onViewClicked reads that same field, so a tap before the
 * reply arrives copies a value from the default-constructed Setting.
 */
package com.zaldarix.funtime.chatroom;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldarix.funtime.R;
import com.zaldarix.funtime.RoomFloatAct;
import com.zaldarix.funtime.model.Setting;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.AppHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class HelpAct extends RoomFloatAct {

    @BindView(R.id.vg_qq)
    FrameLayout vgQq;
    @BindView(R.id.vg_email)
    FrameLayout vgEmail;
    @BindView(R.id.vg_phone)
    FrameLayout vgPhone;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.tv_qq)
    TextView tvQq;

    /**
     * Starts as an empty Setting so that clicks before the server reply still have an object to
     * read; the callback replaces it.
     */
    Setting setting = new Setting();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492905);
        // Binding has to come after setContentView, because the views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);

        setupTitleBar(AppHelper.getStringRes(2131689578));

        ApiClient.getInstance().getCustomerService(new ResponseCallback() {
            @Override
            public void onData(JsonObject data) {
                // If the "customerService" member is absent, fromJson gets null and returns null,
                // which the next check handles.
                setting = new Gson().fromJson(data.get("customerService"), Setting.class);
                if (setting == null)
                    setting = new Setting();
                // Only the phone text is filled here; tvEmail and tvQq keep whatever the layout
                // gives them.
                tvPhone.setText(String.format("微信：%s", setting.phoneNumber));
            }
        });
    }


    @OnClick({R.id.vg_qq, R.id.vg_email, R.id.vg_phone})
    public void onViewClicked(View view) {
        // The clicked row's id chooses which field of setting is copied; these ids match the three
        // wired in @OnClick.
        switch (view.getId()) {
            case R.id.vg_qq:
                AppHelper.copyToClipboard(setting.qq);
                break;
            case R.id.vg_email:
                AppHelper.copyToClipboard(setting.email);

                break;
            case R.id.vg_phone:
                AppHelper.copyToClipboard(setting.phoneNumber);
                break;
        }
    }
}
