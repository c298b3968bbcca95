/*
 * Retrofit endpoint that fetches the musician league download track list, sending a
 * DownloadParameter's entries as query parameters.
 */
package com.nhn.android.music.mymusic;

import com.nhn.android.music.api.rest.response.TrackListResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface MusicianLeagueApi {

    @GET("download/league/tracks")
    Call<TrackListResponse> getMusicianLeagueDownloadList(@QueryMap DownloadParameter parameter);
}
