/*
 * Wraps Glide in a lazily created singleton so callers can load a URL or a resource id into a view
 * with one call. Every request is made with the application context. All but one request key the
 * cache on the URL through an ObjectKey signature. URLs ending in .webp go to loadWebp, which
 * keeps animated frames and applies CenterInside. Other URLs get a circle or rounded-corner bitmap
 * transform, plus optional fallback drawables. Most loaders catch exceptions and only log them;
 * the static getters supply resource ids that callers pass as fallbacks.
 */
package com.zaldarix.funtime.utils;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.zaldarix.funtime.BaseApplication;
import com.zaldarix.funtime.R;
import com.zaldarix.funtime.view.RoundedCornersTransformation;

public class ImageLoader {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static ImageLoader instance;

    private ImageLoader() {
        // The memory category is set on the app-wide Glide instance, so it affects every Glide
        // request, not only those made here.
        Glide.get(BaseApplication.getInstance()).setMemoryCategory(MemoryCategory.HIGH);
    }

    public static ImageLoader getInstance() {
        if(null == instance) instance = new ImageLoader();
        return instance;
    }

    public void load2(String url, ImageView into){
        // The suffix check is case-sensitive and runs on the raw string, so ".WEBP" or a query
        // string after ".webp" takes the normal path; a null url also takes the normal path.
        if (url!=null && url.endsWith(".webp")) {
            // 使用专门的webp加载器
            loadWebp(url,into);
        } else {
            // 0 is never a valid resource id, so no fallback or error drawable is shown.
            loadWithFallback(url,into, 0);
        }
    }

    public void loadWithFallback(String url, ImageView into,int fallback){
        try {
            // String.valueOf keeps the signature key non-null when url is null, so Glide can still
            // reach the fallback drawable for a null model.
            Glide.with(BaseApplication.getInstance())
                    .load(url)
                    .signature(new ObjectKey(String.valueOf(url)))
                    .fallback(fallback)
                    .error(fallback)
                    .into(into);
        }catch (Exception e){
            AppHelper.logMessage("glide 报错 loadCircle");
        }
    }

    public void loadBackground(String url, View into){
        // A custom target is used because the drawable goes to the View background rather than an
        // ImageView; it is applied only in onResourceReady, so a failed load changes nothing.
        Glide.with(BaseApplication.getInstance())
                .load(url)
                .signature(new ObjectKey(String.valueOf(url)))
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        into.setBackground(resource);
                    }
                });
    }

    public void loadCircle(String url, ImageView into){
        loadCircleWithFallback(url, into, 0);
    }

    public void loadCircleWithFallback(String url, ImageView into, int fallback){
        // WebP URLs go through loadWebp, so they get neither the circle crop nor the fallback.
        if (url!=null && url.endsWith(".webp")) {
            // 使用专门的webp加载器
            loadWebp(url,into);
        } else {
            try {
                RequestOptions options=RequestOptions.bitmapTransform(new CircleCrop());
                Glide.with(BaseApplication.getInstance())
                        .load(url)
                        .signature(new ObjectKey(url))
                        .apply(options)
                        .error(fallback)
                        .into(into);
            }catch (Exception e){
                AppHelper.logMessage("glide 报错 loadCircle");
            }
        }
    }
    /**
     * Same request as the non-WebP branch of loadCircleWithFallback, for callers who want the
     * circle crop even on .webp URLs.
     */
    public void loadCircleNoWebp(String url, ImageView into, int fallback){
            try {
                RequestOptions options=RequestOptions.bitmapTransform(new CircleCrop());
                Glide.with(BaseApplication.getInstance())
                        .load(url)
                        .signature(new ObjectKey(url))
                        .apply(options)
                        .error(fallback)
                        .into(into);
            }catch (Exception e){
                AppHelper.logMessage("glide 报错 loadCircle");
            }
    }

    /**
     * 加载webp图片
     */
    public void loadWebp(String url, ImageView into){
        try {
            // CenterInside shrinks frames to fit inside the view without cropping and never scales
            // them up.
            CenterInside transformation=new CenterInside();
            // optionalTransform applies the transformation only when the result is an animated
            // WebpDrawable; no fallback or error drawable is set.
            Glide.with(BaseApplication.getInstance())
                    .load(url)
                    .signature(new ObjectKey(url))
                    .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(transformation))
                    .into(into);
        }catch (Exception e){
            AppHelper.logMessage("glide 报错 loadWebp");
        }
    }

    /**
     * 加载圆角图片
     */
    public void loadResourceRounded(int url, ImageView into,int radius){
        try {
            // Takes a drawable resource id rather than a URL, and sets neither a signature nor a
            // fallback.
            RequestOptions options=RequestOptions.bitmapTransform(new RoundedCornersTransformation(radius));
            Glide.with(BaseApplication.getInstance())
                    .load(url)
                    .apply(options)
                    .into(into);
        }catch (Exception e){
            AppHelper.logMessage("glide 报错 loadrd");
        }
    }
    public void loadRounded(String url, ImageView into, int radius){
        // 0 means no fallback resource, as in loadCircle.
        loadRoundedWithFallback(url, into, radius, 0);
    }

    public void loadRoundedWithFallback(String url, ImageView into, int radius, int fallback){
        try {
            RequestOptions options=RequestOptions.bitmapTransform(new RoundedCornersTransformation(radius));
            Glide.with(BaseApplication.getInstance())
                    .load(url)
                    .signature(new ObjectKey(String.valueOf(url)))
                    .apply(options)
                    .fallback(fallback) // 资源为空placeholder
                    .error(fallback) // 资源加载失败时候显示
                    .into(into);
        }catch (Exception e){
            AppHelper.logMessage("glide 报错 loadrd");
        }
    }
    /**
     * 圆角，不显示默认资源
     */
    public void loadRoundedNoFallback(String url, ImageView into, int radius){
        try {
            RequestOptions options=RequestOptions.bitmapTransform(new RoundedCornersTransformation(radius));
            Glide.with(BaseApplication.getInstance())
                    .load(url)
                    .signature(new ObjectKey(url))
                    .apply(options)
                    .into(into);
        }catch (Exception e){
            AppHelper.logMessage("glide 报错 loadrd");
        }
    }

    public static int getDefaultPlaceholder(){
        return R.mipmap.default_icon;
    }

    /**
     * Returns the same mipmap as getDefaultPlaceholder, so the two can be used interchangeably.
     */
    public static int getErrorPlaceholder(){
        return R.mipmap.default_icon;
    }

    public static int getEmptyPlaceholder(){
        return R.mipmap.placeholder_head;
    }
    /**
     * Only gender 1 selects male_icon; every other value, including 0, gets female_Icon.
     */
    public static int getGenderPlaceholder(int gender){
        return gender==1?R.mipmap.male_icon:R.mipmap.female_Icon;
    }
}
