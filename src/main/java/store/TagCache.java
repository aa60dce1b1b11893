/*
 * Exposes one eagerly created TagCache shared by every caller, so all screens read and change the
 * same tag list.
 */
package store;

import stark.common.basic.collect.BaseCollectManager;

/**
 * The document tags, in the order the user keeps them. Kept across restarts by the framework's
 * collect manager (Gson text in SharedPreferences); its list is never null.
 */
public class TagCache extends BaseCollectManager<String> {
    private static final TagCache sInstance = new TagCache();

    public static TagCache getInstance() {
        return sInstance;
    }
}
