/*
 * Row data for the file manager list, with selection state inherited from SelBean. The constructor
 * sets every field once, and afterwards they are only read. @Keep stops code shrinking from
 * renaming or removing the class and its members.
 */
package flc.ast.bean;

import androidx.annotation.Keep;

import stark.common.basic.bean.SelBean;

/**
 * One row of the file manager. Time and size arrive as ready-made text; the duration is 0 for
 * files that have none.
 */
@Keep
public class FileManageBean extends SelBean {
    private String name;
    private String path;
    private String time;
    private String size;
    private long duration;

    public FileManageBean(String name, String path, String time, String size, long duration) {
        this.name = name;
        this.path = path;
        this.time = time;
        this.size = size;
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getSize() {
        return size;
    }

    public String getTime() {
        return time;
    }
}
