/*
 * Plain holder for one importable document; selected is mutable so the list can toggle it in
 * place, and size and date are shown as given.
 */
package model;

import android.net.Uri;

/**
 * One phone document offered for import, with its size and date as ready-made text.
 */
public class FileClassifyItem {
    public String name;
    public String path;
    public Uri uri;
    public String size;
    public String date;
    public boolean selected;

    public FileClassifyItem(String name, String path, Uri uri, String size, String date, boolean selected) {
        this.name = name;
        this.path = path;
        this.uri = uri;
        this.size = size;
        this.date = date;
        this.selected = selected;
    }
}
