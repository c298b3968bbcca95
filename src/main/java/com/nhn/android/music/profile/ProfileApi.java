/*
 * Retrofit interface that fetches a ProfileData from a full URL supplied on each call.
 */
package com.nhn.android.music.profile;

import android.net.Uri;

import retrofit2.http.GET;
import retrofit2.http.Url;
import retrofit2.Call;
public interface ProfileApi {
    @GET
    Call<ProfileData> getProfile(@Url final Uri uri);
}
