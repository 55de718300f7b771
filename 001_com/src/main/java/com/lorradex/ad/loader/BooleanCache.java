/*
 * Keeps cache entries keyed by string, each one a DownloadEventDispatcher built by addEntry, and
 * forwards BooleanKey state updates to them. addEntry attaches the shared listener to each entry
 * it creates, and updateValue and setValue look an entry up and pass it the key and an optional
 * CacheEvent. An entry leaves the entries map only when it reports onRemoved; the listener then
 * removes it and detaches itself.
 */
package com.lorradex.ad.loader;

import com.lorradex.annotation.Metadata;
import com.lorradex.cache.BaseCache;
import com.lorradex.cache.CacheEntry;
import com.lorradex.cache.CacheEvent;
import com.lorradex.event.DownloadEventDispatcher;
import com.lorradex.key.BooleanKey;
import com.lorradex.listener.BooleanCacheListener;
import com.lorradex.record.BooleanRecord;

@Metadata(versions = {0, 1, 1086, 13})
public class BooleanCache extends BaseCache<BooleanKey, BooleanRecord> {
    // A single listener instance is shared by every entry this cache creates. Every callback
    // except onRemoved is empty, so load, error, update and change events have no effect here.
    public final BooleanCacheListener listener = new BooleanCacheListener() {
        @Override // com.lorradex.listener.BooleanCacheListener
        public void onError(BooleanRecord value, CacheEvent state) {
        }

        @Override // com.lorradex.listener.BooleanCacheListener
        public void onStarted(BooleanRecord value, CacheEvent state) {
        }

        @Override // com.lorradex.listener.BooleanCacheListener
        public void onFailed(BooleanRecord value, CacheEvent state) {
        }

        @Override // com.lorradex.listener.BooleanCacheListener
        public void onLoaded(BooleanRecord value, CacheEvent state) {
        }

        @Override // com.lorradex.listener.BooleanCacheListener
        public void onUpdated(BooleanRecord value, CacheEvent state) {
        }

        @Override // com.lorradex.listener.BooleanCacheListener
        public void onAdded(BooleanRecord value, CacheEvent state) {
        }

        @Override // com.lorradex.listener.BooleanCacheListener
        public void onCleared(BooleanRecord value, CacheEvent state) {
        }

        @Override // com.lorradex.listener.BooleanCacheListener
        public void onChanged(BooleanRecord value, CacheEvent state) {
        }

        @Override // com.lorradex.listener.BooleanCacheListener
        public void onFinished(BooleanRecord value, CacheEvent state) {
        }

        @Override // com.lorradex.listener.BooleanCacheListener
        public void onRemoved(BooleanRecord value, CacheEvent state) {
            CacheEntry<BooleanKey, BooleanRecord> entry;
            // Returns early for a null record, a record with no key, or a key with no stored
            // entry, so a second removal of the same record does nothing.
            if (value == null || value.getKey() == null || (entry = (CacheEntry) BooleanCache.this.entries.remove(value.getKey())) == null) {
                return;
            }
            // Detaches the same instance that addEntry attached, so the removed entry stops
            // calling back into this cache.
            entry.removeListener(BooleanCache.this.listener);
        }
    };

    // Only an entry of type DownloadEventDispatcher receives the state; a null entry or one of
    // another type is skipped without error.
    public void updateValue(String key, BooleanKey stateManager, CacheEvent loadState) {
        CacheEntry<BooleanKey, BooleanRecord> entry = getEntry(key);
        if (entry instanceof DownloadEventDispatcher) {
            ((DownloadEventDispatcher) entry).dispatchState(stateManager, loadState);
        }
    }

    public void addEntry(String key, String callback) {
        if (key == null) {
            return;
        }
        // A null key is rejected above, but the callback string goes to the dispatcher as given,
        // even when null.
        CacheEntry<BooleanKey, BooleanRecord> dispatcher = new DownloadEventDispatcher(key, callback);
        dispatcher.addListener(this.listener);
        putEntry(key, dispatcher);
    }

    // Shorthand for updateValue with a null CacheEvent.
    public void setValue(String key, BooleanKey stateManager) {
        updateValue(key, stateManager, null);
    }
}
