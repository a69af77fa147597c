/*
 * Pages a fixed list of prebuilt views in a ViewPager: instantiateItem adds the view at a position
 * to the container and returns that same view as the page key, isViewFromObject matches by
 * identity, and destroyItem removes the view again.
 */
package com.zaldarix.funtime.chatroom.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class RoomPagerAdapter extends PagerAdapter {
    private List<View> pages;

    public RoomPagerAdapter(List<View> pages, Context context) {
        this.pages = pages;
    }

    /**
     * 页面超出缓存范围时调用，将页面从容器中移除
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position));
    }

    /**
     * 获取当前窗体界面数
     */
    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // The default result keeps existing pages in place when the data set is reported changed.
        return super.getItemPosition(object);
    }

    /**
     * 这个方法用来实例化页卡
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pages.get(position);
        container.addView(view);
        return view;
    }

    /**
     * 判断页面视图是否就是 instantiateItem 返回的对象
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
