/*
 * Field helper that classifies the \l and \s switches, parses leading integers and hands handler
 * creation to ControlFieldSupport.
 */
package app.layout;

import app.codec.Conversions;
import app.codec.DigitUtils;
import app.codec.KeywordTable;
import app.codec.StringUtils;

public class ControlWordParser extends FieldBase implements FieldHandlerSource {
    public static final KeywordTable escapes =new KeywordTable("\\l", "\\s");

    // Returns -1 when the text does not start with a parsable number.
    public static int parseLeadingInt(final String s) {
        // Only the leading digit run is converted, and a toInt result of Integer.MIN_VALUE is also
        // treated as failure.
        if (!StringUtils.isNullOrEmpty(s) && Character.isDigit(s.charAt(0))) {
            final int s2 = Conversions.toInt(DigitUtils.leadingDigits(s));
            if (s2 != Integer.MIN_VALUE) {
                return s2;
            }
        }
        return -1;
    }

    @Override
    @Deprecated
    public int classify(final String value) {
        final int a = ControlWordParser.escapes.indexOf(value);
        // \l and \s give 2; every other index gives 0.
        if (a != 0 && a != 1) {
            return 0;
        }
        return 2;
    }

    @Override
    public final FieldHandler createHandler() {
        return ControlFieldSupport.createHandler(this);
    }
}
