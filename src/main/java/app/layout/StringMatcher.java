/*
 * Base for matchers that map a string to an index and can duplicate themselves. stringsEqual
 * compares two strings only when both have content and returns false otherwise.
 */
package app.layout;

import app.codec.StringChecks;
import app.codec.StringUtils;

public abstract class StringMatcher {

    public abstract int lookupIndex(String str);

    public abstract StringMatcher copyOf();

    public static boolean stringsEqual(String a, String b) {
        if (!StringChecks.hasContent(a)) {
            return false;
        }
        if (!StringChecks.hasContent(b)) {
            return false;
        }
        return StringUtils.areEqual(a, b);
    }
}
