/*
 * Declares the Retrofit endpoints the league screens call, each returning an unexecuted Call that
 * callers enqueue or execute. Older endpoints fetch XML feeds whose query strings come from
 * parameter objects expanded through QueryMap. Newer endpoints place content or track ids straight
 * into the URL path. A form-encoded POST reports video play counts. The list endpoints for videos
 * and tracks share LeagueContentParameter with the XML contents feed.
 */
package com.nhn.android.music.league;

import com.nhn.android.music.api.parser.TvCastVideoResponse;
import com.nhn.android.music.api.rest.response.LeagueVideoListResponse;
import com.nhn.android.music.api.rest.response.TrackListResponse;
import com.nhn.android.music.controller.VideoParameter;
import com.nhn.android.music.model.entry.NaverStreamingVideoResponse;
import com.nhn.android.music.video.VideoPlayCount;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface LeagueApi {
    @GET("mobilemusicapp_musicianleague_contents.xml")
    Call<LegacyLeagueContentResponse> getLeagueContents(
            @QueryMap LeagueContentParameter parameter
    );

    @GET("mobilemusicapp_musicianleague_contentPlay.xml")
    Call<TvCastVideoResponse> getContentPlay(
            @QueryMap VideoParameter parameter
    );

    @GET("mobilemusicapp_stplay_videoStPlay.xml")
    Call<NaverStreamingVideoResponse> getVideoStreamingPlay(
            @QueryMap VideoParameter parameter
    );

    /**
     * The id string fills the path segment as given; Retrofit URL-encodes path values unless told
     * otherwise.
     */
    @GET("content/{contentId}")
    Call<LeagueContentResponse> getLeagueContentInfo(
            @Path("contentId") String contentId
    );

    @GET("contents/{contentIds}")
    Call<LeagueContentResponse> getLeagueContentsInfo(
            @Path("contentIds") String contentIds
    );

    /**
     * Kept only for existing callers; the track-based rights lookup below returns the same
     * response type.
     */
    @Deprecated
    @GET("contents/{contentIds}/rights")
    Call<LeagueContentRightsResponse> getLeagueContentDownloadRights(
            @Path("contentIds") String contentIds
    );

    @GET("tracks/{trackIds}/rights")
    Call<LeagueContentRightsResponse> getLeagueTrackDownloadRights(
            @Path("trackIds") String trackIds
    );

    @GET("mobilemusicapp_tvcast_contentPlay.xml")
    Call<TvCastVideoResponse> getTvcastPlayUrl(
            @QueryMap VideoParameter parameter
    );

    /**
     * The play log goes out as one form field named p whose value is a JSON string the caller has
     * already built.
     */
    @FormUrlEncoded
    @POST("PlayCount")
    Call<VideoPlayCount> postPlayLog(
            @Field("p") String json
    );

    /**
     * The fragment below uses this for paged video lists, passing its division, display and sort
     * values as query parameters.
     */
    @GET("videos")
    Call<LeagueVideoListResponse> getMusicianLeagueVideos(
            @QueryMap LeagueContentParameter parameter
    );

    @GET("tracks")
    Call<TrackListResponse> getMusicianLeagueTracks(
            @QueryMap LeagueContentParameter parameter
    );
}
