/*
 * Retrofit call that fetches the tags attached to one content item. The contentId fills the path
 * segment, and the TagSearchParameter entries are added as query parameters.
 */
package com.nhn.android.music.tag.api;

import com.nhn.android.music.tag.parameter.TagSearchParameter;
import com.nhn.android.music.tag.response.TagListResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface RelationTagApi {

    @GET("content/{contentId}/tags")
    Call<TagListResponse> getRelationTags(
        @Path("contentId") String contentId,
        @QueryMap TagSearchParameter relationTagParameter
    );
}
