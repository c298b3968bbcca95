/*
 * Retrofit interface of the search service: each method maps to one relative path, and Retrofit
 * turns the annotations into requests whose responses arrive as the declared Call types. Most
 * searches share SearchTypeParameter as a query map; searchLyric reuses the track response type,
 * and searchTag and searchOnlyTag share one response type.
 */
package com.nhn.android.music.search;

import com.nhn.android.music.api.rest.response.LeagueListResponse;
import com.nhn.android.music.radio.response.RecommendedWordListResponse;
import com.nhn.android.music.search.voicecommand.SpeechResponse;
import com.nhn.android.music.tag.parameter.SearchTypeParameter;
import com.nhn.android.music.tag.response.AcResultsResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Search endpoints, relative to the search API prefix (recommended words: music API; history:
 * history API; voice commands: speech API). The query, paging and sort options all travel in
 * SearchTypeParameter.
 */
public interface SearchApi {

    /**
     * Paths have no leading slash, so they resolve against the base URL of the Retrofit instance
     * that creates this interface.
     */
    @GET("track")
    Call<SearchTrackResponse> searchTrack(@QueryMap SearchTypeParameter params);

    @GET("album")
    Call<SearchAlbumResponse> searchAlbum(@QueryMap SearchTypeParameter params);

    @GET("artist")
    Call<SearchArtistResponse> searchArtist(@QueryMap SearchTypeParameter params);

    @GET("video")
    Call<SearchVideoResponse> searchVideo(@QueryMap SearchTypeParameter params);

    @GET("lyric")
    Call<SearchTrackResponse> searchLyric(@QueryMap SearchTypeParameter params);

    @GET("tag")
    Call<SearchTagResponse> searchTag(@QueryMap SearchTypeParameter params);

    /**
     * Tag names only, for the tag attach screen.
     */
    @GET("tagOnly")
    Call<SearchTagResponse> searchOnlyTag(@QueryMap SearchTypeParameter params);

    @GET("ac")
    Call<AcResultsResponse> searchAc(@QueryMap SearchTypeParameter params);

    /**
     * leagueType is "track" or "video".
     */
    @GET("league/{leagueType}")
    Call<LeagueListResponse> searchLeague(@Path("leagueType") String leagueType,
                                          @QueryMap SearchTypeParameter params);

    @GET("mobilemusicapp_search_recommend.xml")
    Call<RecommendedWordListResponse> getSearchRecommendedList(@Query("query") String keyword);

    @GET("searchHistory")
    Call<HistoryTrackInfoResponse> getSearchHistory(@QueryMap SearchTypeParameter params);

    /**
     * The three fields go in a form-encoded POST body, not the URL, and the reply is declared as a
     * String.
     */
    @FormUrlEncoded
    @POST("searchHistory/delete")
    Call<String> deleteSearchHistory(@Field("userID") String userId,
                                     @Field("count") int count,
                                     @Field("trackIds") String trackIds);

    /**
     * Retrofit repeats a query parameter once for each element of a list, so texts holding a and b
     * gives text=a&text=b, followed by gender.
     */
    @GET("command")
    Call<SpeechResponse> requestNSpeech(@Query("text") ArrayList<String> texts,
                                        @Query("gender") String gender);
}
