package com.nhn.android.music.playback.log;

import com.nhn.android.music.request.template.RawRetrofitCallback;

public interface PlaybackLogApi {
    /**
     * Sent as a POST whose path segments come from the log's origin type, origin id and content
     * id, with the param passed as a query map.
     */
    @retrofit2.b.o(a = "playback/{originType}/{originId}/content/{contentId}")
    retrofit2.g<RawRetrofitCallback> sendLog(@retrofit2.b.s(a = "originType") String originType,
                                   @retrofit2.b.s(a = "originId") String originId,
                                   @retrofit2.b.s(a = "contentId") String contentId,
                                   @retrofit2.b.u OriginTypeLogParam originTypeLogParam);
}
