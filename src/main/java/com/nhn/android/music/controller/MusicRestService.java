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
import retrofit2.b.b;
import retrofit2.b.f;
import retrofit2.b.u;

/**
 * Music 관련 API 인터페이스.
 */
public interface MusicRestService {
    /**
     * 설정 정보
     */
    @f(a = "mobilemusicapp_more_settings.xml")
    Call<SettingInfoResponse> getSettingInfo(@u DeviceParameter parameter);

    /**
     * 곡 가사
     */
    @f(a = "lyric_lyric.xml")
    Call<LyricsResponse> getTrackLyric(@u LyricsParameter parameter);

    /**
     * 뮤지션리그 콘텐츠 가사
     */
    @f(a = "mobilemusicapp_musicianleague_contentLyric.xml")
    Call<LyricsResponse> getContentLyric(@u LyricsParameter parameter);

    /**
     * 나의 라이크 추천 정보
     */
    @f(a = "mobilemusicapp_mymusic_mylike_cards.xml")
    Call<MyLikeCardResponse> getMyLikeCards(@u CardParameter parameter);

    /**
     * 디바이스 등록 삭제
     */
    @b(a = "mobilemusicapp_device_initDevice.xml")
    Call<DeviceInfoResponse> deleteRegisterDevice(@u DeviceParameter parameter);

    /**
     * 음악 단축 URL
     */
    @f(a = "shortUrlCreate.xml")
    Call<ShortUrl> getShareUrl(@u RestApiParams params);

    /**
     * Takes no query parameters, unlike the other calls.
     */
    @f(a = "mobilemusicapp_mymusic_myAlbum.xml")
    Call<TrackListResponse> getMyAlbumId();
}
