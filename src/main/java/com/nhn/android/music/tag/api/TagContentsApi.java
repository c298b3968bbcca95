/*
 * Retrofit interface for the tracks inside a tag: reading, adding, removing and reporting them,
 * each keyed by the tag id in the path.
 */
package com.nhn.android.music.tag.api;

import com.nhn.android.music.request.template.RawRetrofitCallback;
import com.nhn.android.music.tag.response.TagAddTrackResponse;
import com.nhn.android.music.tag.response.TagContentsResponse;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface TagContentsApi {

    /**
     * The contentIds value is put into the URL path as one segment, so more ids make a longer URL.
     * getTagContentsPost below sends the same ids in a form body instead.
     */
    @GET("tag/{tagId}/contents/{contentIds}")
    Call<TagContentsResponse> getTagContents(
        @Path("tagId") String tagId,
        @Path("contentIds") String contentIds
    );

    @FormUrlEncoded
    @POST("tag/{tagId}/get/contents")
    Call<TagContentsResponse> getTagContentsPost(
        @Path("tagId") String tagId,
        @Field("contentIds") String contentIds
    );

    @FormUrlEncoded
    @POST("tag/{tagId}/contents")
    Call<TagAddTrackResponse> addTrackToTag(
        @Path("tagId") String tagId,
        @Field("contentOneIds") String contentIds
    );

    /**
     * Deletion has no body, so the ids go in the path just as in getTagContents.
     */
    @DELETE("tag/{tagId}/contents/{contentIds}")
    Call<RawRetrofitCallback> deleteTrackFromTag(
        @Path("tagId") String tagId,
        @Path("contentIds") String contentIds
    );

    @FormUrlEncoded
    @POST("report/tag/{tagId}/contents")
    Call<RawRetrofitCallback> reportTrackFromTag(
        @Path("tagId") String tagId,
        @Field("contentOneIds") String contentIds
    );

}
