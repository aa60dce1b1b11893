/*
 * Lazily builds one ProviderCache per instance, with each subclass supplying the construction
 * through createCache.
 */
package app.codec;

public abstract class CachedProvider {
    public ProviderCache cache;
    public abstract ProviderCache createCache();

    /**
     * Synchronized so that concurrent first calls build only one cache; if createCache returns
     * null, the field stays null and the next call tries again.
     */
    public final synchronized ProviderCache getCache() {
        if (this.cache == null) {
            this.cache = this.createCache();
        }

        return this.cache;
    }
}
