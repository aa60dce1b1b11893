/*
 * Builds the menu's click handling once in onCreate. Add file and rename close the popup, then
 * call the listener's matching method. Delete never calls the listener's onDelete and instead
 * drives the host FolderDetailActivity directly. Without a listener, add and rename still dismiss
 * the menu, while delete does nothing.
 */
package flc.ast.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.AttachPopupView;

import flc.ast.activity.doc.FolderDetailActivity;

import app.doc.scanner.R;

/**
 * Attached menu for the folder detail screen: add files, rename, and delete, which hands off to
 * the host's delete dialog.
 */
public class FolderEditPopup extends AttachPopupView {
    public FolderEditPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_folder_more_style;
    }

    public interface FolderListener {
        void onAddFile();

        void onDelete();

        void onRename();
    }

    public FolderListener listener;

    @Override
    public void onCreate() {
        super.onCreate();
        findViewById(R.id.tvAddFile).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes before the callback, so the menu is already closing when the
                // listener runs.
                dismiss();
                if (listener != null) listener.onAddFile();
            }
        });
        findViewById(R.id.tvRename).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.onRename();
            }
        });
        TextView tvDelete = findViewById(R.id.tvDelete);
        tvDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete dismisses through the host's mFolderEditPopup field rather than this
                // view's own dismiss, so it depends on that field referring to this popup. With no
                // listener set, the tap leaves the menu open.
                if (listener != null) {
                    // The folder screen that hosts this popup
                    FolderDetailActivity activity = (FolderDetailActivity) getContext();
                    activity.mFolderEditPopup.dismiss();
                    // The host opens its delete dialog itself; this path does not call the
                    // listener's onDelete.
                    activity.showFolderDeleteDialog();
                }
            }
        });
    }

    /**
     * Needed before any entry can reach the host; add and rename otherwise only dismiss.
     */
    public void setListener(FolderListener listener) {
        this.listener = listener;
    }
}
