/*
 * Builds the request for one My tab section and routes every section's result back to the view.
 * createRequests picks a request class from the item type and reads the section's current page
 * from the callback. Each request later calls deliverResult, which stamps the result before
 * passing it to onItemsLoaded.
 */
package com.nhn.android.music.home.my;

import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.mymusic.MyAlbumApi;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.tag.api.MyTagApi;

import java.util.ArrayList;
import java.util.List;

public class MyTabRequests {
    public static List<BaseRequestTemplate> createRequests(long requestId, MyTabItemType type, MyTabViewCallback callback, int itemType) {
        List<BaseRequestTemplate> requests = new ArrayList<>();
        // The page is read from the callback before the switch, so it is read for every type,
        // including types that produce no request.
        int currentPage = callback.getPageNumber(type, itemType);
        switch (type) {
            case SAVED_MUSIC:
                requests.add(new MyTabSavedMusicRequest(type, requestId, currentPage, callback));
                break;
            case RECENTLY_PLAYED_MUSIC:
                requests.add(new MyTabRecentlyPlayedRequest(type, requestId, currentPage, callback));
                break;
            case MY_ALBUM:
                requests.add(new MyTabAlbumRequest(RestfulApiType.MY_MUSIC, MyAlbumApi.class, type, requestId, currentPage, callback));
                break;
            case LIKE_MUSIC:
                requests.add(new MyTabLikeRequest(RestfulApiType.MY_MUSIC, MyTabLikeApi.class, type, requestId, currentPage, callback));
                break;
            case MY_TAG:
                requests.add(new MyTabTagRequest(RestfulApiType.MY_MUSIC, MyTagApi.class, type, requestId, currentPage, callback));
                break;
        }
        // A type not listed in the switch leaves the list empty, and the method then returns null
        // rather than an empty list.
        return requests.size() > 0 ? requests : null;
    }

    static void deliverResult(long requestId, MyTabItemList result, int itemType, MyTabViewCallback callback) {
        if (result != null) {
            result.setRequestId(requestId);
            // Callers pass their page number here, and a negative value leaves the list's order
            // unchanged; for example, 2 sets order 2 and -1 sets nothing.
            if (itemType >= 0) {
                result.setOrder(itemType);
            }
        }
        // This runs for a null result too, so onItemsLoaded must accept null.
        callback.onItemsLoaded(result);
    }
}
