/*
 * Keeps LikeInfo results in one shared LRU cache, keyed by the "contentsId" query parameter of the
 * like URL. fetch serves a live cached entry unless a fetch is forced. Otherwise it loads from
 * WorkApiHelper, stores a successful payload and passes it on. Entries older than ten minutes
 * count as misses on read but stay stored until replaced, removed or evicted. A LikeInfoListener
 * gets every result, including null for an empty URL or a failed request.
 */
package com.nhn.android.music.like.data;

import android.net.Uri;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.nhn.android.music.R;
import com.nhn.android.music.api.WorkApiHelper;
import com.nhn.android.music.callback.LegacyDownloadListener;
import com.nhn.android.music.request.MusicListRequest;
import com.nhn.android.music.utils.ToastUtils;

import java.util.List;

public class LikeInfoCache {
    /**
     * Holds at most 200 entries; LruCache counts each entry as size 1 unless sizeOf is overridden.
     */
    public LruCache<String, CachedLikeInfo> cache;

    private static LikeInfoCache instance;

    private LikeInfoCache() {
        cache = new LruCache<>(200);
    }

    public static LikeInfoCache getInstance() {
        if (instance == null) {
            instance = new LikeInfoCache();
        }

        return instance;
    }

    /**
     * On an empty URL or a cache hit the listener runs before fetch returns; a network fetch calls
     * it later. For "...?contentsId=abc", the key is "abc".
     */
    public void fetch(String likeUrl, boolean enforceFetch, final LikeInfoListener listener, boolean showFailureToast) {
        if (TextUtils.isEmpty(likeUrl)) {
            listener.onLikeInfoDataReceived(null);
            return;
        }

        // A URL without the parameter gives a null key, for which getLikeInfo returns null, so
        // such URLs always go to the network.
        final String contentsId = Uri.parse(likeUrl).getQueryParameter("contentsId");

        LikeInfo likeInfo = getLikeInfo(contentsId);
        // enforceFetch skips even a live cached entry.
        if (likeInfo != null && !enforceFetch) {
            listener.onLikeInfoDataReceived(likeInfo);
        } else {
            WorkApiHelper.getLikeInfo(likeUrl, new LegacyDownloadListener() {
                @Override
                public void onItemFailed(MusicListRequest req) {
                    // onItemFailed is handled as the failure path and reports null.
                    if (showFailureToast) {
                        ToastUtils.showResToast(R.string.intro_like_result_fail);
                    }

                    listener.onLikeInfoDataReceived(null);
                }

                @Override
                public void onItemSucceeded(MusicListRequest req) {
                    // onItemSucceeded carries the parsed payload; it is cached first, then handed to
                    // the listener.
                    put(contentsId, (LikeInfo) req.getPayload());
                    listener.onLikeInfoDataReceived((LikeInfo) req.getPayload());
                }
            });
        }
    }

    /**
     * Replaces any entry with the same key and restarts its ten-minute lifetime.
     */
    public void put(String contentsId, LikeInfo likeInfo) {
        CachedLikeInfo cachedLikeInfo = new CachedLikeInfo(contentsId, likeInfo);

        cache.put(cachedLikeInfo.getKey(), cachedLikeInfo);
    }

    /**
     * Returns null for a null or empty id, a missing entry or an expired entry. Expired entries
     * are not removed here.
     */
    public LikeInfo getLikeInfo(String contentsId) {
        if (TextUtils.isEmpty(contentsId)) {
            return null;
        }

        CachedLikeInfo cachedLikeInfo = cache.get(contentsId);

        if (cachedLikeInfo == null || cachedLikeInfo.isExpired()) {
            return null;
        }

        return cachedLikeInfo.getInfo();
    }

    /**
     * Derives the key the same way fetch does, so an entry stored by fetch can be dropped by its
     * URL.
     */
    public void removeByUrl(String likeUrl) {
        if (TextUtils.isEmpty(likeUrl)) {
            return;
        }

        String contentsId = Uri.parse(likeUrl).getQueryParameter("contentsId");
        cache.remove(contentsId);
    }

    public void clear() {
        cache.evictAll();
    }

    public void remove(String contentsId) {
        cache.remove(contentsId);
    }

    /**
     * contentsIds must not be null; each id is removed on its own.
     */
    public void removeAll(List<String> contentsIds) {
        for (String contentsId : contentsIds) {
            remove(contentsId);
        }
    }
}
