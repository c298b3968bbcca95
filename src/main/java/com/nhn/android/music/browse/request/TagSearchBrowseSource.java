/*
 * Builds a tag search request for the tag given by the key. It is an anonymous ServiceRequest
 * against the TAG api type that sets a contents display count of 100 and enqueues the call with a
 * RetrofitCallback feeding the result handler.
 */
package com.nhn.android.music.browse.request;

import com.nhn.android.music.api.rest.response.ItemListSource;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.tag.api.TagApi;
import com.nhn.android.music.tag.parameter.TagSearchParameter;
import com.nhn.android.music.tag.response.TagResponse;

public class TagSearchBrowseSource implements RequestProvider {
    @Override
    public BaseRequestTemplate<? extends ItemListSource> createRequest(final RequestKey requestInfo) {
        return new ServiceRequest<TagResponse, TagApi>(RestfulApiType.TAG, TagApi.class) {
            @Override
            protected void requestWith(TagApi api, RequestResultHandler resultHandler) {
                // The key is read here, when the request runs rather than when it is built; the
                // final parameter lets the anonymous class capture it.
                TagSearchParameter parameter = TagSearchParameter.newInstance();
                parameter.setDisplayForContents(100);
                api.getTag(requestInfo.getKey(), parameter).enqueue(new RetrofitCallback(resultHandler));
            }
        };
    }
}
