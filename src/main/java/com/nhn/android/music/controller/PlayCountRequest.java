/*
 * Second step of the video chain. It takes a TvCastVideoResponse as prepared parameters, the type
 * StreamingUrlRequest produces, and VideoPlayer adds it right after that request. requestWith
 * checks the result, its content video and the play URL in turn. At the first missing piece it
 * calls onFailure(null) and stops, which skips both playback and the log post. When all three are
 * present, it starts local playback with updated metadata and then posts a URL-encoded play-count
 * JSON to the log endpoint through postPlayLog. The VideoPlayCount reply goes to the manager's
 * listener.
 */
package com.nhn.android.music.controller;

import android.content.Context;
import android.text.TextUtils;

import com.nhn.android.music.R;
import com.nhn.android.music.api.parser.TvCastVideoResponse;
import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.league.LeagueApi;
import com.nhn.android.music.model.entry.VideoMetadata;
import com.nhn.android.music.playback.VideoPlaybackLauncher;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ParamServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.video.VideoPlayCount;

final class PlayCountRequest extends ParamServiceRequest<TvCastVideoResponse, VideoPlayCount, LeagueApi> {
    final VideoMetadata metadata;
    final Context context;

    PlayCountRequest(ApiEndpointType endpointType, Class fallback, VideoMetadata videoMetadata, Context context) {
        super(endpointType, fallback);
        this.metadata = videoMetadata;
        this.context = context;
    }

    @Override
    public void requestWith(LeagueApi apiInterface, RequestResultHandler resultHandler, TvCastVideoResponse preparedParams) {
        TvCastVideoResponse.Result tvCastVideoResult = preparedParams.getTvCastResult();
        // No toast here, unlike the other failures; the callback's onRequestError still shows one.
        if (tvCastVideoResult == null) {
            resultHandler.onFailure(null);
            return;
        }

        ContentVideo contentVideo = tvCastVideoResult.getContentVideo();
        if (contentVideo == null) {
            ToastUtils.showResToast(R.string.failto_show_musicvideo);
            resultHandler.onFailure(null);
            return;
        }

        String sid = contentVideo.getSid();
        String nmvVid = contentVideo.getNmvVid();
        String mp4Url = contentVideo.getContentPlayUrl();

        if (TextUtils.isEmpty(mp4Url)) {
            ToastUtils.showResToast(R.string.failto_show_musicvideo);
            resultHandler.onFailure(null);
            return;
        }

        // The builder starts from the incoming metadata and overwrites the title with nmvVid and
        // the album with the play URL, marking the item live. Other fields carry over.
        VideoMetadata newMetadata =
                metadata.buildUpon()
                        .setTitle(nmvVid)
                        .setAlbum(mp4Url)
                        .setLive(true).build();

        // Playback starts before the log is posted, so a failed log request leaves the video
        // playing. The chain listener still shows its error toast in that case.
        VideoPlaybackLauncher.startLocalPlayer(context, newMetadata);

        // An encoding failure returns "", and the post is sent with an empty body.
        String playCountJson = VideoPlayer.buildPlayCountJson(context, sid, nmvVid);

        apiInterface.postPlayLog(playCountJson).enqueue(new RetrofitCallback(resultHandler));
    }
}
