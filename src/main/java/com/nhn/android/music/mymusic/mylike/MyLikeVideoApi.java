package com.nhn.android.music.mymusic.mylike;

import com.nhn.android.music.api.rest.params.ListPagingParameter;
import com.nhn.android.music.api.rest.response.AlbumListResponse;
import com.nhn.android.music.api.rest.response.ArtistListResponse;
import com.nhn.android.music.api.rest.response.LeagueListResponse;
import com.nhn.android.music.api.rest.response.TrackListResponse;
import com.nhn.android.music.api.rest.response.VideoListResponse;

import retrofit2.b.f;
import retrofit2.b.u;
import retrofit2.g;

/**
 * Retrofit GET endpoints for liked items under the MY_LIKE base; each method sends the paging
 * parameter as query values.
 */
public interface MyLikeVideoApi {
    @f(a = "albums")
    g<AlbumListResponse> getAlbums(@u ListPagingParameter parameter);

    @f(a = "artists")
    g<ArtistListResponse> getArtists(@u ListPagingParameter parameter);

    @f(a = "tracks")
    g<TrackListResponse> getTracks(@u ListPagingParameter parameter);

    /**
     * The only endpoint this video list screen calls.
     */
    @f(a = "videos")
    g<VideoListResponse> getVideos(@u ListPagingParameter parameter);

    /**
     * League endpoints use paths nested under "league/" and return LeagueListResponse for both
     * tracks and videos.
     */
    @f(a = "league/tracks")
    g<LeagueListResponse> getLeagueTracks(@u ListPagingParameter parameter);

    @f(a = "league/videos")
    g<LeagueListResponse> getLeagueVideos(@u ListPagingParameter parameter);

}
