/*
 * Same rights lookup as DownloadHelper$3, but for a MusicianLeagueTrack and built by the
 * deprecated downloadLeagueTrackChecked. requestWith chooses the rights endpoint, onRequestSuccess
 * passes the reply to handleRightsResponse, and that method either queues the download or opens
 * the league download page before reporting success to the TaskCallback. A request error reports
 * failure, and a cancel only shows a toast. The download page here receives the id as contentId
 * rather than trackId.
 */
package com.nhn.android.music.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.nhn.android.music.R;
import com.nhn.android.music.api.ApiUrlBuilder;
import com.nhn.android.music.api.ServerApiHelper;
import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.api.type.WebViewApiType;
import com.nhn.android.music.league.LeagueApi;
import com.nhn.android.music.league.LeagueContentRight;
import com.nhn.android.music.league.LeagueContentRightsResponse;
import com.nhn.android.music.league.MusicianLeagueTrack;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.NetworkServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.view.activities.WebViewLoaderActivity;

import java.util.List;

final class DownloadHelper$4 extends NetworkServiceRequest {
    final MusicianLeagueTrack track;
    /**
     * The checked flag: when true the download goes ahead even if the first right is refused.
     */
    final Boolean replaceExisting;
    final Activity activity;
    final TaskCallback callback;

    DownloadHelper$4(ApiEndpointType physicalApis, Class serviceName, MusicianLeagueTrack track, Boolean checked, Activity activity, TaskCallback callback) {
        super(physicalApis, serviceName);
        this.track = track;
        this.replaceExisting = checked;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected void requestWith(Object service, RequestResultHandler handler) {
        requestLeagueRights((LeagueApi) service, handler);
    }

    @Override
    public void onRequestSuccess(@NonNull Object response) {
        handleRightsResponse((LeagueContentRightsResponse) response);
    }

    protected void requestLeagueRights(LeagueApi api, RequestResultHandler handler) {
        // Both endpoints are keyed by track.getId(); isLegacyMusicianLeague decides which one is
        // called.
        if (track.isLegacyMusicianLeague()) {
            api.getLeagueContentDownloadRights(track.getId()).enqueue(new RetrofitCallback(handler));
        } else {
            api.getLeagueTrackDownloadRights(track.getId()).enqueue(new RetrofitCallback(handler));
        }
    }

    public void handleRightsResponse(@NonNull LeagueContentRightsResponse response) {
        List<LeagueContentRight> contentRights = response.getTypedResult().getDownloadRights();
        // An empty rights list shows a toast and reports failure to the callback, like
        // DownloadHelper$3.
        if (contentRights == null || contentRights.isEmpty()) {
            ToastUtils.showResToast(R.string.alert_download_file_not_found);
            DownloadHelper.notifyFailure(callback);
            return;
        }

        // Only the first right counts. Example: rights [refused, granted] with replaceExisting
        // false still opens the web page, since get(0) is the refused one.
        if (contentRights.get(0).getDownload().isRight() || replaceExisting) {
            // downloadPath is set on the track before queueing, and the PURCHASE_MUSICIAN_LEAGUE
            // type marks it as a league track with drmMusic false inside requestDownloadTracks.
            track.setValue("downloadPath", contentRights.get(0).getDownload().getUrl());
            DownloadHelper.requestDownloadTrack(activity, track, DownloadHelper$DOWNLOAD_REQUEST_TRACK_TYPE.PURCHASE_MUSICIAN_LEAGUE);
        } else {
            ApiUrlBuilder urlBuilder = ServerApiHelper.getInstance().getUrl(WebViewApiType.MUSICIAN_LEAGUE_DOWNLOAD);
            urlBuilder.appendParam("contentId", track.getId());
            urlBuilder.appendParam("platformType", "ANDROID");
            urlBuilder.appendQueryParam("returnUrl", "comnhncorpnavermusic://pageClose");
            String url = urlBuilder.toString();

            Intent intent = new Intent(activity, WebViewLoaderActivity.class);
            intent.putExtras(WebViewLoaderActivity.createExtras(url));
            activity.startActivity(intent);
        }
        // Success is reported after either branch, whether or not requestDownloadTrack queued
        // anything.
        DownloadHelper.notifySuccess(callback);
    }

    @Override
    public void onRequestError(RequestError error) {
        DownloadHelper.notifyFailure(callback);
    }

    /**
     * No callback is notified here, so a caller waiting on the TaskCallback gets no result on
     * cancel.
     */
    @Override
    public void onCancel() {
        ToastUtils.showResToast(R.string.error_cause_network_unavailable);
    }

}
