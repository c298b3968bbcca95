/*
 * Builds the request for the tag list of tag type "MUSICNS" and ignores the request key.
 */
package com.nhn.android.music.browse.request;

import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.musician.tag.MusicianTagListParameter;
import com.nhn.android.music.musician.tag.MusicianTagSortType;
import com.nhn.android.music.request.template.BaseRequestTemplate;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.tag.api.TagApi;
import com.nhn.android.music.tag.response.TagListResponse;

public class MusicianTagRequestFactory implements RequestProvider {
    @Override
    public BaseRequestTemplate createRequest(RequestKey requestKey) {
        // All settings are fixed: default sort, tag type "MUSICNS", a content display count of 3
        // and content order "ASC". Every call therefore sends the same query.
        final MusicianTagListParameter parameter = MusicianTagListParameter.newInstance();
        parameter.setSort(MusicianTagSortType.DEFAULT_TYPE.getValue());
        parameter.setTagType("MUSICNS");
        parameter.setDisplayForContents(3);
        parameter.setOrderForContents("ASC");

        return new ServiceRequest<TagListResponse, TagApi>(RestfulApiType.TAG_V2, TagApi.class) {
            @Override
            protected void requestWith(TagApi api, RequestResultHandler handler) {
                // The same parameter object is reused if the returned request runs more than once.
                api.getTags(parameter).enqueue(new RetrofitCallback(handler));
            }
        };
    }

}
