/*
 * Holds a default 75 by 75 rectangle, the spread-mode keywords, and a float attribute reader. The
 * reader returns the caller's default when the attribute is absent; otherwise it tries
 * LengthParser and records in status whether parsing succeeded.
 */
package app.layout;

import app.codec.FloatHolder;
import app.codec.KeywordSet;
import app.codec.Rect2;
import app.util.ParseStatus;

public final class GradientUtil {
    public static Rect2 defaultBounds = new Rect2(0.0f, 0.0f, 75.0f, 75.0f);
    public static final KeywordSet spreadModes = new KeywordSet("stop", "reflect", "repeat", "pad");

    public static float readFloatAttribute(ParseContext context, AttributeSet attributes, String str, float f, ParseStatus status) {
        if (!attributes.values.containsKey(str)) {
            return f;
        }
        String value = attributes.getValue(str, null);
        FloatHolder holder = new FloatHolder(0.0f);
        boolean parsed = LengthParser.tryParse(value, context, holder);
        float result = holder.value;
        if (parsed) {
            status.parsed = true;
            return result;
        }
        // On failure the status is cleared and LengthParser.parseOrDefault resolves the same
        // attribute with the caller's default; an absent attribute leaves status untouched.
        status.parsed = false;
        return LengthParser.parseOrDefault(context, attributes, str, f);
    }
}
