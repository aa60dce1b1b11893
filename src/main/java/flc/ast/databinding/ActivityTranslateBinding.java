/*
 * Exposes nine views of the translate layout as final fields: a RelativeLayout, an EditText, two
 * ImageViews and five TextViews. The Impl subclass finds each view once and passes it to the
 * constructor, and none of the fields are reassigned afterwards. No variables are declared, so any
 * text these views show is set by other code, not by the binding.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of activity_translate, each found once at inflate. No variables are bound.
 */
public abstract class ActivityTranslateBinding extends ViewDataBinding {
    /**
     * Filled from slot 2. It is a RelativeLayout below the LinearLayout root.
     */
    @NonNull
    public final RelativeLayout container;

    /**
     * Filled from slot 6, so this is the view with id etTranslateContent.
     */
    @NonNull
    public final EditText etTranslateContent;

    @NonNull
    public final ImageView ivTranslateBack;

    @NonNull
    public final ImageView ivTranslateChange;

    @NonNull
    public final TextView tvTranslateConfirm;

    @NonNull
    public final TextView tvTranslateCopy;

    @NonNull
    public final TextView tvTranslateResult;

    @NonNull
    public final TextView tvTranslateResultSpeech;

    @NonNull
    public final TextView tvTranslateTargetSpeech;

    /**
     * The nine views arrive already cast, and the parameter order fixes how the Impl must arrange
     * its slot indices. localFieldCount is the observable count, and the Impl passes 0.
     */
    public ActivityTranslateBinding(Object bindingComponent, View root, int localFieldCount, RelativeLayout container, EditText etTranslateContent, ImageView ivTranslateBack, ImageView ivTranslateChange, TextView tvTranslateConfirm, TextView tvTranslateCopy, TextView tvTranslateResult, TextView tvTranslateResultSpeech, TextView tvTranslateTargetSpeech) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.etTranslateContent = etTranslateContent;
        this.ivTranslateBack = ivTranslateBack;
        this.ivTranslateChange = ivTranslateChange;
        this.tvTranslateConfirm = tvTranslateConfirm;
        this.tvTranslateCopy = tvTranslateCopy;
        this.tvTranslateResult = tvTranslateResult;
        this.tvTranslateResultSpeech = tvTranslateResultSpeech;
        this.tvTranslateTargetSpeech = tvTranslateTargetSpeech;
    }
}
