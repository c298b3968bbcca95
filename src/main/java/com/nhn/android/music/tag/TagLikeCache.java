/*
 * Caches like state for tags and tag users in memory, keyed by like ID, and refreshes it from the
 * like group info API. The getters return the cached LikeInfo or, on a miss, a new unsaved one
 * that carries the action type and ID. requestLikeGroupInfo asks the server about a
 * comma-separated list of content IDs, rekeys each returned LikeInfo for the requested type,
 * stores it both here and in the app-wide LikeInfoCache, and then notifies this instance's
 * listener; a failure shows a toast instead.
 */
package com.nhn.android.music.tag;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nhn.android.music.R;
import com.nhn.android.music.api.ApiUrlBuilder;
import com.nhn.android.music.api.ServerApiHelper;
import com.nhn.android.music.api.WorkApiHelper;
import com.nhn.android.music.api.type.LikeApiType;
import com.nhn.android.music.callback.LegacyDownloadListener;
import com.nhn.android.music.like.LikeActionType;
import com.nhn.android.music.like.LikeKeys;
import com.nhn.android.music.like.data.LikeInfo;
import com.nhn.android.music.like.data.LikeInfoCache;
import com.nhn.android.music.like.data.LikeListResult;
import com.nhn.android.music.request.MusicListRequest;
import com.nhn.android.music.request.template.DefaultTemplateResult;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.base.NetworkCheckedRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.utils.BuildUtils;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.utils.cache.CacheStore;


public class TagLikeCache extends TypedCache<LikeActionType, LikeInfo> {

    /**
     * Shared by all instances and set inside the class lock, so the store is cleared at most once.
     */
    private static boolean sStoreCleared;

    /**
     * In release builds the first instance clears the shared store; later instances keep like
     * state saved by earlier ones. Each instance keeps its own listener.
     */
    private TagLikeCache() {
        boolean releaseMode = BuildUtils.isReleaseBuild();
        synchronized (TagLikeCache.class) {
            if (releaseMode && !sStoreCleared) {
                sStoreCleared = true;
                clear();
            }
        }
    }

    public static TagLikeCache getInstance() {
        return new TagLikeCache();
    }

    @Override
    public CacheStore createStore() {
        return com.nhn.android.music.utils.cache2.LikeInfoCache.getProvider().get();
    }

    public LikeInfo getTagLikeInfo(String likeId) {
        return findLikeInfo(LikeActionType.Tag, likeId, true);
    }

    public LikeInfo getTagUserLikeInfo(String likeId) {
        return findLikeInfo(LikeActionType.TagUser, likeId, true);
    }

    /**
     * With isTemp false a miss returns null. With isTemp true, which both public getters pass, a
     * miss returns a fresh LikeInfo that is not put in the cache, so it stays out of the cache
     * until saveLikeInfo is called.
     */
    private LikeInfo findLikeInfo(LikeActionType type, String likeId, boolean isTemp) {
        if (!isTemp) {
            return get(likeId);
        }

        if (contains(likeId)) {
            return get(likeId);
        }
        return createLikeInfo(type, likeId);
    }

    /**
     * Uses the LikeInfo's own like ID as the key, so that ID must be set before saving.
     */
    public void saveLikeInfo(LikeInfo likeInfo) {
        put(likeInfo.getLikeId(), likeInfo);
    }

    public void requestTagUserLikes(String likeIds) {
        requestLikeGroupInfo(LikeActionType.TagUser, likeIds);
    }

    public void requestTagLikes(String likeIds) {
        requestLikeGroupInfo(LikeActionType.Tag, likeIds);
    }

    public void requestLikeGroupInfo(final LikeActionType type, final String likeIds) {
        // Null or empty IDs skip the request, so the listener is not called.
        if (TextUtils.isEmpty(likeIds)) {
            return;
        }

        final ApiUrlBuilder urlBuilder = ServerApiHelper.getInstance().getUrl(LikeApiType.LIKE_GROUP_INFO);
        urlBuilder.appendParam("contentsIds", likeIds);

        new NetworkCheckedRequest<LikeListResult>() {

            @Override
            protected void request(final RequestResultHandler callback) {
                // onItemSucceeded reports success with the payload, and onItemFailed reports
                // failure with a null error.
                WorkApiHelper.getLikeList(urlBuilder.toString(), new LegacyDownloadListener() {

                    @Override
                    public void onItemSucceeded(MusicListRequest request) {
                        callback.onSuccess(new DefaultTemplateResult<LikeListResult>((LikeListResult) request.getPayload()));
                    }

                    @Override
                    public void onItemFailed(MusicListRequest request) {
                        callback.onFailure(null);
                    }
                });

            }

            @Override
            public void onRequestSuccess(@NonNull LikeListResult response) {
                for (LikeInfo likeInfo : response.getContents()) {
                    likeInfo.setActionType(type);
                    // The server's content ID is turned into a type-specific key before saving,
                    // because both saveLikeInfo and the LikeInfoCache use getLikeId as the key.
                    likeInfo.setLikeId(LikeKeys.makeKey(type, likeInfo.getContentsId()));
                    saveLikeInfo(likeInfo);
                    LikeInfoCache.getInstance().put(likeInfo.getLikeId(), likeInfo);
                }

                // Called once, after all entries are saved, not once per entry.
                DataChangeListener listener = getListener();
                if (listener != null) {
                    listener.onDataChanged();
                }

            }

            @Override
            public void onRequestError(RequestError error) {
                // Errors only show a toast: the cache stays as it was and the listener is not
                // notified.
                ToastUtils.showResToast(R.string.intro_like_result_fail);
            }
        }.execute();
    }

    private LikeInfo createLikeInfo(LikeActionType type, String likeId) {
        // A null or empty ID yields null rather than a LikeInfo with no key.
        if (TextUtils.isEmpty(likeId)) {
            return null;
        }

        LikeInfo likeInfo = new LikeInfo();
        likeInfo.setActionType(type);
        likeInfo.setLikeId(likeId);
        return likeInfo;
    }
}
