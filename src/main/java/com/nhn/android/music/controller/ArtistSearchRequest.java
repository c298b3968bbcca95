/*
 * First step of the artist voice search: sends the search parameter to the search API's artist
 * endpoint and hands the asynchronous reply to the request handler through a RetrofitCallback. Its
 * response type is the parameter type of ArtistTrackListRequest, which the controller queues right
 * after it.
 */
package com.nhn.android.music.controller;

import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ParamServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.search.SearchApi;
import com.nhn.android.music.search.SearchArtistResponse;
import com.nhn.android.music.tag.parameter.SearchTypeParameter;

class ArtistSearchRequest extends ParamServiceRequest<SearchTypeParameter, SearchArtistResponse, SearchApi> {

    final VoiceSearchController controller;

    ArtistSearchRequest(VoiceSearchController controller, ApiEndpointType apiEndpointType, Class api) {
        super(apiEndpointType, api);

        this.controller = controller;
    }

    @Override
    protected void requestWith(SearchApi service, RequestResultHandler handler, SearchTypeParameter parameter) {
        service.searchArtist(parameter).enqueue(new RetrofitCallback(handler));
    }

}
