/*
 * Field helper that maps escape switches to a class number through the escapes table.
 */
package app.layout;

import app.codec.KeywordTable;

public class EscapeClassifier extends FieldBase implements FieldHandlerSource {
    public static final KeywordTable escapes =new KeywordTable("\\b", "\\i", "\\c", "\\l", "\\r", "\\s");

    @Override
    @Deprecated
    public int classify(final String value) {
        final int a = EscapeClassifier.escapes.indexOf(value);
        // \b and \i give 1; \c, \l, \r and \s give 2; any other index gives 0.
        if (a != 0) {
            if (a != 1) {
                if (a != 2 && a != 3 && a != 4 && a != 5) {
                    return 0;
                }
                return 2;
            }
        }
        return 1;
    }
}
