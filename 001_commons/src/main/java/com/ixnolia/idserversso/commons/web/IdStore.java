/*
 * Keeps a named set of string ids in a Guava cache, where each entry expires 60 minutes after it
 * was last written. Callers add, check and remove ids. Every removal is logged with the store name
 * and the remaining size, whether it comes from an explicit remove, from expiry or from
 * overwriting an entry.
 */
package com.ixnolia.idserversso.commons.web;

import com.ixnolia.idserversso.utils.log.LogUtils;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalNotification;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;

public class IdStore {
    private Logger logger = LogUtils.getLogger(getClass());
    private static final int AGING_OFFSET_MINUTES = 60;
    /**
     * Values are always 1; only the presence of a key matters.
     */
    private Cache<String, Integer> store;
    private String storeName;

    public IdStore(String storeName) {
        this.storeName = storeName;
        this.store = CacheBuilder.newBuilder().expireAfterWrite(AGING_OFFSET_MINUTES, TimeUnit.MINUTES)
            .removalListener(new RemovalListener<String, Integer>() {
                @Override
                public void onRemoval(RemovalNotification<String, Integer> removal) {
                    logger.trace("Id removed from store: {}, id: {}", IdStore.this.storeName, removal.getKey());
                    logger.info("IdStore clean up. Store: {}, remaining size: {}", IdStore.this.storeName, store.size());
                }
            }).build();
    }

    public void addId(String id) {
        logger.debug("Storing id: {}, in store: {}", id, storeName);
        // Putting an id that is already present replaces its entry and restarts its 60-minute
        // expiry.
        store.put(id, 1);
    }

    public boolean hasId(String id) {
        logger.debug("Id check in store: {}, id: {}", storeName, id);
        // Expired entries read as absent even before the cache has cleaned them up.
        return store.getIfPresent(id) != null;
    }

    public void removeId(String id) {
        logger.debug("Id set to be removed in store: {}, id: {}", storeName, id);
        store.invalidate(id);
    }
}
