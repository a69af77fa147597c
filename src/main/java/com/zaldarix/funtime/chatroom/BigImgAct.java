/*
 * Full-screen pager that shows a list of image URLs, one zoomable image per page, starting at a
 * given index. start packs the list and index into the intent, and onCreate reads them back. If
 * the list is missing or empty, the screen closes at once. Otherwise onCreate installs an adapter
 * that creates a ZoomImageView for each page and loads its URL.
 */
package com.zaldarix.funtime.chatroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldarix.funtime.R;
import com.zaldarix.funtime.RoomFloatAct;
import com.zaldarix.funtime.utils.ImageLoader;

import zoom.image.widget.view.ZoomImageView;

import java.util.ArrayList;
import java.util.List;

public class BigImgAct extends RoomFloatAct {
    

    /**
     * Set once in onCreate from the intent; the adapter reads it for the page count and the page
     * URLs.
     */
    List<String> imgUrls;
    int position;

    @BindView(R.id.vp_img)
    ViewPager vpImg;

    public static void start(Context context, ArrayList<String> imgUrls, int pos) {
        context.startActivity(new Intent(context, BigImgAct.class)
                .putStringArrayListExtra("key_img_list", imgUrls)
                .putExtra("key_pos", pos));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imgUrls = getIntent().getStringArrayListExtra("key_img_list");
        position = getIntent().getIntExtra("key_pos", 0);
        // Returning before setContentView avoids binding views and building an adapter for zero
        // pages.
        if(imgUrls == null || imgUrls.size() == 0) {
            finish();
            return;
        }
        setContentView(R.layout.act_bigimg);
        bindCloseButton();
        ButterKnife.bind(this);

        vpImg.setAdapter(new PagerAdapter() {
            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself, so identity is the correct match.
                return view == object;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return imgUrls.size();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ZoomImageView(activity);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams(lp);
                container.addView(imageView);
                // Every newly created page loads its image again, because destroyItem removes old
                // views and nothing is reused.
                ImageLoader.getInstance().load2(imgUrls.get(position), imageView);
                return imageView;
            }

        });
        // ViewPager clamps the index, so with three images a start index of 5 opens the last image
        // and -1 opens the first.
        vpImg.setCurrentItem(position);
    }


}
