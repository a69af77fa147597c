/*
 * Shows a cancelable dialog that offers two prices parsed from a JSON object and reports which
 * price id the user picked. showTips parses the object with Gson, then re-reads amount and priceId
 * of the first two entries, plus blueAmount and goldAmount, directly from the JSON. It fills the
 * two tabs, preselects the second price, shows the dialog, and only then attaches the confirm and
 * dismiss callbacks. Tapping a tab updates selectedId and selectedPrice and swaps the styles of
 * the two tabs. Confirming dismisses the dialog and passes selectedId to onConfirmed, and every
 * dismissal passes it to onDismissed.
 */
package com.zaldarix.funtime.view.dialog.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zaldarix.funtime.model.OneVsOnePrice;
import com.zaldarix.funtime.view.dialog.BaseDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.qcloud.tim.uikit.R;

public class MainTipsDialog extends BaseDialog {

    private TextView tvFirst, tvSecond, tvConfirm;
    /**
     * Price ids behind the two tabs, copied into selectedId when the matching tab is tapped.
     */
    private int firstId, secondId;
    /**
     * Price id reported to the listener; showTips starts it at the second price's id, and it then
     * changes only on tab taps or setSelectedId.
     */
    public int selectedId;
    public OneVsOnePrice.Price selectedPrice;
    public OneVsOnePrice.Price firstPrice;
    public OneVsOnePrice.Price secondPrice;
    public OneVsOnePrice priceData;

    private MainTipsDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    /**
     * Each tab click calls this for both tabs, so the tapped tab gets the selected look and the
     * other loses it.
     */
    private void setTabStyle(TextView tv, boolean select) {
        if (select) {
            tv.setBackgroundResource(2131230884);
            tv.setTextColor(getContext().getResources().getColor(R.color.white));
        } else {
            tv.setBackgroundResource(2131230883);
            tv.setTextColor(getContext().getResources().getColor(2131099808));
        }
    }

    /**
     * Needs tvConfirm already bound by initView; the click dismisses first and then reports
     * selectedId, and a null listener is skipped.
     */
    private void setConfirmListener(OnPriceSelectedListener listener) {
        tvConfirm.setOnClickListener(view -> {
            dismiss();
            if(listener != null)
                listener.onConfirmed(selectedId);
        });
    }

    private void initView() {
        View view = View.inflate(getContext(), 2131492988, null);
        tvFirst = view.findViewById(R.id.tv_first);
        tvSecond = view.findViewById(R.id.tv_second);
        tvConfirm = view.findViewById(R.id.btn_confirm);
        Window window = getWindow();
        if(window != null) {
            // An empty BitmapDrawable replaces the window background, so only the inflated
            // layout's own background shows.
            window.setBackgroundDrawable(new BitmapDrawable());
        }
        setContentView(view);
        setCancelable(true);
        tvFirst.setOnClickListener(view1 -> {
            selectedId = firstId;
            selectedPrice = firstPrice;
            setTabStyle(tvFirst, true);
            setTabStyle(tvSecond, false);
        });
        tvSecond.setOnClickListener(view1 -> {
            selectedId = secondId;
            selectedPrice = secondPrice;
            setTabStyle(tvSecond, true);
            setTabStyle(tvFirst, false);
        });
    }

    private void setFirstText(String txt) {
        tvFirst.setText(txt);
    }

    private void setFirstId(int id) {
        firstId = id;
    }

    private void setSecondText(String txt) {
        tvSecond.setText(txt);
    }

    private void setSecondId(int id) {
        secondId = id;
    }

    /**
     * Returns null without showing anything when activity is null, when prices has fewer than two
     * entries, or when the activity is finishing. Missing amount or priceId in the first two
     * entries, or missing blueAmount or goldAmount at top level, makes get(...) return null and
     * the following getAs call throw.
     */
    public static MainTipsDialog showTips(Activity activity, JsonObject jsonObject, OnPriceSelectedListener listener) {
        if(activity == null) return null;
        MainTipsDialog dialog = new MainTipsDialog(activity);

        Gson gson = new Gson();
        OneVsOnePrice vsOnePrice = gson.fromJson(jsonObject.toString(), OneVsOnePrice.class);
        if(vsOnePrice == null || vsOnePrice.prices == null || vsOnePrice.prices.size() < 2)
            return null;
        OneVsOnePrice.Price p1 = vsOnePrice.prices.get(0);
        OneVsOnePrice.Price p2 = vsOnePrice.prices.get(1);

        // Overwrites the Gson-parsed values of the first two entries with values read straight
        // from the JSON, so a numeric amount such as 30 becomes the text "30".
        JsonArray array = jsonObject.getAsJsonArray("prices");
        JsonObject o1 = (JsonObject) array.get(0);
        JsonObject o2 = (JsonObject) array.get(1);
        p1.amount = o1.get("amount").getAsString();
        p1.priceId = o1.get("priceId").getAsInt();
        p2.amount = o2.get("amount").getAsString();
        p2.priceId = o2.get("priceId").getAsInt();
        vsOnePrice.blueAmount = jsonObject.get("blueAmount").getAsInt();
        vsOnePrice.goldAmount = jsonObject.get("goldAmount").getAsInt();

        dialog.setFirstText(p1.amount);
        dialog.setSecondText(p2.amount);
        dialog.setFirstId(p1.priceId);
        dialog.setSecondId(p2.priceId);
        // The second price starts selected, so confirming without tapping a tab reports
        // p2.priceId.
        dialog.setSelectedId(p2.priceId);
        dialog.selectedPrice = p2;
        dialog.firstPrice = p1;
        dialog.secondPrice = p2;
        dialog.priceData = vsOnePrice;

        // Checked right before show because a dialog cannot be shown over a finishing activity;
        // the dialog built above is then dropped.
        if(activity.isFinishing())
            return null;
        dialog.show();
        dialog.setConfirmListener(listener);
        // Runs on every dismissal, including the one after confirm and a back-key cancel,
        // reporting whatever selectedId holds at that moment.
        dialog.setOnDismissListener(dialogInterface -> {
            if(listener != null)
                listener.onDismissed(dialog.selectedId);
        });
        return dialog;
    }

    public void setSelectedId(int id) {
        selectedId = id;
    }

    /**
     * Both callbacks receive the currently selected price id.
     */
    public interface OnPriceSelectedListener {
        void onDismissed(int priceId);
        void onConfirmed(int priceId);
    }
}
