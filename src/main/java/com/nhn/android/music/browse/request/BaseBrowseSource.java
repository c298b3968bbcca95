/*
 * Base for browse sources that both build a request for a key and turn its response into media
 * items. Subclasses branch on whether a media id is present, read from the uri's mediaId query
 * parameter or else from the key itself.
 */
package com.nhn.android.music.browse.request;

import android.net.Uri;
import android.support.v4.media.MediaBrowserCompat.MediaItem;

import com.nhn.android.music.api.rest.response.ItemListSource;

import java.util.List;

public abstract class BaseBrowseSource<T> implements RequestProvider {
    protected boolean hasMediaId(RequestKey requestInfo) {
        return extractMediaId(requestInfo) != null;
    }

    /**
     * Returns null for a null key. A uri key with a uri but no mediaId parameter also yields null,
     * with no fallback to getKey. Only a uri key whose uri is null falls through to getKey.
     */
    protected String extractMediaId(RequestKey requestInfo) {
        if (requestInfo == null) {
            return null;
        }

        // A uri key carries the media id as a query parameter.
        if (requestInfo instanceof UriRequestKey) {
            UriRequestKey uriRequestInfo = (UriRequestKey) requestInfo;
            if (uriRequestInfo.getUri() != null) {
                return uriRequestInfo.getUri().getQueryParameter("mediaId");
            }
        }

        return requestInfo.getKey();
    }

    public abstract List<MediaItem> browse(Uri uri, ItemListSource<T> itemListSource);
}
