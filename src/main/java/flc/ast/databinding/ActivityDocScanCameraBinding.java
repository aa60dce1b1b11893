/*
 * Keeps one final, typed reference to each view of a camera screen: a CameraView preview, a
 * CenteredHorizontalScrollView, a TabLayout, a StkRecycleView, layout containers and several image
 * and text controls. Screen code can then read each view as a field instead of looking it up. The
 * single constructor hands the binding component, root view and observed-field count to
 * ViewDataBinding, then copies every view argument into its field; nothing else runs.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.hjq.shape.view.ShapeTextView;
import com.otaliastudios.cameraview.CameraView;
import flc.ast.view.CenteredHorizontalScrollView;
import stark.common.basic.view.RoundImageView;
import stark.common.basic.view.container.StkLinearLayout;
import stark.common.basic.view.container.StkRecycleView;
import stark.common.basic.view.container.StkRelativeLayout;

/**
 * Views of activity_doc_scan_camera, each found once at inflate. No variables are bound.
 */
public abstract class ActivityDocScanCameraBinding extends ViewDataBinding {
    /**
     * Preview view from the otaliastudios CameraView library; this class only stores it and calls
     * none of its methods.
     */
    @NonNull
    public final CameraView cameraView;

    /**
     * Project view from flc.ast.view, stored at its own type so its added methods can be called
     * without a cast.
     */
    @NonNull
    public final CenteredHorizontalScrollView chsvScrollView;

    @NonNull
    public final RoundImageView ivImg;

    @NonNull
    public final ImageView ivPic;

    @NonNull
    public final ImageView ivRefer;

    @NonNull
    public final ImageView ivShoot;

    @NonNull
    public final LinearLayout llCard;

    @NonNull
    public final LinearLayout llMultiply;

    @NonNull
    public final StkLinearLayout llRefer;

    @NonNull
    public final StkRelativeLayout rlEv1Container;

    @NonNull
    public final StkRecycleView rvType;

    @NonNull
    public final TabLayout tlTab;

    @NonNull
    public final TextView tvAlbum;

    @NonNull
    public final TextView tvBack;

    /**
     * ShapeTextView from the com.hjq.shape library, kept at that subtype so its own setters are
     * reachable without a cast.
     */
    @NonNull
    public final ShapeTextView tvCount;

    @NonNull
    public final TextView tvLight;

    /**
     * Typed as ImageView although the name starts with tv, so only ImageView methods are reachable
     * on it without a cast.
     */
    @NonNull
    public final ImageView tvMultiplyBack;

    @NonNull
    public final TextView tvRefer;

    public ActivityDocScanCameraBinding(Object bindingComponent, View root, int localFieldCount, CameraView cameraView, CenteredHorizontalScrollView chsvScrollView, RoundImageView ivImg, ImageView ivPic, ImageView ivRefer, ImageView ivShoot, LinearLayout llCard, LinearLayout llMultiply, StkLinearLayout llRefer, StkRelativeLayout rlEv1Container, StkRecycleView rvType, TabLayout tlTab, TextView tvAlbum, TextView tvBack, ShapeTextView tvCount, TextView tvLight, ImageView tvMultiplyBack, TextView tvRefer) {
        super(bindingComponent, root, localFieldCount);
        this.cameraView = cameraView;
        this.chsvScrollView = chsvScrollView;
        this.ivImg = ivImg;
        this.ivPic = ivPic;
        this.ivRefer = ivRefer;
        this.ivShoot = ivShoot;
        this.llCard = llCard;
        this.llMultiply = llMultiply;
        this.llRefer = llRefer;
        this.rlEv1Container = rlEv1Container;
        this.rvType = rvType;
        this.tlTab = tlTab;
        this.tvAlbum = tvAlbum;
        this.tvBack = tvBack;
        this.tvCount = tvCount;
        this.tvLight = tvLight;
        this.tvMultiplyBack = tvMultiplyBack;
        this.tvRefer = tvRefer;
    }
}
