// Stand-in for GlideWebpDecoder's WebpDrawableTransformation: passes WebpDrawable resources through unchanged.
package com.bumptech.glide.integration.webp.decoder;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;

public class WebpDrawableTransformation implements Transformation<WebpDrawable> {
    private final Transformation<Bitmap> wrapped;

    public WebpDrawableTransformation(Transformation<Bitmap> wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public Resource<WebpDrawable> transform(Context c, Resource<WebpDrawable> r, int w, int h) {
        // Returns the resource unchanged, whereas the library applies the wrapped bitmap
        // transformation to each frame.
        return r;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest md) {
        wrapped.updateDiskCacheKey(md);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WebpDrawableTransformation && wrapped.equals(((WebpDrawableTransformation) o).wrapped);
    }

    @Override
    public int hashCode() {
        return wrapped.hashCode();
    }
}
