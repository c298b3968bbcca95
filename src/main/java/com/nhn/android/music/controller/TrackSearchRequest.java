/*
 * Only step of the song voice search: sends the search parameter to the search API's track
 * endpoint and hands the reply to the request handler through a RetrofitCallback, so the result
 * reaches TrackSearchCallback.
 */
package com.nhn.android.music.controller;

import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ParamServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.search.SearchApi;
import com.nhn.android.music.search.SearchTrackResponse;
import com.nhn.android.music.tag.parameter.SearchTypeParameter;

class TrackSearchRequest extends ParamServiceRequest<SearchTypeParameter, SearchTrackResponse, SearchApi> {

    final VoiceSearchController controller;

    TrackSearchRequest(VoiceSearchController controller, ApiEndpointType apiEndpointType, Class api) {
        super(apiEndpointType, api);

        this.controller = controller;
    }

    @Override
    protected void requestWith(SearchApi service, RequestResultHandler handler, SearchTypeParameter parameter) {
        // The controller pairs this request with the RestfulApiType.SEARCH endpoint, while the
        // artist search uses SEARCH_V2.
        service.searchTrack(parameter).enqueue(new RetrofitCallback(handler));
    }

}
