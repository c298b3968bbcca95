/*
 * Builds the tag home request: an anonymous ServiceRequest against the TAG_V2 api type. When run,
 * it calls getTagHome and enqueues the call with a RetrofitCallback that feeds the result handler.
 * The key is ignored, so every call builds the same request.
 */
package com.nhn.android.music.browse.request;

import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.tag.api.TagHomeApi;
import com.nhn.android.music.tag.response.TagHomeResponse;

public class TagHomeBrowseSource implements RequestProvider {
    @Override
    public BaseRequestTemplate createRequest(RequestKey requestInfo) {
        return new ServiceRequest<TagHomeResponse, TagHomeApi>(RestfulApiType.TAG_V2, TagHomeApi.class) {
            @Override
            protected void requestWith(TagHomeApi api, RequestResultHandler resultHandler) {
                api.getTagHome().enqueue(new RetrofitCallback(resultHandler));
            }
        };
    }
}
