/*
 * Provides an attached popup holding one toggle image. Each tap flips an on/off flag and marks the
 * image selected when the flag is off. When a listener has been set, the tap also paints the host
 * scan result screen's background frame white or clears it. The listener only acts as an enable
 * switch, since its interface declares no methods.
 */
package flc.ast.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.AttachPopupView;

import flc.ast.activity.doc.DocScanResultActivity;

import app.doc.scanner.R;

public class DocBgPopup extends AttachPopupView {
    public DocBgPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_doc_bg_style;
    }

    public boolean switchOn;

    public interface BgListener {
    }

    public BgListener listener;

    @Override
    public void onCreate() {
        super.onCreate();

        // Reset on every onCreate, so the toggle starts in the on, unselected state each time the
        // popup view is built.
        switchOn = true;
        ImageView ivSwitch = findViewById(R.id.ivSwitch);
        ivSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switchOn) {
                    switchOn = false;
                    ivSwitch.setSelected(true);
                } else {
                    switchOn = true;
                    ivSwitch.setSelected(false);
                }
                if (listener != null) {
                    // showBg is read after the flip. A first tap takes switchOn from true to
                    // false, selects the image and sets flBg white; a second tap sets color 0,
                    // which is fully transparent.
                    boolean showBg = !switchOn;
                    // The scan result screen that hosts this popup
                    DocScanResultActivity activity = (DocScanResultActivity) getContext();
                    FrameLayout flBg = activity.mDataBinding.flBg;
                    flBg.setBackgroundColor(showBg ? Color.parseColor("#ffffff") : 0);
                }
            }
        });
    }

    public void setListener(BgListener listener) {
        this.listener = listener;
    }
}
