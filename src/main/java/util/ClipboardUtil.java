/*
 * Copies text to the system clipboard through the app context; when no clipboard service is
 * returned, nothing happens.
 */
package util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.blankj.utilcode.util.Utils;

public class ClipboardUtil {

    /**
     * Puts the text on the system clipboard as plain text.
     */
    public static void copyText(CharSequence text) {
        ClipboardManager manager = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            // "text" is only the clip's label; the clip holds the text itself.
            manager.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
