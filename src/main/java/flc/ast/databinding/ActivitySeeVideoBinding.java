/*
 * Keeps the single StandardGSYVideoPlayer view of one layout as a final field. The Impl subclass
 * finds it once and passes it in.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Views of activity_see_video, each found once at inflate. No variables are bound.
 */
public abstract class ActivitySeeVideoBinding extends ViewDataBinding {
    @NonNull
    public final StandardGSYVideoPlayer a;

    /**
     * The player comes in already cast. The Impl passes 0 for localFieldCount because nothing is
     * observed.
     */
    public ActivitySeeVideoBinding(Object bindingComponent, View root, int localFieldCount, StandardGSYVideoPlayer a) {
        super(bindingComponent, root, localFieldCount);
        this.a = a;
    }
}
