/*
 * Retrofit declaration that POSTs an EventLogBatch body to playlog, passing the content ids as the
 * cpContentIds query parameter.
 */
package com.nhn.android.music.playback.log.event;

import com.nhn.android.music.request.template.RawRetrofitCallback;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PlaybackLogApi {
    @POST("playlog")
    Call<RawRetrofitCallback> sendLog(@Query("cpContentIds") String contentId, @Body EventLogBatch batch);
}
