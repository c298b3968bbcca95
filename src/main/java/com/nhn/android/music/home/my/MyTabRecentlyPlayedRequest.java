/*
 * Loads the recently played tracks stored on the device through MyMusicLoader, as a local request.
 * It delivers them to the view callback as a MyTabItemList capped by the section's display size,
 * tagged with the request id and page number captured at construction.
 */
package com.nhn.android.music.home.my;

import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.request.template.base.CallbackRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;

import java.util.List;

final class MyTabRecentlyPlayedRequest extends CallbackRequest<List<Track>> {
    final MyTabItemType type;
    final long requestId;
    final int pageNumber;
    final MyTabViewCallback callback;

    MyTabRecentlyPlayedRequest(MyTabItemType type, long requestId, int pageNumber, MyTabViewCallback viewCallback) {
        this.type = type;
        this.requestId = requestId;
        this.pageNumber = pageNumber;
        this.callback = viewCallback;
    }

    @Override
    public void onInit() {
        // Marks the request local as soon as it is initialised.
        setLocal(true);
    }

    @Override
    protected void request(RequestResultHandler handler) {
        MyMusicLoader.loadLocalTracks(handler);
    }

    @Override
    public void onSuccess(List<Track> tracks) {
        // deliverResult is called even if createItemList returns null, so the callback must handle
        // a null list.
        MyTabItemList result = MyTabItemLists.createItemList(type, tracks, type.getDisplaySize());
        MyTabRequests.deliverResult(requestId, result, pageNumber, callback);
    }
}
