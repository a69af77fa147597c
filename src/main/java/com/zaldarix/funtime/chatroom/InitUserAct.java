/*
 * Collects a new user's sex and birthday, sends them to the server, then opens the main screen.
 * Tapping either row sets sex to 1 or 2 and highlights that row. Tapping the year text opens a
 * date picker whose choice updates birthday and the shown age. Submit posts sex, birthday, user id
 * and login type. initDefaultBirthday sets birthday to 18 years before today, so a submit without
 * using the picker still sends a date; the back key does not close this screen.
 */
package com.zaldarix.funtime.chatroom;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;


import com.zaldarix.funtime.BaseApplication;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.RoomFloatAct;
import com.zaldarix.funtime.model.User;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ResponseCallback;
import com.zaldarix.funtime.utils.AppHelper;
import com.zaldarix.funtime.utils.PrefsHelper;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class InitUserAct extends RoomFloatAct {

    @BindView(R.id.ll_man)
    LinearLayout llMan;
    @BindView(R.id.ll_wuman)
    LinearLayout llWuman;
    @BindView(R.id.tv_year)
    TextView tvYear;

    /**
     * Default 2 is the same value the ll_wuman row sets, and it is sent as is if no row is tapped.
     */
    int sex = 2;
    /**
     * age is only shown in tvYear; the request body carries birthday, not age.
     */
    int age = 18;
    /**
     * Eight digits in yyyyMMdd form, set either by initDefaultBirthday or by the picker.
     */
    String birthday;

    /**
     * A new picker is built each time one is opened; the custom submit and cancel buttons read
     * this field.
     */
    TimePickerView picker;

    /**
     * Counts the difference in years, then takes one off if this year's birthday is still to come.
     * Example: now is year N, month 5, day 10, and birth is year N-20, month 7; that gives 20,
     * monthDiff is -2, so the result is 19. A null date returns 0.
     */
    public static int getAge(Date birthDay) {
        int age = 0;
        if (birthDay == null)
            return 0;
        Calendar cal = Calendar.getInstance();

        int yearNow = cal.get(Calendar.YEAR);
        // Calendar months are 0-based, so one is added; only differences are compared, so the
        // offset cancels out.
        int monthNow = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

        // The same Calendar is reused, so today's fields have to be read before setTime overwrites
        // them.
        cal.setTime(birthDay);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        age = yearNow - yearBirth;
        int monthDiff = monthNow - monthBirth;
        int dayOfMonthDiff = dayOfMonthNow - dayOfMonthBirth;
        if (age <= 0) {
            age = 0; // 出生年份不早于今年的按0周岁算
        }
        if (monthDiff < 0 || (monthDiff == 0 && dayOfMonthDiff < 0)) {
            age--;
        }
        return age;
    }

    private void initDefaultBirthday() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.YEAR, -18);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        birthday = sdf.format(calendar.getTime());
    }

    private void showBirthdayPicker() {
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(new Date());
        // The picker opens on the date 18 years back every time, whatever was picked before.
        selectedDate.add(Calendar.YEAR, -18);

        Calendar startDate = Calendar.getInstance();
        startDate.set(1960, 1, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2020, 1, 1);

        // This fires only through picker.returnData from the custom submit button; it stores the
        // date as yyyyMMdd and recomputes the shown age.
        TimePickerBuilder builder = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                birthday = sdf.format(date);
                age = getAge(date);
                tvYear.setText(String.format("年龄：%s", age));
            }
        });

        builder.setDate(selectedDate);
        builder.setRangDate(startDate, endDate);
        // The custom layout supplies the picker's buttons, so submit and cancel are wired to
        // picker here.
        builder.setLayoutRes(2131493148,
                new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvSubmit = (TextView) v.findViewById(2131297221);
                        ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Submit calls picker.returnData() before picker.dismiss(). The cancel icon calls
                                // only picker.dismiss().
                                picker.returnData();
                                picker.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                picker.dismiss();
                            }
                        });
                    }
                });

        builder.setTextColorCenter(getResources().getColor(2131099725));

        builder.setContentTextSize(AppHelper.getInstance().getDimenPixelSize(com.tencent.qcloud.tim.uikit.R.dimen.size_px_24_w750));
        // Only the year, month and day columns are shown; empty labels add no unit text after the
        // values.
        builder.setType(new boolean[]{true, true, true, false, false, false});
        builder.setLabel("", "", "", "", "", "");
        builder.setLineSpacingMultiplier(1.5f);
        builder.isCyclic(false);
        builder.isDialog(true);
        builder.setItemVisibleCount(5);
        builder.isCenterLabel(true);

        builder.setDividerColor(getResources().getColor(2131099776));

        // picker is assigned before show, so the custom buttons find it set when they are tapped.
        picker = builder.build();
        picker.show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492906);
        applyTitleBarHeight();
        ButterKnife.bind(this);
        // Gives birthday a value up front, so submit never sends a missing date.
        initDefaultBirthday();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key; every other key goes to the default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.ll_man, R.id.ll_wuman, R.id.tv_year, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_man:
                llMan.setBackgroundResource(2131230904);
                llWuman.setBackground(null);
                sex = 1;
                break;
            case R.id.ll_wuman:
                llWuman.setBackgroundResource(2131230904);
                llMan.setBackground(null);
                sex = 2;
                break;
            case R.id.tv_year:
                showBirthdayPicker();
                break;
            case R.id.tv_submit:
                // The body is built from the field values at the moment of the tap; loginType
                // comes from stored preferences.
                JsonObject body = new JsonObject();
                body.addProperty("sex", sex);
                body.addProperty("birthday", birthday);
                body.addProperty("id", User.get().getId());
                body.addProperty("newUser", true);
                body.addProperty("loginType", PrefsHelper.getInstance().getString("loginType"));
                ApiClient.getInstance().updateUserBasicInfo(body, new ResponseCallback() {
                    @Override
                    public void onData(JsonObject data) {
                        // The main screen is opened only from onData; this screen does nothing
                        // else with the reply.
                        BaseApplication.getInstance().startMainActivity();
                    }
                });

                break;
        }
    }
}
