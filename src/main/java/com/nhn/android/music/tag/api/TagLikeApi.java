/*
 * Retrofit interface for likes on tracks within a tag: one call adds a like, one removes it, and
 * one reads the like state for several tracks.
 */
package com.nhn.android.music.tag.api;

import com.nhn.android.music.tag.response.TagContentResponse;
import com.nhn.android.music.tag.response.TagContentsPrefsResponse;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface TagLikeApi {

    @POST("tag/{tagId}/content/{contentId}/like")
    Call<TagContentResponse> addTrackToTagLike(
        @Path("tagId") String tagId,
        @Path("contentId") String contentOneId
    );

    /**
     * Add and delete take a single contentId, but this read takes contentIds, so several ids share
     * one path segment.
     */
    @GET("tag/{tagId}/contents/{contentIds}/like")
    Call<TagContentsPrefsResponse> getTagLikeContents(
        @Path("tagId") String tagId,
        @Path("contentIds") String contentOneIds
    );

    @DELETE("tag/{tagId}/content/{contentId}/like")
    Call<TagContentResponse> deleteTrackFromTagLike(
        @Path("tagId") String tagId,
        @Path("contentId") String contentOneId
    );

}
