/*
 * Holds the single recognition-history list. Every caller gets the same instance, which is made
 * when the class loads, so the list is shared app-wide.
 */
package x5;

import flc.ast.bean.ScanBean;

import stark.common.basic.collect.BaseCollectManager;

/**
 * The recognition history of the scan page (plants, animals, cards, licences). Kept across
 * restarts by the framework's collect manager (Gson text in SharedPreferences); its list is never
 * null.
 */
public class CollectManagerHolder extends BaseCollectManager<ScanBean> {
    private static final CollectManagerHolder sInstance = new CollectManagerHolder();

    public static CollectManagerHolder getInstance() {
        return sInstance;
    }
}
