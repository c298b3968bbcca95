/*
 * Requests streaming play data for one video through the league API. requestWith fills a
 * VideoParameter with the video id, the hashed device id from the login helper and a fixed source
 * type. It then enqueues the call with a RetrofitCallback, which forwards the response to the
 * handler.
 */
package com.nhn.android.music.playback.mediacasting;

import com.nhn.android.music.api.type.MusicApiType;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.controller.VideoParameter;
import com.nhn.android.music.league.LeagueApi;
import com.nhn.android.music.model.entry.NaverStreamingVideoResponse;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.NetworkServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;

class VideoStreamTask extends NetworkServiceRequest<NaverStreamingVideoResponse, LeagueApi> {

    private int videoId;

    VideoStreamTask(int videoId) {
        super(MusicApiType.MUSIC, LeagueApi.class);
        this.videoId = videoId;
    }

    @Override
    protected void requestWith(LeagueApi leagueApi, RequestResultHandler handler) {
        // An id of 0 returns without making a request, so the handler is never called for it.
        if (videoId == 0) {
            return;
        }
        String deviceId = LogInHelper.getInstance().getHashedDeviceId();

        VideoParameter param = new VideoParameter();
        param.setPlayVideoId(videoId);
        param.setDeviceId(deviceId);
        param.setPlayVideoSourceType("MV_720P");

        leagueApi.getVideoStreamingPlay(param).enqueue(new RetrofitCallback(handler));
    }

}
