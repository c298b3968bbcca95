/*
 * Retrofit service declaring GET endpoints for one musician's home data and for that musician's
 * paged albums, videos, photos and tracks. Each path is built from the musicianType string and the
 * int id, relative to the Retrofit base URL. List calls add the ListPagingParameter entries as
 * query parameters through @QueryMap. Each method returns an unexecuted Call that the caller must
 * execute or enqueue.
 */
package com.nhn.android.music.musician;

import com.nhn.android.music.api.rest.params.ListPagingParameter;
import com.nhn.android.music.api.rest.response.TrackListResponse;
import com.nhn.android.music.api.rest.response.VideoListResponse;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.Call;
public interface MusicianApi {
    /**
     * With id 7 the relative path becomes {musicianType}/7/albums, and Retrofit substitutes the
     * type string URL-encoded into the first segment.
     */
    @GET(value = "{musicianType}/{musicianId}/albums")
    Call<MusicianAlbumListResponse> getAlbumList(@Path(value = "musicianType") String musicianType,
                                                                            @Path(value = "musicianId") int id,
                                                                            @QueryMap ListPagingParameter params);

    @GET(value = "{musicianType}/{musicianId}/videos")
    Call<VideoListResponse> getVideoList(@Path(value = "musicianType") String musicianType,
                                                                            @Path(value = "musicianId") int id,
                                                                            @QueryMap ListPagingParameter params);

    @GET(value = "{musicianType}/{musicianId}/photos")
    Call<MusicianPhotoResponse> getPhotos(@Path(value = "musicianType") String musicianType,
                                                                            @Path(value = "musicianId") int id,
                                                                            @QueryMap ListPagingParameter params);

    /**
     * This is the one endpoint without paging: it takes no QueryMap, so it requests the bare
     * musician path.
     */
    @GET(value = "{musicianType}/{musicianId}")
    Call<MusicianHomeResponse> getMusicianHome(@Path(value = "musicianType") String musicianType,
                                                                              @Path(value = "musicianId") int id);

    @GET(value = "{musicianType}/{musicianId}/tracks")
    Call<TrackListResponse> getTrackList(@Path(value = "musicianType") String musicianType,
                                                                          @Path(value = "musicianId") int id,
                                                                          @QueryMap ListPagingParameter params);
}
