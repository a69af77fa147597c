/*
 * Runs the withdrawal screen. The user enters a diamond amount, and the page shows one tenth of it
 * as the face value, the tiered service fee, the net amount and the payout destination, then
 * submits the request. onCreate prefills the entry with the account balance and then loads the
 * withdrawal config asynchronously. The text watcher recomputes everything on each edit and stores
 * the fee in serviceFee, which the submit click reuses. Every click in onViewClicked is ignored
 * until the config has arrived.
 */
package com.zaldarix.funtime.chatroom;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldarix.funtime.R;
import com.zaldarix.funtime.RoomFloatAct;
import com.zaldarix.funtime.flutter.FunFlutterRouter;
import com.zaldarix.funtime.model.Account;
import com.zaldarix.funtime.model.TixianConfig;
import com.zaldarix.funtime.model.event.MsgEvent;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.AppHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;

/**
 * 提现
 */
public class TixianAct extends RoomFloatAct {

    @BindView(R.id.tv_title_right) TextView tvTitleRight;
    @BindView(R.id.tv_num) TextView tv_num;
    @BindView(R.id.et_red_zuan) EditText etRedZuan;
    @BindView(R.id.et_lan_zuan) TextView etLanZuan;
    @BindView(R.id.iv_agree) ImageView ivAgree;

    int diamondCount;
    @BindView(R.id.tv_fwf) TextView tvFwf;
    @BindView(R.id.tv_tx_num) TextView tvTxNum;
    @BindView(R.id.tv_tx_to_name) TextView tvTxToName;
    @BindView(R.id.tv_type) TextView tvType;

    /**
     * Null until loadConfig's reply arrives; the watcher and every click check it first.
     */
    TixianConfig config;
    int serviceFee; // 手续费
    /**
     * Agreement checkbox state; it starts agreed and is flipped by the toggle click.
     */
    boolean agreed = true;

    private void loadConfig() {
        ApiClient.getInstance().getWithdrawalInfo(new ResponseCallback() {
            @Override
            public void onData(JsonObject data) {
                config = new Gson().fromJson(data, TixianConfig.class);
                tvTxToName.setText(config.getWxNickname());
                // Setting the same text again re-runs the watcher, so the fee and destination are
                // recomputed now that config exists.
                etRedZuan.setText(etRedZuan.getText().toString());
            }
        });
    }

    public static void start(RoomFloatAct activity) {
        activity.startActivity(new Intent(activity, TixianAct.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_tixian);
        ButterKnife.bind(this);

        setupTitleBar(AppHelper.getStringRes(R.string.title_tixian));
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText(R.string.tab_tixian_record);
        tvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FunFlutterRouter.openPage(activity, "extractMoneyDetailsPage", new HashMap<String, Object>(), null);
            }
        });

        etRedZuan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int red = 0;
                try {
                // Empty, non-numeric or out-of-range input throws here and resets both fields.
                red = Integer.valueOf(s.toString());
                } catch (Exception e) {
                    etLanZuan.setText("0");
                    // This setText re-enters the watcher with 0, which parses and shows 0 as the
                    // divided amount.
                    etRedZuan.setText("0");
                    return;
                }
                // Integer division drops the remainder: 1234 entered gives 123.
                int lan = red / 10;
                etLanZuan.setText(String.valueOf(lan));
                if (null == config) {
                    return;
                }
                List<TixianConfig.WithdralConfBean> conf = config.getWithdralConf();
                if (null == conf) {
                    return;
                }

                // The first tier with fromAmount <= lan < toAmount sets the fee. If none matches,
                // serviceFee keeps its previous value, which is 0 before any match.
                for (int i=0; i<conf.size(); i++) {
                    if ((lan >= conf.get(i).getFromAmount()) && (lan < conf.get(i).getToAmount())) {
                        tvFwf.setText(String.format("%s%s", conf.get(i).getAmount(), AppHelper.getStringRes(R.string.tx_zuan)));
                        serviceFee = conf.get(i).getAmount();
                        break;
                    }
                }

                // 提现面额 = 蓝钻 - 手续费
                int txNum = lan - serviceFee;
                tvTxNum.setText(String.format("%s%s", String.valueOf(txNum), AppHelper.getStringRes(R.string.tx_zuan)));
                // Amounts above 5000 switch the destination to the deposit card with the bank
                // label; otherwise the nickname and the other label are shown.
                if (red > 5000) {
                    tvTxToName.setText(config.getUserValid().getDepositCard());
                    tvType.setText(AppHelper.getStringRes(R.string.tixian_bank));
                } else {
                    tvTxToName.setText(config.getWxNickname());
                    tvType.setText(AppHelper.getStringRes(R.string.tixian_wechat));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        diamondCount = (int) Account.get().getBlackDiamond(); // 钻石数
        tv_num.setText(String.valueOf(diamondCount));
        // Prefilling runs the watcher. config is still null here, so only the divided count is
        // shown, and tiers apply once the config has loaded.
        etRedZuan.setText(String.valueOf(diamondCount));


        loadConfig();
    }

    @OnClick({R.id.tv_title_right, 2131297154, R.id.tv_tixian_agreement, 2131296773})
    public void onViewClicked(View view) {
        if (null == config) {
            return;
        }

        switch (view.getId()) {
            case R.id.tv_title_right:
                FunFlutterRouter.openPage(activity,"extractMoneyDetailsPage",new HashMap<String, Object>(),null);
                break;
            case 2131297154:
                // 提交提现
                if (!agreed) {
                    AppHelper.getInstance().showToast(AppHelper.getStringRes(R.string.tixian_tip_disagree_agreement));
                    return;
                }
                String diamondText = etRedZuan.getText().toString().trim();
                int diamond;
                try {
                    diamond = Integer.valueOf(diamondText);
                } catch (Exception e) {
                    etRedZuan.setText("0");
                    return;
                }
                // Zero or negative amounts are dropped without a message.
                if (diamond < 1) {
                    return;
                }

                // Only multiples of 10 pass. 1230 gives a face value of 123 and, with a fee of 5,
                // a net of 118, while 1234 is rejected with a toast.
                if (diamond % 10 > 0) {
                    AppHelper.showToastWithIcon("只能体现整数");

                    return;
                }

                // 面额
                int withdrawCash = diamond / 10;
                // 实际兑换的= 面额 - 手续费
                int to_get = withdrawCash - serviceFee;

                // serviceFee is the value the watcher last computed for the current text.
                ApiClient.getInstance().startWithdrawal(diamond, withdrawCash, serviceFee, to_get, new ResponseCallback() {
                    @Override
                    public void onData(JsonObject data) {
                        // The shown balance is re-read from Account and then reduced locally by
                        // the submitted amount; MsgEvent 120 makes the main page reload the
                        // balance.
                        diamondCount = (int) Account.get().getBlackDiamond();
                        diamondCount -= diamond;
                        tv_num.setText(String.valueOf(diamondCount));
                        new MsgEvent(120).post();
                        AppHelper.showToastWithIcon(AppHelper.getStringRes(R.string.tixian_applied));
                    }
                });
                break;
            case 2131296773:
                // Toggles agreement; submission is blocked while it is false.
                agreed = !agreed;
                ivAgree.setImageResource(agreed ? R.mipmap.mine_agreement_agreed : R.mipmap.mine_agreement_disagreed);

                break;
            case R.id.tv_tixian_agreement:
                WebAct.start(activity, AppHelper.getStringRes(R.string.tixian_agreement_title), config.getAgreementUrl());
                break;
        }
    }
}
