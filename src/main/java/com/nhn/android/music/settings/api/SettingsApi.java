/*
 * Retrofit service whose single call puts the deviceId argument into the last segment of
 * hash/{deviceId} and parses DeviceIdInfoResponse.
 */
package com.nhn.android.music.settings.api;

import com.nhn.android.music.settings.Response.DeviceIdInfoResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Device service of the settings; getDeviceIdInfo is the same endpoint as in DeviceApi.
 */
public interface SettingsApi {

    @GET("hash/{deviceId}")
    Call<DeviceIdInfoResponse> getDeviceIdInfo(@Path("deviceId") String deviceId);
}
