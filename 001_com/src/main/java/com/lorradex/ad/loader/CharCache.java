/*
 * Stores ViewStateDispatcher entries under string keys and forwards CharKey states to them.
 * addEntry builds each entry and attaches the one shared listener before storing it. updateValue,
 * and setValue with a null event, deliver a state to the entry found for a key. The listener's
 * onRemoved callback removes an entry from the entries map and detaches itself; the other
 * callbacks do nothing.
 */
package com.lorradex.ad.loader;

import com.lorradex.annotation.Metadata;
import com.lorradex.cache.BaseCache;
import com.lorradex.cache.CacheEntry;
import com.lorradex.cache.CacheEvent;
import com.lorradex.event.ViewStateDispatcher;
import com.lorradex.key.CharKey;
import com.lorradex.listener.CharCacheListener;
import com.lorradex.record.CharRecord;

@Metadata(versions = {0, 1, 1086, 59})
public class CharCache extends BaseCache<CharKey, CharRecord> {
    // One instance serves every entry; its seven callbacks are empty except onRemoved.
    public final CharCacheListener listener = new CharCacheListener() {
        @Override // com.lorradex.listener.CharCacheListener
        public void onError(CharRecord value, CacheEvent state) {
        }

        @Override // com.lorradex.listener.CharCacheListener
        public void onStarted(CharRecord value, CacheEvent state) {
        }

        @Override // com.lorradex.listener.CharCacheListener
        public void onFailed(CharRecord value, CacheEvent state) {
        }

        @Override // com.lorradex.listener.CharCacheListener
        public void onLoaded(CharRecord value, CacheEvent state) {
        }

        @Override // com.lorradex.listener.CharCacheListener
        public void onCleared(CharRecord value, CacheEvent state) {
        }

        @Override // com.lorradex.listener.CharCacheListener
        public void onChanged(CharRecord value, CacheEvent state) {
        }

        @Override // com.lorradex.listener.CharCacheListener
        public void onRemoved(CharRecord value, CacheEvent state) {
            CacheEntry<CharKey, CharRecord> entry;
            // Stops when the record or its key is null or nothing is stored under that key, so
            // removing twice is a no-op.
            if (value == null || value.getKey() == null || (entry = (CacheEntry) CharCache.this.entries.remove(value.getKey())) == null) {
                return;
            }
            // The instance detached here is the one addEntry attached, so the entry no longer
            // calls this cache.
            entry.removeListener(CharCache.this.listener);
        }
    };

    public void updateValue(String key, CharKey stateManager, CacheEvent loadState) {
        CacheEntry<CharKey, CharRecord> entry = getEntry(key);
        // Entries of any type other than ViewStateDispatcher, and a null lookup result, are
        // skipped.
        if (entry instanceof ViewStateDispatcher) {
            ((ViewStateDispatcher) entry).dispatchState(stateManager, loadState);
        }
    }

    public void addEntry(String key, String callback) {
        if (key == null) {
            return;
        }
        // Only a null key is rejected; the callback is passed on unchecked.
        CacheEntry<CharKey, CharRecord> dispatcher = new ViewStateDispatcher(key, callback);
        dispatcher.addListener(this.listener);
        putEntry(key, dispatcher);
    }

    // Delegates with a null CacheEvent.
    public void setValue(String key, CharKey stateManager) {
        updateValue(key, stateManager, null);
    }
}
