/*
 * Retrofit call that loads the tag home screen with a plain GET and no parameters.
 */
package com.nhn.android.music.tag.api;

import com.nhn.android.music.tag.response.TagHomeResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public interface TagHomeApi {

	@GET("taghome")
	Call<TagHomeResponse> getTagHome();
}
