/*
 * Subclasses implement the listener methods and reach the detail screen through the final activity
 * field.
 */
package flc.ast.activity.doc;

import flc.ast.dialog.TagManagerDialog;

/**
 * The tag manager's listener; the dialog reaches the document detail screen through activity.
 */
public abstract class DocTagListener implements TagManagerDialog.TagManagerListener {
    public final DocDetailActivity activity;

    public DocTagListener(DocDetailActivity activity) {
        this.activity = activity;
    }
}
