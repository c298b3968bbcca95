/*
 * Retrofit declarations for device endpoints: two form POSTs to the same change-device endpoint,
 * two device-info GETs returning DeviceInfoResponse, and a hash lookup returning
 * DeviceIdInfoResponse.
 */
package com.nhn.android.music.settings.api;

import com.nhn.android.music.settings.Response.DeviceIdInfoResponse;
import com.nhn.android.music.settings.Response.DeviceInfoResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface DeviceApi {

    @FormUrlEncoded
    @POST("userInfo_changeDevice.xml")
    Call<DeviceInfoResponse> postChangeDevice(@Field("hashedDeviceId") String hashedDeviceId, @Field("deviceName") String deviceName,
            @Field("targetDeviceSeq") int targetDeviceSeq);

    /**
     * Same endpoint as postChangeDevice but without targetDeviceSeq, so the form carries only the
     * hash and the name.
     */
    @FormUrlEncoded
    @POST("userInfo_changeDevice.xml")
    Call<DeviceInfoResponse> registDeviceInfo(@Field("hashedDeviceId") String hashedDeviceId,@Field("deviceName") String deviceName);

    @GET("mobilemusicapp_device_myDeviceInfo.xml")
    Call<DeviceInfoResponse> getMyDeviceInfo();

    @GET("userInfo_getMyDevice.xml")
    Call<DeviceInfoResponse> getMyDevice();

    /**
     * Retrofit URL-encodes deviceId into the path segment, and a null deviceId makes Retrofit
     * throw when it builds the request.
     */
    @GET("hash/{deviceId}")
    Call<DeviceIdInfoResponse> getDeviceIdInfo(
            @Path("deviceId") String deviceId);

}
