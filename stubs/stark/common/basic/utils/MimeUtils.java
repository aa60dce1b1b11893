// Stand-in for the maker's framework (not served): stark.common.basic.utils.MimeUtils.
package stark.common.basic.utils;

import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The MIME type of a file from its extension. A table of its own comes first, because the
 * platform's map can be empty (it is under Robolectric).
 */
public class MimeUtils {
    private static final Map<String, String> TYPES = new HashMap<>();

    static {
        String[] pairs = {
                "jpg", "image/jpeg", "jpeg", "image/jpeg", "png", "image/png", "gif", "image/gif",
                "bmp", "image/bmp", "webp", "image/webp", "heic", "image/heic",
                "pdf", "application/pdf", "txt", "text/plain",
                "doc", "application/msword",
                "docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "xls", "application/vnd.ms-excel",
                "xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                "ppt", "application/vnd.ms-powerpoint",
                "pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                "zip", "application/zip", "rar", "application/x-rar-compressed",
                "mp3", "audio/mpeg", "wav", "audio/x-wav", "aac", "audio/aac", "m4a", "audio/mp4",
                "mp4", "video/mp4", "3gp", "video/3gpp", "mkv", "video/x-matroska",
        };
        for (int i = 0; i < pairs.length; i += 2) {
            TYPES.put(pairs[i], pairs[i + 1]);
        }
    }

    /**
     * @return the MIME type for the extension of the path, or "*&#47;*" when it is unknown.
     */
    public static String getMimeType(String path) {
        String ext = extension(path);
        String type = TYPES.get(ext);
        if (type == null && !ext.isEmpty()) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        return type != null ? type : "*/*";
    }

    /**
     * @return true when the path names a picture.
     */
    public static boolean isImgMimeType(String path) {
        return path != null && getMimeType(path).startsWith("image/");
    }

    private static String extension(String path) {
        if (path == null) {
            return "";
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        return dot > slash ? path.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
    }
}
