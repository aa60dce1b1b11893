/*
 * Provides the single shared store of copied-file records, made when the class loads. The folder
 * and detail tests read it to confirm that a copy or a rename reached the right folder.
 */
package x5;

import flc.ast.bean.ScanFileBean;

import stark.common.basic.collect.BaseCollectManager;

/**
 * The files copied or moved into folders, each carrying its folder's name. Kept across restarts by
 * the framework's collect manager (Gson text in SharedPreferences); its list is never null.
 */
public class CopiedFileStore extends BaseCollectManager<ScanFileBean> {
    private static final CopiedFileStore sInstance = new CopiedFileStore();

    public static CopiedFileStore getInstance() {
        return sInstance;
    }
}
