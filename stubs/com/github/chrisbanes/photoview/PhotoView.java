// Stand-in for PhotoView (com.github.chrisbanes:PhotoView, not served): PhotoView, here a plain ImageView without zoom.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows a picture like an ImageView (fitted to the view by default).
 */
public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context) {
        this(context, null);
    }

    /**
     * There is no PhotoViewAttacher here, so the pinch and double-tap zoom that the library adds
     * are missing.
     */
    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Where the picture is drawn, in the view's coordinates (the drawable's bounds mapped by the
     * image matrix); null when there is no picture.
     */
    public RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) return null;
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getImageMatrix().mapRect(rect);
        return rect;
    }
}
