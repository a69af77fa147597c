/*
 * Screen that shows two PaoPaoGameGiftListFrg pages in a ViewPager and closes when either of its
 * two buttons is tapped. onCreate must set the layout and call ButterKnife.bind before
 * initViewPager, because vp stays null until binding.
 */
package com.zaldarix.funtime.chatroom;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldarix.funtime.R;
import com.zaldarix.funtime.RoomFloatAct;
import com.zaldarix.funtime.chatroom.frg.PaoPaoGameGiftListFrg;

public class PaoPaoGiftListAct extends RoomFloatAct {

    @BindView(R.id.vp)
    ViewPager vp;

    @BindView(R.id.rl_pao)
    RelativeLayout rlPao;

    FragmentPagerAdapter pagerAdapter;

    private void initViewPager() {

        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return PaoPaoGameGiftListFrg.newInstance(position);
            }

            @Override
            public int getCount() {
                // Fixed page count; the pager asks getItem only for positions below it, so
                // newInstance receives 0 or 1.
                return 2;
            }
        };
        vp.setAdapter(pagerAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pao_pao_gift_list_act);
        ButterKnife.bind(this);
        applyTitleBarHeight();
        initViewPager();
    }

    /**
     * Both bound ids just finish the activity; with only these two ids registered, the default
     * branch is not reached through this binding.
     */
    @OnClick({R.id.btn_gift, R.id.btn_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_gift:
            case R.id.btn_close:
                finish();
                break;
            default:
                break;
        }
    }
}
