/*
 * Returns the path of the app's storage root and creates the folder on each call if it is missing.
 */
package utils;

import android.app.Application;

import stark.common.basic.utils.AppUtil;

import java.io.File;

/**
 * The one root folder of the app's files: the app's external files folder, or its internal files
 * folder when there is no external storage.
 */
public class StorageDirUtil {

    public static String getDir() {
        Application app = AppUtil.getApp();
        File dir = app.getExternalFilesDir(null);
        // getExternalFilesDir gives null when external storage is unavailable.
        if (dir == null) {
            dir = app.getFilesDir();
        }
        // Callers can build paths under the result right away.
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
