/*
 * Retrofit service with one GET call that takes no parameters and returns a Call yielding
 * UserAdultStatusResponse.
 */
package com.nhn.android.music.settings.api;

import com.nhn.android.music.model.entry.UserAdultStatusResponse;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * Fetches the adult status of the signed-in user; the same endpoint as UserAdultStatusApi.
 */
public interface AdultStatusService {

    @GET("mobilemusicapp_userinfo_userAdultStatus.xml")
    Call<UserAdultStatusResponse> getUserAdultStatus();
}
