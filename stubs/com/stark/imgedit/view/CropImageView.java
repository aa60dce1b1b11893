// Stand-in for the maker's image-edit library (com.stark.imgedit, not served): a crop frame drawn over a picture's rect, moved and resized by touch, optionally held to a ratio; it can also show and cut a picture of its own.
package com.stark.imgedit.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {

    private static final int NONE = 0, MOVE = 1, LEFT_TOP = 2, RIGHT_TOP = 3, LEFT_BOTTOM = 4, RIGHT_BOTTOM = 5;

    /**
     * The picture's rect in view coordinates: the frame never leaves it.
     */
    private final RectF mBounds = new RectF();
    private final RectF mCropRect = new RectF();
    /**
     * width / height, or below 0 for a free frame.
     */
    private float mRatio = -1f;
    private final Paint mShadePaint = new Paint();
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mTouchSlop;
    private final float mMinSize;
    private int mTouchMode = NONE;
    private float mLastX, mLastY;
    /**
     * A picture of its own (setImageBitmap), shown turned by mRotation and fitted to the view.
     */
    private Bitmap mBitmap;
    private int mRotation;
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mTouchSlop = 24 * density;
        mMinSize = 32 * density;
        mShadePaint.setColor(Color.argb(128, 0, 0, 0));
        mLinePaint.setColor(Color.WHITE);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(2 * density);
    }

    /**
     * Makes {@code bounds} the picture's rect and frames all of it (a null rect frames nothing).
     */
    public void setCropRect(RectF bounds) {
        if (bounds == null) {
            mBounds.setEmpty();
            mCropRect.setEmpty();
        } else {
            mBounds.set(bounds);
            mCropRect.set(bounds);
            if (mRatio > 0 && !mBounds.isEmpty()) fitRatio();
        }
        invalidate();
    }

    /**
     * Makes {@code bounds} the picture's rect and frames the biggest centred part of it with
     * width / height = {@code ratio}; a ratio below 0 frames all of it and lets the frame change
     * shape freely.
     */
    public void setCropRatio(RectF bounds, float ratio) {
        mRatio = ratio;
        setCropRect(bounds);
    }

    /**
     * A copy of the frame, in view coordinates.
     */
    public RectF getCropRect() {
        return new RectF(mCropRect);
    }

    /**
     * Shows {@code bitmap} fitted to the view, unturned, framed whole.
     */
    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mRotation = 0;
        fitOwnBitmap();
    }

    /**
     * Turns the own picture to {@code degrees} clockwise (a right angle) and frames it whole.
     */
    public void setRotatedDegrees(int degrees) {
        mRotation = ((degrees % 360) + 360) % 360;
        fitOwnBitmap();
    }

    /**
     * The framed part of the own picture, turned as shown, in the picture's pixels; null without
     * a picture.
     */
    public Bitmap getCroppedImage() {
        if (mBitmap == null || mBitmap.isRecycled() || mBounds.isEmpty()) return null;
        Matrix turn = new Matrix();
        turn.postRotate(mRotation);
        Bitmap turned = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), turn, true);
        float scale = turned.getWidth() / mBounds.width();
        int left = Math.max(0, Math.round((mCropRect.left - mBounds.left) * scale));
        int top = Math.max(0, Math.round((mCropRect.top - mBounds.top) * scale));
        int width = Math.min(turned.getWidth() - left, Math.round(mCropRect.width() * scale));
        int height = Math.min(turned.getHeight() - top, Math.round(mCropRect.height() * scale));
        if (width <= 0 || height <= 0) return null;
        return Bitmap.createBitmap(turned, left, top, width, height);
    }

    private void fitOwnBitmap() {
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            invalidate();
            return;
        }
        boolean sideways = mRotation == 90 || mRotation == 270;
        float bw = sideways ? mBitmap.getHeight() : mBitmap.getWidth();
        float bh = sideways ? mBitmap.getWidth() : mBitmap.getHeight();
        float fit = Math.min(getWidth() / bw, getHeight() / bh);
        float w = bw * fit, h = bh * fit;
        setCropRect(new RectF((getWidth() - w) / 2f, (getHeight() - h) / 2f, (getWidth() + w) / 2f, (getHeight() + h) / 2f));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mBitmap != null) fitOwnBitmap();
    }

    private void fitRatio() {
        float w = mBounds.width(), h = mBounds.height();
        if (w / h > mRatio) {
            w = h * mRatio;
        } else {
            h = w / mRatio;
        }
        mCropRect.set(mBounds.centerX() - w / 2f, mBounds.centerY() - h / 2f,
                mBounds.centerX() + w / 2f, mBounds.centerY() + h / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap != null && !mBitmap.isRecycled() && !mBounds.isEmpty()) {
            boolean sideways = mRotation == 90 || mRotation == 270;
            float w = sideways ? mBounds.height() : mBounds.width();
            float h = sideways ? mBounds.width() : mBounds.height();
            canvas.save();
            canvas.rotate(mRotation, mBounds.centerX(), mBounds.centerY());
            canvas.drawBitmap(mBitmap, null, new RectF(mBounds.centerX() - w / 2f, mBounds.centerY() - h / 2f,
                    mBounds.centerX() + w / 2f, mBounds.centerY() + h / 2f), mBitmapPaint);
            canvas.restore();
        }
        if (mCropRect.isEmpty()) return;
        RectF c = mCropRect;
        canvas.drawRect(0, 0, getWidth(), c.top, mShadePaint);
        canvas.drawRect(0, c.bottom, getWidth(), getHeight(), mShadePaint);
        canvas.drawRect(0, c.top, c.left, c.bottom, mShadePaint);
        canvas.drawRect(c.right, c.top, getWidth(), c.bottom, mShadePaint);
        canvas.drawRect(c, mLinePaint);
        // thirds
        for (int i = 1; i < 3; i++) {
            float x = c.left + c.width() * i / 3f;
            float y = c.top + c.height() * i / 3f;
            canvas.drawLine(x, c.top, x, c.bottom, mLinePaint);
            canvas.drawLine(c.left, y, c.right, y, mLinePaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mCropRect.isEmpty()) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchMode = hitTest(x, y);
                mLastX = x;
                mLastY = y;
                return mTouchMode != NONE;
            case MotionEvent.ACTION_MOVE:
                if (mTouchMode == MOVE) {
                    move(x - mLastX, y - mLastY);
                } else if (mTouchMode != NONE) {
                    resize(x, y);
                }
                mLastX = x;
                mLastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchMode = NONE;
                return true;
            default:
                return true;
        }
    }

    private int hitTest(float x, float y) {
        RectF c = mCropRect;
        boolean left = Math.abs(x - c.left) < mTouchSlop, right = Math.abs(x - c.right) < mTouchSlop;
        boolean top = Math.abs(y - c.top) < mTouchSlop, bottom = Math.abs(y - c.bottom) < mTouchSlop;
        if (left && top) return LEFT_TOP;
        if (right && top) return RIGHT_TOP;
        if (left && bottom) return LEFT_BOTTOM;
        if (right && bottom) return RIGHT_BOTTOM;
        return c.contains(x, y) ? MOVE : NONE;
    }

    private void move(float dx, float dy) {
        dx = Math.max(mBounds.left - mCropRect.left, Math.min(mBounds.right - mCropRect.right, dx));
        dy = Math.max(mBounds.top - mCropRect.top, Math.min(mBounds.bottom - mCropRect.bottom, dy));
        mCropRect.offset(dx, dy);
    }

    /**
     * Moves the touched corner to (x, y) inside the bounds, the opposite corner staying put; with
     * a ratio the height follows the width.
     */
    private void resize(float x, float y) {
        boolean leftSide = mTouchMode == LEFT_TOP || mTouchMode == LEFT_BOTTOM;
        boolean topSide = mTouchMode == LEFT_TOP || mTouchMode == RIGHT_TOP;
        float fixedX = leftSide ? mCropRect.right : mCropRect.left;
        float fixedY = topSide ? mCropRect.bottom : mCropRect.top;
        x = Math.max(mBounds.left, Math.min(mBounds.right, x));
        y = Math.max(mBounds.top, Math.min(mBounds.bottom, y));
        float w = Math.max(mMinSize, Math.abs(x - fixedX));
        float h = Math.max(mMinSize, Math.abs(y - fixedY));
        if (mRatio > 0) {
            h = w / mRatio;
            float maxH = topSide ? fixedY - mBounds.top : mBounds.bottom - fixedY;
            if (h > maxH) {
                h = maxH;
                w = h * mRatio;
            }
        }
        float left = leftSide ? fixedX - w : fixedX;
        float top = topSide ? fixedY - h : fixedY;
        mCropRect.set(left, top, left + w, top + h);
        mCropRect.intersect(mBounds);
    }
}
