package com.nhn.android.music.musician;

import com.nhn.android.music.api.rest.params.ListPagingParameter;
import com.nhn.android.music.api.rest.response.TrackListResponse;
import com.nhn.android.music.api.rest.response.VideoListResponse;

import retrofit2.b.f;
import retrofit2.b.s;
import retrofit2.b.u;
import retrofit2.g;

/**
 * Retrofit endpoints for musician data. musicianType is the first path segment, so one interface
 * serves each musician type.
 */
public interface MusicianApi {
    /**
     * The paged endpoints take their paging values as query parameters from ListPagingParameter.
     */
    @f(a = "{musicianType}/{musicianId}/albums")
    g<MusicianAlbumListResponse> getAlbumList(@s(a = "musicianType") String musicianType,
                                                                            @s(a = "musicianId") int id,
                                                                            @u ListPagingParameter params);

    @f(a = "{musicianType}/{musicianId}/videos")
    g<VideoListResponse> getVideoList(@s(a = "musicianType") String musicianType,
                                                                            @s(a = "musicianId") int id,
                                                                            @u ListPagingParameter params);

    @f(a = "{musicianType}/{musicianId}/photos")
    g<MusicianPhotoResponse> getPhotos(@s(a = "musicianType") String musicianType,
                                                                            @s(a = "musicianId") int id,
                                                                            @u ListPagingParameter params);

    /**
     * Home summary for a musician, with no paging parameters.
     */
    @f(a = "{musicianType}/{musicianId}")
    g<MusicianHomeResponse> getMusicianHome(@s(a = "musicianType") String musicianType,
                                                                              @s(a = "musicianId") int id);

    @f(a = "{musicianType}/{musicianId}/tracks")
    g<TrackListResponse> getTrackList(@s(a = "musicianType") String musicianType,
                                                                          @s(a = "musicianId") int id,
                                                                          @u ListPagingParameter params);
}
