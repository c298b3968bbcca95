/*
 * Retrofit interface for the playback log POST: the three path placeholders come from the matching
 * arguments, and the OriginTypeLogParam entries are sent as query parameters.
 */
package com.nhn.android.music.playback.log;

import com.nhn.android.music.request.template.RawRetrofitCallback;

public interface PlaybackLogApi {
    @retrofit2.http.POST(value = "playback/{originType}/{originId}/content/{contentId}")
    retrofit2.Call<RawRetrofitCallback> sendLog(@retrofit2.http.Path(value = "originType") String originType,
                                   @retrofit2.http.Path(value = "originId") String originId,
                                   @retrofit2.http.Path(value = "contentId") String contentId,
                                   @retrofit2.http.QueryMap OriginTypeLogParam originTypeLogParam);
}
