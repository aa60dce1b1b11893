/*
 * Writes the encoded parent text to builder and returns the encoded current text; the caller
 * writes the returned text.
 */
package app.layout;

public final class TextAppender {
    public static String append(String parentText, boolean parentHasPreserve, XmlWriter builder, String currentText, boolean preserve) {
        builder.writeText(XmlText.encode(parentText, parentHasPreserve));
        return XmlText.encode(currentText, preserve);
    }
}
