/*
 * Loads downloaded tracks through MyMusicLoader as a local request. It delivers them as a
 * MyTabItemList capped by the section's display size, carrying the request id and page number
 * given at construction.
 */
package com.nhn.android.music.home.my;

import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.request.template.base.CallbackRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;

import java.util.ArrayList;

final class MyTabSavedMusicRequest extends CallbackRequest<ArrayList<DownloadTrack>> {
    final MyTabItemType type;
    final long requestId;
    final int pageNumber;
    final MyTabViewCallback callback;

    MyTabSavedMusicRequest(MyTabItemType type, long requestId, int pageNumber, MyTabViewCallback callback) {
        this.type = type;
        this.requestId = requestId;
        this.pageNumber = pageNumber;
        this.callback = callback;
    }

    @Override
    public void onInit() {
        // Marks the request local as soon as it is initialised.
        setLocal(true);
    }

    @Override
    protected void request(RequestResultHandler handler) {
        MyMusicLoader.loadDownloadedTracks(handler);
    }

    @Override
    public void onSuccess(ArrayList<DownloadTrack> downloadTracks) {
        // The DownloadTrack entries go to createItemList unconverted, unlike in
        // DownloadedPlayFilter, which maps them to Track.
        MyTabItemList result = MyTabItemLists.createItemList(type, downloadTracks, type.getDisplaySize());
        MyTabRequests.deliverResult(requestId, result, pageNumber, callback);
    }
}
