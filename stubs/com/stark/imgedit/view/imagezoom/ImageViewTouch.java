// Stand-in for the maker's image-edit library (com.stark.imgedit, not served): ImageViewTouchBase with pinch zoom, drag and double-tap zoom.
package com.stark.imgedit.view.imagezoom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class ImageViewTouch extends ImageViewTouchBase {

    private boolean mScaleEnabled = true;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public ImageViewTouch(Context context) {
        this(context, null);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewTouch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getScale() > 1f) panBy(-distanceX, -distanceY);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles between the fit and twice the fit.
                zoomTo(getScale() > 1f ? 1f : 2f, e.getX(), e.getY());
                return true;
            }
        });
    }

    /**
     * With scaling off the picture stays at its fit and touches do nothing.
     */
    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
        if (!enabled && mSuppMatrix != null) {
            mSuppMatrix.reset();
            updateMatrix();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mScaleEnabled || getDrawable() == null) return super.onTouchEvent(event);
        mScaleDetector.onTouchEvent(event);
        if (!mScaleDetector.isInProgress()) mGestureDetector.onTouchEvent(event);
        return true;
    }
}
