// Stand-in for hjq ShapeView (com.github.getActivity:ShapeView, not served): view.ShapeTextView.
package com.hjq.shape.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.shape.builder.ShapeDrawableBuilder;
import com.hjq.shape.builder.TextColorBuilder;

/**
 * A TextView with a shape background and a text colour that code can change.
 */
public class ShapeTextView extends AppCompatTextView {

    private final ShapeDrawableBuilder mShapeDrawableBuilder;
    private final TextColorBuilder mTextColorBuilder;

    public ShapeTextView(Context context) {
        this(context, null);
    }

    public ShapeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mShapeDrawableBuilder = new ShapeDrawableBuilder(this, attrs);
        mTextColorBuilder = new TextColorBuilder(this);
        if (mShapeDrawableBuilder.isSet()) {
            mShapeDrawableBuilder.intoBackground();
        }
    }

    public ShapeDrawableBuilder getShapeDrawableBuilder() {
        return mShapeDrawableBuilder;
    }

    public TextColorBuilder getTextColorBuilder() {
        return mTextColorBuilder;
    }
}
