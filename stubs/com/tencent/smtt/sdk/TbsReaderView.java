// Stand-in for Tencent TBS (com.tencent.smtt.sdk, a document viewer: not served): TbsReaderView, showing text files as text and other files by name.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A plain document viewer: a text file ("txt") shows its text; any other document shows its file
 * name, since no office renderer is here.
 */
public class TbsReaderView extends FrameLayout {

    /** Receives the viewer's actions; this stand-in sends none. */
    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    private final TextView mTextView;
    private String mFileExt;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        setBackgroundColor(Color.WHITE);
        ScrollView scrollView = new ScrollView(context);
        mTextView = new TextView(context);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        mTextView.setPadding(pad, pad, pad, pad);
        mTextView.setTextColor(Color.parseColor("#333333"));
        scrollView.addView(mTextView);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Whether a file of this extension can be opened: any non-empty extension. */
    public boolean preOpen(String fileExt, boolean unused) {
        mFileExt = fileExt == null ? "" : fileExt.toLowerCase();
        return !mFileExt.isEmpty();
    }

    /** Opens the file named by the bundle's "filePath". */
    public void openFile(Bundle bundle) {
        String path = bundle == null ? null : bundle.getString("filePath");
        if (path == null) return;
        File file = new File(path);
        if ("txt".equals(mFileExt)) {
            try {
                mTextView.setText(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                return;
            } catch (IOException e) {
                // shown by name below
            }
        }
        mTextView.setText(file.getName());
    }

    /**
     * In this stub onStop only clears the shown text, whereas in TBS it is the call that releases
     * the reader opened in this view.
     */
    public void onStop() {
        mTextView.setText(null);
    }
}
