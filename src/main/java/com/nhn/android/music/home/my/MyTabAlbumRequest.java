/*
 * Fetches the user's albums from the album API for one My tab section and hands the parsed list to
 * the view callback. requestWith enqueues the call with its result wired to the framework handler.
 * onSuccess turns the response into a MyTabItemList sized by the section type, then delivers it
 * tagged with the request id and page number captured at construction.
 */
package com.nhn.android.music.home.my;

import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.mymusic.MyAlbumApi;
import com.nhn.android.music.mymusic.MyMusicApiParameter;
import com.nhn.android.music.mymusic.myalbum.MyAlbumsResponse;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;

final class MyTabAlbumRequest extends ServiceRequest<MyAlbumsResponse, MyAlbumApi> {
    final MyTabItemType type;
    final long requestId;
    final int pageNumber;
    final MyTabViewCallback callback;

    MyTabAlbumRequest(ApiEndpointType apiType, Class<MyAlbumApi> apiClass, MyTabItemType type, long requestId, int pageNumber, MyTabViewCallback callback) {
        super(apiType, apiClass);
        this.type = type;
        this.requestId = requestId;
        this.pageNumber = pageNumber;
        this.callback = callback;
    }

    @Override
    protected void requestWith(MyAlbumApi myAlbumApi, RequestResultHandler handler) {
        // Asks the server for four albums with excludeEmptyList set to "N"; the list later built
        // in onSuccess uses type.getDisplaySize() as its size, not this 4.
        MyMusicApiParameter param = MyMusicApiParameter.newInstance();
        param.setExcludeEmptyList("N");
        param.setDisplay(4);
        myAlbumApi.getMyAlbums(param).enqueue(new RetrofitCallback(handler));
    }

    @Override
    public void onSuccess(MyAlbumsResponse response) {
        MyAlbumsResponse.Result result = response.getAlbumsResult();

        // Unlike the like and recently played requests, this passes the server's total album count
        // along with the albums.
        MyTabItemList itemList = MyTabItemLists.createItemList(type, result.getMyAlbums(), type.getDisplaySize(), result.getAlbumTotalCount());
        MyTabRequests.deliverResult(requestId, itemList, pageNumber, callback);
    }
}
