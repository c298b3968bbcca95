/*
 * Loads the liked-music section of the My tab through MyTabLikeApi and passes it to the view
 * callback. onSuccess converts the typed result's entries into a MyTabItemList sized by the
 * section type. It then delivers the list with the request id and page number given at
 * construction.
 */
package com.nhn.android.music.home.my;

import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;

final class MyTabLikeRequest extends ServiceRequest<MyTabLikeResponse, MyTabLikeApi> {
    final MyTabItemType type;
    final long requestId;
    final int pageNumber;
    final MyTabViewCallback callback;

    MyTabLikeRequest(ApiEndpointType apiType, Class<MyTabLikeApi> apiClass, MyTabItemType type, long requestId, int pageNumber, MyTabViewCallback callback) {
        super(apiType, apiClass);
        this.type = type;
        this.requestId = requestId;
        this.pageNumber = pageNumber;
        this.callback = callback;
    }

    @Override
    protected void requestWith(MyTabLikeApi myTabLikeApi, RequestResultHandler handler) {
        // The call takes no parameters, so the page number has no effect on what the server
        // returns; it is used only when delivering the result.
        myTabLikeApi.getMyLikeHome().enqueue(new RetrofitCallback(handler));
    }

    @Override
    public void onSuccess(MyTabLikeResponse response) {
        MyTabLikeResult result = response.getTypedResult();
        // No total count is passed here, unlike in the album request.
        MyTabItemList itemList = MyTabItemLists.createItemList(type, result.getEntries(), type.getDisplaySize());
        MyTabRequests.deliverResult(requestId, itemList, pageNumber, callback);
    }
}
