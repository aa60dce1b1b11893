// Stand-in for PinLockView (com.andrognito.pinlockview:pinlockview, not served): PinLockView, a number pad.
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A number pad (1-9, 0 and delete) that builds a PIN of 4 digits and reports
 * it to a {@link PinLockListener}: onPinChange while it grows or shrinks, onComplete once it is
 * full (again on each further digit), onEmpty when the last digit is deleted.
 */
public class PinLockView extends GridLayout {

    private static final int DEFAULT_PIN_LENGTH = 4;

    private String mPin = "";
    /**
     * Fixed at 4 here; the library reads pinLength from layout attributes and can also change it
     * in code.
     */
    private int mPinLength = DEFAULT_PIN_LENGTH;
    private PinLockListener mPinLockListener;
    private IndicatorDots mIndicatorDots;
    private final ImageView mDeleteButton;

    public PinLockView(@NonNull Context context) {
        this(context, null);
    }

    public PinLockView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
        int[] keys = {1, 2, 3, 4, 5, 6, 7, 8, 9, -1, 0};
        for (int key : keys) {
            if (key < 0) {
                addKey(new View(context));
                continue;
            }
            final String digit = String.valueOf(key);
            TextView button = new TextView(context);
            button.setText(digit);
            // Text size, colour and the 64 dp key height are fixed here; the library takes them
            // from attributes such as keypadTextSize and keypadTextColor.
            button.setTextSize(26);
            button.setTextColor(Color.parseColor("#333333"));
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNumberClicked(digit);
                }
            });
            addKey(button);
        }
        mDeleteButton = new ImageView(context);
        mDeleteButton.setImageResource(android.R.drawable.ic_input_delete);
        mDeleteButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        FrameLayout deleteCell = new FrameLayout(context);
        int size = (int) (getResources().getDisplayMetrics().density * 27);
        deleteCell.addView(mDeleteButton, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        deleteCell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteClicked();
            }
        });
        addKey(deleteCell);
    }

    private void addKey(View key) {
        // A GridLayout cell of weight 1 across; the library lays its keys out in a RecyclerView.
        LayoutParams params = new LayoutParams(spec(UNDEFINED, 1f), spec(UNDEFINED, 1f));
        params.width = 0;
        params.height = (int) (getResources().getDisplayMetrics().density * 64);
        addView(key, params);
    }

    private void onNumberClicked(String digit) {
        if (mPin.length() < mPinLength) {
            mPin = mPin + digit;
            updateDots();
            if (mPinLockListener != null) {
                if (mPin.length() == mPinLength) {
                    mPinLockListener.onComplete(mPin);
                } else {
                    mPinLockListener.onPinChange(mPin.length(), mPin);
                }
            }
        } else if (mPinLockListener != null) {
            mPinLockListener.onComplete(mPin);
        }
    }

    private void onDeleteClicked() {
        if (mPin.length() > 0) {
            mPin = mPin.substring(0, mPin.length() - 1);
            updateDots();
            if (mPinLockListener != null) {
                if (mPin.length() == 0) {
                    mPinLockListener.onEmpty();
                } else {
                    mPinLockListener.onPinChange(mPin.length(), mPin);
                }
            }
        } else if (mPinLockListener != null) {
            mPinLockListener.onEmpty();
        }
    }

    private void updateDots() {
        if (mIndicatorDots != null) {
            mIndicatorDots.updateDot(mPin.length());
        }
    }

    public void setPinLockListener(PinLockListener pinLockListener) {
        mPinLockListener = pinLockListener;
    }

    public void setDeleteButtonDrawable(Drawable drawable) {
        mDeleteButton.setImageDrawable(drawable);
    }

    public void setDeleteButtonSize(int size) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mDeleteButton.getLayoutParams();
        params.width = size;
        params.height = size;
        mDeleteButton.setLayoutParams(params);
    }

    /** Makes the dots show how many digits are entered. */
    public void attachIndicatorDots(IndicatorDots indicatorDots) {
        mIndicatorDots = indicatorDots;
        indicatorDots.setPinLength(mPinLength);
        indicatorDots.updateDot(mPin.length());
    }
}
