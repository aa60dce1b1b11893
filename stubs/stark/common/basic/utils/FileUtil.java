// Stand-in for the maker's framework (not served): stark.common.basic.utils.FileUtil.
package stark.common.basic.utils;

import android.content.Context;

import java.io.File;

/**
 * New file paths under the app's own storage folder.
 */
public class FileUtil {
    /**
     * @return a path for a new file in the folder {@code dir} (e.g. "/tmp") of the app's storage,
     * named by the current time with the extension {@code ext} (e.g. ".png"); the folder exists
     * and no file has that name yet.
     */
    public static String generateFilePath(String dir, String ext) {
        File folder = folder(dir);
        long stamp = System.currentTimeMillis();
        File file = new File(folder, stamp + ext);
        for (int i = 1; file.exists(); i++) {
            file = new File(folder, stamp + "_" + i + ext);
        }
        return file.getAbsolutePath();
    }

    /**
     * @return the path of the file {@code name} in the folder {@code dir} of the app's storage;
     * the folder exists.
     */
    public static String generateFilePathByName(String dir, String name) {
        return new File(folder(dir), name).getAbsolutePath();
    }

    public static boolean isFileExists(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }

    private static File folder(String dir) {
        Context app = AppUtil.getApp();
        File root = app.getExternalFilesDir(null);
        if (root == null) {
            root = app.getFilesDir();
        }
        File folder = dir == null || dir.isEmpty() ? root : new File(root, dir);
        folder.mkdirs();
        return folder;
    }
}
