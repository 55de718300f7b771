/*
 * Holds string-keyed RequestEventDispatcher entries created by addEntry and passes ByteKey state
 * updates to them through updateValue or setValue. Each entry carries this cache's shared
 * listener, whose onRemoved callback is the only path in this class that drops an entry from the
 * entries map.
 */
package com.lorradex.ad.loader;

import com.lorradex.annotation.Metadata;
import com.lorradex.cache.BaseCache;
import com.lorradex.cache.CacheEntry;
import com.lorradex.cache.CacheEvent;
import com.lorradex.event.RequestEventDispatcher;
import com.lorradex.key.ByteKey;
import com.lorradex.listener.ByteCacheListener;
import com.lorradex.record.ByteRecord;

@Metadata(versions = {0, 1, 1086, 20})
public class ByteCache extends BaseCache<ByteKey, ByteRecord> {
    // Shared by all entries; of its four callbacks, only onRemoved acts.
    public final ByteCacheListener listener = new ByteCacheListener() {
        @Override // com.lorradex.listener.ByteCacheListener
        public void onError(ByteRecord value, CacheEvent state) {
        }

        @Override // com.lorradex.listener.ByteCacheListener
        public void onStarted(ByteRecord value, CacheEvent state) {
        }

        @Override // com.lorradex.listener.ByteCacheListener
        public void onLoaded(ByteRecord value, CacheEvent state) {
        }

        @Override // com.lorradex.listener.ByteCacheListener
        public void onRemoved(ByteRecord value, CacheEvent state) {
            CacheEntry<ByteKey, ByteRecord> entry;
            // A null record, a null key or an absent entry ends the call, so repeated removals are
            // harmless.
            if (value == null || value.getKey() == null || (entry = (CacheEntry) ByteCache.this.entries.remove(value.getKey())) == null) {
                return;
            }
            // Removing the listener after the map removal stops the dropped entry from reaching
            // this cache again.
            entry.removeListener(ByteCache.this.listener);
        }
    };

    public void updateValue(String key, ByteKey stateManager, CacheEvent loadState) {
        CacheEntry<ByteKey, ByteRecord> entry = getEntry(key);
        // An entry that is null or not a RequestEventDispatcher is ignored.
        if (entry instanceof RequestEventDispatcher) {
            ((RequestEventDispatcher) entry).dispatchState(stateManager, loadState);
        }
    }

    public void addEntry(String key, String callback) {
        if (key == null) {
            return;
        }
        // Null keys never reach this point; a null callback is passed through.
        CacheEntry<ByteKey, ByteRecord> dispatcher = new RequestEventDispatcher(key, callback);
        dispatcher.addListener(this.listener);
        putEntry(key, dispatcher);
    }

    // Same as updateValue with no CacheEvent.
    public void setValue(String key, ByteKey stateManager) {
        updateValue(key, stateManager, null);
    }
}
