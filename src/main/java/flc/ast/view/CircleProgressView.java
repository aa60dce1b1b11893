/*
 * Draws a circular progress ring in a square centred in the view: a full circle in backPaint, then
 * an arc in progPaint from the top. The setters change a paint and invalidate, so the next onDraw
 * uses the new colour or width. setProgress animates the stored percentage from 0 to the clamped
 * target and redraws on every frame.
 */
package flc.ast.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

/**
 * A ring: a full back circle with a progress arc over it, starting at 12 o'clock and going
 * clockwise. Progress is a percentage from 0 to 100.
 */
public class CircleProgressView extends View {
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw so onDraw allocates nothing.
     */
    private final RectF oval = new RectF();
    /**
     * Percentage from 0 to 100, written by the animator and read by onDraw.
     */
    private float progress;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        backPaint.setStyle(Paint.Style.STROKE);
        progPaint.setStyle(Paint.Style.STROKE);
        // Only the progress arc gets round ends; the back ring is a closed circle and needs none.
        progPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setProgColor(@ColorRes int colorRes) {
        progPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        invalidate();
    }

    public void setProgWidth(int width) {
        progPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setBackColor(@ColorRes int colorRes) {
        backPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        invalidate();
    }

    public void setBackWidth(int width) {
        backPaint.setStrokeWidth(width);
        invalidate();
    }

    /**
     * Moves the arc from 0 to progress (0 to 100) over duration milliseconds.
     */
    public void setProgress(int progress, int duration) {
        // Clamped, so 150 becomes 100 and -5 becomes 0.
        int target = Math.max(0, Math.min(100, progress));
        // Each call animates from 0, so setting 60 after 40 replays the arc from empty up to 60.
        ValueAnimator animator = ValueAnimator.ofFloat(0, target);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            this.progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The wider stroke decides the inset, so neither ring is cut at the edges.
        float inset = Math.max(backPaint.getStrokeWidth(), progPaint.getStrokeWidth()) / 2;
        // The ring fits the shorter side, so a 200x100 view holds a 100-pixel square.
        float side = Math.min(getWidth(), getHeight());
        // With strokes of 10 and 20 the inset is 10, so in that 200x100 view the oval is
        // (10,10,90,90), and the offset on the next line shifts it right by 50 to (60,10,140,90).
        oval.set(inset, inset, side - inset, side - inset);
        oval.offset((getWidth() - side) / 2, (getHeight() - side) / 2);
        canvas.drawArc(oval, 0, 360, false, backPaint);
        // Starts at -90 degrees, the top; progress 25 sweeps 90 degrees and ends at 3 o'clock.
        canvas.drawArc(oval, -90, 360 * progress / 100, false, progPaint);
    }
}
