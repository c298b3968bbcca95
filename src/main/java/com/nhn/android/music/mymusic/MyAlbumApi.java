/*
 * Retrofit endpoints for the user's own albums and the tracks inside them: creating, listing,
 * renaming and deleting albums; adding, listing, moving, editing and removing album tracks; and
 * the download list. Each method returns an unexecuted Call, which the caller must enqueue or
 * execute. Form-encoded methods send name or trackIds as body fields, and QueryMap parameters
 * become query strings.
 */
package com.nhn.android.music.mymusic;

import com.nhn.android.music.api.rest.RestApiParams;
import com.nhn.android.music.api.rest.RestApiResponse;
import com.nhn.android.music.api.rest.response.TrackListResponse;
import com.nhn.android.music.mymusic.myalbum.MyAlbumModifyResponse;
import com.nhn.android.music.mymusic.myalbum.MyAlbumResponse;
import com.nhn.android.music.mymusic.myalbum.MyAlbumsResponse;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Single-album methods take a numeric id. Multi-album ids and track sequences are one String that
 * fills a single path segment, so several values must already be combined in that String. Two
 * methods are overloaded by their parameters: getMyAlbums either lists with query paging or
 * fetches the given ids, and deleteMyAlbumTracks either clears the whole album or removes only the
 * listed sequences. moveMyAlbumTracks and editMyAlbumTracks share one PUT path and differ only in
 * the response type they parse.
 */
public interface MyAlbumApi {

    // 앨범 생성
    @FormUrlEncoded
    @POST("myAlbum")
    Call<MyAlbumResponse> createMyAlbum(@Field("name") String name);

    // 앨범 리스트 조회
    @GET("myAlbums")
    Call<MyAlbumsResponse> getMyAlbums(@QueryMap MyMusicApiParameter parameter);

    // 앨범 리스트 조회
    @GET("myAlbums/{myAlbumIds}")
    Call<MyAlbumsResponse> getMyAlbums(@Path("myAlbumIds") String myAlbumIds);

    // 앨범 삭제
    @DELETE("myAlbums")
    Call<RestApiResponse> deleteMyAlbums();

    // 앨범 리스트 변경 myAlbums/{myAlbumIds}
    @PUT("myAlbums/{myAlbumIds}")
    Call<RestApiResponse> editMyAlbums(@Path("myAlbumIds") String myAlbumIds);

    // 앨범 수정
    @FormUrlEncoded
    @PUT("myAlbum/{myAlbumId}")
    Call<MyAlbumResponse> modifyMyAlbum(@Path("myAlbumId") int myAlbumId, @Field("name") String name);

    // 내 앨범 곡 추가
    @FormUrlEncoded
    @POST("myAlbum/{myAlbumId}/tracks")
    Call<MyAlbumModifyResponse> addMyAlbumTracks(@Path("myAlbumId") int myAlbumId,
                                                              @Field("trackIds") String trackIds);

    // 내 앨범 곡 리스트 조회
    @GET("myAlbum/{myAlbumId}/tracks")
    Call<TrackListResponse> getMyAlbumTracks(@Path("myAlbumId") int myAlbumId, @QueryMap RestApiParams parameter);

    // 내 다운로드 곡 리스트 조회
    @GET("myDownload")
    Call<TrackListResponse> getMyDownloadTracks(@QueryMap RestApiParams parameter);

    // 내 앨범 곡 전체 삭제 myAlbum/{myAlbumId}/tracks
    @DELETE("myAlbum/{myAlbumId}/tracks")
    Call<RestApiResponse> deleteMyAlbumTracks(@Path("myAlbumId") int myAlbumId);

    // 내 앨범 곡 삭제  myAlbum/{myAlbumId}/trackseqs/{trackSeqs}
    @DELETE("myAlbum/{myAlbumId}/trackseqs/{trackSeqs}")
    Call<RestApiResponse> deleteMyAlbumTracks(@Path("myAlbumId") int myAlbumId,
                                                           @Path("trackSeqs") String trackSeqs);

    // 내 앨범 곡 이동
    @PUT("myAlbum/{myAlbumId}/trackseqs/{trackSeqs}")
    Call<MyAlbumModifyResponse> moveMyAlbumTracks(@Path("myAlbumId") int myAlbumId,
                                                               @Path("trackSeqs") String trackSeqs,
                                                               @QueryMap RestApiParams parameter);

    // 내 앨범 곡 리스트 변경
    @PUT("myAlbum/{myAlbumId}/trackseqs/{trackSeqs}")
    Call<RestApiResponse> editMyAlbumTracks(@Path("myAlbumId") int myAlbumId,
                                                         @Path("trackSeqs") String trackSeqs,
                                                         @QueryMap RestApiParams parameter);
}
