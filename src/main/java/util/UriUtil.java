/*
 * Wraps Uri.fromFile so that a null file yields null instead of being passed on.
 */
package util;

import android.net.Uri;

import java.io.File;

public class UriUtil {

    /**
     * A file: Uri of the file; null for null.
     */
    public static Uri fromFile(File file) {
        return file == null ? null : Uri.fromFile(file);
    }
}
