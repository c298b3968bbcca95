/*
 * Browses genres by media id. With no media id, it requests cards and lists the genres of the
 * first genre-albums card. With a media id, it requests that genre's chart and lists its tracks
 * under an id built from the media id and BROWSE_GENRE. createRequest and browse must take the
 * same branch for the same uri, since browse reads the items as cards or as tracks depending on
 * its branch.
 */
package com.nhn.android.music.browse.request;

import android.net.Uri;
import android.support.v4.media.MediaBrowserCompat.MediaItem;

import com.nhn.android.music.api.rest.response.ItemListSource;
import com.nhn.android.music.browse.MediaItemFactory;
import com.nhn.android.music.card.data.Card;
import com.nhn.android.music.card.data.CardType;
import com.nhn.android.music.genre.GenreInfo;
import com.nhn.android.music.request.template.BaseRequestTemplate;

import java.util.ArrayList;
import java.util.List;

public class GenreBrowseSource extends BaseBrowseSource {
    @Override
    public BaseRequestTemplate createRequest(RequestKey requestInfo) {
        // The key is rebuilt as a MediaIdKey so the chart factory gets the bare id, e.g. 123 from
        // a uri ending in ?mediaId=123.
        if (hasMediaId(requestInfo)) {
            String mediaId = extractMediaId(requestInfo);
            return (new GenreChartRequestFactory()).createRequest(new MediaIdKey(mediaId));
        }

        return (new CardRequestFactory()).createRequest(requestInfo);
    }

    @Override
    public List<MediaItem> browse(Uri uri, ItemListSource itemListSource) {
        UriRequestKey uriRequestKey = new UriRequestKey(uri);

        if (hasMediaId(uriRequestKey)) {
            String mediaId = extractMediaId(uriRequestKey);
            return MediaItemFactory.toTrackItems(MediaItemFactory.buildMediaId(mediaId, "BROWSE_GENRE"), itemListSource.getItems());
        }

        // The raw ItemListSource makes this an unchecked view; in this branch the items are
        // expected to be cards.
        List<Card> cardList = itemListSource.getItems();
        List<GenreInfo> genreInfoList = new ArrayList<>();

        // Only the first genre-albums card is used.
        for (Card card : cardList) {
            if (card.getType() != CardType.GENREALBUMS) {
                continue;

            }
            genreInfoList.addAll(card.getCardCollectionGenreInfoList());
            break;
        }
        // If no genre-albums card exists, an empty list is passed on.
        return MediaItemFactory.toGenreItems(uri, genreInfoList);
    }
}
