// Stand-in for the maker's framework (not served): stark.common.basic.utils.MediaUtil.
package stark.common.basic.utils;

import android.media.MediaMetadataRetriever;

/**
 * Facts about a media file.
 */
public class MediaUtil {
    /**
     * @return the play time of the audio or video file in milliseconds, or 0 when it can't be read.
     */
    public static long getDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Long.parseLong(value);
        } catch (RuntimeException unreadable) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // Nothing left to free.
            }
        }
    }
}
