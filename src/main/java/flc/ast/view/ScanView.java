/*
 * Animates a horizontal line that sweeps down and back up, drawn only while an animator exists.
 * startScan replaces any running animator and shows the view. stopScan cancels it and hides the
 * view, and detaching from the window calls stopScan. onDraw maps the animated fraction onto the
 * picture area set by adjustForImg.
 */
package flc.ast.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * A scan line that sweeps up and down over a picture while it is being recognised. adjustForImg
 * limits the sweep to the picture's drawn size, centred in this view.
 */
public class ScanView extends View {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    /**
     * Both sizes are 0 until adjustForImg sets them, which means the full view.
     */
    private int imgWidth;
    private int imgHeight;
    /**
     * From 0 at the top of the picture area to 1 at its bottom.
     */
    private float fraction;

    public ScanView(Context context) {
        this(context, null);
    }

    public ScanView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.parseColor("#8161FF"));
        linePaint.setStrokeWidth(6);
    }

    /**
     * Limits the sweep to a picture of w x h pixels centred in this view; 0 means the whole view.
     */
    public void adjustForImg(int w, int h) {
        imgWidth = w;
        imgHeight = h;
        invalidate();
    }

    public void startScan() {
        // Stops any earlier animator first, so repeated calls never leave two running.
        stopScan();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // REVERSE with INFINITE repeats runs the line down over 1500 ms, back up over the next
        // 1500 ms, and so on until cancelled.
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(animation -> {
            fraction = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
        setVisibility(VISIBLE);
    }

    public void stopScan() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // INVISIBLE keeps the view's space in the layout, so showing it again does not shift other
        // views.
        setVisibility(INVISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the endless animator so it stops invalidating a view that is no longer attached.
        stopScan();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator == null) {
            return;
        }
        // Each picture size is capped at the view size. In a 300x400 view, a 200x500 picture gives
        // w 200 and h 400, so left is 50, top is 0, and fraction 0.5 puts the line at y 200.
        int w = imgWidth > 0 ? Math.min(imgWidth, getWidth()) : getWidth();
        int h = imgHeight > 0 ? Math.min(imgHeight, getHeight()) : getHeight();
        float left = (getWidth() - w) / 2f;
        float top = (getHeight() - h) / 2f;
        float y = top + h * fraction;
        canvas.drawLine(left, y, left + w, y, linePaint);
    }
}
