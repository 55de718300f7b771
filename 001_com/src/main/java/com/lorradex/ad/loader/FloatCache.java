/*
 * Keeps string-keyed FocusEventDispatcher entries and forwards FloatKey states to them. addEntry
 * creates each entry, gives it the shared listener and stores it. updateValue, or setValue without
 * an event, hands a state to the entry found for a key. When an entry reports onRemoved, the
 * listener deletes it from the entries map and unregisters itself.
 */
package com.lorradex.ad.loader;

import com.lorradex.annotation.Metadata;
import com.lorradex.cache.BaseCache;
import com.lorradex.cache.CacheEntry;
import com.lorradex.cache.CacheEvent;
import com.lorradex.event.FocusEventDispatcher;
import com.lorradex.key.FloatKey;
import com.lorradex.listener.FloatCacheListener;
import com.lorradex.record.FloatRecord;

@Metadata(versions = {0, 1, 1086, 38})
public class FloatCache extends BaseCache<FloatKey, FloatRecord> {
    // This single instance is attached to every entry; each callback other than onRemoved is
    // empty.
    public final FloatCacheListener listener = new FloatCacheListener() {
        @Override // com.lorradex.listener.FloatCacheListener
        public void onError(FloatRecord value, CacheEvent state) {
        }

        @Override // com.lorradex.listener.FloatCacheListener
        public void onStarted(FloatRecord value, CacheEvent state) {
        }

        @Override // com.lorradex.listener.FloatCacheListener
        public void onFailed(FloatRecord value, CacheEvent state) {
        }

        @Override // com.lorradex.listener.FloatCacheListener
        public void onLoaded(FloatRecord value, CacheEvent state) {
        }

        @Override // com.lorradex.listener.FloatCacheListener
        public void onCleared(FloatRecord value, CacheEvent state) {
        }

        @Override // com.lorradex.listener.FloatCacheListener
        public void onChanged(FloatRecord value, CacheEvent state) {
        }

        @Override // com.lorradex.listener.FloatCacheListener
        public void onRemoved(FloatRecord value, CacheEvent state) {
            CacheEntry<FloatKey, FloatRecord> entry;
            // Exits on a null record, a null key or a key with no entry, so a repeated callback
            // does nothing.
            if (value == null || value.getKey() == null || (entry = (CacheEntry) FloatCache.this.entries.remove(value.getKey())) == null) {
                return;
            }
            // Detaching here stops the removed entry from reporting back to this cache.
            entry.removeListener(FloatCache.this.listener);
        }
    };

    public void updateValue(String key, FloatKey stateManager, CacheEvent loadState) {
        CacheEntry<FloatKey, FloatRecord> entry = getEntry(key);
        // A null lookup or an entry that is not a FocusEventDispatcher is skipped.
        if (entry instanceof FocusEventDispatcher) {
            ((FocusEventDispatcher) entry).dispatchState(stateManager, loadState);
        }
    }

    public void addEntry(String key, String callback) {
        if (key == null) {
            return;
        }
        // The key is known to be non-null here; the callback is not checked.
        CacheEntry<FloatKey, FloatRecord> dispatcher = new FocusEventDispatcher(key, callback);
        dispatcher.addListener(this.listener);
        putEntry(key, dispatcher);
    }

    // Calls updateValue with a null CacheEvent.
    public void setValue(String key, FloatKey stateManager) {
        updateValue(key, stateManager, null);
    }
}
