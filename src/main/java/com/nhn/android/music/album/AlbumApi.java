package com.nhn.android.music.album;

import com.nhn.android.music.api.rest.params.ListPagingParameter;
import com.nhn.android.music.api.rest.response.TrackListResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface AlbumApi {

    /**
     * 앨범 기본 데이터
     *
     * @param albumId   앨범 id
     */
    @GET("{albumId}")
    Call<AlbumResponse> getAlbumInfo(
            @Path("albumId") int albumId,
            @QueryMap AlbumParameter parameter);

    /**
     * 앨범 곡 리스트
     *
     * @param albumId   앨범 아이디
     * @param parameter 페이징 파라미터
     */
    @GET("{albumId}/tracks")
    Call<TrackListResponse> getAlbumTrackList(
            @Path("albumId") int albumId,
            @QueryMap ListPagingParameter parameter);

    /**
     * Fetches the album's image streams; it takes no paging or query parameters.
     */
    @GET("{albumId}/imageStreams")
    Call<AlbumImageStreamResponse> getImageStream(@Path("albumId") int albumId);
}
