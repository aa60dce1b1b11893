// Stand-in for hjq ShapeView (com.github.getActivity:ShapeView, not served): builder.ShapeDrawableBuilder.
package com.hjq.shape.builder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * The background of a shape view: a rounded rectangle with a fill and a stroke. Starts from the
 * view's shape_solidColor, shape_strokeColor, shape_strokeWidth and shape_radius attributes where
 * the app declares them; {@link #intoBackground()} applies it.
 */
public class ShapeDrawableBuilder {

    private final View mView;
    private int mSolidColor = Color.TRANSPARENT;
    private int mStrokeColor = Color.TRANSPARENT;
    private int mStrokeWidth;
    private float mRadius;

    public ShapeDrawableBuilder(View view, AttributeSet attrs) {
        mView = view;
        Context context = view.getContext();
        // Only these four attributes are read, looked up by name in the app's own attrs; the
        // library reads its own styleable set, which also covers gradients, per-corner radii and
        // pressed colours.
        mSolidColor = readColor(context, attrs, "shape_solidColor", mSolidColor);
        mStrokeColor = readColor(context, attrs, "shape_strokeColor", mStrokeColor);
        mStrokeWidth = (int) readDimension(context, attrs, "shape_strokeWidth", 0);
        mRadius = readDimension(context, attrs, "shape_radius", 0);
    }

    public ShapeDrawableBuilder setSolidColor(int color) {
        mSolidColor = color;
        return this;
    }

    public ShapeDrawableBuilder setStrokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public ShapeDrawableBuilder setStrokeWidth(int width) {
        mStrokeWidth = width;
        return this;
    }

    /** Whether any shape attribute was given, so the view gets a shape background at once. */
    public boolean isSet() {
        return mSolidColor != Color.TRANSPARENT || mStrokeWidth > 0 || mRadius > 0;
    }

    public void intoBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(mRadius);
        drawable.setColor(mSolidColor);
        if (mStrokeWidth > 0) {
            drawable.setStroke(mStrokeWidth, mStrokeColor);
        }
        mView.setBackground(drawable);
    }

    private static int attrId(Context context, String name) {
        return context.getResources().getIdentifier(name, "attr", context.getPackageName());
    }

    private static int readColor(Context context, AttributeSet attrs, String name, int defValue) {
        int id = attrs == null ? 0 : attrId(context, name);
        if (id == 0) return defValue;
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{id});
        try {
            return array.getColor(0, defValue);
        } finally {
            array.recycle();
        }
    }

    private static float readDimension(Context context, AttributeSet attrs, String name, float defValue) {
        int id = attrs == null ? 0 : attrId(context, name);
        if (id == 0) return defValue;
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{id});
        try {
            return array.getDimension(0, defValue);
        } finally {
            array.recycle();
        }
    }
}
