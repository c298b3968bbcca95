/*
 * Retrofit interface for the liked-item listing endpoints. Each GET method sends the same paging
 * parameter map as its query string and returns a Call typed to the matching list response, with
 * paths resolved against the base URL of the Retrofit instance that builds it.
 */
package com.nhn.android.music.mymusic.mylike;

import com.nhn.android.music.api.rest.params.ListPagingParameter;
import com.nhn.android.music.api.rest.response.AlbumListResponse;
import com.nhn.android.music.api.rest.response.ArtistListResponse;
import com.nhn.android.music.api.rest.response.LeagueListResponse;
import com.nhn.android.music.api.rest.response.TrackListResponse;
import com.nhn.android.music.api.rest.response.VideoListResponse;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.Call;
public interface MyLikeVideoApi {
    @GET(value = "albums")
    Call<AlbumListResponse> getAlbums(@QueryMap ListPagingParameter parameter);

    @GET(value = "artists")
    Call<ArtistListResponse> getArtists(@QueryMap ListPagingParameter parameter);

    @GET(value = "tracks")
    Call<TrackListResponse> getTracks(@QueryMap ListPagingParameter parameter);

    /**
     * The liked-video fragment requests this endpoint for each page it loads.
     */
    @GET(value = "videos")
    Call<VideoListResponse> getVideos(@QueryMap ListPagingParameter parameter);

    /**
     * Both league paths share LeagueListResponse, for tracks and for videos.
     */
    @GET(value = "league/tracks")
    Call<LeagueListResponse> getLeagueTracks(@QueryMap ListPagingParameter parameter);

    @GET(value = "league/videos")
    Call<LeagueListResponse> getLeagueVideos(@QueryMap ListPagingParameter parameter);

}
