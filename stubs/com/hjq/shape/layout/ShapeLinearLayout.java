// Stand-in for hjq ShapeView (com.github.getActivity:ShapeView, not served): layout.ShapeLinearLayout.
package com.hjq.shape.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.hjq.shape.builder.ShapeDrawableBuilder;

/**
 * A LinearLayout with a shape background.
 */
public class ShapeLinearLayout extends LinearLayout {

    public ShapeLinearLayout(Context context) {
        this(context, null);
    }

    public ShapeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ShapeDrawableBuilder builder = new ShapeDrawableBuilder(this, attrs);
        if (builder.isSet()) {
            builder.intoBackground();
        }
    }
}
