/*
 * Declares read and write access to start and end TextRunLists, plus reset.
 */
package app.layout;

public interface SelectionRange {
    TextRunList getStart();

    void setStart(TextRunList textRunList);

    TextRunList getEnd();

    void setEnd(TextRunList textRunList);

    void reset();
}
