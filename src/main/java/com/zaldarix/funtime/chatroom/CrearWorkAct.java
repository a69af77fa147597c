/*
 * Builds and submits a work order from a form: seven weekday toggles, a start and end hour picked
 * together in one dialog, and five service types, each with a price in one of two modes. Parallel
 * arrays indexed 0 to 4 tie each service's checkbox, price row, mode icons, price fields and
 * serviceTypeIds entry together; onCreate fills and wires them. Choices stay in those arrays and
 * in the TextViews inside flTimeStart and flTimeEnd until the confirm button joins them into
 * comma-separated strings for addOrder. Success posts event 141 and closes the screen.
 */
package com.zaldarix.funtime.chatroom;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;


import com.zaldarix.funtime.R;
import com.zaldarix.funtime.RoomFloatAct;
import com.zaldarix.funtime.model.event.MsgEvent;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.AppHelper;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class CrearWorkAct extends RoomFloatAct {


    @BindView(R.id.ll_day)
    LinearLayout llDay;
    @BindView(R.id.fl_time_start)
    FrameLayout flTimeStart;
    @BindView(R.id.fl_time_end)
    FrameLayout flTimeEnd;
    @BindView(R.id.ll_price1)
    LinearLayout llPrice1;
    @BindView(R.id.ll_price2)
    LinearLayout llPrice2;
    @BindView(R.id.ll_price3)
    LinearLayout llPrice3;
    @BindView(R.id.ll_price4)
    LinearLayout llPrice4;
    @BindView(R.id.ll_price5)
    LinearLayout llPrice5;
    @BindView(R.id.et_price_count1)
    EditText etPriceCount1;
    @BindView(R.id.et_price_count2)
    EditText etPriceCount2;
    @BindView(R.id.et_price_count3)
    EditText etPriceCount3;
    @BindView(R.id.et_price_count4)
    EditText etPriceCount4;
    @BindView(R.id.et_price_count5)
    EditText etPriceCount5;
    @BindView(R.id.et_price_time1)
    EditText etPriceTime1;
    @BindView(R.id.et_price_time2)
    EditText etPriceTime2;
    @BindView(R.id.et_price_time3)
    EditText etPriceTime3;
    @BindView(R.id.et_price_time4)
    EditText etPriceTime4;
    @BindView(R.id.et_price_time5)
    EditText etPriceTime5;
    @BindView(R.id.iv_type_count1)
    ImageView ivTypeCount1;
    @BindView(R.id.iv_type_count2)
    ImageView ivTypeCount2;
    @BindView(R.id.iv_type_count3)
    ImageView ivTypeCount3;
    @BindView(R.id.iv_type_count4)
    ImageView ivTypeCount4;
    @BindView(R.id.iv_type_count5)
    ImageView ivTypeCount5;
    @BindView(R.id.iv_type_time1)
    ImageView ivTypeTime1;
    @BindView(R.id.iv_type_time2)
    ImageView ivTypeTime2;
    @BindView(R.id.iv_type_time3)
    ImageView ivTypeTime3;
    @BindView(R.id.iv_type_time4)
    ImageView ivTypeTime4;
    @BindView(R.id.iv_type_time5)
    ImageView ivTypeTime5;
    @BindView(R.id.et_body)
    EditText etBody;
    @BindView(R.id.view_tag)
    View viewTag;
    @BindView(R.id.et_tag5)
    EditText etTag5;
    @BindView(R.id.et_tag4)
    EditText etTag4;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.open)
    Switch open;
    /**
     * One slot per day, indexes 0 to 6. Each tap flips the state, and it is read only at confirm.
     */
    ImageView[] dayIcons = new ImageView[7];
    boolean[] dayChecked = new boolean[7];

    /**
     * Rebuilt on every showTimePicker call. The dialog's buttons read it at click time, after
     * build() has assigned it.
     */
    OptionsPickerView picker;

    /**
     * Opens a two-wheel dialog with hours 00:00 to 24:00, 25 entries each and not linked,
     * preselected from the current start and end texts. It writes the chosen pair back into both
     * TextViews. Both time frames open this same dialog, so one pick always sets both ends.
     */
    private void showTimePicker() {
        final List<String> addressData = new ArrayList<>();
        addressData.add("00:00");
        addressData.add("01:00");
        addressData.add("02:00");
        addressData.add("03:00");
        addressData.add("04:00");
        addressData.add("05:00");
        addressData.add("06:00");
        addressData.add("07:00");
        addressData.add("08:00");
        addressData.add("09:00");
        addressData.add("10:00");
        addressData.add("11:00");
        addressData.add("12:00");
        addressData.add("13:00");
        addressData.add("14:00");
        addressData.add("15:00");
        addressData.add("16:00");
        addressData.add("17:00");
        addressData.add("18:00");
        addressData.add("19:00");
        addressData.add("20:00");
        addressData.add("21:00");
        addressData.add("22:00");
        addressData.add("23:00");
        addressData.add("24:00");
        final List<String> addressData2 = new ArrayList<>();
        addressData2.add("00:00");
        addressData2.add("01:00");
        addressData2.add("02:00");
        addressData2.add("03:00");
        addressData2.add("04:00");
        addressData2.add("05:00");
        addressData2.add("06:00");
        addressData2.add("07:00");
        addressData2.add("08:00");
        addressData2.add("09:00");
        addressData2.add("10:00");
        addressData2.add("11:00");
        addressData2.add("12:00");
        addressData2.add("13:00");
        addressData2.add("14:00");
        addressData2.add("15:00");
        addressData2.add("16:00");
        addressData2.add("17:00");
        addressData2.add("18:00");
        addressData2.add("19:00");
        addressData2.add("20:00");
        addressData2.add("21:00");
        addressData2.add("22:00");
        addressData2.add("23:00");
        addressData2.add("24:00");


        //条件选择器
        OptionsPickerBuilder pvOptions = new OptionsPickerBuilder(
                this, new OnOptionsSelectListener() {
            // options1 indexes the start list and option2 the end list. Only two lists are given,
            // so options3 is not read.
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String timeStart = addressData.get(options1);
                String timeEnd = addressData2.get(option2);
                TextView tvStart = (TextView) flTimeStart.getChildAt(0);
                TextView tvEnd = (TextView) flTimeEnd.getChildAt(0);
                tvStart.setText(timeStart);
                tvEnd.setText(timeEnd);
            }
        }
        );
        // The custom layout supplies the buttons. tv_finish calls returnData, which hands the
        // current wheel positions to onOptionsSelect, then dismisses. iv_cancel only dismisses and
        // leaves both texts as they were.
        pvOptions.setLayoutRes(R.layout.pickerview_address, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        picker.returnData();
                        picker.dismiss();
                    }
                });
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        picker.dismiss();
                    }
                });
            }
        });
        pvOptions.setDividerColor(getResources().getColor(R.color.colorPrimary));
        pvOptions.isDialog(true);
        // A touch outside does not close the dialog, so only the two custom buttons end it.
        pvOptions.setOutSideCancelable(false);
        picker = pvOptions.build();

        // Finds the index of each current text in its list. For example "08:00" gives 8; text
        // matching no entry leaves the index at 0.
        TextView tvStart = (TextView) flTimeStart.getChildAt(0);
        TextView tvEnd = (TextView) flTimeEnd.getChildAt(0);
        int start = 0, end = 0;
        for (int i = 0; i < addressData.size(); i++) {
            if (TextUtils.equals(tvStart.getText().toString(), addressData.get(i))) {
                start = i;
                break;
            }
        }
        for (int i = 0; i < addressData2.size(); i++) {
            if (TextUtils.equals(tvEnd.getText().toString(), addressData2.get(i))) {
                end = i;
                break;
            }
        }
        picker.setSelectOptions(start, end);
        picker.setNPicker(addressData, addressData2, null
        );
        picker.show();
    }


    /**
     * serviceTypeIds[i] is the value sent for the service at index i. The order is not ascending,
     * so index and id differ.
     */
    int[] serviceTypeIds = new int[]{94, 92, 93, 91, 95};
    boolean[] serviceChecked = new boolean[5];
    ImageView[] serviceIcons = new ImageView[5];
    LinearLayout[] priceLayouts = new LinearLayout[5];

    ImageView[] countIcons = new ImageView[5];
    ImageView[] timeIcons = new ImageView[5];
    EditText[] countEdits = new EditText[5];
    EditText[] timeEdits = new EditText[5];

    /**
     * Price mode per service: 1 (the default) after the count icon is tapped, 2 after the time
     * icon. It chooses which EditText is read at confirm.
     */
    int[] priceTypes = new int[]{1, 1, 1, 1, 1};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492899);
        ButterKnife.bind(this);
        setupTitleBar("发布接单");
        for (int i = 0; i < 7; i++) {
            // Day icons sit at even child indexes 0, 2, ..., 12 of llDay, and odd children are
            // skipped. The layout must keep that alternation, or the cast fails or picks the wrong
            // view.
            final ImageView ivCheck = (ImageView) llDay.getChildAt(i * 2);
            dayIcons[i] = ivCheck;
            final int day = i;
            ivCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dayChecked[day] = !dayChecked[day];
                    ivCheck.setImageResource(dayChecked[day] ? R.drawable.c_selected : R.drawable.c_unselected);
                }
            });
        }

        flTimeStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker();
            }
        });
        flTimeEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker();
            }
        });

        // Service checkboxes are looked up by id rather than bound, so each must exist in this
        // layout or the listener wiring below throws.
        serviceIcons[0] = (ImageView) findViewById(R.id.iv_check1);
        serviceIcons[1] = (ImageView) findViewById(R.id.iv_check2);
        serviceIcons[2] = (ImageView) findViewById(R.id.iv_check3);
        serviceIcons[3] = (ImageView) findViewById(R.id.iv_check4);
        serviceIcons[4] = (ImageView) findViewById(R.id.iv_check5);

        priceLayouts[0] = llPrice1;
        priceLayouts[1] = llPrice2;
        priceLayouts[2] = llPrice3;
        priceLayouts[3] = llPrice4;
        priceLayouts[4] = llPrice5;

        countIcons[0] = ivTypeCount1;
        countIcons[1] = ivTypeCount2;
        countIcons[2] = ivTypeCount3;
        countIcons[3] = ivTypeCount4;
        countIcons[4] = ivTypeCount5;

        timeIcons[0] = ivTypeTime1;
        timeIcons[1] = ivTypeTime2;
        timeIcons[2] = ivTypeTime3;
        timeIcons[3] = ivTypeTime4;
        timeIcons[4] = ivTypeTime5;

        countEdits[0] = etPriceCount1;
        countEdits[1] = etPriceCount2;
        countEdits[2] = etPriceCount3;
        countEdits[3] = etPriceCount4;
        countEdits[4] = etPriceCount5;

        timeEdits[0] = etPriceTime1;
        timeEdits[1] = etPriceTime2;
        timeEdits[2] = etPriceTime3;
        timeEdits[3] = etPriceTime4;
        timeEdits[4] = etPriceTime5;
        for (int i = 0; i < 5; i++) {
            final int idx = i;
            serviceIcons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checking a service shows its price row and unchecking hides it. Typed prices
                    // stay in the fields but are ignored while unchecked.
                    serviceChecked[idx] = !serviceChecked[idx];
                    serviceIcons[idx].setImageResource(serviceChecked[idx] ? R.drawable.c_selected : R.drawable.c_unselected);
                    priceLayouts[idx].setVisibility(serviceChecked[idx] ? View.VISIBLE : View.GONE);
                }
            });
            // The two mode icons work as a radio pair: each tap selects one, clears the other and
            // records the mode.
            countIcons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    countIcons[idx].setImageResource(R.drawable.c_selected1);
                    timeIcons[idx].setImageResource(R.drawable.c_unselected);
                    priceTypes[idx] = 1;
                }
            });
            timeIcons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    countIcons[idx].setImageResource(R.drawable.c_unselected);
                    timeIcons[idx].setImageResource(R.drawable.c_selected1);
                    priceTypes[idx] = 2;

                }
            });
        }
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Days are sent 1-based: checking indexes 0 and 2 gives "1,3" once the trailing
                // comma is stripped.
                String checkedDay = "";
                for (int i = 0; i < 7; i++) {
                    if (dayChecked[i]) {
                        checkedDay += (i + 1) + ",";
                    }
                }
                if (checkedDay.endsWith(",")) {
                    checkedDay = checkedDay.substring(0, checkedDay.length() - 1);
                }
                String dayStart = ((TextView) flTimeStart.getChildAt(0)).getText().toString();
                String dayEnd = ((TextView) flTimeEnd.getChildAt(0)).getText().toString();
                String serviceType = "";
                String price = "";
                // For each checked service, the price comes from the count field in mode 1 or the
                // time field in mode 2, and an empty one aborts the whole submit. Index 0 in mode
                // 1 with 50, plus index 3 in mode 2 with 30, gives serviceType "94,91" and price
                // "94/1/50,91/2/30".
                for (int i = 0; i < 5; i++) {
                    if (serviceChecked[i]) {
                        serviceType += serviceTypeIds[i] + ",";
                        LinearLayout layout = priceLayouts[i];
                        String priceNum = priceTypes[i] == 1 ? countEdits[i].getText().toString() : timeEdits[i].getText().toString();
                        if (TextUtils.isEmpty(priceNum)){
                            AppHelper.showToastWithIcon("请填写价格");
                            return;
                        }
                        price += serviceTypeIds[i] + "/" + priceTypes[i] + "/" + priceNum+",";
                    }
                }
                if (serviceType.endsWith(",")) {
                    serviceType = serviceType.substring(0, serviceType.length() - 1);
                }
                if (price.endsWith(",")) {
                    price = price.substring(0, price.length() - 1);
                }
                String marks = etTag5.getText().toString();
                String ableTime = etTag4.getText().toString();
                String content = etBody.getText().toString();
                // The switch maps to 1 when on, 0 when off.
                int autoHandle = open.isChecked() ? 1 : 0;
                // Runs after the empty-price check in the loop above, stopping at the first
                // failure. The time check compares only the first two characters as hours: "08:00"
                // to "20:00" passes, equal hours pass, and "20:00" to "08:00" is rejected.
                if (TextUtils.isEmpty(checkedDay)) {
                    AppHelper.showToastWithIcon("请选择日期");
                    return;
                } else if (TextUtils.isEmpty(serviceType)) {
                    AppHelper.showToastWithIcon("请选择服务类型");
                    return;
                } else if (Integer.valueOf(dayStart.substring(0, 2)) > Integer.valueOf(dayEnd.substring(0, 2))) {
                    AppHelper.showToastWithIcon("开始时间不能晚于结束时间");
                    return;
                } else if (TextUtils.isEmpty(price)) {
                    AppHelper.showToastWithIcon("请填写价格");
                    return;
                }
                // marks, ableTime and content are sent untrimmed and may be empty; only days,
                // services, hour order and prices are checked.
                ApiClient.getInstance().addOrder(checkedDay, dayStart, dayEnd, serviceType, marks, ableTime, price, content, autoHandle, new ResponseCallback() {
                    @Override
                    public void onData(JsonObject data) {
                        // On success event 141 is posted before finish(), and no result is
                        // returned by Intent.
                        new MsgEvent(141).post();
                        finish();
                    }
                });

            }
        });
    }
}
