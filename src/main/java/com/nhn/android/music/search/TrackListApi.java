/*
 * Retrofit builds a GET on "tracks" with the ids as the trackIds query value; the Call sends
 * nothing until executed or enqueued.
 */
package com.nhn.android.music.search;

import com.nhn.android.music.api.rest.response.TrackListResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Track details for one or more track ids (comma separated).
 */
public interface TrackListApi {

    @GET("tracks")
    Call<TrackListResponse> getTracks(@Query("trackIds") String trackIds);
}
