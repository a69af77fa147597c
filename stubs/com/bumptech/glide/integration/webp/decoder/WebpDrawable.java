// Stand-in for GlideWebpDecoder's WebpDrawable type (no WebP decoder is registered, so none is ever made).
package com.bumptech.glide.integration.webp.decoder;

import android.graphics.drawable.Drawable;

public abstract class WebpDrawable extends Drawable {
}
