/*
 * Holds typed references to seven views of a camera screen: a CameraView preview, a
 * CenteredHorizontalScrollView, a TabLayout, an ImageView and three TextViews. The constructor
 * forwards the binding component, root and observed-field count to ViewDataBinding and assigns
 * each view unchanged.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.otaliastudios.cameraview.CameraView;
import flc.ast.view.CenteredHorizontalScrollView;

/**
 * Views of activity_rec_text_camera, each found once at inflate. No variables are bound.
 */
public abstract class ActivityRecTextCameraBinding extends ViewDataBinding {
    @NonNull
    public final CameraView cameraView;

    @NonNull
    public final CenteredHorizontalScrollView chsvScrollView;

    @NonNull
    public final ImageView ivShoot;

    /**
     * Material Components TabLayout, kept at its own type so tab methods can be called without a
     * cast.
     */
    @NonNull
    public final TabLayout tlTab;

    @NonNull
    public final TextView tvBack;

    @NonNull
    public final TextView tvLight;

    @NonNull
    public final TextView tvPic;

    /**
     * tvBack, tvLight and tvPic are all TextViews, so passing them in another order compiles and
     * wires the wrong views.
     */
    public ActivityRecTextCameraBinding(Object bindingComponent, View root, int localFieldCount, CameraView cameraView, CenteredHorizontalScrollView chsvScrollView, ImageView ivShoot, TabLayout tlTab, TextView tvBack, TextView tvLight, TextView tvPic) {
        super(bindingComponent, root, localFieldCount);
        this.cameraView = cameraView;
        this.chsvScrollView = chsvScrollView;
        this.ivShoot = ivShoot;
        this.tlTab = tlTab;
        this.tvBack = tvBack;
        this.tvLight = tvLight;
        this.tvPic = tvPic;
    }
}
