/*
 * Browses tag areas. Without a media id, it requests the tag home and lists the entries of its
 * admin-recommend, theme-tag and hot-tag areas. With one, it runs a tag search and lists the
 * converted tracks under an id built from the media id and BROWSE_TAG. The request and the
 * conversion must branch on the same media id test.
 */
package com.nhn.android.music.browse.request;

import android.net.Uri;
import android.support.v4.media.MediaBrowserCompat.MediaItem;

import com.nhn.android.music.api.rest.response.ItemListSource;
import com.nhn.android.music.api.rest.response.TagTrackListConverter;
import com.nhn.android.music.browse.MediaItemFactory;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.tag.Area;
import com.nhn.android.music.tag.Entry;

import java.util.ArrayList;
import java.util.List;

public class TagAreaBrowseSource extends BaseBrowseSource {
    @Override
    public BaseRequestTemplate createRequest(RequestKey requestInfo) {
        // Delegates to the tag search and tag home providers, which both build ServiceRequest
        // templates.
        if (hasMediaId(requestInfo)) {
            String mediaId = extractMediaId(requestInfo);
            return (new TagSearchBrowseSource()).createRequest(new MediaIdKey(mediaId));
        }

        return (new TagHomeBrowseSource()).createRequest(requestInfo);
    }

    @Override
    public List<MediaItem> browse(Uri uri, ItemListSource itemListSource) {
        UriRequestKey uriRequestKey = new UriRequestKey(uri);

        if (hasMediaId(uriRequestKey)) {
            String mediaId = extractMediaId(uriRequestKey);
            TagTrackListConverter tagTrackListConverter = new TagTrackListConverter();
            // Tracks come from the converter's result over the whole response, not from getItems.
            return MediaItemFactory.toTrackItems(MediaItemFactory.buildMediaId(mediaId, "BROWSE_TAG"),
                    tagTrackListConverter.accept(itemListSource));
        }

        List<Area> areaList = itemListSource.getItems();
        List<Entry> entryList = new ArrayList<>();

        // Entries from every matching area are kept, in area order, and areas of any other type
        // are skipped. For example, HOT_TAG with 2 entries, an area of another type, then
        // THEME_TAG with 3 entries give 5 entries.
        for (Area area : areaList) {
            switch (area.getType()) {
                case "ADMIN_RECOMMEND":
                case "THEME_TAG":
                case "HOT_TAG":
                    entryList.addAll(area.getEntries());
                    break;
            }

        }

        return MediaItemFactory.toEntryItems(uri, entryList);
    }
}
