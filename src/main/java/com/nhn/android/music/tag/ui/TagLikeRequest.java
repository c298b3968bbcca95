/*
 * Toggles a like on one track within a tag. If the content is already liked, the delete call is
 * sent; otherwise the add call is sent. Both calls are keyed by tag ID and content ID. The call is
 * enqueued through Retrofit with a RetrofitCallback that reports to the given handler; this class
 * does not change the content's liked flag.
 */
package com.nhn.android.music.tag.ui;

import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.NetworkServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.tag.TagContent;
import com.nhn.android.music.tag.api.TagLikeApi;
import com.nhn.android.music.tag.response.TagContentResponse;

class TagLikeRequest extends NetworkServiceRequest<TagContentResponse, TagLikeApi> {

    /**
     * Its isLikeIt state is read when requestWith runs, not at construction, so it picks the call
     * at send time.
     */
    TagContent tagContent;

    TagLikeRequest(TagContent tagContent) {
        // Requests go through the TAG API type using the TagLikeApi interface.
        super(RestfulApiType.TAG, TagLikeApi.class);
        this.tagContent = tagContent;
    }

    @Override
    protected void requestWith(TagLikeApi api, RequestResultHandler handler) {
        if (tagContent.isLikeIt()) {
            api.deleteTrackFromTagLike(tagContent.getTagId(), tagContent.getContentId()).enqueue(
                    new RetrofitCallback(handler));
        } else {
            api.addTrackToTagLike(tagContent.getTagId(), tagContent.getContentId()).enqueue(
                    new RetrofitCallback(handler));
        }
    }
}
