/*
 * Builds a tabbed pager whose tabs come from the server. onCreateView binds the views and requests
 * tags of type "kuolie". The response creates one LineFrg page per tag, titles the tabs with tag
 * names and links the tab strip to the pager. Selecting a page sends a point named "clickXiehou"
 * plus that tag's id. onDestroyView unbinds, which nulls the views that a late response checks.
 */
package com.zaldarix.funtime.chatroom.frg;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.zaldarix.funtime.BaseFragmentV4;
import com.zaldarix.funtime.model.Tag;
import com.zaldarix.funtime.net.ApiClient;
import com.zaldarix.funtime.net.ResponseCallback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tencent.qcloud.tim.uikit.R;

import java.util.List;

public class OnlineFrg extends BaseFragmentV4 {
    @BindView(R.id.stab_line)
    SlidingTabLayout stabLine;
    @BindView(R.id.vp_line)
    ViewPager vpLine;
    FragmentPagerAdapter pagerAdapter;
    Unbinder unbinder;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = View.inflate(hostActivity, R.layout.fragment_online, null);
        unbinder = ButterKnife.bind(this, rootView);
        applyDefaultTitleBarPadding();
        ApiClient.getInstance().queryTagsByType("kuolie", new ResponseCallback() {
            @Override
            public void onData(JsonObject data) {
                // The response can arrive after onDestroyView has unbound and nulled these views,
                // and then it returns without building anything.
                if (vpLine == null || stabLine == null) {
                    return;
                }
                List<Tag> tagList = new Gson().fromJson(data.get("tags"),
                        new TypeToken<List<Tag>>() {
                        }.getType());
                // Titles and pages follow the same tag order, so tab i shows tag i's name and page
                // i is built from tag i's id.
                String[] tabTitle = new String[tagList.size()];
                for (int i = 0; i < tagList.size(); i++) {
                    tabTitle[i] = tagList.get(i).tagName;
                }
                // The child fragment manager makes this fragment, not the activity, own the
                // LineFrg pages.
                pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
                    @Override
                    public int getCount() {
                        return tagList.size();
                    }

                    @Override
                    public Fragment getItem(int position) {
                        return LineFrg.newInstance(tagList.get(position).getId());
                    }
                };
                vpLine.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Fires for each page selection, including a return to an earlier tab.
                        ApiClient.getInstance().submitPoint("clickXiehou" + tagList.get(position).getId());
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
                vpLine.setAdapter(pagerAdapter);
                stabLine.setViewPager(vpLine, tabTitle);
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void reload() {

    }
}
