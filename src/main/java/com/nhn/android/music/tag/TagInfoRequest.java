/*
 * Requests one tag's details by name: the constructor stores the name and requestWith enqueues
 * TagApi.getTag with it, passing the outcome to the handler through RetrofitCallback.
 */
package com.nhn.android.music.tag;

import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.NetworkServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.tag.api.TagApi;
import com.nhn.android.music.tag.response.TagResponse;

public class TagInfoRequest extends NetworkServiceRequest<TagResponse, TagApi> {
    String tagName;

    /**
     * Protected, so only this package or a subclass can build it.
     */
    protected TagInfoRequest(String tagName) {
        super(RestfulApiType.TAG, TagApi.class);
        this.tagName = tagName;
    }

    @Override
    protected void requestWith(TagApi api, RequestResultHandler handler) {
        api.getTag(tagName).enqueue(
                new RetrofitCallback(handler));
    }
}
