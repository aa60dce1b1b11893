// Stand-in for hjq ShapeView (com.github.getActivity:ShapeView, not served): builder.TextColorBuilder.
package com.hjq.shape.builder;

import android.widget.TextView;

/**
 * The text colour of a shape text view; {@link #intoTextView()} applies it.
 */
public class TextColorBuilder {

    private final TextView mTextView;
    private int mTextColor;

    public TextColorBuilder(TextView textView) {
        mTextView = textView;
        mTextColor = textView.getCurrentTextColor();
    }

    /**
     * One colour only; the library adds pressed and gradient colours.
     */
    public TextColorBuilder setNormalTextColor(int color) {
        mTextColor = color;
        return this;
    }

    public void intoTextView() {
        mTextView.setTextColor(mTextColor);
    }
}
