/*
 * Gathers eight TextViews of one layout in final public fields, declared and stored in
 * alphabetical order of their names. The constructor forwards bindingComponent, root and
 * localFieldCount to ViewDataBinding before assigning the views, so each field is set exactly
 * once.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of fragment_tool, each found once at inflate. No variables are bound.
 */
public abstract class FragmentToolBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvImg2Pdf;

    @NonNull
    public final TextView tvIntensify;

    @NonNull
    public final TextView tvLongImg;

    @NonNull
    public final TextView tvPdf2Img;

    @NonNull
    public final TextView tvRecText;

    @NonNull
    public final TextView tvRepair;

    @NonNull
    public final TextView tvScanDoc;

    @NonNull
    public final TextView tvWaterMark;

    /**
     * All eight parameters are TextViews, so the type system cannot catch two arguments passed in
     * the wrong order.
     */
    public FragmentToolBinding(Object bindingComponent, View root, int localFieldCount, TextView tvImg2Pdf, TextView tvIntensify, TextView tvLongImg, TextView tvPdf2Img, TextView tvRecText, TextView tvRepair, TextView tvScanDoc, TextView tvWaterMark) {
        super(bindingComponent, root, localFieldCount);
        this.tvImg2Pdf = tvImg2Pdf;
        this.tvIntensify = tvIntensify;
        this.tvLongImg = tvLongImg;
        this.tvPdf2Img = tvPdf2Img;
        this.tvRecText = tvRecText;
        this.tvRepair = tvRepair;
        this.tvScanDoc = tvScanDoc;
        this.tvWaterMark = tvWaterMark;
    }
}
