/*
 * Browses a tag list. Without a media id, it requests musician tags and turns the response items
 * directly into tag items. With one, it runs a tag search and lists the converted tracks under an
 * id built from the media id and BROWSE_TAG.
 */
package com.nhn.android.music.browse.request;

import android.net.Uri;
import android.support.v4.media.MediaBrowserCompat.MediaItem;

import com.nhn.android.music.api.rest.response.ItemListSource;
import com.nhn.android.music.api.rest.response.TagTrackListConverter;
import com.nhn.android.music.browse.MediaItemFactory;
import com.nhn.android.music.request.template.BaseRequestTemplate;

import java.util.List;

public class TagListBrowseSource extends BaseBrowseSource {

    @Override
    public BaseRequestTemplate createRequest(RequestKey requestInfo) {
        // This media id test must agree with the one in browse for the same uri. Otherwise tag
        // items would be built from search tracks, or tracks from tag items.
        if (hasMediaId(requestInfo)) {
            String mediaId = extractMediaId(requestInfo);
            return (new TagSearchBrowseSource()).createRequest(new MediaIdKey(mediaId));
        }

        return (new MusicianTagRequestFactory()).createRequest(requestInfo);
    }

    @Override
    public List<MediaItem> browse(Uri uri, ItemListSource itemListSource) {
        UriRequestKey uriRequestKey = new UriRequestKey(uri);

        if (hasMediaId(uriRequestKey)) {
            String mediaId = extractMediaId(uriRequestKey);
            TagTrackListConverter tagTrackListConverter = new TagTrackListConverter();
            return MediaItemFactory.toTrackItems(MediaItemFactory.buildMediaId(mediaId, "BROWSE_TAG"),
                    tagTrackListConverter.accept(itemListSource));
        }

        return MediaItemFactory.toTagItems(uri, itemListSource.getItems());
    }
}
