// Stand-in for the maker's custom views (com.stark.customview, not served): an ImageView that tiles a text watermark over its picture; drawing the view gives the watermarked picture.
package com.stark.customview.img;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

public class StkWatermarkImgView extends ImageView {

    public enum Style {
        /**
         * Rising to the right at 45 degrees.
         */
        ZUO_XIE(-45f),
        HORIZONTAL(0f),
        /**
         * Turned a quarter clockwise, read top to bottom.
         */
        VERTICAL(90f);

        final float angle;

        Style(float angle) {
            this.angle = angle;
        }
    }

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText = "";
    private Style mStyle = Style.ZUO_XIE;
    private int mColor = Color.WHITE;
    private int mAlpha = 255;

    public StkWatermarkImgView(Context context) {
        this(context, null);
    }

    public StkWatermarkImgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StkWatermarkImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextPaint.setTextSize(18 * context.getResources().getDisplayMetrics().density);
        applyColor();
    }

    public void setWatermarkText(String text) {
        mText = text == null ? "" : text;
        invalidate();
    }

    public void setStyle(Style style) {
        mStyle = style == null ? Style.HORIZONTAL : style;
        invalidate();
    }

    public void setTextColor(int color) {
        mColor = color;
        applyColor();
        invalidate();
    }

    /**
     * 0 invisible to 255 opaque.
     */
    public void setTextAlpha(int alpha) {
        mAlpha = Math.max(0, Math.min(255, alpha));
        applyColor();
        invalidate();
    }

    /**
     * In pixels.
     */
    public void setTextSize(float size) {
        mTextPaint.setTextSize(Math.max(1f, size));
        invalidate();
    }

    private void applyColor() {
        mTextPaint.setColor(Color.argb(mAlpha, Color.red(mColor), Color.green(mColor), Color.blue(mColor)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable drawable = getDrawable();
        if (drawable == null || TextUtils.isEmpty(mText)) return;
        // only over the picture, where the image matrix puts it
        RectF image = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        if (image.isEmpty()) image.set(0, 0, getWidth(), getHeight());
        getImageMatrix().mapRect(image);
        image.offset(getPaddingLeft(), getPaddingTop());
        canvas.save();
        canvas.clipRect(image);
        canvas.rotate(mStyle.angle, image.centerX(), image.centerY());
        float textWidth = mTextPaint.measureText(mText);
        float size = mTextPaint.getTextSize();
        float stepX = textWidth + size * 2;
        float stepY = size * 3;
        // rows over the whole diagonal, so the turned tiles still cover every corner
        float reach = (float) Math.hypot(image.width(), image.height()) / 2f + stepX;
        int row = 0;
        for (float y = image.centerY() - reach; y <= image.centerY() + reach; y += stepY, row++) {
            float shift = row % 2 == 0 ? 0 : stepX / 2f;
            for (float x = image.centerX() - reach - shift; x <= image.centerX() + reach; x += stepX) {
                canvas.drawText(mText, x, y, mTextPaint);
            }
        }
        canvas.restore();
    }
}
