/*
 * Browses tags listed as cards. Without a media id, it requests cards and lists one tag per tag
 * card. With one, it runs a tag search and lists its tracks, taken from TagTrackListConverter,
 * under an id built from the media id and BROWSE_TAG. Both methods must take the same branch for a
 * given uri.
 */
package com.nhn.android.music.browse.request;

import android.net.Uri;
import android.support.v4.media.MediaBrowserCompat.MediaItem;

import com.nhn.android.music.api.rest.response.ItemListSource;
import com.nhn.android.music.api.rest.response.TagTrackListConverter;
import com.nhn.android.music.browse.MediaItemFactory;
import com.nhn.android.music.card.data.Card;
import com.nhn.android.music.card.data.CardType;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.tag.Tag;

import java.util.ArrayList;
import java.util.List;

public class TagCardBrowseSource extends BaseBrowseSource {
    @Override
    public BaseRequestTemplate createRequest(RequestKey requestInfo) {
        if (hasMediaId(requestInfo)) {
            String mediaId = extractMediaId(requestInfo);
            return (new TagSearchBrowseSource()).createRequest(new MediaIdKey(mediaId));
        }

        return (new CardRequestFactory()).createRequest(requestInfo);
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

        List<Card> cardList = itemListSource.getItems();
        List<Tag> tagList = new ArrayList<>();

        // Every tag card contributes exactly one tag, in card order, and other cards are skipped.
        // For example, cards TAG, GENREALBUMS, TAG give two tags; no tag cards give an empty list.
        for (Card card : cardList) {
            if (card.getType() != CardType.TAG) {
                continue;
            }

            Tag tag = card.getCardCollectionTag();
            tagList.add(tag);
        }

        return MediaItemFactory.toTagItems(uri, tagList);
    }
}
