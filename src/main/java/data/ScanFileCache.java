/*
 * Exposes one process-wide collect manager for the documents page, shared by every caller of
 * getInstance.
 */
package data;

import flc.ast.bean.ScanFileBean;

import stark.common.basic.collect.BaseCollectManager;

/**
 * Every document and folder of the documents page. Kept across restarts by the framework's collect
 * manager (Gson text in SharedPreferences); its list is never null.
 */
public class ScanFileCache extends BaseCollectManager<ScanFileBean> {
    /**
     * Created eagerly at class load, so getInstance never returns null.
     */
    private static final ScanFileCache sInstance = new ScanFileCache();

    public static ScanFileCache getInstance() {
        return sInstance;
    }
}
