/*
 * Retrofit service: getDeviceIdInfo fills the path segment, so an id "abc" requests hash/abc
 * relative to the Retrofit base URL and returns a DeviceIdInfoResponse.
 */
package com.nhn.android.music.settings.api;

import com.nhn.android.music.settings.Response.DeviceIdInfoResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Looks up the hashed id of this device; the same endpoint as DeviceApi.getDeviceIdInfo (Retrofit
 * services can't extend one another).
 */
public interface DeviceIdService {

    @GET("hash/{deviceId}")
    Call<DeviceIdInfoResponse> getDeviceIdInfo(@Path("deviceId") String deviceId);
}
