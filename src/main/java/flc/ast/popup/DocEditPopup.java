/*
 * Provides an attached menu for the document detail screen with two entries, PDF export and page
 * sorting. Each entry acts only when a listener has been set. Both reach the host by casting the
 * popup's context to DocDetailActivity rather than through the listener, and neither handler calls
 * the listener's onEdit.
 */
package flc.ast.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.core.AttachPopupView;

import flc.ast.activity.doc.DetailSortActivity;
import flc.ast.activity.doc.DocDetailActivity;

import app.doc.scanner.R;

import collection.CollectionUtil;

public class DocEditPopup extends AttachPopupView {
    public DocEditPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_doc_detail_style;
    }

    public interface EditListener {
        void onEdit(int pos);
    }

    public EditListener listener;

    @Override
    public void onCreate() {
        super.onCreate();

        // Both views must exist in popup_doc_detail_style; otherwise findViewById returns null and
        // the setOnClickListener calls below throw.
        TextView tvPdf = findViewById(R.id.tvPdf);
        TextView tvSort = findViewById(R.id.tvSort);
        tvPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The PDF conversion runs on the host. The cast throws ClassCastException if the
                // popup was built with any other context.
                if (listener != null) {
                    ((DocDetailActivity) getContext()).img2Pdf();
                }
            }
        });

        tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path list that hasAtMostOne checks is the same list handed to
                // DetailSortActivity.start, together with the fixed value 260.
                if (listener != null) {
                    // The detail screen that hosts this popup
                    DocDetailActivity activity = (DocDetailActivity) getContext();
                    // The sort screen opens only when hasAtMostOne reports false for the page
                    // paths. Otherwise the only_one_tips string is passed to ToastUtils.showShort.
                    if (!CollectionUtil.hasAtMostOne(activity.mEditScanFileBean.getmFilePaths())) {
                        DetailSortActivity.start(activity, activity.mEditScanFileBean.getmFilePaths(), 260);
                    } else {
                        ToastUtils.showShort(R.string.only_one_tips);
                    }
                }
            }
        });
    }

    /**
     * A non-null listener is what enables both menu entries; setting null disables them again.
     */
    public void setListener(EditListener listener) {
        this.listener = listener;
    }
}
