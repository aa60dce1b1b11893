/*
 * Holds typed references to twelve views of a camera screen: a CameraView, a
 * CenteredHorizontalScrollView, a TabLayout, StkLinearLayout and StkRelativeLayout containers,
 * three ImageViews and four TextViews. ViewDataBinding receives the binding component, root and
 * observed-field count, and the constructor then fills each final field from its argument.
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
import stark.common.basic.view.container.StkLinearLayout;
import stark.common.basic.view.container.StkRelativeLayout;

/**
 * Views of activity_scan_camera, each found once at inflate. No variables are bound.
 */
public abstract class ActivityScanCameraBinding extends ViewDataBinding {
    @NonNull
    public final CameraView cameraView;

    @NonNull
    public final CenteredHorizontalScrollView chsvScrollView;

    @NonNull
    public final ImageView ivPic;

    @NonNull
    public final ImageView ivRefer;

    @NonNull
    public final ImageView ivShoot;

    /**
     * StkLinearLayout and StkRelativeLayout come from stark.common.basic.view.container and are
     * kept at those types so their own methods need no cast.
     */
    @NonNull
    public final StkLinearLayout llRefer;

    @NonNull
    public final StkRelativeLayout rlEv1Container;

    @NonNull
    public final TabLayout tlTab;

    @NonNull
    public final TextView tvBack;

    @NonNull
    public final TextView tvLight;

    @NonNull
    public final TextView tvPic;

    @NonNull
    public final TextView tvRefer;

    public ActivityScanCameraBinding(Object bindingComponent, View root, int localFieldCount, CameraView cameraView, CenteredHorizontalScrollView chsvScrollView, ImageView ivPic, ImageView ivRefer, ImageView ivShoot, StkLinearLayout llRefer, StkRelativeLayout rlEv1Container, TabLayout tlTab, TextView tvBack, TextView tvLight, TextView tvPic, TextView tvRefer) {
        super(bindingComponent, root, localFieldCount);
        this.cameraView = cameraView;
        this.chsvScrollView = chsvScrollView;
        this.ivPic = ivPic;
        this.ivRefer = ivRefer;
        this.ivShoot = ivShoot;
        this.llRefer = llRefer;
        this.rlEv1Container = rlEv1Container;
        this.tlTab = tlTab;
        this.tvBack = tvBack;
        this.tvLight = tvLight;
        this.tvPic = tvPic;
        this.tvRefer = tvRefer;
    }
}
