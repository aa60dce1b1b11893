/*
 * Holds typed, non-null references to the layout's views, so screens reach them as fields instead
 * of by findViewById. The constructor only stores what it is given and passes the component, root
 * and field count to ViewDataBinding. Field names follow the layout's view ids, so renaming an id
 * renames the field and every use of it.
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
 * Views of activity_add_camera, each found once at inflate. No variables are bound.
 */
public abstract class ActivityAddCameraBinding extends ViewDataBinding {
    @NonNull
    public final CameraView cameraView;

    @NonNull
    public final CenteredHorizontalScrollView chsvScrollView;

    @NonNull
    public final ImageView ivShoot;

    @NonNull
    public final TabLayout tlTab;

    @NonNull
    public final TextView tvAlbum;

    @NonNull
    public final TextView tvBack;

    @NonNull
    public final TextView tvLight;

    /**
     * tvAlbum, tvBack and tvLight share a type, so their order here must match the caller's; a
     * mismatch compiles but points fields at the wrong views.
     */
    public ActivityAddCameraBinding(Object bindingComponent, View root, int localFieldCount, CameraView cameraView, CenteredHorizontalScrollView chsvScrollView, ImageView ivShoot, TabLayout tlTab, TextView tvAlbum, TextView tvBack, TextView tvLight) {
        super(bindingComponent, root, localFieldCount);
        this.cameraView = cameraView;
        this.chsvScrollView = chsvScrollView;
        this.ivShoot = ivShoot;
        this.tlTab = tlTab;
        this.tvAlbum = tvAlbum;
        this.tvBack = tvBack;
        this.tvLight = tvLight;
    }
}
