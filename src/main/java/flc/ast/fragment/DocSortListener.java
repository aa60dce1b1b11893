/*
 * Holds the DocFragment that the sort dialog works on, fixed once at construction.
 */
package flc.ast.fragment;

import flc.ast.dialog.SortDialog;

/**
 * The sort dialog's listener; the dialog re-sorts the documents page through fragment.
 */
public class DocSortListener implements SortDialog.SortListener {
    public final DocFragment fragment;

    public DocSortListener(DocFragment fragment) {
        this.fragment = fragment;
    }
}
