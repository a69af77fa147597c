/*
 * Lets the user convert black diamonds into blue diamonds at one-to-one. onCreate binds the views,
 * shows the cached black balance and prefills the input with it. A text watcher copies the input
 * into the blue field and greys the confirm button when the amount is below one. Confirm parses
 * the input again and sends a black-to-blue conversion request; on success the shown balance drops
 * by that amount. The title-bar button opens the exchange record page.
 */
package com.zaldarix.funtime.chatroom;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldarix.funtime.R;
import com.zaldarix.funtime.RoomFloatAct;
import com.zaldarix.funtime.flutter.FunFlutterRouter;
import com.zaldarix.funtime.model.Account;
import com.zaldarix.funtime.model.event.MsgEvent;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.AppHelper;
import com.google.gson.JsonObject;

import java.util.HashMap;

/**
 * 兑换
 */
public class ExchangeAct extends RoomFloatAct {

    /**
     * Launches from a RoomFloatAct and passes no extras, so the screen reads the balance itself in
     * onCreate.
     */
    public static void start(final RoomFloatAct activity) {
        activity.startActivity(new Intent(activity, ExchangeAct.class));
    }

    @BindView(R.id.tvTitleRight)
    TextView tvTitleRight;
    @BindView(R.id.et_red_zuan)
    EditText etRedZuan;
    @BindView(R.id.et_lan_zuan)
    TextView etLanZuan;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;
    /**
     * Last balance shown in tv_num, narrowed to int; onData overwrites it after each successful
     * conversion.
     */
    int blackDiamond;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_exchange);
        ButterKnife.bind(this);
        setupTitleBar(AppHelper.getStringRes(R.string.exchange_zuan));
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText(R.string.record);
        etRedZuan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The blue amount is the typed text unchanged, e.g. "35" in the red field shows
                // "35" in the blue one.
                etLanZuan.setText(s);
                int zuan;
                try {
                    // Empty or non-numeric text, or a value past Integer.MAX_VALUE such as
                    // "99999999999", throws and resets the field to "0"; that setText fires this
                    // watcher once more, where "0" parses and the chain stops.
                    zuan = Integer.valueOf(s.toString());
                } catch (Exception e) {
                    zuan = 0;
                    etRedZuan.setText("0");
                }
                // The grey background only marks that there is nothing to convert; the confirm
                // handler repeats the same below-one check, since the background does not block
                // clicks.
                if (zuan < 1) {
                    tv_confirm.setBackgroundResource(R.drawable.bg_huise);
                } else {
                    tv_confirm.setBackgroundResource(R.drawable.bg_fffa57);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        blackDiamond = (int) Account.get().getBlackDiamond();
        tv_num.setText(String.valueOf(blackDiamond));
        // Prefilling fires the watcher, so the blue field and confirm background are already set
        // before the user types.
        etRedZuan.setText(String.valueOf(blackDiamond));
    }

    @OnClick({R.id.tvTitleRight, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvTitleRight:
                HashMap params = new HashMap<>();
                // Opens the record page with an empty parameter map and no result handler.
                FunFlutterRouter.openPage(activity,"black2BlueDetailsPage",params,null);

                break;
            case R.id.tv_confirm:
                int zuan;
                // The text is trimmed here but not in the watcher, so surrounding spaces are
                // accepted at confirm.
                String strZuan = etRedZuan.getText().toString().trim();
                try {
                    zuan = Integer.valueOf(strZuan);
                } catch (Exception e) {
                    etRedZuan.setText("0");
                    return;
                }
                if (zuan < 1) {
                    return;
                }
                ApiClient.getInstance().convertDiamonds("black", "blue", zuan, new ResponseCallback() {
                    @Override
                    public void onData(JsonObject extra) {
                        // Rereads the account balance and subtracts locally: with 500 stored and
                        // 200 converted, tv_num shows 300. The input field keeps the amount just
                        // converted.
                        blackDiamond = (int) Account.get().getBlackDiamond();
                        blackDiamond = blackDiamond - zuan;
                        tv_num.setText(String.valueOf(blackDiamond));
                        new MsgEvent(120).post();
                        AppHelper.showToastWithIcon(AppHelper.getStringRes(R.string.exchange_suc));
                    }
                });
                break;
        }
    }
}
