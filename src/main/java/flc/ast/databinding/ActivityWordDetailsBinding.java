/*
 * Keeps four views of the word-details layout as final fields: a RelativeLayout, a FrameLayout, an
 * ImageView and a TextView. The Impl subclass finds each view once and passes it in, and the
 * references never change afterwards.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of activity_word_details, each found once at inflate. No variables are bound.
 */
public abstract class ActivityWordDetailsBinding extends ViewDataBinding {
    /**
     * Filled from slot 3. It is a RelativeLayout nested inside the LinearLayout root.
     */
    @NonNull
    public final RelativeLayout container;

    /**
     * Filled from slot 4, so this is the view with id flWordDetails.
     */
    @NonNull
    public final FrameLayout flWordDetails;

    @NonNull
    public final ImageView ivWordDetailsBack;

    @NonNull
    public final TextView tvWordDetailsTitle;

    /**
     * Each view arrives already cast. The Impl passes 0 for localFieldCount because nothing is
     * observed.
     */
    public ActivityWordDetailsBinding(Object bindingComponent, View root, int localFieldCount, RelativeLayout container, FrameLayout flWordDetails, ImageView ivWordDetailsBack, TextView tvWordDetailsTitle) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.flWordDetails = flWordDetails;
        this.ivWordDetailsBack = ivWordDetailsBack;
        this.tvWordDetailsTitle = tvWordDetailsTitle;
    }
}
