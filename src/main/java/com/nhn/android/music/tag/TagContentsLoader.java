/*
 * Loads the tracks of one tag in batches. Ids held by a TagIdPager are read page by page, and each
 * non-empty page becomes one request added to a ParallelRequestManager, which runs them together.
 * The listener built in the constructor forwards lifecycle calls to the caller's listener and, on
 * success, flattens every response into one Track list. Loading starts only when
 * requestTagContents is called, and cancel stops all queued requests.
 */
package com.nhn.android.music.tag;

import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;

import com.nhn.android.music.a.a.Mapping;
import com.nhn.android.music.a.a.TagContentMapper;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestListener;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.request.template.manager.ParallelRequestManager;
import com.nhn.android.music.tag.api.TagContentsApi;
import com.nhn.android.music.tag.response.TagContentsResponse;

import java.util.ArrayList;
import java.util.List;

public class TagContentsLoader {
    private final TagIdPager pendingIds;
    /**
     * Package-private so the anonymous requests built in requestTagContents can send it as the tag
     * id of each call.
     */
    final String tagId;
    private final ParallelRequestManager requestManager;

    public TagContentsLoader(String tagId, String source, final RequestListener<List<Track>> listener) {
        this.tagId = tagId;

        pendingIds = new TagIdPager(500);
        pendingIds.setSource(source);

        requestManager = ParallelRequestManager.create();
        requestManager.setListener(new RequestListener() {
            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onComplete() {
                listener.onComplete();
            }

            @Override
            public void onRequestSuccess(Object responses) {
                List<Track> tracks = new ArrayList<Track>();

                // The manager may report either a sparse array of responses or a single response,
                // and both shapes are handled; any other object yields an empty list rather than
                // an error.
                if (responses instanceof SparseArrayCompat) {
                    SparseArrayCompat<TagContentsResponse> resultResponses = (SparseArrayCompat<TagContentsResponse>) responses;
                    final int searchTypeCount = resultResponses.size();

                    // Responses are concatenated in the sparse array's ascending key order, so
                    // tracks from lower keys come first.
                    for (int i = 0; i < searchTypeCount; i++) {
                        tracks.addAll(toTracks(resultResponses.valueAt(i)));
                    }
                } else if (responses instanceof TagContentsResponse) {
                    TagContentsResponse response = (TagContentsResponse) responses;
                    tracks.addAll(toTracks(response));
                }

                listener.onRequestSuccess(tracks);
            }

            @Override
            public void onRequestError(RequestError error) {
                listener.onRequestError(error);
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        });
    }

    final List<Track> toTracks(TagContentsResponse response) {
        return Mapping.map(new TagContentMapper(), response.getPayload().getTagContents());
    }

    public void requestTagContents() {
        // With no pending ids the method returns without starting anything, so the caller's
        // listener receives no callback at all.
        if (pendingIds == null || pendingIds.getCount() == 0) {
            return;
        }

        // Pages are read until nextPage returns null, and each page's id string is kept in a final
        // local so its request sends its own batch.
        while (pendingIds.nextPage() != null) {
            final String contentIds = pendingIds.currentPage();

            // Empty pages are skipped instead of sending a request with no ids.
            if (TextUtils.isEmpty(contentIds)) {
                continue;
            }
            requestManager.add(new ServiceRequest<TagContentsResponse, TagContentsApi>(
                    RestfulApiType.TAG, TagContentsApi.class) {
                @Override
                protected void requestWith(TagContentsApi api, RequestResultHandler handler) {
                    api.getTagContentsPost(tagId, contentIds).enqueue(
                            new RetrofitCallback(handler));
                }
            });
        }

        // If every page was empty, execute is not called, so again no listener callback occurs.
        if (requestManager.size() > 0) {
            requestManager.execute();
        }
    }

    public void cancel() {
        if (requestManager != null) {
            requestManager.cancelAll();
        }
    }
}
