/*
 * Fetches the content ids attached to one tag: the constructor stores the search parameter, and
 * requestWith, called later with a TagApi instance, enqueues the call and routes its outcome to
 * the handler through RetrofitCallback.
 */
package com.nhn.android.music.tag;

import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.NetworkServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.tag.api.TagApi;
import com.nhn.android.music.tag.parameter.TagSearchParameter;
import com.nhn.android.music.tag.response.TagContentIdsResponse;

public class TagContentIdsRequest extends NetworkServiceRequest<TagContentIdsResponse, TagApi> {

    private TagSearchParameter searchParameter;

    protected TagContentIdsRequest(TagSearchParameter searchParameter) {
        super(RestfulApiType.TAG, TagApi.class);
        this.searchParameter = searchParameter;
    }

    @Override
    protected void requestWith(TagApi api, RequestResultHandler handler) {
        // The tag id is sent twice, once as its own argument taken from the parameter and again
        // inside the whole parameter object.
        api.getTagContentIds(searchParameter.getTagId(), searchParameter).enqueue(
                new RetrofitCallback(handler));
    }
}
