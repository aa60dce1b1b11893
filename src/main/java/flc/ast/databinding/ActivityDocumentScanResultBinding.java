/*
 * Holds typed references to a result screen's views: two RelativeLayout containers, three
 * RoundImageViews, two LinearLayout groups, a back ImageView and three TextViews. ViewDataBinding
 * receives the binding component, root and observed-field count first. The constructor then fills
 * each final field from its argument of the same name; no listeners or data are attached here.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.RoundImageView;

/**
 * Views of activity_document_scan_result, each found once at inflate. No variables are bound.
 */
public abstract class ActivityDocumentScanResultBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout container;

    /**
     * Same RelativeLayout type as container, so only the parameter position keeps the two apart
     * when they are passed in.
     */
    @NonNull
    public final RelativeLayout container5;

    @NonNull
    public final ImageView ivDocumentScanResultBack;

    /**
     * RoundImageView from stark.common.basic.view; the three fields of this type are told apart
     * only by name and argument position.
     */
    @NonNull
    public final RoundImageView ivDocumentScanResultBusinessImage;

    @NonNull
    public final RoundImageView ivDocumentScanResultFront;

    @NonNull
    public final RoundImageView ivDocumentScanResultVerso;

    /**
     * Both groups are LinearLayouts, so swapping their arguments compiles and runs but wires the
     * wrong group to each field.
     */
    @NonNull
    public final LinearLayout llDocumentScanResultBusiness;

    @NonNull
    public final LinearLayout llDocumentScanResultOther;

    @NonNull
    public final TextView tvDocumentScanResultFront;

    @NonNull
    public final TextView tvDocumentScanResultPrint;

    @NonNull
    public final TextView tvDocumentScanResultVerso;

    public ActivityDocumentScanResultBinding(Object bindingComponent, View root, int localFieldCount, RelativeLayout container, RelativeLayout container5, ImageView ivDocumentScanResultBack, RoundImageView ivDocumentScanResultBusinessImage, RoundImageView ivDocumentScanResultFront, RoundImageView ivDocumentScanResultVerso, LinearLayout llDocumentScanResultBusiness, LinearLayout llDocumentScanResultOther, TextView tvDocumentScanResultFront, TextView tvDocumentScanResultPrint, TextView tvDocumentScanResultVerso) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.container5 = container5;
        this.ivDocumentScanResultBack = ivDocumentScanResultBack;
        this.ivDocumentScanResultBusinessImage = ivDocumentScanResultBusinessImage;
        this.ivDocumentScanResultFront = ivDocumentScanResultFront;
        this.ivDocumentScanResultVerso = ivDocumentScanResultVerso;
        this.llDocumentScanResultBusiness = llDocumentScanResultBusiness;
        this.llDocumentScanResultOther = llDocumentScanResultOther;
        this.tvDocumentScanResultFront = tvDocumentScanResultFront;
        this.tvDocumentScanResultPrint = tvDocumentScanResultPrint;
        this.tvDocumentScanResultVerso = tvDocumentScanResultVerso;
    }
}
