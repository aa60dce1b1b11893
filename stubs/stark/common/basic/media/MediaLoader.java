// Stand-in for the maker's framework (not served): stark.common.basic.media.MediaLoader.
package stark.common.basic.media;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import stark.common.basic.media.bean.AudioBean;
import stark.common.basic.utils.AppUtil;
import stark.common.basic.utils.MimeUtils;

/**
 * Lists files of the phone's media store (run it off the main thread). A store that answers
 * nothing gives an empty list.
 */
public class MediaLoader {
    /**
     * @return the files whose MIME type is one of those given, newest first. A type
     * "application/&lt;ext&gt;" also stands for the type that the store records for files with that
     * extension (application/docx for the Word type, application/txt for text/plain).
     */
    public static List<MediaInfo> loadDoc(List<String> types) {
        List<MediaInfo> result = new ArrayList<>();
        if (types == null || types.isEmpty()) {
            return result;
        }
        Set<String> mimeTypes = new LinkedHashSet<>(types);
        for (String type : types) {
            if (type.startsWith("application/")) {
                String stored = MimeUtils.getMimeType("file." + type.substring("application/".length()));
                if (!"*/*".equals(stored)) {
                    mimeTypes.add(stored);
                }
            }
        }
        Uri collection = MediaStore.Files.getContentUri("external");
        String selection = MediaStore.Files.FileColumns.MIME_TYPE + " IN ("
                + TextUtils.join(",", Collections.nCopies(mimeTypes.size(), "?")) + ")";
        String[] projection = {MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DATE_MODIFIED};
        try (Cursor cursor = resolver().query(collection, projection, selection, mimeTypes.toArray(new String[0]),
                MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(2);
                result.add(new MediaInfo(name(cursor.getString(1), path), path,
                        ContentUris.withAppendedId(collection, cursor.getLong(0)), cursor.getString(3),
                        cursor.getLong(4), cursor.getLong(5)));
            }
        }
        return result;
    }

    /**
     * @return the audio files, newest first.
     */
    public static List<AudioBean> loadAudio() {
        List<AudioBean> result = new ArrayList<>();
        Uri collection = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.MIME_TYPE, MediaStore.Audio.Media.SIZE,
                MediaStore.Audio.Media.DATE_MODIFIED, MediaStore.Audio.Media.DURATION};
        try (Cursor cursor = resolver().query(collection, projection, null, null,
                MediaStore.Audio.Media.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(2);
                result.add(new AudioBean(name(cursor.getString(1), path), path,
                        ContentUris.withAppendedId(collection, cursor.getLong(0)), cursor.getString(3),
                        cursor.getLong(4), cursor.getLong(5), cursor.getLong(6)));
            }
        }
        return result;
    }

    private static ContentResolver resolver() {
        return AppUtil.getApp().getContentResolver();
    }

    private static String name(String displayName, String path) {
        if (!TextUtils.isEmpty(displayName) || path == null) {
            return displayName;
        }
        return new File(path).getName();
    }
}
