/*
 * Declares the Retrofit endpoints for the radio service, each a GET of an XML resource, resolved
 * against the base URL of the Retrofit instance that builds this interface. Each method's query
 * string comes from a parameter map passed in by the caller. The returned Call does nothing until
 * the caller executes or enqueues it. Replies are read into the ApiMessageResponse subclasses of
 * the response package, and several endpoints share RadioStationListResponse or
 * RadioDefaultRestResponse. Track and station calls take RadioParameter, settings calls take
 * RadioSettingParameter, and search takes SearchResultParameter.
 */
package com.nhn.android.music.radio.api;

import com.nhn.android.music.radio.RadioSettingParameter;
import com.nhn.android.music.radio.parameter.RadioParameter;
import com.nhn.android.music.radio.response.RadioDailyListResponse;
import com.nhn.android.music.radio.response.RadioDefaultRestResponse;
import com.nhn.android.music.radio.response.RadioSearchResultListResponse;
import com.nhn.android.music.radio.response.RadioSettingResponse;
import com.nhn.android.music.radio.response.RadioStationListResponse;
import com.nhn.android.music.radio.response.RadioTrackListResponse;
import com.nhn.android.music.search.SearchResultParameter;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Radio API Interface
 */
public interface RadioApi {

    /**
     * Returns the next tracks as a RadioTrackListResponse, the only endpoint here that yields
     * track entries.
     */
    @GET("radio_nextRadioTrack.xml")
    Call<RadioTrackListResponse> getNextRadioTrack(@QueryMap RadioParameter prams);

    @GET("radio_insertGoodTrack.xml")
    Call<RadioDefaultRestResponse> getInsertGoodTrack(@QueryMap RadioParameter prams);

    @GET("radio_insertHateTrack.xml")
    Call<RadioDefaultRestResponse> getInsertHateTrack(@QueryMap RadioParameter prams);

    @GET("radio_radioSkipTrack.xml")
    Call<RadioDefaultRestResponse> getRadioSkipTrack(@QueryMap RadioParameter prams);

    /**
     * With encoded set to true, Retrofit inserts the map's values as given, so they must already
     * be percent-encoded before the call.
     */
    @GET("radio_search.xml")
    Call<RadioSearchResultListResponse> getRadioSearch(@QueryMap(encoded = true) SearchResultParameter prams);

    /**
     * Reporting a played track is still a GET, so all its data travels in the query string.
     */
    @GET("radio_radioPlayedTrack.xml")
    Call<RadioDefaultRestResponse> addRadioPlayedTrack(@QueryMap RadioParameter prams);

    @GET("radio_startRadio.xml")
    Call<RadioStationListResponse> getRadioStart(@QueryMap RadioParameter prams);

    @GET("radio_selectBasicSeedArtistList.xml")
    Call<RadioStationListResponse> getSelectBasicSeedArtistList(@QueryMap RadioParameter prams);

    @GET("radio_selectBasicSeedGenreList.xml")
    Call<RadioStationListResponse> getSelectBasicSeedGenreList(@QueryMap RadioParameter prams);

    @GET("radio_selectBasicSeedTrackList.xml")
    Call<RadioStationListResponse> getSelectBasicSeedTrackList(@QueryMap RadioParameter prams);

    /**
     * This endpoint and the next use a different path prefix from the other radio endpoints, and
     * both return daily category lists.
     */
    @GET("mobilemusicapp_radio_selectBasicSeedDailyList.xml")
    Call<RadioDailyListResponse> getBasicSeedDailyList(@QueryMap RadioParameter prams);

    @GET("mobilemusicapp_radio_selectBasicSeedAllDailyList.xml")
    Call<RadioDailyListResponse> getBasicSeedDailyAllTrackList(@QueryMap RadioParameter prams);

    /**
     * Resetting played tracks replies with a station list rather than the plain result code.
     */
    @GET("radio_resetPlayedTrack.xml")
    Call<RadioStationListResponse> getResetPlayedTrack(@QueryMap RadioParameter prams);

    /**
     * The settings endpoints from here to resetAllGoodTrack are keyed by RadioSettingParameter
     * instead of RadioParameter.
     */
    @GET("radio_getRadioSetting.xml")
    Call<RadioSettingResponse> getRadioSetting(@QueryMap RadioSettingParameter prams);

    @GET("radio_insertRadioSetting.xml")
    Call<RadioDefaultRestResponse> applyRadioSetting(@QueryMap RadioSettingParameter prams);

    @GET("radio_resetHateTrack.xml")
    Call<RadioDefaultRestResponse> resetHateTrack(@QueryMap RadioSettingParameter prams);

    @GET("radio_resetAllGoodTrack.xml")
    Call<RadioDefaultRestResponse> resetAllGoodTrack(@QueryMap RadioSettingParameter prams);

    @GET("mobilemusicapp_radio_recentRadioStationList.xml")
    Call<RadioStationListResponse> getRecentRadioStationList(@QueryMap RadioParameter prams);
}
