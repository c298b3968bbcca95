/*
 * Holds TagContent objects in memory, keyed by their like ID, and fills them from the tag like
 * API. getInstance builds a new instance on each call, and each instance has its own listener,
 * while the store comes from the cache2 TagContentCache provider. loadTagContents sends the
 * content and like IDs, stores every returned content under its like ID and then notifies the
 * listener, if one is set.
 */
package com.nhn.android.music.tag;

import android.support.annotation.NonNull;

import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.NetworkServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.tag.api.TagLikeApi;
import com.nhn.android.music.tag.response.TagContentsPrefsResponse;
import com.nhn.android.music.utils.BuildUtils;
import com.nhn.android.music.utils.cache.CacheStore;


public class TagContentCache extends TypedCache<String, TagContent> {

    public static TagContentCache getInstance() {
        return new TagContentCache();
    }

    /**
     * Static, so the release-build clear in the constructor runs at most once, however many
     * instances are created.
     */
    private static boolean sStoreCleared;

    private TagContentCache() {
        // In release builds the first instance empties the shared store; later instances keep
        // previously loaded contents.
        boolean releaseMode = BuildUtils.isReleaseBuild();
        // The class lock makes the check and the set one step, so two instances created at the
        // same time cannot both clear the store.
        synchronized (TagContentCache.class) {
            if (releaseMode && !sStoreCleared) {
                sStoreCleared = true;
                clear();
            }
        }
    }

    @Override
    public CacheStore createStore() {
        return com.nhn.android.music.utils.cache2.TagContentCache.getProvider().get();
    }

    public TagContent getTagContent(String likdId) {
        return get(likdId);
    }

    public void loadTagContents(final String contentIds, final String likeIds) {
        new NetworkServiceRequest<TagContentsPrefsResponse, TagLikeApi>(RestfulApiType.TAG, TagLikeApi.class) {

            @Override
            protected void requestWith(TagLikeApi api, RequestResultHandler callback) {
                requestTagContents(api, callback);
            }

            protected void requestTagContents(TagLikeApi api, RequestResultHandler callback) {
                api.getTagLikeContents(contentIds, likeIds)
                        .enqueue(new RetrofitCallback<TagContentsPrefsResponse>(callback));
            }

            @Override
            public void onRequestSuccess(@NonNull TagContentsPrefsResponse response) {
                // Entries are put before the listener is called, so a listener that reads the
                // cache already sees the new contents.
                for (TagContent tagContent : response.getPayload().getTagContentPrefs()) {
                    put(tagContent.getLikeId(), tagContent);
                }

                DataChangeListener listener = getListener();
                if (listener != null) {
                    listener.onDataChanged();
                }
            }
        }.execute();
    }


}
