/*
 * Holds AppStateDispatcher entries under string keys and forwards IntegerKey states to them. Each
 * entry created by addEntry carries the shared listener, and its onRemoved callback is the only
 * path in this class that removes an entry from the entries map.
 */
package com.lorradex.ad.loader;

import com.lorradex.annotation.Metadata;
import com.lorradex.cache.BaseCache;
import com.lorradex.cache.CacheEntry;
import com.lorradex.cache.CacheEvent;
import com.lorradex.event.AppStateDispatcher;
import com.lorradex.key.IntegerKey;
import com.lorradex.listener.IntegerCacheListener;
import com.lorradex.record.IntegerRecord;

@Metadata(versions = {0, 1, 1086, 83})
public class IntegerCache extends BaseCache<IntegerKey, IntegerRecord> {
    // Shared by every entry; of its four callbacks, only onRemoved acts.
    public final IntegerCacheListener listener = new IntegerCacheListener() {
        @Override // com.lorradex.listener.IntegerCacheListener
        public void onError(IntegerRecord value, CacheEvent state) {
        }

        @Override // com.lorradex.listener.IntegerCacheListener
        public void onStarted(IntegerRecord value, CacheEvent state) {
        }

        @Override // com.lorradex.listener.IntegerCacheListener
        public void onLoaded(IntegerRecord value, CacheEvent state) {
        }

        @Override // com.lorradex.listener.IntegerCacheListener
        public void onRemoved(IntegerRecord value, CacheEvent state) {
            CacheEntry<IntegerKey, IntegerRecord> entry;
            // A null record or key, or a key with no stored entry, ends the call, so removing
            // twice is harmless.
            if (value == null || value.getKey() == null || (entry = (CacheEntry) IntegerCache.this.entries.remove(value.getKey())) == null) {
                return;
            }
            // Unregistering after the map removal stops the entry from calling this cache again.
            entry.removeListener(IntegerCache.this.listener);
        }
    };

    public void updateValue(String key, IntegerKey stateManager, CacheEvent loadState) {
        CacheEntry<IntegerKey, IntegerRecord> entry = getEntry(key);
        // Anything other than an AppStateDispatcher, including null, is ignored.
        if (entry instanceof AppStateDispatcher) {
            ((AppStateDispatcher) entry).dispatchState(stateManager, loadState);
        }
    }

    public void addEntry(String key, String callback) {
        if (key == null) {
            return;
        }
        // Reached only with a non-null key; the callback goes through as given.
        CacheEntry<IntegerKey, IntegerRecord> dispatcher = new AppStateDispatcher(key, callback);
        dispatcher.addListener(this.listener);
        putEntry(key, dispatcher);
    }

    // Same as updateValue with no event.
    public void setValue(String key, IntegerKey stateManager) {
        updateValue(key, stateManager, null);
    }
}
