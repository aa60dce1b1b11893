/*
 * Keeps five view references of one layout fixed after construction: three TextViews, an ImageView
 * and a SeekBar. The Impl subclass supplies each of them once from its mapped view array.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of activity_see_audio, each found once at inflate. No variables are bound.
 */
public abstract class ActivitySeeAudioBinding extends ViewDataBinding {
    @NonNull
    public final TextView a;

    @NonNull
    public final ImageView b;

    @NonNull
    public final SeekBar c;

    @NonNull
    public final TextView d;

    @NonNull
    public final TextView e;

    /**
     * Receives views that are already cast, one per field. localFieldCount tells the base class
     * how many observables to track, and the Impl passes 0.
     */
    public ActivitySeeAudioBinding(Object bindingComponent, View root, int localFieldCount, TextView a, ImageView b, SeekBar c, TextView d, TextView e) {
        super(bindingComponent, root, localFieldCount);
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }
}
