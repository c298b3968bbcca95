/*
 * Browses liked tracks. Every key goes to the my-like request factory, and every response becomes
 * track items under the fixed BROWSE_LIKE parent id; the uri is not used.
 */
package com.nhn.android.music.browse.request;

import android.net.Uri;
import android.support.v4.media.MediaBrowserCompat.MediaItem;

import com.nhn.android.music.api.rest.response.ItemListSource;
import com.nhn.android.music.browse.MediaItemFactory;
import com.nhn.android.music.request.template.BaseRequestTemplate;

import java.util.List;

public class LikeBrowseSource extends BaseBrowseSource {
    @Override
    public BaseRequestTemplate createRequest(RequestKey requestInfo) {
        return (new MyLikeRequestFactory()).createRequest(requestInfo);
    }

    @Override
    public List<MediaItem> browse(Uri uri, ItemListSource itemListSource) {
        return MediaItemFactory.toTrackItems("BROWSE_LIKE", itemListSource.getItems());
    }
}
