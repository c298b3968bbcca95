/*
 * Service request that fetches the tracks for ListenUrlTask's content id from the track list API
 * and passes the reply to a ResultListener. In the task's flow that listener is a
 * TrackListCallbackAdapter.
 */
package com.nhn.android.music.task;

import com.nhn.android.music.api.rest.response.TrackListResponse;
import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.callback.ResultListener;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.search.TrackListApi;

class TrackListRequest extends ServiceRequest<TrackListResponse,TrackListApi> {

    final ListenUrlTask task;
    final ResultListener listener;

    TrackListRequest(ListenUrlTask task,ApiEndpointType api,Class<TrackListApi> cls,
        ResultListener<TrackListResponse> callback){
        super(api,cls);
        this.task=task;
        this.listener=callback;
    }

    @Override
    protected void requestWith(TrackListApi api,RequestResultHandler handler){
        // contentId is read at send time and clearState nulls it, so the request must go out
        // before the task is cleared.
        api.getTracks(task.contentId).enqueue(new RetrofitCallback<TrackListResponse>(handler));
    }

    @Override
    public void onSuccess(TrackListResponse response) {
        listener.onSuccess(response);
    }

    @Override
    public void onError(RequestError error) {
        // The error detail is dropped and onFailure receives null; in the task's flow this sets
        // status 6.
        listener.onFailure(null);
    }
}
