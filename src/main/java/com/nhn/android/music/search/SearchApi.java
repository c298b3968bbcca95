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
 * Search endpoints. The query, paging and sort options all travel in SearchTypeParameter.
 */
public interface SearchApi {

    @GET("search/track")
    Call<SearchTrackResponse> searchTrack(@QueryMap SearchTypeParameter params);

    @GET("search/album")
    Call<SearchAlbumResponse> searchAlbum(@QueryMap SearchTypeParameter params);

    @GET("search/artist")
    Call<SearchArtistResponse> searchArtist(@QueryMap SearchTypeParameter params);

    @GET("search/video")
    Call<SearchVideoResponse> searchVideo(@QueryMap SearchTypeParameter params);

    @GET("search/lyric")
    Call<SearchTrackResponse> searchLyric(@QueryMap SearchTypeParameter params);

    @GET("search/tag")
    Call<SearchTagResponse> searchTag(@QueryMap SearchTypeParameter params);

    /**
     * Tag names only, for the tag attach screen.
     */
    @GET("search/tagOnly")
    Call<SearchTagResponse> searchOnlyTag(@QueryMap SearchTypeParameter params);

    @GET("search/ac")
    Call<AcResultsResponse> searchAc(@QueryMap SearchTypeParameter params);

    /**
     * leagueType is "track" or "video".
     */
    @GET("search/league/{leagueType}")
    Call<LeagueListResponse> searchLeague(@Path("leagueType") String leagueType,
                                          @QueryMap SearchTypeParameter params);

    @GET("search/recommendedWords")
    Call<RecommendedWordListResponse> getSearchRecommendedList(@Query("query") String keyword);

    @GET("history/search")
    Call<HistoryTrackInfoResponse> getSearchHistory(@QueryMap SearchTypeParameter params);

    @FormUrlEncoded
    @POST("history/search/delete")
    Call<String> deleteSearchHistory(@Field("userID") String userId,
                                     @Field("count") int count,
                                     @Field("trackIds") String trackIds);

    @GET("nspeech")
    Call<SpeechResponse> requestNSpeech(@Query("text") ArrayList<String> texts,
                                        @Query("gender") String gender);
}
