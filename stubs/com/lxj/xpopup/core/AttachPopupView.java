// Stand-in for XPopup (com.github.li-xiaojun:XPopup, not served): core.AttachPopupView.
package com.lxj.xpopup.core;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * A popup shown under the view given to the Builder's atView.
 */
public class AttachPopupView extends BasePopupView {

    public AttachPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected boolean isAttached() {
        return true;
    }
}
