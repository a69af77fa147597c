/*
 * Two-page tab screen that links a SlidingTabLayout to a ViewPager: page 0 holds a NewWorkFrg and
 * page 1 a NewLifeFrg, both created when the view is made and returned by position from a
 * FragmentPagerAdapter. Selecting a page swaps the send action, showing the work button on page 0
 * and the life frame on page 1. Clicks open a media-type picker that leads to CreateLifeAct, open
 * CrearWorkAct, or open LifeMsgListAct while reloading the user's portrait and hiding the count
 * label.
 */
package com.zaldarix.funtime.chatroom.frg;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.zaldarix.funtime.BaseFragmentV4;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.chatroom.CrearWorkAct;
import com.zaldarix.funtime.chatroom.CreateLifeAct;
import com.zaldarix.funtime.chatroom.LifeMsgListAct;
import com.zaldarix.funtime.model.User;
import com.zaldarix.funtime.utils.ImageLoader;
import com.zaldarix.funtime.view.dialog.DialogFactory;
import com.zaldarix.funtime.view.popup.PopupManager;

public class TabNewFrg extends BaseFragmentV4 {

    Unbinder unbinder;
    @BindView(R.id.stab_line)
    SlidingTabLayout stabLine;
    @BindView(R.id.vp_line)
    ViewPager vpLine;
    @BindView(R.id.tv_send_life)
    TextView tvSendLife;
    @BindView(R.id.tv_send_work)
    TextView tvSendWork;
    @BindView(R.id.iv_send_life)
    ImageView ivSendLife;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.ll_send_life)
    FrameLayout llSendLife;


    NewLifeFrg lifeFragment;
    NewWorkFrg workFragment;
    FragmentPagerAdapter pagerAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = View.inflate(hostActivity, R.layout.newlinetab_frg, null);
        unbinder = ButterKnife.bind(this, rootView);
        applyDefaultTitleBarPadding();
        // FragmentPagerAdapter calls getItem only for a position whose fragment it cannot already
        // find in the child FragmentManager.
        lifeFragment = new NewLifeFrg();
        workFragment = new NewWorkFrg();
        ImageLoader.getInstance().loadCircle(User.get().getPortraitAddress(), ivSendLife);
        // Order must match getItem: index 0 labels the work page and index 1 the life page.
        String[] titles = {"下单", "动态"};
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return workFragment;
                } else {
                    return lifeFragment;
                }

            }

            @Override
            public int getCount() {
                // Must equal the length of titles, because setViewPager with titles checks the two
                // counts.
                return 2;
            }
        };

        vpLine.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    tvSendWork.setVisibility(View.VISIBLE);
                    llSendLife.setVisibility(View.GONE);
                } else {
                    tvSendWork.setVisibility(View.GONE);
                    llSendLife.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The adapter must be set before setViewPager, which throws if the pager has no adapter or
        // if the title count differs from the page count.
        vpLine.setAdapter(pagerAdapter);
        stabLine.setViewPager(vpLine, titles);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds the views that were bound in onCreateView.
        unbinder.unbind();
    }

    @OnClick({R.id.tv_send_work, R.id.tv_send_life, R.id.iv_send_life})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.tv_send_life:
                DialogFactory.showMediaTypePicker(hostActivity, new PopupManager.StringResultCallback() {
                    @Override
                    public void onResult(String typeName) {
                        // img starts CreateLifeAct with 1 and video with 2; any other name does
                        // nothing.
                        switch (typeName) {
                            case "img":
                                CreateLifeAct.start(hostActivity, 1);
                                break;
                            case "video":
                                CreateLifeAct.start(hostActivity, 2);
                                break;
                        }
                    }
                });
                break;
            case R.id.tv_send_work:
                startActivity(new Intent(hostActivity, CrearWorkAct.class));
                break;

            case R.id.iv_send_life:
                startActivity(new Intent(hostActivity, LifeMsgListAct.class));
                // Reloads the portrait and hides the count label each time the message list is
                // opened.
                ImageLoader.getInstance().loadCircle(User.get().getPortraitAddress(), ivSendLife);
                tv_num.setVisibility(View.GONE);
                break;
        }
    }

}
