/*
 * Presents a bottom-sheet dialog with two swipeable pages, PaoPaoGameGiftListFrg for index 0 and
 * for index 1, plus a close button. onCreateView styles the dialog window and inflates the layout.
 * It then builds the pager from child fragments and keeps a tab background and title in step with
 * the selected page. onStart pins the window to the bottom of the screen at full width and a fixed
 * height, before the dialog is shown.
 */
package com.zaldarix.funtime.chatroom.frg;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldarix.funtime.R;
import com.zaldarix.funtime.chatroom.adapter.FragmentTabAdapter;

import java.util.ArrayList;
import java.util.List;

public class BottomDialogFragment extends DialogFragment {
    /**
     * Cached here for styling; onStart looks the window up again into its own local variable.
     */
    private Window window;
    /**
     * Pages in pager order: position 0 is the first tab and position 1 the second.
     */
    private List<Fragment> fragments = new ArrayList<>();
    FragmentTabAdapter pagerAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        window = getDialog().getWindow();
        // Removing the title has to happen before the dialog's content is attached, which is why
        // it runs here.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setWindowAnimations(R.style.ActionSheetDialogAnimation);
        // A fully transparent background, so only the inflated layout's own drawing is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        View inflate = inflater.inflate(R.layout.dialog_frg_bottom_paopaoji, null);
        ViewPager viewPager=inflate.findViewById(R.id.viewPager);
        LinearLayout tab_bg=inflate.findViewById(R.id.tab_bg);
        TextView titleTxv=inflate.findViewById(R.id.titleTxv);
        PaoPaoGameGiftListFrg tab1 = PaoPaoGameGiftListFrg.newInstance(0);
        PaoPaoGameGiftListFrg tab2 = PaoPaoGameGiftListFrg.newInstance(1);
        fragments.add(tab1);
        fragments.add(tab2);
        // The child fragment manager ties the pages' lifecycle to this dialog rather than to the
        // host activity.
        pagerAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // The listener is attached after this call, so page 0's tab look comes from the layout
        // itself and not from onPageSelected.
        viewPager.setCurrentItem(0);
        inflate.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // All three views switch on position 0 versus any other value; with two pages,
                // position 1 picks the second style.
                tab_bg.setBackgroundResource(position==0? R.drawable.img_tabjiaocheng:R.drawable.img_tableyuan);
                titleTxv.setText(position==0? "珍藏泡泡机":"欢乐泡泡机");
                titleTxv.setBackgroundResource(position==0? R.drawable.img_tabjiachangbg:R.drawable.img_tableyuanbg);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return inflate;
    }

    @Override
    public void onStart() {
        //设置宽度为屏宽、靠近屏幕底部。
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        final Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        // Applied before super.onStart, so the dialog is shown with these attributes already in
        // place.
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // 1200 is in raw pixels, not dp, so the sheet's physical height changes with screen
        // density.
        wlp.height = 1200;

        window.setAttributes(wlp);
        super.onStart();
    }

}
