package com.nhn.android.music.chart;

import com.nhn.android.music.api.rest.params.ListPagingParameter;
import com.nhn.android.music.video.ChartVideoListResponse;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.Call;
/**
 * Retrofit chart endpoints. Path placeholders in braces are filled from the matching parameter;
 * parameter objects supply query values.
 */
public interface ChartApi {

    /**
     * 도메인별 Top100 트랙 차트 조회
     */
    @GET(value = "domain/{domain}/top100/trackChart")
    Call<ChartTrackResponse> getTrackChart(@Path(value = "domain") String domain, @QueryMap ChartParameter parameter);

    /**
     * 연령/성별 트랙 차트 조회
     */
    @GET(value = "agetop/{gender}/{age}/trackChart")
    Call<ChartTrackResponse> getAgeTopChart(@Path(value = "gender") String gender, @Path(value = "age") int age);

    /**
     * 장르별 차트 조회
     */
    @GET(value = "genre/{genreId}/top100/trackChart")
    Call<ChartTrackResponse> getGenreChart(@Path(value = "genreId") String genreId, @QueryMap ChartParameter parameter);

    /**
     * 장르별 신곡 앨범 조회
     */
    @GET(value = "genre/{genreId}/newrelease/albumChart")
    Call<ChartAlbumResponse> getGenreAlbum(@Path(value = "genreId") String genreId, @QueryMap ChartParameter parameter);

    /**
     * 장르별 아티스트 차트 조회
     */
    @GET(value = "genre/{genreId}/artistChart")
    Call<ChartArtistResponse> getGenreArtist(@Path(value = "genreId") String genreId, @QueryMap ChartParameter parameter);

    /**
     * 도메인별 신곡 앨범 차트 로드
     */
    @GET(value = "domain/{domain}/newrelease/albumChart")
    Call<ChartAlbumResponse> getNewAlbumChart(@Path(value = "domain") String domain, @QueryMap ChartParameter parameter);

    /**
     * 도메인별 신곡 동영상 차트 로드
     */
    @GET(value = "domain/{domain}/newrelease/videoChart")
    Call<ChartVideoListResponse> getNewVideoChart(@Path(value = "domain") String domain, @QueryMap ListPagingParameter parameter);

    /**
     * 도메인별 Top100 동영상 차트 로드
     */
    @GET(value = "domain/{domain}/top100/videoChart")
    Call<ChartVideoListResponse> getPopularVideoChart(@Path(value = "domain") String domain, @QueryMap ListPagingParameter parameter);

    /**
     * 리그 Top100 트랙 차트 조회
     */
    @GET(value = "league/top100")
    Call<ChartTrackResponse> getLeagueContentChart(@QueryMap ChartParameter parameter);

}
