/*
 * Provides the single shared list of folder names, made when the class loads. Creating, renaming
 * or deleting a folder changes this list.
 */
package x5;

import stark.common.basic.collect.BaseCollectManager;

/**
 * The names of the folders the user made, the privacy folder's among them. Kept across restarts by
 * the framework's collect manager (Gson text in SharedPreferences); its list is never null.
 */
public class FolderNameStore extends BaseCollectManager<String> {
    private static final FolderNameStore sInstance = new FolderNameStore();

    public static FolderNameStore getInstance() {
        return sInstance;
    }
}
