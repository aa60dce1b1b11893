// Stand-in for PinLockView (com.andrognito.pinlockview:pinlockview, not served): IndicatorDots.
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * One dot a PIN digit; the first dots as many as the digits entered are filled.
 */
public class IndicatorDots extends LinearLayout {

    private int mPinLength;

    public IndicatorDots(@NonNull Context context) {
        this(context, null);
    }

    public IndicatorDots(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setPinLength(4);
    }

    public void setPinLength(int pinLength) {
        mPinLength = pinLength;
        removeAllViews();
        // Fixed 14 dp dots in one fixed colour; the library reads diameter, spacing and fill
        // drawables from layout attributes.
        int size = (int) (getResources().getDisplayMetrics().density * 14);
        for (int i = 0; i < pinLength; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        updateDot(0);
    }

    /** Fills the first length dots and empties the others. */
    void updateDot(int length) {
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setStroke((int) Math.max(1, density), Color.parseColor("#4489FC"));
            drawable.setColor(i < length ? Color.parseColor("#4489FC") : Color.TRANSPARENT);
            getChildAt(i).setBackground(drawable);
        }
    }
}
