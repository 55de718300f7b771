/*
 * Maps download URLs to cache keys and remembers the .apk file name of https URLs, so that
 * different URLs for the same file name can resolve to one key. createCacheKey hashes the file
 * name plus the package name into a key and stores it; addMapping stores a caller's key without
 * overwriting one already there. getCachedKey reads a key back, taking the key of a URL with the
 * same file name when one exists, and removeByKey drops every URL mapped to a key along with its
 * file name. Both maps are concurrent and shared through the holder singleton.
 */
package com.lorradex.download.cache;

import android.net.Uri;
import android.text.TextUtils;

import com.lorradex.annotation.Metadata;
import com.lorradex.model.DownloadModel;
import com.lorradex.util.HashUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 记录 downloadUrl 与缓存 key 的映射
 */
@Metadata(versions = {0, 1, 503, 83})
public class DownloadUrlCache {

    // Holder idiom: the instance is created when this nested class is first initialized, which the
    // JVM does once and thread-safely.
    @Metadata(versions = {0, 1, 503, 56})
    public static class SingletonHolder {
        public static DownloadUrlCache instance = new DownloadUrlCache();

        public static DownloadUrlCache getInstance() {
            return instance;
        }
    }

    // keysByUrl maps a download URL to its cache key; fileNames maps a download URL to the apk
    // file name that extractApkName found for it.
    public final ConcurrentHashMap<String, String> keysByUrl = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, String> fileNames = new ConcurrentHashMap<>();

    public static DownloadUrlCache getInstance() {
        return SingletonHolder.getInstance();
    }

    private DownloadUrlCache() {
    }

    // Returns the last path segment only for an https URL whose segment ends in .apk, with both
    // checks case-sensitive, and records it in fileNames as a side effect. For example, a path
    // ending in game.apk yields game.apk. Any exception, including one from a URL with no path
    // segment, gives null.
    private String extractApkName(String downloadUrl) {
        try {
            Uri parse = Uri.parse(downloadUrl);
            String scheme = parse.getScheme();
            String lastPathSegment = parse.getLastPathSegment();
            if (TextUtils.equals("https", scheme) && lastPathSegment.endsWith(".apk")) {
                fileNames.put(downloadUrl, lastPathSegment);
                return lastPathSegment;
            }
        } catch (Exception ignored) {

        }
        return null;
    }

    // Removes every URL that maps to the key, not just the first, and clears its file-name record
    // too; removing through the iterator is supported on ConcurrentHashMap views.
    public void removeByKey(String key) {
        Iterator<Map.Entry<String, String>> iterator = keysByUrl.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (TextUtils.equals(entry.getValue(), key)) {
                iterator.remove();
                fileNames.remove(entry.getKey());
            }
        }
    }

    // Ignores null or empty arguments and keeps the first key stored for a URL, whereas
    // createCacheKey overwrites it.
    public void addMapping(String cacheKey, String downloadUrl) {
        if (!TextUtils.isEmpty(downloadUrl) && !TextUtils.isEmpty(cacheKey)) {
            if (!keysByUrl.containsKey(downloadUrl)) {
                keysByUrl.put(downloadUrl, cacheKey);
            }
        }
    }

    public String getCachedKey(String downloadUrl) {
        if (TextUtils.isEmpty(downloadUrl)) {
            return null;
        }
        // A URL not yet stored by addMapping or createCacheKey yields null, even if it shares a
        // file name with a known URL.
        if (keysByUrl.isEmpty() || !keysByUrl.containsKey(downloadUrl)) {
            return null;
        }
        String apkName = extractApkName(downloadUrl);
        // 同名 apk 的不同地址共用同一个 key
        if (apkName != null && fileNames.containsValue(apkName)) {
            // The first file-name match in map iteration order wins and may be this URL itself.
            // Example: if URLs A and B both end in game.apk with keys kA and kB, a lookup of B may
            // return kA and remap B to kA.
            for (Map.Entry<String, String> entry : fileNames.entrySet()) {
                if (TextUtils.equals(entry.getValue(), apkName)) {
                    String cacheKey = keysByUrl.get(entry.getKey());
                    keysByUrl.put(downloadUrl, cacheKey);
                    if (!fileNames.containsKey(downloadUrl)) {
                        fileNames.put(downloadUrl, apkName);
                    }
                    return cacheKey;
                }
            }
        }
        return keysByUrl.get(downloadUrl);
    }

    // Example: file game.apk with package name p hashes the string game.apkp, and the key replaces
    // any earlier one for that URL. A URL that is not https or does not end in .apk gets null and
    // no mapping.
    public String createCacheKey(DownloadModel model) {
        String apkName = extractApkName(model.getDownloadUrl());
        if (apkName != null && !TextUtils.isEmpty(apkName)) {
            String cacheKey = HashUtils.hash(apkName + model.getPackageName());
            keysByUrl.put(model.getDownloadUrl(), cacheKey);
            return cacheKey;
        }

        return null;
    }

}
