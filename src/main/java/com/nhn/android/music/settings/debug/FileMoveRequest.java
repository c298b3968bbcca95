/*
 * Abstract network request base that fixes the response type to SpeechResponse and the service
 * interface to SearchApi, leaving subclasses to supply the endpoint type through the constructor.
 */
package com.nhn.android.music.settings.debug;

import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.request.template.base.NetworkServiceRequest;
import com.nhn.android.music.search.SearchApi;
import com.nhn.android.music.search.voicecommand.SpeechResponse;

abstract class FileMoveRequest extends NetworkServiceRequest<SpeechResponse, SearchApi> {
    public FileMoveRequest(ApiEndpointType endPointType, Class<SearchApi> serviceApiClass) {
        super(endPointType, serviceApiClass);
    }
}
