/*
 * Base for photo-edit panels that can sit in either of two host activities. On creation it stores
 * the host in the matching typed field and leaves the other null, and subclasses branch on which
 * field is set. Subclasses supply backToMain to leave the panel and onShow to reset it.
 */
package flc.ast.fragment.photo;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import flc.ast.activity.doc.DocScanResultActivity;
import flc.ast.activity.file.PhotoIntensifyActivity;

import stark.common.basic.base.BaseNoModelFragment;

public abstract class BaseEditFragment<DB extends ViewDataBinding> extends BaseNoModelFragment<DB> {
    public PhotoIntensifyActivity mPhotoIntensifyActivity;
    public DocScanResultActivity mDocResultActivity;

    public abstract void backToMain();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the host is neither type, both fields stay null.
        if (getActivity() instanceof PhotoIntensifyActivity) {
            mPhotoIntensifyActivity = (PhotoIntensifyActivity) getActivity();
        } else if (getActivity() instanceof DocScanResultActivity) {
            mDocResultActivity = (DocScanResultActivity) getActivity();
        }
    }

    public abstract void onShow();
}
