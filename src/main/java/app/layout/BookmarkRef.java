/*
 * Holds a bookmark's name and text as plain fields; the constructor ignores its document argument.
 */
package app.layout;

public class BookmarkRef {
    public String bookmarkName, bookmarkText;

    /**
     * Creates a new bookmark reference.
     */
    public BookmarkRef(Document2 doc, String name, String txt) {
        bookmarkName = name;
        bookmarkText = txt;
    }

}
