/*
 * Recharge screen: it shows server-defined recharge packages in a two-column grid and, on pay,
 * requests an order whose payType decides between opening a web page and running the Alipay SDK.
 * The package grid and the payment list both track selection with a row index field plus a choose
 * flag on the item, and the two must always change together. loadData fetches the package list and
 * the user's profile; it runs from onCreate and again on MsgEvent 119. The Alipay result and
 * MsgEvent 9999 both lead to onRechargeSuccess, which refreshes coins, posts MsgEvent 120 and
 * closes the screen.
 */
package com.zaldarix.funtime.chatroom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.RoomFloatAct;
import com.zaldarix.funtime.dialog.AuthenticationDialog;
import com.zaldarix.funtime.flutter.FunFlutterManager;
import com.zaldarix.funtime.flutter.FunFlutterRouter;
import com.zaldarix.funtime.model.AppConfig;
import com.zaldarix.funtime.model.RechItem;
import com.zaldarix.funtime.model.Tag;
import com.zaldarix.funtime.model.User;
import com.zaldarix.funtime.model.event.MsgEvent;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.AppHelper;
import com.zaldarix.funtime.utils.PrefsHelper;
import com.zaldarix.funtime.view.NoScrollRecyclerView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.x;

public class RechargeAct extends RoomFloatAct {

    @BindView(R.id.rv_zuan)
    NoScrollRecyclerView rvZuan;

    @BindView(R.id.rv_pay)
    NoScrollRecyclerView rvPay;

    @BindView(R.id.iv_agree)
    ImageView ivAgree;

    /**
     * Adapter for the package grid; each item's choose flag drives the selected background in
     * convert.
     */
    BaseQuickAdapter<RechItem, BaseViewHolder> rechItemAdapter;


    BaseQuickAdapter<Tag, BaseViewHolder> tagAdapter;


    /**
     * Starts checked; ll_agree toggles it, and the pay button stops with a toast while it is
     * false.
     */
    boolean agreeChecked = true;

    /**
     * Position of the chosen package in rechItemAdapter, or -1 for none.
     */
    int selectedRechargeIndex = -1;
    /**
     * Chosen row in tagAdapter, or -1; unlike the package index, this class never resets it.
     */
    int selectedPayIndex = -1;

    /**
     * Copied from the user's real-name authentication flag once the profile request finishes.
     */
    int realNameFlag;

    /**
     * Latest user, taken from the profile response or, failing that, from the user_info JSON
     * cached in PrefsHelper.
     */
    User user;


