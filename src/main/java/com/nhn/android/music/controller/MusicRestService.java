/*
 * Retrofit service interface for the music API: each method maps a GET or DELETE on a relative
 * ".xml" path, and most of them take their query string from a parameter object through @QueryMap.
 * Each call returns a Call that the caller must enqueue or execute; LyricCache enqueues the two
 * lyric calls with a RetrofitCallback. The base URL and the XML conversion are set where the
 * Retrofit instance is built.
 */
package com.nhn.android.music.controller;

import com.nhn.android.music.api.parser.LyricsResponse;
import com.nhn.android.music.api.parser.SettingInfoResponse;
import com.nhn.android.music.api.rest.RestApiParams;
import com.nhn.android.music.api.rest.response.TrackListResponse;
import com.nhn.android.music.card.data.CardParameter;
import com.nhn.android.music.model.entry.MyLikeCardResponse;
import com.nhn.android.music.model.entry.ShortUrl;
import com.nhn.android.music.settings.Response.DeviceInfoResponse;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
/**
 * Music 관련 API 인터페이스.
 */
public interface MusicRestService {
    /**
     * 설정 정보
     */
    @GET(value = "mobilemusicapp_more_settings.xml")
    Call<SettingInfoResponse> getSettingInfo(@QueryMap DeviceParameter parameter);

    /**
     * 곡 가사
     */
    @GET(value = "lyric_lyric.xml")
    Call<LyricsResponse> getTrackLyric(@QueryMap LyricsParameter parameter);

    /**
     * 뮤지션리그 콘텐츠 가사
     */
    @GET(value = "mobilemusicapp_musicianleague_contentLyric.xml")
    Call<LyricsResponse> getContentLyric(@QueryMap LyricsParameter parameter);

    /**
     * 나의 라이크 추천 정보
     */
    @GET(value = "mobilemusicapp_mymusic_mylike_cards.xml")
    Call<MyLikeCardResponse> getMyLikeCards(@QueryMap CardParameter parameter);

    /**
     * 디바이스 등록 삭제
     */
    @DELETE(value = "mobilemusicapp_device_initDevice.xml")
    Call<DeviceInfoResponse> deleteRegisterDevice(@QueryMap DeviceParameter parameter);

    /**
     * 음악 단축 URL
     */
    @GET(value = "shortUrlCreate.xml")
    Call<ShortUrl> getShareUrl(@QueryMap RestApiParams params);

    /**
     * Unlike the other calls, it sends no query map, so its request is the path alone plus
     * whatever the client adds.
     */
    @GET(value = "mobilemusicapp_mymusic_myAlbum.xml")
    Call<TrackListResponse> getMyAlbumId();
}
