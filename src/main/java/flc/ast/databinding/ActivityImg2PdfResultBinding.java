/*
 * Declares final references to the image-to-PDF result screen's PDF viewer, back text and save
 * text, set once by the constructor from views the subclass finds.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.github.barteksc.pdfviewer.PDFView;

import stark.common.basic.view.StkTextView;

public abstract class ActivityImg2PdfResultBinding extends ViewDataBinding {

    @NonNull
    public final PDFView pdfView;
    @NonNull
    public final TextView tvBack;
    @NonNull
    public final StkTextView tvSave;

    /**
     * The subclass's arguments must match the order pdfView, tvBack, tvSave.
     */
    public ActivityImg2PdfResultBinding(Object _bindingComponent, View _root, int _localFieldCount
        , PDFView pdfView
        , TextView tvBack
        , StkTextView tvSave
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pdfView = pdfView;
        this.tvBack = tvBack;
        this.tvSave = tvSave;
    }

}
