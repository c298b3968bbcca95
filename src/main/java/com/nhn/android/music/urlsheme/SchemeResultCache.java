/*
 * Process-wide singleton that holds up to ten recent scheme results in an LruCache keyed by scheme
 * string, plus a list of SchemeListener callbacks. Results are stored and read without this
 * class's lock, while listener removal and notification are guarded by a private lock object. Each
 * notify call asks the listeners in list order and removes the first one that answers true.
 */
package com.nhn.android.music.urlsheme;

import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.nhn.android.music.utils.Logger2;

import java.util.ArrayList;

public class SchemeResultCache {

    private static volatile SchemeResultCache instance;

    private ArrayList<SchemeListener> listeners = new ArrayList<>();

    private Object lock = new Object();

    private LruCache<String, Object> schemeCache;
    private final int maxCacheSize = 10;

    public static SchemeResultCache getInstance() {
        // Every call takes the class lock, not only the first one, so concurrent first calls still
        // create a single instance.
        synchronized (SchemeResultCache.class) {
            if (instance == null) {
                instance = new SchemeResultCache();
            }
        }
        return instance;
    }

    public SchemeResultCache() {
        schemeCache = new LruCache<String, Object>(maxCacheSize);
    }

    public void putSchemeResult(String scheme, Object schemeResult) {
        // Empty keys and null results are ignored. With ten entries held, adding an eleventh
        // distinct scheme evicts the least recently used one.
        if (TextUtils.isEmpty(scheme) || schemeResult == null) {
            return;
        }

        schemeCache.put(scheme, schemeResult);
        Logger2.warn("test", "addSchemeResultCache cacheSize : " + schemeCache.size());
    }

    public Object getSchemeResult(String scheme) {
        if (TextUtils.isEmpty(scheme)) {
            return null;
        }

        return schemeCache.get(scheme);
    }

    public void removeListener(SchemeListener dataListener) {
        if (dataListener == null) {
            return;
        }

        synchronized (lock) {
            listeners.remove(dataListener);
        }
    }

    // Only the first matching listener is removed; the loop stops right after the removal.
    public void notifyFirstMatch() {
        synchronized (lock) {

            for (SchemeListener entry : listeners) {
                if (entry != null && entry.matchesFirst(entry)) {
                    // removeListener takes the same lock again, which Java allows because monitors
                    // are reentrant.
                    removeListener(entry);
                    break;
                }
            }
        }
    }

    public void notifySecondMatch() {
        synchronized (lock) {
            for (SchemeListener entry : listeners) {
                if (entry != null && entry.matchesSecond(entry)) {
                    removeListener(entry);
                    break;
                }
            }
        }
    }


}
