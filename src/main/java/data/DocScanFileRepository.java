/*
 * Exposes one process-wide collect manager for recent documents, so every caller of getInstance
 * shares the same list.
 */
package data;

import flc.ast.bean.ScanFileBean;

import stark.common.basic.collect.BaseCollectManager;

/**
 * The recent documents: files made, imported or converted, no folders. Kept across restarts by the
 * framework's collect manager (Gson text in SharedPreferences); its list is never null.
 */
public class DocScanFileRepository extends BaseCollectManager<ScanFileBean> {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final DocScanFileRepository sInstance = new DocScanFileRepository();

    public static DocScanFileRepository getInstance() {
        return sInstance;
    }
}
