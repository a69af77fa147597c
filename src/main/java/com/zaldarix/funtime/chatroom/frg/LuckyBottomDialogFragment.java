/*
 * Bottom dialog with two tabs of records, an all tab and a mine tab, each a child fragment placed
 * in fl_container. showTab hides whichever tab fragments exist, then shows the requested one or
 * creates it, so switching tabs keeps each fragment's state. onCreateView styles the window, shows
 * tab 0 and wires the tab and close buttons. onStart pins the window to the bottom at full width
 * and 1200 pixels tall.
 */
package com.zaldarix.funtime.chatroom.frg;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zaldarix.funtime.R;

public class LuckyBottomDialogFragment extends DialogFragment {
    private Window window;
    /**
     * Cached tab fragments; null until first shown, or until found again by tag after the child
     * fragments are restored.
     */
    private PaoPaoRecordAllFrg allRecordFrg;
    private PaoPaoRecordMineFrg mineRecordFrg;

    public LuckyBottomDialogFragment() {
    }

    private void hideFragments(FragmentTransaction ft) {
        if (allRecordFrg != null) {
            ft.hide(allRecordFrg);
        }
        if (mineRecordFrg != null) {
            ft.hide(mineRecordFrg);
        }
    }

    private void showTab(int position) {
        FragmentManager fragmentManager = getChildFragmentManager();
        // Looking up by tag reuses fragments the child FragmentManager has restored, instead of
        // adding a second copy to the container.
        if (allRecordFrg == null) {
            allRecordFrg = (PaoPaoRecordAllFrg) fragmentManager.findFragmentByTag("tab_all");
        }
        if (mineRecordFrg == null) {
            mineRecordFrg = (PaoPaoRecordMineFrg) fragmentManager.findFragmentByTag("tab_mine");
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        hideFragments(ft);

        // A position other than 0 or 1 commits a transaction that only hides both tabs.
        switch (position) {
            case 0:
                if (allRecordFrg == null) {
                    // Created once and added under its tag; later switches only show it.
                    allRecordFrg = PaoPaoRecordAllFrg.newInstance(0);
                    ft.add(R.id.fl_container, allRecordFrg, "tab_all");
                } else {
                    ft.show(allRecordFrg);
                }
                break;
            case 1:
                if (mineRecordFrg == null) {
                    mineRecordFrg = PaoPaoRecordMineFrg.newInstance(1);
                    ft.add(R.id.fl_container, mineRecordFrg, "tab_mine");
                } else {
                    ft.show(mineRecordFrg);
                }
                break;
        }
        ft.commit();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        window = getDialog().getWindow();
        //去除标题栏
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setWindowAnimations(R.style.dialogAnim);//进入退出的动画，在style中自定义
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//背景设为透明
        View v = inflater.inflate(R.layout.fragment_paopao_record, null);
        TextView tv1 = v.findViewById(R.id.tv_all);
        TextView tv2 = v.findViewById(R.id.tv_mine);
        // Tab 0 is shown before any click handler runs, so the dialog opens on the all tab.
        showTab(0);
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTab(0);
                // The selected tab gets the shape_i5_2dp background and the other tab has its
                // background cleared.
                tv1.setBackgroundResource(R.drawable.shape_i5_2dp);
                tv2.setBackgroundResource(0);
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTab(1);
                tv1.setBackgroundResource(0);
                tv2.setBackgroundResource(R.drawable.shape_i5_2dp);
            }
        });
        v.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return v;
    }

    @Override
    public void onStart() {
        getDialog().setCancelable(true);// 设置可取消
        getDialog().setCanceledOnTouchOutside(true);// 设置点击外部取消
        Window window = getDialog().getWindow();//得到Dialog的窗口
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height is in pixels, so how much of the screen it covers varies with screen density;
        // the parameters are set before super.onStart runs.
        params.height = 1200;
        window.setAttributes(params);
        super.onStart();
    }
}
