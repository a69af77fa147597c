/*
 * Shows two tabbed pages of gift records for one user, sent gifts first and received gifts second.
 * onCreate binds the views and then builds the pager from the uid and follow flag in the intent
 * extras; both fragments receive the same pair.
 */
package com.zaldarix.funtime.chatroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.RoomFloatAct;
import com.zaldarix.funtime.chatroom.frg.ReceivedGiftFrg;
import com.zaldarix.funtime.chatroom.frg.SendoutGiftFrg;
import com.zaldarix.funtime.utils.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class GiftListAct extends RoomFloatAct {

    SendoutGiftFrg sendoutFragment;
    ReceivedGiftFrg receivedFragment;

    /**
     * Stays null, and isFollow false, when the activity starts without extras.
     */
    String uid;
    boolean isFollow;

    @BindView(R.id.stab_line)
    SlidingTabLayout stabLine;
    @BindView(R.id.vp_line)
    ViewPager vpLine;

    /**
     * The list order sets the tab order and must line up with titles and getCount.
     */
    List<Fragment> fragments = new ArrayList<>();
    FragmentPagerAdapter pagerAdapter;

    private void initPager() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            this.isFollow = bundle.getBoolean("isfollow");
            this.uid = bundle.getString("uid");
        }
        sendoutFragment = SendoutGiftFrg.newInstance(this.uid, this.isFollow);
        receivedFragment = ReceivedGiftFrg.newInstance(this.uid, this.isFollow);
        fragments.add(sendoutFragment);
        fragments.add(receivedFragment);
        final String[] titles = {"送出礼物", "收到礼物"};
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            @Nullable
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public int getCount() {
                // Fixed at two, matching both the fragment list and the titles array; adding a
                // page means changing all three.
                return 2;
            }
        };
        vpLine.setAdapter(this.pagerAdapter);
        // The tabs are attached after the adapter is set so they can read the page titles from it.
        stabLine.setViewPager(this.vpLine);
        // The limit equals the page count, so both fragments stay alive while switching tabs.
        vpLine.setOffscreenPageLimit(fragments.size());
    }

    public static void start(String uid, Context context, boolean isfollow){
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        bundle.putBoolean("isfollow", isfollow);
        Intent intent = new Intent(context, GiftListAct.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_gift_list);
        setupTitleBar(AppHelper.getStringRes(R.string.gift_record));
        // Binding must come before initPager, which uses vpLine and stabLine.
        ButterKnife.bind(this);
        initPager();
    }
}
