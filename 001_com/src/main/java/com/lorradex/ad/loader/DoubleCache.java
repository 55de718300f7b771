/*
 * Keeps PlayerEventDispatcher entries under string keys and relays DoubleKey state changes to
 * them. addEntry creates each dispatcher, attaches the shared listener and stores it with
 * putEntry. updateValue looks the entry up and calls dispatchState only when the type matches, and
 * setValue does the same with no event. Removal runs the other way: the entry reports onRemoved to
 * the listener, which deletes it from the entries map and detaches itself.
 */
package com.lorradex.ad.loader;

import com.lorradex.annotation.Metadata;
import com.lorradex.cache.BaseCache;
import com.lorradex.cache.CacheEntry;
import com.lorradex.cache.CacheEvent;
import com.lorradex.event.PlayerEventDispatcher;
import com.lorradex.key.DoubleKey;
import com.lorradex.listener.DoubleCacheListener;
import com.lorradex.record.DoubleRecord;

@Metadata(versions = {0, 1, 1086, 27})
public class DoubleCache extends BaseCache<DoubleKey, DoubleRecord> {
    // All dispatchers created here share this one listener. Nine of its ten callbacks are empty,
    // so only removal changes the cache.
    public final DoubleCacheListener listener = new DoubleCacheListener() {
        @Override // com.lorradex.listener.DoubleCacheListener
        public void onError(DoubleRecord value, CacheEvent state) {
        }

        @Override // com.lorradex.listener.DoubleCacheListener
        public void onStarted(DoubleRecord value, CacheEvent state) {
        }

        @Override // com.lorradex.listener.DoubleCacheListener
        public void onFailed(DoubleRecord value, CacheEvent state) {
        }

        @Override // com.lorradex.listener.DoubleCacheListener
        public void onLoaded(DoubleRecord value, CacheEvent state) {
        }

        @Override // com.lorradex.listener.DoubleCacheListener
        public void onUpdated(DoubleRecord value, CacheEvent state) {
        }

        @Override // com.lorradex.listener.DoubleCacheListener
        public void onAdded(DoubleRecord value, CacheEvent state) {
        }

        @Override // com.lorradex.listener.DoubleCacheListener
        public void onCleared(DoubleRecord value, CacheEvent state) {
        }

        @Override // com.lorradex.listener.DoubleCacheListener
        public void onChanged(DoubleRecord value, CacheEvent state) {
        }

        @Override // com.lorradex.listener.DoubleCacheListener
        public void onFinished(DoubleRecord value, CacheEvent state) {
        }

        @Override // com.lorradex.listener.DoubleCacheListener
        public void onRemoved(DoubleRecord value, CacheEvent state) {
            CacheEntry<DoubleKey, DoubleRecord> entry;
            // The chain stops at a null record, a null key, or a key already absent from entries,
            // so a duplicate removal changes nothing.
            if (value == null || value.getKey() == null || (entry = (CacheEntry) DoubleCache.this.entries.remove(value.getKey())) == null) {
                return;
            }
            // Taking the listener off the removed entry keeps it from calling back into this cache
            // later.
            entry.removeListener(DoubleCache.this.listener);
        }
    };

    public void updateValue(String key, DoubleKey stateManager, CacheEvent loadState) {
        CacheEntry<DoubleKey, DoubleRecord> entry = getEntry(key);
        // The type check also covers a missing entry, since a null reference is never an instance,
        // so an unknown key is ignored.
        if (entry instanceof PlayerEventDispatcher) {
            ((PlayerEventDispatcher) entry).dispatchState(stateManager, loadState);
        }
    }

    public void addEntry(String key, String callback) {
        if (key == null) {
            return;
        }
        // Null keys were rejected above; the callback string may still be null and is passed
        // through.
        CacheEntry<DoubleKey, DoubleRecord> dispatcher = new PlayerEventDispatcher(key, callback);
        dispatcher.addListener(this.listener);
        putEntry(key, dispatcher);
    }

    // Equivalent to updateValue with a null CacheEvent.
    public void setValue(String key, DoubleKey stateManager) {
        updateValue(key, stateManager, null);
    }
}
