/*
 * Paragraph state on a DocumentModel, holding level, label text and a lazily built style state.
 */
package app.layout;

import app.codec.PartContext;

public final class ParagraphContext extends PartContext {
    public int level;
    public String text;
    public String label;
    public String suffix;
    public String prefix;
    public StyleState style;
    public ParagraphContent content;

    public ParagraphContext(DocumentModel model) {
        super(model);
    }

    public final StyleState getStyleState() {
        // Created from the owner's styles on first use, then reused.
        if (style == null) {
            style = new StyleState(getOwner().getStyles());
        }
        return style;
    }
}
