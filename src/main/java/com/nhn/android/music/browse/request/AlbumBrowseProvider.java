/*
 * Serves the new album chart and, below it, the tracks of a chosen album. Both createRequest and
 * browse branch on hasMediaId, so for a given key the request picked and the mapping applied to
 * its response match. An album chart response becomes album items linked to the uri, and an album
 * track response becomes track items.
 */
package com.nhn.android.music.browse.request;

import android.net.Uri;
import android.support.v4.media.MediaBrowserCompat;

import com.nhn.android.music.api.rest.response.ItemListSource;
import com.nhn.android.music.browse.MediaItemFactory;
import com.nhn.android.music.request.template.BaseRequestTemplate;

import java.util.List;

/**
 * 신규 앨범 차트 목록 조회후 선택시 해당앨범의 트랙 리스트 조회 요청
 */
public class AlbumBrowseProvider extends BaseBrowseSource {
    /**
     * Chart type, used only when the key carries no media id.
     */
    private final ChartTypeKey chartTypeKey;

    public AlbumBrowseProvider(ChartTypeKey chartTypeKey) {
        this.chartTypeKey = chartTypeKey;
    }

    @Override
    public BaseRequestTemplate createRequest(RequestKey key) {
        if (hasMediaId(key)) {
            String mediaId = extractMediaId(key);
            return new AlbumRequestFactory().createRequest(new MediaIdKey(mediaId));
        }

        return new ChartRequestFactory().createRequest(chartTypeKey);
    }

    @Override
    public List<MediaBrowserCompat.MediaItem> browse(Uri uri, ItemListSource source) {
        UriRequestKey key = new UriRequestKey(uri);
        List<MediaBrowserCompat.MediaItem> items;

        if ( hasMediaId(key) ) {
            // Track media ids combine the extracted id with "BROWSE_ALBUM".
            items = MediaItemFactory.toTrackItems(
                    MediaItemFactory.buildMediaId(extractMediaId(key), "BROWSE_ALBUM"), source.getItems());
        } else {
            items = MediaItemFactory.toAlbumItems(uri, source.getItems());
        }
        return items;
    }
}
