/*
 * Static file helpers built on java.io.File. Every path method goes through getFileByPath, so a
 * null or empty path gives false, "", -1 or null rather than an exception. copy and delete recurse
 * into folders, moveFile falls back on them when a rename fails, and getSize sums folder contents
 * before formatSize turns the byte count into text.
 */
package util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The app's file helpers: paths, copy, move, delete, listing and sizes.
 */
public class FileUtil2 {

    public static File getFileByPath(String path) {
        return TextUtils.isEmpty(path) ? null : new File(path);
    }

    public static boolean exists(String path) {
        File file = getFileByPath(path);
        return file != null && file.exists();
    }

    public static boolean isDir(String path) {
        File file = getFileByPath(path);
        return file != null && file.isDirectory();
    }

    /**
     * Creates the folder with its parents; true when it exists as a folder afterwards.
     */
    public static boolean createDir(String path) {
        File file = getFileByPath(path);
        if (file == null) return false;
        // isDirectory comes first because mkdirs returns false for a folder that already exists; a
        // regular file at the path gives false.
        return file.isDirectory() || file.mkdirs();
    }

    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) return "";
        return new File(path).getName();
    }

    /**
     * "a/b/scan.jpg" gives "scan".
     */
    public static String getNameWithoutSuffix(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a leading-dot name whole: ".nomedia" stays ".nomedia".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * "a/b/scan.jpg" gives "jpg"; "" when the name has no extension.
     */
    public static String getFileExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        // Unlike the name helper, ".nomedia" gives "nomedia", and "a." gives "".
        return dot >= 0 ? name.substring(dot + 1) : "";
    }

    public static boolean isImagePath(String path) {
        // Locale.ROOT lowercases the same on every device, so "SCAN.JPG" matches "jpg".
        switch (getFileExtension(path).toLowerCase(Locale.ROOT)) {
            case "jpg":
            case "jpeg":
            case "png":
            case "bmp":
            case "gif":
            case "webp":
            case "heic":
                return true;
            default:
                return false;
        }
    }

    public static long getLastModified(String path) {
        File file = getFileByPath(path);
        // File.lastModified gives 0 for a missing file; -1 is only for an empty path.
        return file == null ? -1 : file.lastModified();
    }

    /**
     * Copies a file or a whole folder; an existing target file is replaced.
     */
    public static boolean copy(String srcPath, String destPath) {
        return copy(getFileByPath(srcPath), getFileByPath(destPath));
    }

    public static boolean copy(File src, File dest) {
        if (src == null || dest == null || !src.exists()) return false;
        if (src.isDirectory()) {
            // Refuses a target inside the source folder, which would otherwise keep copying into
            // itself; the added separator keeps "/a/b2" from counting as inside "/a/b".
            if (dest.getAbsolutePath().startsWith(src.getAbsolutePath() + File.separator)) return false;
            if (!dest.isDirectory() && !dest.mkdirs()) return false;
            File[] children = src.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Stops at the first failed child and returns false, leaving the entries
                    // copied so far in place.
                    if (!copy(child, new File(dest, child.getName()))) return false;
                }
            }
            return true;
        }
        // Opening the output on the same file would truncate it before it is read, so copying a
        // file onto itself does nothing.
        if (src.equals(dest)) return true;
        File parent = dest.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) return false;
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Renames when it can, otherwise copies and deletes the source.
     */
    public static boolean moveFile(String srcPath, String destPath) {
        File src = getFileByPath(srcPath);
        File dest = getFileByPath(destPath);
        if (src == null || dest == null || !src.exists()) return false;
        if (src.equals(dest)) return true;
        File parent = dest.getParentFile();
        if (parent != null && !parent.isDirectory()) parent.mkdirs();
        // The target is cleared first because renameTo can fail onto an existing file; paths that
        // differ only in case are skipped, as on case-insensitive storage both can name the source
        // itself.
        if (dest.exists() && !src.getAbsolutePath().equalsIgnoreCase(dest.getAbsolutePath())) delete(dest.getPath());
        if (src.renameTo(dest)) return true;
        // The copy fallback handles renames that the file system refuses; the source is deleted
        // only after the copy succeeds.
        return copy(src, dest) && delete(srcPath);
    }

    /**
     * Deletes a file, or a folder with everything in it; true when nothing is left.
     */
    public static boolean delete(String path) {
        File file = getFileByPath(path);
        if (file == null) return false;
        return delete(file);
    }

    private static boolean delete(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Children go first because File.delete fails on a non-empty folder; their
                    // results are ignored, and the final exists check decides.
                    delete(child);
                }
            }
        }
        // A file that is already gone counts as deleted.
        return file.delete() || !file.exists();
    }

    /**
     * The entries of dir that the filter accepts, and those of its sub-folders when recursive.
     */
    public static List<File> listFilesInDirWithFilter(File dir, FileFilter filter, boolean isRecursive) {
        ArrayList<File> list = new ArrayList<>();
        if (dir == null || !dir.isDirectory()) return list;
        File[] children = dir.listFiles();
        if (children == null) return list;
        for (File child : children) {
            // A null filter takes every entry; folders are added when accepted and searched
            // whether accepted or not, each listed before its contents.
            if (filter == null || filter.accept(child)) list.add(child);
            if (isRecursive && child.isDirectory()) {
                list.addAll(listFilesInDirWithFilter(child, filter, true));
            }
        }
        return list;
    }

    /**
     * The size of a file, or of all files in a folder, as text such as "1.25MB"; "" when missing.
     */
    public static String getSize(String path) {
        File file = getFileByPath(path);
        if (file == null || !file.exists()) return "";
        return formatSize(getLength(file), 2);
    }

    private static long getLength(File file) {
        if (!file.isDirectory()) return file.length();
        long len = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Sums every nested file's length; the folders themselves add nothing.
                len += getLength(child);
            }
        }
        return len;
    }

    /**
     * A byte count as text with the given number of decimals, e.g. (1536, 2) gives "1.50KB".
     */
    public static String formatSize(long size, int precision) {
        if (size < 0) return "";
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = size;
        int unit = 0;
        // Divides by 1024 until under 1024 or at TB; e.g. 1310720 bytes takes two steps to 1.25
        // and gives "1.25MB" at precision 2, and anything past 1024 TB stays in TB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Plain bytes show no decimals, e.g. 512 gives "512B".
        if (unit == 0) return size + units[0];
        return String.format(Locale.ROOT, "%." + precision + "f%s", value, units[unit]);
    }
}
