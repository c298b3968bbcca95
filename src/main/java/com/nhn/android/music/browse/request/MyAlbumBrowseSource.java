/*
 * Browses the user's albums. Without a media id, it requests and lists albums. With one, it
 * requests that album's tracks and lists them under an id built from the media id and
 * BROWSE_MY_ALBUM. Both methods run the same media id test, so the item type matches the request
 * that was made.
 */
package com.nhn.android.music.browse.request;

import android.net.Uri;
import android.support.v4.media.MediaBrowserCompat.MediaItem;

import com.nhn.android.music.api.rest.response.ItemListSource;
import com.nhn.android.music.browse.MediaItemFactory;
import com.nhn.android.music.request.template.BaseRequestTemplate;

import java.util.List;

public class MyAlbumBrowseSource extends BaseBrowseSource {
    @Override
    public BaseRequestTemplate createRequest(RequestKey requestInfo) {
        if (hasMediaId(requestInfo)) {
            String mediaId = extractMediaId(requestInfo);
            return (new MyMusicTrackRequestFactory()).createRequest(new MediaIdKey(mediaId));
        }

        return (new MyAlbumRequestFactory()).createRequest(requestInfo);
    }

    @Override
    public List<MediaItem> browse(Uri uri, ItemListSource itemListSource) {
        UriRequestKey uriRequestKey = new UriRequestKey(uri);

        if (hasMediaId(uriRequestKey)) {
            String mediaId = extractMediaId(uriRequestKey);
            return MediaItemFactory.toTrackItems(MediaItemFactory.buildMediaId(mediaId, "BROWSE_MY_ALBUM"), itemListSource.getItems());
        }

        // Album items are built against the browse uri itself, which has no mediaId parameter in
        // this branch.
        return MediaItemFactory.toAlbumItems(uri, itemListSource.getItems());
    }
}
