// Stand-in for the maker's document viewer (com.stark.docviewer, not served; a renderer): hands the document to whatever viewer the system has.
package com.stark.docviewer.lib;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.util.Locale;

public class DocViewUtil {

    /**
     * Opens the document at {@code uri} (a file or content uri as text) with the system's viewer
     * for its type; a toast says so when there is none.
     */
    public static void showWithFileUri(Context context, String uri) {
        Uri data = Uri.parse(uri);
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri);
        String type = extension == null ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(data, type == null ? "*/*" : type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可以打开此文档的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
