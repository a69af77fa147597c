// Stand-in for a zoomable ImageView library: a plain ImageView showing the whole image.
package zoom.image.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ZoomImageView extends ImageView {
    public ZoomImageView(Context c) {
        this(c, null);
    }

    public ZoomImageView(Context c, AttributeSet a) {
        super(c, a);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
