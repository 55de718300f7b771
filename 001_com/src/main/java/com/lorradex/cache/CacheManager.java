/*
 * Keeps one lazily created CacheManager and a static map from string keys to per-key maps.
 * getBucket returns the map for a key and stores a new empty map the first time a key is asked
 * for, so later calls with that key share it.
 */
package com.lorradex.cache;

import com.lorradex.meta.Metadata;

import java.util.HashMap;
import java.util.Map;

@Metadata(value = {0, 1, 2033, 13})
public class CacheManager {
    public static volatile CacheManager instance;
    public static Map<String, Map<String, Object>> cache = new HashMap<>();

    private CacheManager() {
    }

    // The first null check skips locking once the instance exists; the second check, inside the
    // lock, keeps two racing callers from each creating one.
    public static CacheManager getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (CacheManager.class) {
            if (instance == null) {
                instance = new CacheManager();
            }
            return instance;
        }
    }

    public Map<String, Object> getBucket(String key) {
        synchronized (CacheManager.class) {
            Map<String, Object> bucket = cache.get(key);
            if (bucket != null) {
                return bucket;
            } else {
                bucket = new HashMap<>();
                cache.put(key, bucket);
                return bucket;
            }
        }
    }
}
