/*
 * Service request that fetches league contents for a prepared parameter and passes the outcome to
 * a ResultListener. In ListenUrlTask's flow that listener is a LeagueCallbackAdapter.
 */
package com.nhn.android.music.task;

import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.callback.ResultListener;
import com.nhn.android.music.league.LeagueApi;
import com.nhn.android.music.league.LeagueContentParameter;
import com.nhn.android.music.league.LegacyLeagueContentResponse;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;

class LeagueContentRequest extends ServiceRequest<LegacyLeagueContentResponse, LeagueApi> {

    final ListenUrlTask task;
    final LeagueContentParameter parameter;
    final ResultListener listener;

    LeagueContentRequest(ListenUrlTask task, ApiEndpointType api, Class<LeagueApi> cls,
        LeagueContentParameter parameter, ResultListener<LegacyLeagueContentResponse> callback){
        super(api,cls);
        this.task=task;
        this.parameter=parameter;
        this.listener=callback;
    }

    @Override
    protected void requestWith(LeagueApi api,RequestResultHandler handler){
        // The call is enqueued, so the reply arrives later on a callback rather than within this
        // method.
        api.getLeagueContents(parameter).enqueue(new RetrofitCallback<LegacyLeagueContentResponse>(handler));
    }

    @Override
    public void onSuccess(LegacyLeagueContentResponse response) {
        listener.onSuccess(response);
    }

    @Override
    public void onError(RequestError error) {
        // The error detail is dropped and onFailure receives null, so listeners must not read the
        // response argument of onFailure.
        listener.onFailure(null);
    }
}