    /**
     * Starts two independent requests whose callbacks may arrive in either order; neither reads
     * what the other sets.
     */
    private void loadData() {

        ApiClient.getInstance().getRechargeConf(new ResponseCallback() {

            @Override
            public void onSuccess(JsonObject data) {
                // The response must carry rechargeAgreementUrl and conf; Gson's JsonObject.get
                // returns null for a missing key, and the chained getAsString would then throw.
                rechargeAgreementUrl = data.get("rechargeAgreementUrl").getAsString();
                // The TypeToken keeps the element type RechItem; a raw List type would make Gson
                // build maps instead.
                List<RechItem> rechItemList = new Gson().fromJson(data.get("conf"), new TypeToken<List<RechItem>>() {
                }.getType());
                // Reset before the new list is shown: an index kept from the previous list would
                // make the next tap clear choose on whatever new item sits at that position.
                selectedRechargeIndex = -1;
                rechItemAdapter.setNewData(rechItemList);
            }
        });

        ApiClient.getInstance().fetchSelfInfo(new ResponseCallback() {

            @Override
            public void onSuccess(JsonObject data) {

                // The cache and the global User are updated only when the response includes user.
                if (data.has("user")) {
                    JsonElement obj = data.getAsJsonObject("user");

                    // The raw JSON is cached so onFinished can fall back to it when a later
                    // response carries no user.
                    PrefsHelper.getInstance().putString2("user_info", obj.toString());
                    User user = new Gson().fromJson(obj, User.class);
                    User.set(user);
                    // The qualified this is needed because the local user declared above hides the
                    // field inside this method.
                    RechargeAct.this.user = user;
                }
            }

            @Override
            public void onFinished() {
                // The cache is read only if no user has been set yet, either in this call or an
                // earlier one.
                if (user == null) {
                    String userStr = PrefsHelper.getInstance().getString("user_info");
                    // Gson returns null for a null string, which the next check handles.
                    user = new Gson().fromJson(userStr, User.class);
                }

                // With no user from either source, realNameFlag keeps its previous value, 0 on a
                // first load.
                if (user == null) {
                    return;
                }

                realNameFlag = user.getRealnameAuthenticationFlag();
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rechage_act);
        ButterKnife.bind(this);


        applyTitleBarHeight();

        rechItemAdapter = new BaseQuickAdapter<RechItem, BaseViewHolder>(R.layout.rechage_item_act) {

            @Override
            protected void convert(@NonNull BaseViewHolder helper, RechItem item) {

                // Selection is shown only through the choose flag, so click handlers must change
                // the flag and notify the row instead of touching the view.
                helper.setBackgroundRes(R.id.ll_bg, item.choose ? R.drawable.rechage_selected : R.drawable.rechage_normal);
                // The package amount is cast to int, so 100.0 is shown as 100 followed by the
                // diamond unit.
                helper.setText(R.id.tv_zuan, String.format("%s钻", (int) item.getRechargeNum()));

                helper.setText(R.id.tv_money, AppHelper.formatDouble(item.getRechargeRmb()) + "元");

                // The bottom text is hidden only when both bonuses are zero or less. Otherwise it
                // lists the gold bonus, then the horn bonus on a new line when both are present;
                // goldNum 5 and hornNum 2 give two lines.
                if (item.getHornNum() <= 0 && item.goldNum <= 0) {
                    helper.setGone(R.id.tv_bottom, false);
                } else {
                    helper.setGone(R.id.tv_bottom, true);

                    String bottom = "";
                    if (item.goldNum > 0) {
                        bottom += String.format("+送%s金币", item.goldNum);
                    }

                    if (item.getHornNum() > 0) {
                        if (item.goldNum > 0) {
                            bottom = bottom + "\n";
                        }
                        bottom += String.format("+送%s个喇叭", item.getHornNum());
                    }

                    helper.setText(R.id.tv_bottom, bottom);
                }

                if (!TextUtils.isEmpty(item.getTagName())) {
                    helper.getView(R.id.tv_label).setVisibility(View.VISIBLE);

                    helper.setText(R.id.tv_label, item.getTagName());


                    // mutate so each label gets its own color instead of sharing the resource's state
                    GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.nft_news_round).mutate();

                    // Only a non-empty tagColour starting with # is tried, and any other value
                    // falls back to the fixed color. A value that passes the prefix check but
                    // fails to parse is caught, and the drawable keeps its resource color.
                    try {
                        drawable.setColor(Color.parseColor(!TextUtils.isEmpty(item.getTagColour()) && item.getTagColour().startsWith("#") ? item.getTagColour() : "#FF0096"));
                    } catch (Exception e) {

                    }

                    helper.getView(R.id.tv_label).setBackground(drawable);
                } else {
                    helper.getView(R.id.tv_label).setVisibility(View.GONE);
                }
            }
        };
        rvZuan.setLayoutManager(new GridLayoutManager(this, 2));
        rvZuan.setAdapter(rechItemAdapter);


        rechItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The previous choice is cleared first so at most one package has choose set.
                // Tapping the chosen item clears and sets the same row, so it stays chosen.
                if (selectedRechargeIndex != -1) {
                    rechItemAdapter.getItem(selectedRechargeIndex).choose = false;
                    rechItemAdapter.notifyItemChanged(selectedRechargeIndex);
                }


                rechItemAdapter.getItem(position).choose = true;
                rechItemAdapter.notifyItemChanged(position);
                selectedRechargeIndex = position;
            }
        });


        tagAdapter = new BaseQuickAdapter<Tag, BaseViewHolder>(R.layout.pay_tag_item_act) {


            @Override
            protected void convert(@NonNull BaseViewHolder helper, Tag item) {
                // Unselected rows use a transparent color resource as their background.
                helper.setBackgroundRes(R.id.fr_bg, item.choose ? R.drawable.selected_shape : R.color.transparent);
                helper.setVisible(R.id.iv_selected, item.choose);
                FrameLayout frameLayout = ((FrameLayout) helper.getView(R.id.fr_bg));

                // Rows tagged WX hide the fr_bg frame; every other tag shows it. Only WX and
                // ALIPAY get a specific icon and name.
                if (TextUtils.equals(item.tagName, "WX")) {
                    frameLayout.setVisibility(View.GONE);
                    helper.setImageResource(R.id.iv_icon, R.drawable.wx_icon_small_gift);
                    helper.setText(R.id.tv_name, "微信支付");
                } else {
                    frameLayout.setVisibility(View.VISIBLE);
                }


                if (TextUtils.equals(item.tagName, "ALIPAY")) {
                    helper.setImageResource(R.id.iv_icon, R.drawable.alipay);
                    helper.setText(R.id.tv_name, "支付宝支付");
                }

            }
        };
        rvPay.setLayoutManager(new LinearLayoutManager(this));
        rvPay.setAdapter(tagAdapter);


        tagAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Tapping the row that is already chosen returns early, so a second tap does not
                // deselect it.
                if (selectedPayIndex == position) {
                    return;
                }

                if (selectedPayIndex != -1) {
                    tagAdapter.getItem(selectedPayIndex).choose = false;
                    tagAdapter.notifyItemChanged(selectedPayIndex);
                }


                tagAdapter.getItem(position).choose = true;
                tagAdapter.notifyItemChanged(position);
                selectedPayIndex = position;
            }
        });

        loadData();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a context that is not an activity; the bundle
     * carries no extras.
     */
    public static void start(Context context) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(context, RechargeAct.class);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Filled by the recharge-config response; until that arrives, the agreement link passes this
     * initial value to WebAct.
     */
    String rechargeAgreementUrl = "";

    @OnClick({R.id.iv_close, R.id.btn_recharge_list, R.id.tv_user_agreement, R.id.btn_pay, R.id.ll_agree})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;

            case R.id.btn_recharge_list:
                FunFlutterRouter.openPage(activity, "rechargeDetailsPage", new HashMap<String, Object>(), null);
                break;

            case R.id.ll_agree:
                agreeChecked = !agreeChecked;
                ivAgree.setImageResource(agreeChecked ? R.drawable.selected : R.drawable.normal);
                break;

            case R.id.tv_user_agreement:
                WebAct.start(this, "充值协议", rechargeAgreementUrl);
                break;

            case R.id.btn_pay:

                // Checks run in order, package chosen and then agreement checked, and no request
                // is sent unless both pass.
                if (selectedRechargeIndex == -1) {
                    AppHelper.getInstance().showToast("请选择金额");
                    return;
                }
                fileList();

                if (!agreeChecked) {
                    AppHelper.getInstance().showToast("请同意充值协议");
                    return;
                }

                // The chosen package's configuration id is what identifies the purchase to the
                // server.
                int rechargeConfId = rechItemAdapter.getItem(selectedRechargeIndex).getId();
                // Paired with dismissLoading in the callback's onFinished.
                showLoading();
                ApiClient.getInstance().startYibaoRecharge(rechargeConfId, AppConfig.get().getH5Url(32), AppConfig.get().getH5Url(33), new ResponseCallback() {

                    @Override
                    public void onSuccess(JsonObject data) {
                        AppHelper.logMessage("data = " + data);
                        // payType 1 and 3 open the returned url in WebAct, 2 passes the returned
                        // body to the Alipay SDK, and any other value is ignored.
                        int payType = data.get("payType").getAsInt();
                        if (payType == 1) {
                            String url = data.get("url").getAsString();
                            WebAct.start(activity, "", url);
                        } else if (payType == 2) {
                            String json = data.get("body").getAsString();
                            payWithAlipay(json);
                        } else if (payType == 3) {
                            String url = data.get("url").getAsString();
                            WebAct.start(activity, "", url);
                        }
                    }

                    @Override
                    public void onFinished() {
                        dismissLoading();
                    }

                    @Override
                    public void onError(int code, String error, String url) {

                        // Only error code 10036 is handled here, by asking the user to
                        // authenticate; other errors get no reaction from this callback.
                        if (code == 10036) {
                            AuthenticationDialog dialog = new AuthenticationDialog(RechargeAct.this);
                            dialog.show();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Shared success path for the Alipay result and MsgEvent 9999: refresh the coin balance,
     * broadcast MsgEvent 120, then close this screen.
     */
    private void onRechargeSuccess() {
        FunFlutterManager.getInstance().updateUserCoins(null, true);
        new MsgEvent(120).post();
        finish();
    }

    private void payWithAlipay(String body) {

        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // PayTask.payV2 blocks until the Alipay flow ends, so it must stay off the main
                // thread; the true argument asks the SDK to show its own loading UI.
                PayTask alipay = new PayTask(RechargeAct.this);
                Map<String, String> result = alipay.payV2(body, true);

                // Only status 9000 is acted on; any other status leaves the screen open with no
                // message.
                final String resultStatus = result.get("resultStatus");


                x.task().autoPost(new Runnable() {
                    @Override
                    public void run() {
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals("9000", resultStatus)) {
                            AppHelper.showToastWithIcon("支付成功");
                            onRechargeSuccess();
                        }
                    }
                });

            }
        };

        // the payment runs in the background, the result is handled on the main thread
        x.task().run(payRunnable);
    }

    /**
     * Code 9999 takes the same success path as Alipay, and code 119 reloads packages and profile,
     * which also clears the package selection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MsgEvent messageEvent) {
        switch (messageEvent.getCode()) {
            case 9999:
                onRechargeSuccess();
                break;

            case 119:
                loadData();
                break;
        }
    }
}
