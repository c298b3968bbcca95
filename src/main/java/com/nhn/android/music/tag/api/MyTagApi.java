/*
 * Retrofit declarations for the signed-in user's tag screens: a home summary, liked tags and liked
 * users. Each call takes a TagSearchParameter whose entries become query parameters.
 */
package com.nhn.android.music.tag.api;

import com.nhn.android.music.tag.parameter.TagSearchParameter;
import com.nhn.android.music.tag.response.MyTabTagsResponse;
import com.nhn.android.music.tag.response.TagListResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface MyTagApi {

   @GET("myTagHome")
   Call<MyTabTagsResponse> getMyTagHome(@QueryMap TagSearchParameter params);

    @GET("myLike/tags")
    Call<TagListResponse> getTagsByMyLike(@QueryMap TagSearchParameter params);

    @GET("myLike/users")
    Call<com.nhn.android.music.tag.response.TagUserListResponse> getMyLikeUsers(@QueryMap TagSearchParameter params);

}
