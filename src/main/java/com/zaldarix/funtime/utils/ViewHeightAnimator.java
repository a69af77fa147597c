/*
 * Shows or hides a view by animating its layout height between zero and a target height. When
 * showing, the view is first measured against the screen size, because a view that is not shown
 * yet may have no laid-out height to grow to. When hiding, the animation starts from the current
 * height. animateHeight makes the view visible when a show starts and gone when a hide ends, so
 * the view stays on screen for the whole animation.
 */
package com.zaldarix.funtime.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

/**
 * 高度动画
 */
public class ViewHeightAnimator {

    public static void animateVisibility(Activity mActivity, View view, boolean isShow, long duration){
        if(isShow){
            Display display = mActivity.getWindowManager().getDefaultDisplay();
            Point outSize = new Point();
            display.getSize(outSize);
            // AT_MOST caps each side at the screen size and lets the view choose a smaller
            // wrap-content size; its measured height becomes the animation target.
            view.measure(View.MeasureSpec.makeMeasureSpec(outSize.x, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(outSize.y, View.MeasureSpec.AT_MOST));
            animateHeight(view,0, view.getMeasuredHeight(), isShow, duration);
        }else{
            animateHeight(view,view.getHeight(), 0, isShow, duration);
        }
    }

    public static void animateHeight(View view, int start, int end, boolean isShow, long duration){
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                // The same LayoutParams object is changed on every frame and set again so the
                // change takes effect; after the animation ends, the height stays at the last
                // animated value.
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);
                view.requestLayout();
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if(!isShow) view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if(isShow) view.setVisibility(View.VISIBLE);
                super.onAnimationStart(animation);
            }
        });

        animator.setDuration(duration);
        animator.start();
    }
}
