/*
 * Context that pairs the document, passed to BaseContext, with the PageContext it is nested in.
 */
package app.codec;

public final class NestedContext extends BaseContext {
    public PageContext context;

    public NestedContext(PdfDocument document, PageContext context) {
        super(document);
        this.context = context;
    }
}
