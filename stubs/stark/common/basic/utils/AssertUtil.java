// Stand-in for the maker's framework (not served): stark.common.basic.utils.AssertUtil.
package stark.common.basic.utils;

import android.text.TextUtils;

/**
 * Checks of arguments that stop with an exception.
 */
public class AssertUtil {
    /**
     * @throws IllegalArgumentException with the message when the value is null or empty.
     */
    public static void assertForEmpty(String value, String message) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException(message);
        }
    }
}
