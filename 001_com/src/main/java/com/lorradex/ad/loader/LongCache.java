/*
 * Stores PageEventDispatcher entries under string keys and forwards LongKey states to them.
 * addEntry builds each dispatcher, attaches the shared listener and stores it. updateValue
 * delivers a state to the entry found for a key, and setValue does so with a null event. The
 * listener's onRemoved callback deletes the entry from the entries map and detaches itself; its
 * other seven callbacks are empty.
 */
package com.lorradex.ad.loader;

import com.lorradex.annotation.Metadata;
import com.lorradex.cache.BaseCache;
import com.lorradex.cache.CacheEntry;
import com.lorradex.cache.CacheEvent;
import com.lorradex.event.PageEventDispatcher;
import com.lorradex.key.LongKey;
import com.lorradex.listener.LongCacheListener;
import com.lorradex.record.LongRecord;

@Metadata(versions = {0, 1, 1086, 45})
public class LongCache extends BaseCache<LongKey, LongRecord> {
    // The same instance is attached to every entry this cache creates, so it can be matched and
    // removed later.
    public final LongCacheListener listener = new LongCacheListener() {
        @Override // com.lorradex.listener.LongCacheListener
        public void onError(LongRecord value, CacheEvent state) {
        }

        @Override // com.lorradex.listener.LongCacheListener
        public void onStarted(LongRecord value, CacheEvent state) {
        }

        @Override // com.lorradex.listener.LongCacheListener
        public void onFailed(LongRecord value, CacheEvent state) {
        }

        @Override // com.lorradex.listener.LongCacheListener
        public void onLoaded(LongRecord value, CacheEvent state) {
        }

        @Override // com.lorradex.listener.LongCacheListener
        public void onUpdated(LongRecord value, CacheEvent state) {
        }

        @Override // com.lorradex.listener.LongCacheListener
        public void onAdded(LongRecord value, CacheEvent state) {
        }

        @Override // com.lorradex.listener.LongCacheListener
        public void onCleared(LongRecord value, CacheEvent state) {
        }

        @Override // com.lorradex.listener.LongCacheListener
        public void onRemoved(LongRecord value, CacheEvent state) {
            CacheEntry<LongKey, LongRecord> entry;
            // Stops on a null record, a null key or a key no longer present, so duplicate removals
            // do nothing.
            if (value == null || value.getKey() == null || (entry = (CacheEntry) LongCache.this.entries.remove(value.getKey())) == null) {
                return;
            }
            // Removing the instance attached in addEntry stops the entry from calling into this
            // cache.
            entry.removeListener(LongCache.this.listener);
        }
    };

    public void updateValue(String key, LongKey stateManager, CacheEvent loadState) {
        CacheEntry<LongKey, LongRecord> entry = getEntry(key);
        // A null entry or one that is not a PageEventDispatcher is silently skipped.
        if (entry instanceof PageEventDispatcher) {
            ((PageEventDispatcher) entry).dispatchState(stateManager, loadState);
        }
    }

    public void addEntry(String key, String callback) {
        if (key == null) {
            return;
        }
        // A null key never gets here; a null callback is passed along unchanged.
        CacheEntry<LongKey, LongRecord> dispatcher = new PageEventDispatcher(key, callback);
        dispatcher.addListener(this.listener);
        putEntry(key, dispatcher);
    }

    // Delegates with a null CacheEvent.
    public void setValue(String key, LongKey stateManager) {
        updateValue(key, stateManager, null);
    }
}
