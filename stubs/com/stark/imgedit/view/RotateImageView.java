// Stand-in for the maker's image-edit library (com.stark.imgedit, not served): shows a picture turned by an angle and mirrored, as a rotate tool previews it.
package com.stark.imgedit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RotateImageView extends View {

    /**
     * Degrees clockwise.
     */
    public int angle;
    public boolean flipX;
    public boolean flipY;

    private Bitmap mBitmap;
    /**
     * Where the unturned picture is shown, in view coordinates; null fits it to the view.
     */
    private RectF mShowRect;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public RotateImageView(Context context) {
        super(context);
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBitmap(Bitmap bitmap, RectF showRect) {
        mBitmap = bitmap;
        mShowRect = showRect == null || showRect.isEmpty() ? null : new RectF(showRect);
        invalidate();
    }

    public void reset() {
        angle = 0;
        flipX = false;
        flipY = false;
        invalidate();
    }

    public boolean hasChanged() {
        return angle % 360 != 0 || flipX || flipY;
    }

    public float getRotateAngle() {
        return angle;
    }

    /**
     * The mirror as a scale: -1 on a flipped axis, so that drawing with getScaleX/getScaleY and
     * getRotateAngle about a centre repeats what this view shows.
     */
    @Override
    public float getScaleX() {
        return flipX ? -super.getScaleX() : super.getScaleX();
    }

    @Override
    public float getScaleY() {
        return flipY ? -super.getScaleY() : super.getScaleY();
    }

    /**
     * The box that holds the turned picture, in the picture's own pixels: for a 200x100 picture
     * turned by 90 degrees, (0, 0, 100, 200). Empty without a picture.
     */
    public RectF getImageNewRect() {
        if (mBitmap == null) return new RectF();
        float[] size = turnedSize(mBitmap.getWidth(), mBitmap.getHeight());
        return new RectF(0, 0, Math.round(size[0]), Math.round(size[1]));
    }

    private float[] turnedSize(float w, float h) {
        double rad = Math.toRadians(angle);
        float cos = (float) Math.abs(Math.cos(rad));
        float sin = (float) Math.abs(Math.sin(rad));
        return new float[]{w * cos + h * sin, w * sin + h * cos};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || mBitmap.isRecycled() || getWidth() == 0 || getHeight() == 0) return;
        RectF show = mShowRect;
        if (show == null) {
            float fit = Math.min((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight());
            float w = mBitmap.getWidth() * fit, h = mBitmap.getHeight() * fit;
            show = new RectF((getWidth() - w) / 2f, (getHeight() - h) / 2f, (getWidth() + w) / 2f, (getHeight() + h) / 2f);
        }
        // The turned picture is scaled down when its box no longer fits in the view.
        float[] turned = turnedSize(show.width(), show.height());
        float fit = Math.min(1f, Math.min(getWidth() / turned[0], getHeight() / turned[1]));
        canvas.save();
        canvas.translate(show.centerX(), show.centerY());
        canvas.scale(fit * (flipX ? -1 : 1), fit * (flipY ? -1 : 1));
        canvas.rotate(angle);
        canvas.drawBitmap(mBitmap, null,
                new RectF(-show.width() / 2f, -show.height() / 2f, show.width() / 2f, show.height() / 2f), mPaint);
        canvas.restore();
    }
}
