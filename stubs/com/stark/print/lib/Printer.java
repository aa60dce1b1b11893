// Stand-in for the maker's print library (com.stark.print, not served; a printer is a device): prints nothing and reports that no printer is there.
package com.stark.print.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

public class Printer {

    private static final String TAG = "Printer";

    /**
     * Reports, in the log and a toast, that the job could not go to a printer.
     *
     * @return false: nothing was printed
     */
    public static boolean printBitmap(Context context, String jobName, Bitmap bitmap) {
        String size = bitmap == null ? "no picture" : bitmap.getWidth() + "x" + bitmap.getHeight();
        Log.i(TAG, "no printer for job \"" + jobName + "\" (" + size + ")");
        if (context != null) {
            Toast.makeText(context, "没有可用的打印机", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * As printBitmap, for a PDF file.
     *
     * @return false: nothing was printed
     */
    public static boolean printPdf(Context context, String pdfPath) {
        Log.i(TAG, "no printer for " + pdfPath);
        if (context != null) {
            Toast.makeText(context, "没有可用的打印机", Toast.LENGTH_SHORT).show();
        }
        return false;
    }
}
