/*
 * Shows the user's account balances and routes taps on the account screen to the exchange, game,
 * recharge and Flutter pages. onCreate binds the views and then calls loadAccount, which fires two
 * independent requests. One request fills four balance TextViews from the shared Account object,
 * and the other parses the withdrawal configuration into bankInfo. EventBus messages, handled on
 * the main thread, can trigger a reload, a WeChat binding followed by a reload, or the
 * certification screen. The bound TextViews must exist before loadAccount runs, because its
 * callbacks write to them.
 */
package com.zaldarix.funtime.chatroom;

import android.content.Intent;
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
import com.zaldarix.funtime.flutter.FunFlutterManager;
import com.zaldarix.funtime.flutter.FunFlutterRouter;
import com.zaldarix.funtime.model.Account;
import com.zaldarix.funtime.model.AppConfig;
import com.zaldarix.funtime.model.Bankin;
import com.zaldarix.funtime.model.event.MsgEvent;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.AppHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AcountAct extends RoomFloatAct {

    /**
     * Withdrawal configuration parsed from the response. It stays null until getWithdrawalConf
     * answers and is replaced on every loadAccount call.
     */
    Bankin bankInfo;

    public AcountAct() {
        new Bankin();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_acount);

        setupTitleBar(AppHelper.getStringRes(R.string.account));
        // Binding must come before loadAccount, since its callbacks set text on redZuan and the
        // other balance views.
        ButterKnife.bind(this);

        loadAccount();

        FunFlutterManager.getInstance().updateUserCoins(null, true);
    }

    /**
     * Runs on the main thread, so the branches may touch views directly. Codes not listed are
     * ignored. Code 11 expects a String payload; any other payload type fails at the cast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MsgEvent event) {
        switch (event.getCode()) {
            case 120:
                loadAccount();
                break;
            case 11:
                String code = (String) event.getData();
                // On a successful binding the balances are reloaded, so the screen shows the new
                // state.
                ApiClient.getInstance().bindWeixin(code, 1, new ResponseCallback() {
                    @Override
                    public void onData(JsonObject obj) {
                        AppHelper.getInstance().showToast(AppHelper.getStringRes(R.string.bing_ok));
                        loadAccount();
                    }
                });
                break;
            case 132:
                // BindPhoneAct posts code 132 after a successful phone submit, so receiving it
                // here opens the certification screen.
                CertificationAct.start(activity);
                break;
        }

    }

    @BindView(R.id.red_zuan)
    TextView redZuan;
    @BindView(R.id.lan_zuan)
    TextView lanZuan;
    @BindView(R.id.tv_redpack)
    TextView tvRedpack;
    @BindView(R.id.tv_redpack_1)
    TextView tvRedpack1;
    @BindView(R.id.vg_redpack)
    FrameLayout vgRedpack;

    /**
     * Refetches the balances and the withdrawal settings. It is called from onCreate, on event 120
     * and after WeChat binding. The two callbacks arrive in no fixed order relative to each other.
     */
    private void loadAccount() {
        ApiClient.getInstance().getUserAccountInfo(new ResponseCallback() {
            @Override
            public void onData(JsonObject obj) {
                // The balance text comes from the Account singleton, not from obj, so it relies on
                // that object holding the latest account data when this callback runs.
                Account account = Account.get();
                redZuan.setText(account.blackDiamondShow);
                lanZuan.setText(account.blueDiamondShow);
                tvRedpack.setText(account.grabAmountTotal);
                tvRedpack1.setText(account.goldCoin);
            }
        });

        ApiClient.getInstance().getWithdrawalConf(new ResponseCallback() {
            @Override
            public void onData(JsonObject obj) {
                bankInfo = new Gson().fromJson(obj, Bankin.class);
            }
        });
    }

    /**
     * One handler serves five ids. The binding class routes each click here, and the switch
     * dispatches by view id.
     */
    @OnClick({R.id.exchange, R.id.web_game, R.id.recharge, R.id.tv_about, R.id.blue_2_coin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.exchange:
                ExchangeAct.start(activity);

                break;
            case R.id.web_game:
                WebGameAct1.start(activity, AppConfig.get().getAccount(), false, true);
                break;
            case R.id.recharge:
                startActivity(new Intent(activity, RechargeAct.class));
                break;
            case R.id.tv_about:
                FunFlutterRouter.openPage(activity, "userRedPicketDetailsPage", new HashMap<>(), null);
                break;
            case R.id.blue_2_coin:
                FunFlutterRouter.openPage(activity, "blue2CoinPage", new HashMap<>(), null);
                break;

        }
    }
}
