/*
 * Chooses a Retrofit configuration from an endpoint type's authority and builds it. createRetrofit
 * maps the authority to a RestApiFactoryBase subclass, and buildRetrofit has that factory create a
 * client builder, turn it into a Retrofit builder and build it. Every call makes a new factory and
 * a new client.
 */
package com.nhn.android.music.api.rest;

import android.support.annotation.NonNull;

import com.nhn.android.music.api.ApiUrlBuilder;
import com.nhn.android.music.api.type.ApiEndpointType;

import retrofit2.Retrofit;

public class RestClientFactory {
    public static Retrofit buildRetrofit(@NonNull RestApiFactoryBase factory, ApiUrlBuilder authority) {
        // The client builder from createClient goes straight into the factory's buildRetrofit,
        // which adds its interceptors and base URL before the final build.
        return factory.buildRetrofit(factory.createClient(), authority).build();
    }

    public static Retrofit createRetrofit(ApiEndpointType type, ApiUrlBuilder authority) {
        // MUSIC_V1 and MUSIC_RECOGNITION_HISTORY share one factory type; an authority with no case
        // here throws IllegalArgumentException naming it.
        switch (type.getAuthority()) {
            case MUSIC_V1:
                return buildRetrofit(new XmlFifteenSecondRestApiFactory(), authority);
            case MUSIC_V2:
                return buildRetrofit(new XmlFifteenSecondAltRestApiFactory(), authority);
            case MUSIC_PLAY:
                return buildRetrofit(new XmlNDriveRestApiFactory(), authority);
            case CART:
                return buildRetrofit(new XmlThirtySecondRestApiFactory(), authority);
            case MUSIC_RECOGNITION_HISTORY:
                return buildRetrofit(new XmlFifteenSecondRestApiFactory(), authority);
            case AUDIO_PLATFORM:
                return buildRetrofit(new ShortTimeoutRestApiFactory(), authority);
            case VOICE_COMMAND:
                return buildRetrofit(new VoiceCommandRestClient(), authority);
            case PROFILE:
                return buildRetrofit(new RefererRestApiFactory(), authority);
            case NAVER_CLOUD:
                return buildRetrofit(new XmlNCloudRestApiFactory(), authority);
            default:
                throw new IllegalArgumentException("api type : " + type.getAuthority());
        }
    }
}
