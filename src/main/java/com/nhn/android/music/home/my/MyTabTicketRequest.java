/*
 * Fetches the ticket summary through MyTabLikeApi.getMyRight. It writes the ticket name, the
 * additional text and the ticket flag into the MyTabData shared with the profile request of the
 * same batch.
 */
package com.nhn.android.music.home.my;

import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;

class MyTabTicketRequest extends ServiceRequest<MyTicketResponse, MyTabLikeApi> {
    final MyTabDataManager dataManager;
    final MyTabData data;

    MyTabTicketRequest(MyTabDataManager dataManager, ApiEndpointType apiType, Class<MyTabLikeApi> apiClass, MyTabData data) {
        super(apiType, apiClass);
        this.dataManager = dataManager;
        this.data = data;
    }

    @Override
    protected void requestWith(MyTabLikeApi myTabLikeApi, RequestResultHandler handler) {
        myTabLikeApi.getMyRight().enqueue(new RetrofitCallback(handler));
    }

    @Override
    public void onSuccess(MyTicketResponse response) {
        MyTicketResponse.Result result = response.getTicketResult();
        // A response without a ticket result leaves these fields at their defaults, so hasTicket
        // stays false on the new MyTabData that fetchData creates.
        if (result != null) {
            data.setLeftTicketName(result.getLeftTicketName());
            data.setRightAdditionalText(result.getRightAdditionalText());
            data.setHasTicket(result.isHasTicket());
        }
    }
}
