/*
 * Disk cache backed by DiskLruCache, with one store per absolute directory path held in a static
 * map. ImageKeys become disk keys through ImageKeyCache.toCacheKey. get opens the entry's first
 * stream and hands it to the caller's decoder; put streams a CacheWriter's output into an editor
 * and commits it. I/O errors are logged and turned into null or false instead of being thrown.
 * close removes the store from the map, so a later getInstance for that path opens a new one.
 */
package com.nhn.android.music.utils.cache;

import android.content.Context;

import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.cache.decode.StreamDecoder;
import com.nhn.android.music.utils.imagekey.ImageKey;
import com.nhn.android.music.utils.imagekey.ImageKeyCache;
import com.nhn.android.music.utils.cache.write.CacheWriter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class DiskLruCacheStore implements DiskCache {
    private static final String TAG = "m";
    /**
     * Keyed by absolute path and guarded by the class lock, which getInstance and close both take.
     */
    private static Map<String, DiskLruCacheStore> instances = new HashMap<String, DiskLruCacheStore>();

    private final com.jakewharton.disklrucache.DiskLruCache diskLruCache;
    private final ImageKeyCache keyGenerator;
    private final String cacheName;

    /**
     * Returns the store already open for this path, ignoring the size arguments in that case;
     * otherwise opens a new one and registers it. If opening fails it returns null and registers
     * nothing, so the next call tries again.
     */
    public static synchronized DiskCache getInstance(Context context, File directory, int maxSize, int maxCount) {
        String path = directory.getAbsolutePath();
        DiskLruCacheStore instance;
        if (instances.containsKey(path)) {
            instance = instances.get(path);
        } else {
            try {
                instance = new DiskLruCacheStore(context, directory, path, maxSize, maxCount);
                instances.put(path, instance);
            } catch (IOException e) {
                Logger2.error(TAG, e.getLocalizedMessage());
                return null;
            }
        }
        return instance;
    }

    /**
     * Throws IOException when DiskLruCache cannot open the directory; getInstance turns that into
     * null.
     */
    protected DiskLruCacheStore(Context context, File directory, String path, int maxSize, int maxCount) throws IOException {
        cacheName = TAG + ":" + path;
        keyGenerator = new ImageKeyCache();
        // Callers (CacheFactory.createCache) pass the app version as maxSize and the byte limit as
        // maxCount. The 1 is the value count per entry, matching the index 0 used in get and put.
        diskLruCache = com.jakewharton.disklrucache.DiskLruCache.open(directory, maxSize, 1, maxCount);
    }

    @Override
    public Object get(ImageKey key, StreamDecoder decoder) {
        String cacheKey = keyGenerator.toCacheKey(key);
        try {
            com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot = diskLruCache.get(cacheKey);
            // A null snapshot means there is no readable entry for this key.
            if (snapshot == null) {
                return null;
            }
            try {
                InputStream inputStream = snapshot.getInputStream(0);
                Object result = decoder.decode(inputStream);
                return result;
            } finally {
                // The snapshot closes even if decode throws, so decode must finish reading the
                // stream before it returns.
                snapshot.close();
            }
        } catch (IOException e) {
            Logger2.error(cacheName, "Unable to get from disk cache", e);
        }
        return null;
    }

    @Override
    public boolean put(ImageKey key, CacheWriter writer) {
        boolean committed = false;
        String cacheKey = keyGenerator.toCacheKey(key);

        try {
            com.jakewharton.disklrucache.DiskLruCache.Editor editor = diskLruCache.edit(cacheKey);
            // edit returns null while another edit on the same key is open, so a concurrent put
            // for that key fails here.
            if (editor == null) {
                return false;
            }

            try {
                OutputStream outputStream = new BufferedOutputStream(editor.newOutputStream(0), 8192);
                // Returning from inside the try still runs the finally block, which aborts the
                // edit and leaves any earlier entry in place.
                if (!writer.write(outputStream)) {
                    return false;
                }
                editor.commit();
            } finally {
                // After a commit this does nothing; after an exception or an early return it
                // discards the partial write.
                editor.abortUnlessCommitted();
            }
            // Reached only after commit returned normally.
            committed = true;
        } catch (IOException e) {
            Logger2.error(cacheName, "Unable to put from disk cache", e);
        }
        return committed;
    }

    @Override
    public boolean delete(ImageKey key) {
        boolean removeSuccess = false;
        String cacheKey = keyGenerator.toCacheKey(key);
        try {
            // remove returns false when no entry exists for the key.
            removeSuccess = diskLruCache.remove(cacheKey);
        } catch (IOException e) {
            Logger2.error(cacheName, "Unable to delete from disk cache", e);
        }
        return removeSuccess;
    }

    @Override
    public void evictAll() {

    }

    @Override
    public void close() {
        // Unregisters under the same lock getInstance uses; values().remove drops the map entry
        // whose value is this store.
        synchronized (DiskLruCacheStore.class) {
            instances.values().remove(this);
        }
        try {
            // A cache that is already closed is skipped, and errors from closing are only logged.
            if (!diskLruCache.isClosed()) {
                diskLruCache.close();
            }
        } catch (Exception e) {
            Logger2.error(cacheName, e.getLocalizedMessage(), e);
        }
    }
}
