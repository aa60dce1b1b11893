// Stand-in for the maker's framework (not served): stark.common.basic.media.MediaInfo.
package stark.common.basic.media;

import android.net.Uri;

import stark.common.basic.bean.SelBean;

/**
 * One file of the phone's media store.
 */
public class MediaInfo extends SelBean {
    private final String name;
    private final String path;
    private final Uri uri;
    private final String mimeType;
    private final long size;
    private final long dateModified;

    public MediaInfo(String name, String path, Uri uri, String mimeType, long size, long dateModified) {
        this.name = name;
        this.path = path;
        this.uri = uri;
        this.mimeType = mimeType;
        this.size = size;
        this.dateModified = dateModified;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public Uri getUri() {
        return uri;
    }

    public String getMimeType() {
        return mimeType;
    }

    /** @return the size in bytes. */
    public long getSize() {
        return size;
    }

    /** @return the time of the last change, in seconds since 1970 (as the media store keeps it). */
    public long getDateModified() {
        return dateModified;
    }
}
