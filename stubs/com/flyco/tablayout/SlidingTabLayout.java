// Stand-in for FlycoTabLayout's SlidingTabLayout: one TextView per ViewPager page, click selects the page, current tab follows the pager.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private final LinearLayout tabs;
    private final Paint indicator = new Paint();
    private ViewPager pager;
    private int current;

    public SlidingTabLayout(Context c) {
        this(c, null);
    }

    public SlidingTabLayout(Context c, AttributeSet a) {
        super(c, a);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(c);
        addView(tabs, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator.setColor(0xFFFF6A00);
    }

    public void setViewPager(ViewPager vp) {
        PagerAdapter a = vp.getAdapter();
        // A pager with no adapter gives an empty tab strip here, whereas FlycoTabLayout throws
        // IllegalStateException for a null pager or adapter.
        String[] titles = new String[a == null ? 0 : a.getCount()];
        for (int i = 0; i < titles.length; i++) {
            CharSequence t = a.getPageTitle(i);
            titles[i] = t == null ? "" : t.toString();
        }
        setViewPager(vp, titles);
    }

    /**
     * Titles are not checked against the page count here, whereas the library throws when they are
     * empty or their number differs.
     */
    public void setViewPager(ViewPager vp, String[] titles) {
        if (pager != null) pager.removeOnPageChangeListener(this);
        pager = vp;
        vp.addOnPageChangeListener(this);
        tabs.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            TextView tv = new TextView(getContext());
            tv.setText(titles[i]);
            tv.setGravity(Gravity.CENTER);
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            tv.setPadding(pad, 0, pad, 0);
            tv.setOnClickListener(v -> pager.setCurrentItem(index));
            tabs.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        select(vp.getCurrentItem());
    }

    public TextView getTitleView(int tab) {
        return (TextView) tabs.getChildAt(tab);
    }

    private void select(int position) {
        current = position;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tv = getTitleView(i);
            tv.setSelected(i == position);
            tv.setTextColor(i == position ? Color.BLACK : Color.GRAY);
            tv.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
        }
        View tab = tabs.getChildAt(position);
        if (tab != null) smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabs.getChildAt(current);
        if (tab == null) return;
        float h = 2 * getResources().getDisplayMetrics().density;
        canvas.drawRect(tab.getLeft(), getHeight() - h, tab.getRight(), getHeight(), indicator);
    }

    /**
     * Empty here, so the indicator jumps only when a page is selected, whereas the library slides
     * the indicator and scrolls the strip with the page offset.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
