package com.nhn.android.music.chart;

import com.nhn.android.music.api.rest.params.ListPagingParameter;
import com.nhn.android.music.video.ChartVideoListResponse;

import retrofit2.b.f;
import retrofit2.b.s;
import retrofit2.b.u;
import retrofit2.g;

/**
 * Retrofit chart endpoints. Path placeholders in braces are filled from the matching parameter;
 * parameter objects supply query values.
 */
public interface ChartApi {

    /**
     * 도메인별 Top100 트랙 차트 조회
     */
    @f(a = "domain/{domain}/top100/trackChart")
    g<ChartTrackResponse> getTrackChart(@s(a = "domain") String domain, @u ChartParameter parameter);

    /**
     * 연령/성별 트랙 차트 조회
     */
    @f(a = "agetop/{gender}/{age}/trackChart")
    g<ChartTrackResponse> getAgeTopChart(@s(a = "gender") String gender, @s(a = "age") int age);

    /**
     * 장르별 차트 조회
     */
    @f(a = "genre/{genreId}/top100/trackChart")
    g<ChartTrackResponse> getGenreChart(@s(a = "genreId") String genreId, @u ChartParameter parameter);

    /**
     * 장르별 신곡 앨범 조회
     */
    @f(a = "genre/{genreId}/newrelease/albumChart")
    g<ChartAlbumResponse> getGenreAlbum(@s(a = "genreId") String genreId, @u ChartParameter parameter);

    /**
     * 장르별 아티스트 차트 조회
     */
    @f(a = "genre/{genreId}/artistChart")
    g<ChartArtistResponse> getGenreArtist(@s(a = "genreId") String genreId, @u ChartParameter parameter);

    /**
     * 도메인별 신곡 앨범 차트 로드
     */
    @f(a = "domain/{domain}/newrelease/albumChart")
    g<ChartAlbumResponse> getNewAlbumChart(@s(a = "domain") String domain, @u ChartParameter parameter);

    /**
     * 도메인별 신곡 동영상 차트 로드
     */
    @f(a = "domain/{domain}/newrelease/videoChart")
    g<ChartVideoListResponse> getNewVideoChart(@s(a = "domain") String domain, @u ListPagingParameter parameter);

    /**
     * 도메인별 Top100 동영상 차트 로드
     */
    @f(a = "domain/{domain}/top100/videoChart")
    g<ChartVideoListResponse> getPopularVideoChart(@s(a = "domain") String domain, @u ListPagingParameter parameter);

    /**
     * 리그 Top100 트랙 차트 조회
     */
    @f(a = "league/top100")
    g<ChartTrackResponse> getLeagueContentChart(@u ChartParameter parameter);

}
