/*
 * A chart element whose style is taken from one shared template by the document's style index; the
 * template is built once, with slot 1 holding a block style builder that has no contexts.
 */
package app.layout;

import app.codec.StyleSheet;

public final class StyledDrawable extends ChartElement {

    public static ComponentAdapter styleTemplate = new ComponentAdapter(14, (StyleSheet) null);

    static {
        styleTemplate.setStyle(1, new BlockStyleBuilder((ParagraphContext) null,
            (FontContext) null, (BorderContext) null));
    }

    public StyledDrawable(ChartContext doc) {
        super(doc);
        // Every instance with the same styleIndex reads its style from the same static template.
        style = styleTemplate.getStyle(doc.document.styleIndex);
    }

}
