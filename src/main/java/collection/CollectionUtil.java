/*
 * Size checks on collections that accept null, so callers need no separate null test.
 */
package collection;

import java.util.Collection;

public class CollectionUtil {

    /**
     * True when the collection is null or has no elements.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * True for null, empty and one-element collections.
     */
    public static boolean hasAtMostOne(Collection<?> collection) {
        return collection == null || collection.size() <= 1;
    }
}
