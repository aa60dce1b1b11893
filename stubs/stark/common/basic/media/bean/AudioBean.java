// Stand-in for the maker's framework (not served): stark.common.basic.media.bean.AudioBean.
package stark.common.basic.media.bean;

import android.net.Uri;

import stark.common.basic.media.MediaInfo;

/**
 * One audio file of the phone's media store, with its play time.
 */
public class AudioBean extends MediaInfo {
    private final long duration;

    public AudioBean(String name, String path, Uri uri, String mimeType, long size, long dateModified, long duration) {
        super(name, path, uri, mimeType, size, dateModified);
        this.duration = duration;
    }

    /** @return the play time in milliseconds. */
    public long getDuration() {
        return duration;
    }
}
