/*
 * Retrofit interface for tag users: a user's profile, the contents a user has tagged, and a list
 * of musician users.
 */
package com.nhn.android.music.tag.api;

import com.nhn.android.music.musician.tag.MusicianArtistParameter;
import com.nhn.android.music.tag.parameter.TagSearchParameter;
import com.nhn.android.music.tag.response.TagContentsResponse;
import com.nhn.android.music.tag.response.TagUserListResponse;
import com.nhn.android.music.tag.response.TagUserResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface UserTagApi {

   @GET("user/{userId}/contents")
   Call<TagContentsResponse> getTagContentsByUser(@Path("userId")String userId,
                                                  @QueryMap TagSearchParameter params);

   @GET("user/{userId}")
   Call<TagUserResponse> getProfile(@Path("userId")String userId);

   /**
    * Takes a MusicianArtistParameter from the musician package rather than a tag parameter; its
    * entries become the query string.
    */
   @GET("musicnsUsers")
   Call<TagUserListResponse> getTagMusicnsUsers(@QueryMap MusicianArtistParameter params);
}
