// Stand-in for the maker's picture picker library (com.stark.picselect, not served): one picture or video found on the device.
package com.stark.picselect.entity;

import java.io.Serializable;

public class SelectMediaEntity implements Serializable {

    private final String path;
    private final String mediaName;
    private final long size;
    /**
     * Seconds since the epoch, as MediaStore keeps it.
     */
    private final long dateAdded;
    /**
     * Milliseconds; 0 for pictures.
     */
    private final long duration;
    private boolean checked;

    public SelectMediaEntity(String path, String mediaName, long size, long dateAdded, long duration) {
        this.path = path;
        this.mediaName = mediaName;
        this.size = size;
        this.dateAdded = dateAdded;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public String getMediaName() {
        return mediaName;
    }

    public long getSize() {
        return size;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
