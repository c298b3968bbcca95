/*
 * Retrofit interface for the push service with three endpoints, info, manage and popup, whose
 * relative paths resolve against the base URL of the Retrofit instance that builds it. Each call
 * puts every entry of the PushParameter map into the query string, including the POST to manage.
 */
package com.nhn.android.music.push;

import com.nhn.android.music.push.response.PushInfoResponse;
import com.nhn.android.music.push.response.PushManageResponse;
import com.nhn.android.music.push.response.PushPopupResponse;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;
public interface PushApi {
    @retrofit2.http.GET(value = "info")
    retrofit2.Call<PushInfoResponse> info(@QueryMap PushParameter parameter);

    @POST(value = "manage")
    retrofit2.Call<PushManageResponse> manage(@QueryMap PushParameter parameter);

    @retrofit2.http.GET(value = "popup")
    retrofit2.Call<PushPopupResponse> popup(@QueryMap PushParameter parameter);
}
