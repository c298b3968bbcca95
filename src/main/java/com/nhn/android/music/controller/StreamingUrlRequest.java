/*
 * First step of the video chain, with no prepared input (Void). requestWith asks getTvcastPlayUrl
 * for the metadata's TvCast id and passes the reply to the supplied handler. onSuccess ignores the
 * response.
 */
package com.nhn.android.music.controller;

import com.nhn.android.music.api.parser.TvCastVideoResponse;
import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.league.LeagueApi;
import com.nhn.android.music.model.entry.VideoMetadata;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ParamServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;

final class StreamingUrlRequest extends ParamServiceRequest<Void, TvCastVideoResponse, LeagueApi> {
    final VideoMetadata metadata;

    StreamingUrlRequest(ApiEndpointType endpointType, Class fallback, VideoMetadata videoMetadata) {
        super(endpointType, fallback);
        this.metadata = videoMetadata;
    }

    @Override
    public void onSuccess(TvCastVideoResponse apiResponse) {

    }

    @Override
    public void requestWith(LeagueApi apiInterface, RequestResultHandler resultHandler, Void params) {
        VideoParameter parameter = new VideoParameter();
        // The TvCast id of the metadata is sent as the nmvVid parameter.
        parameter.setNmvVid(metadata.getTvCastId());
        apiInterface.getTvcastPlayUrl(parameter).enqueue(new RetrofitCallback(resultHandler));
    }
}
