/*
 * Persists one object of type T as JSON under a single disk-cache key named by getCacheName, and
 * keeps the last written object in a soft reference. The constructor gets the shared disk cache
 * from DataCache and builds the subclass's Gson; if either step fails, isReady stays false and
 * writes and loads return false or null. save runs writeToDisk on the BackgroundTask executor and
 * reports the result to a listener. load prefers the soft-referenced object, then reads and parses
 * the JSON, deleting an entry that fails isValid.
 */
package com.nhn.android.music.utils.cache;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.cache2.DataCache;
import com.nhn.android.music.utils.cache.decode.StringStreamDecoder;
import com.nhn.android.music.utils.imagekey.StringImageKey;
import com.nhn.android.music.utils.cache.write.StringCacheWriter;

import java.lang.ref.SoftReference;
import java.lang.reflect.Type;

public abstract class ObjectCache<T> {
    private static final String TAG = "a";

    private DiskCache diskCache;
    private Gson gson;
    private SoftReference<T> softReference;

    public ObjectCache() {
        // Runs inside the superclass constructor, so createGsonBuilder executes before subclass
        // field initializers and must not rely on subclass fields.
        try {
            diskCache = DataCache.getProvider().get();
            gson = createGsonBuilder().create();
        } catch (IncompatibleClassChangeError error) {
            Logger2.error(TAG, error.getMessage());
        } catch (Exception e) {
            Logger2.error(TAG, e.getMessage());
        }
    }

    private boolean isReady() {
        return diskCache != null && gson != null;
    }

    protected abstract GsonBuilder createGsonBuilder() throws Exception;

    protected abstract boolean isValid(T t);

    protected abstract String getCacheName();

    protected abstract Type getType();

    public void release() {
    }

    /**
     * listener may be null; if the task is cancelled, the listener hears false.
     */
    public void save(T t, final OnFinishedListener listener) {
        new BackgroundTask<T, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(T[] params) {
                return saveInBackground(params);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                notifyFinished(result);
            }

            protected Boolean saveInBackground(T... params) {
                // Guards against a call with no argument; executeCompat(t) passes exactly one, and
                // a null t then yields false in writeToDisk.
                if (params == null || params.length == 0) {
                    return false;
                }
                return writeToDisk(params[0]);
            }

            protected void notifyFinished(Boolean value) {
                if (listener != null) {
                    listener.onFinished(value);
                }
            }

            @Override
            protected void onCancelled() {
                if (listener != null) {
                    listener.onFinished(false);
                }
            }
        }.executeCompat(t);
    }

    public boolean writeToDisk(T data) {
        if (!isReady() || data == null) {
            return false;
        }
        StringImageKey key = null;
        try {
            key = new StringImageKey(getCacheName());
            // Set before the write, so load can return this object even if the put below fails.
            softReference = new SoftReference<T>(data);
            // The whole object becomes one JSON string, written under the same key on every save.
            return diskCache.put(key, new StringCacheWriter(gson.toJson(data)));
        } catch (Exception e) {
            Logger2.error(TAG, "unable to save from disk cache", e);
        }
        return false;
    }

    public T load() {
        if (!isReady()) {
            return null;
        }

        // An object still held softly that passes isValid is returned without reading the disk.
        if (softReference != null && softReference.get() != null) {
            T data = softReference.get();
            if (isValid(data)) {
                return data;
            }
        }
        T t = null;
        StringImageKey key = new StringImageKey(getCacheName());
        try {
            // StringStreamDecoder turns the stored bytes back into the JSON string.
            String json = (String) diskCache.get(key, new StringStreamDecoder());
            if (json == null) {
                return null;
            }
            t = gson.fromJson(json, getType());
            // An entry that parses but fails isValid is deleted, so later loads don't keep reading
            // it.
            if (!isValid(t)) {
                diskCache.delete(key);
                return null;
            }

        } catch (Exception e) {
            // Parse and cast errors are logged and treated as a miss; the entry is not deleted.
            Logger2.error(TAG, "unable to load from disk cache", e);
            return null;
        }
        return t;
    }
}
