// Stand-in for the maker's image-edit library (com.stark.imgedit, not served): an ImageView that fits its picture by a display type and keeps a zoom on top of the fit.
package com.stark.imgedit.view.imagezoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewTouchBase extends ImageView {

    public enum DisplayType {
        /**
         * The picture at its own size, centred.
         */
        NONE,
        /**
         * The picture scaled to fill the view as far as its aspect allows, centred.
         */
        FIT_TO_SCREEN,
        /**
         * Scaled down like FIT_TO_SCREEN when it is bigger than the view, otherwise as NONE.
         */
        FIT_IF_BIGGER
    }

    protected static final float MAX_SCALE = 4f;

    private DisplayType mDisplayType = DisplayType.FIT_TO_SCREEN;
    /**
     * Fits the picture to the view; the zoom matrix is applied after it.
     */
    private final Matrix mBaseMatrix = new Matrix();
    protected final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDisplayMatrix = new Matrix();

    public ImageViewTouchBase(Context context) {
        this(context, null);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
    }

    public void setDisplayType(DisplayType type) {
        mDisplayType = type == null ? DisplayType.FIT_TO_SCREEN : type;
        if (mSuppMatrix != null) {
            mSuppMatrix.reset();
            updateMatrix();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The super constructor may set a drawable before the matrices exist.
        if (mSuppMatrix != null) {
            mSuppMatrix.reset();
            updateMatrix();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateMatrix();
    }

    /**
     * Where the picture is drawn, in view coordinates; null without a picture.
     */
    public RectF getBitmapRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) return null;
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getImageViewMatrix().mapRect(rect);
        return rect;
    }

    /**
     * The zoom on top of the fit: 1 when not zoomed.
     */
    public float getScale() {
        float[] values = new float[9];
        mSuppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public Matrix getImageViewMatrix() {
        mDisplayMatrix.set(mBaseMatrix);
        mDisplayMatrix.postConcat(mSuppMatrix);
        return mDisplayMatrix;
    }

    protected void updateMatrix() {
        Drawable drawable = getDrawable();
        float vw = getWidth() - getPaddingLeft() - getPaddingRight();
        float vh = getHeight() - getPaddingTop() - getPaddingBottom();
        mBaseMatrix.reset();
        if (drawable != null && vw > 0 && vh > 0) {
            float dw = drawable.getIntrinsicWidth();
            float dh = drawable.getIntrinsicHeight();
            if (dw > 0 && dh > 0) {
                float fit = Math.min(vw / dw, vh / dh);
                float scale;
                switch (mDisplayType) {
                    case NONE:
                        scale = 1f;
                        break;
                    case FIT_IF_BIGGER:
                        scale = Math.min(1f, fit);
                        break;
                    default:
                        scale = fit;
                        break;
                }
                mBaseMatrix.postScale(scale, scale);
                mBaseMatrix.postTranslate(getPaddingLeft() + (vw - dw * scale) / 2f,
                        getPaddingTop() + (vh - dh * scale) / 2f);
            }
        }
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * Zooms to {@code scale} (clamped to 1..4) about the view point (px, py).
     */
    protected void zoomTo(float scale, float px, float py) {
        scale = Math.max(1f, Math.min(MAX_SCALE, scale));
        float delta = scale / getScale();
        mSuppMatrix.postScale(delta, delta, px, py);
        center();
    }

    protected void panBy(float dx, float dy) {
        mSuppMatrix.postTranslate(dx, dy);
        center();
    }

    /**
     * Keeps the picture over the view: centred along an axis where it is smaller than the view,
     * edge to edge where it is bigger.
     */
    protected void center() {
        RectF rect = getBitmapRect();
        if (rect == null) {
            setImageMatrix(getImageViewMatrix());
            return;
        }
        float vw = getWidth(), vh = getHeight();
        float dx = 0, dy = 0;
        if (rect.width() <= vw) {
            dx = (vw - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < vw) {
            dx = vw - rect.right;
        }
        if (rect.height() <= vh) {
            dy = (vh - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < vh) {
            dy = vh - rect.bottom;
        }
        mSuppMatrix.postTranslate(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }
}
