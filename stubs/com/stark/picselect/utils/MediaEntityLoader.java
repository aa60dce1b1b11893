// Stand-in for the maker's picture picker library (com.stark.picselect, not served): loads the device's pictures or videos.
package com.stark.picselect.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.stark.picselect.entity.SelectMediaEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class MediaEntityLoader {

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    private static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".webp", ".bmp", ".gif"};
    private static final String[] VIDEO_SUFFIXES = {".mp4", ".3gp", ".mkv", ".webm", ".avi", ".mov"};

    /**
     * The pictures (type 1) or videos (type 2) that MediaStore lists, plus those lying in the
     * shared Pictures, DCIM, Movies and Download folders that MediaStore has not indexed; newest
     * first. Never null.
     */
    public static List<SelectMediaEntity> loadMedia(Context context, int type) {
        List<SelectMediaEntity> list = new ArrayList<>();
        Set<String> paths = new HashSet<>();
        queryStore(context, type, list, paths);
        String[] dirs = {Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM,
                Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_DOWNLOADS};
        for (String dir : dirs) {
            scanDir(Environment.getExternalStoragePublicDirectory(dir), type, list, paths);
        }
        Collections.sort(list, (a, b) -> Long.compare(b.getDateAdded(), a.getDateAdded()));
        return list;
    }

    private static void queryStore(Context context, int type, List<SelectMediaEntity> list, Set<String> paths) {
        Uri uri = type == TYPE_VIDEO ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = type == TYPE_VIDEO
                ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_ADDED, MediaStore.Video.VideoColumns.DURATION}
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_ADDED};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, null, null,
                    MediaStore.MediaColumns.DATE_ADDED + " DESC");
            if (cursor == null) return;
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null || !new File(path).isFile() || !paths.add(path)) continue;
                long duration = type == TYPE_VIDEO ? cursor.getLong(4) : 0;
                list.add(new SelectMediaEntity(path, cursor.getString(1), cursor.getLong(2), cursor.getLong(3), duration));
            }
        } catch (RuntimeException e) {
            // No media provider or no permission: only the folders are scanned.
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    private static void scanDir(File dir, int type, List<SelectMediaEntity> list, Set<String> paths) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        String[] suffixes = type == TYPE_VIDEO ? VIDEO_SUFFIXES : IMAGE_SUFFIXES;
        for (File file : files) {
            if (file.isDirectory()) {
                scanDir(file, type, list, paths);
                continue;
            }
            String name = file.getName().toLowerCase(Locale.ROOT);
            for (String suffix : suffixes) {
                if (name.endsWith(suffix) && paths.add(file.getAbsolutePath())) {
                    list.add(new SelectMediaEntity(file.getAbsolutePath(), file.getName(), file.length(),
                            file.lastModified() / 1000, 0));
                    break;
                }
            }
        }
    }
}
