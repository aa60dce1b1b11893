/*
 * Shape text handler that claims no elements, because handleElement returns false for every name
 * and token.
 */
package app.layout;

import app.util.Sink;

public final class PlainShapeTextHandler extends ShapeTextHandlerBase {
    public static final int KIND = 0;

    public PlainShapeTextHandler(ParserContext context, Sink sink, ShapeOptions options) {super(context, sink, options);}

    @Override
    public final boolean handleElement(String name, Token token) { return false; }
}
