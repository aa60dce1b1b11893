/*
 * Writes typed values as attributes to a ByteSink through AttributeWriter. Each number is
 * formatted with Formats.formatFloat, and several numbers are joined with commas.
 */
package app.codec;

public final class StyleWriter extends AttributeWriter {
    public StyleWriter(ByteSink byteSink) {
        super(byteSink, true);
    }

    public final void writeFloat(String str, float f) {
        writeAttribute(str, Formats.formatFloat(f));
    }

    public final void writePair(String str, float f, float f2) {
        writeAttribute(str, StringUtils.format("{0},{1}", Formats.formatFloat(f), Formats.formatFloat(f2)));
    }

    public final void writeMatrix(String str, PathBuilder2 pathBuilder2) {
        // Writes the matrix as six values in the order m11, m12, m21, m22, dx, dy.
        writeAttribute(str, StringUtils.format("{0},{1},{2},{3},{4},{5}", Formats.formatFloat(pathBuilder2.m11), Formats.formatFloat(pathBuilder2.m12), Formats.formatFloat(pathBuilder2.m21), Formats.formatFloat(pathBuilder2.m22), Formats.formatFloat(pathBuilder2.dx), Formats.formatFloat(pathBuilder2.dy)));
    }

    public final void writeReference(String str, Color2 color2) {
        // A colour becomes '#' followed by Formats.toHex of its value.
        writeAttribute(str, StringUtils.format("#{0}", Formats.toHex(color2.value)));
    }
}
