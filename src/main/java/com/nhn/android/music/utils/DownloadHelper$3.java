/*
 * Looks up download rights for one league Track and acts on the first right returned.
 * DownloadHelper.downloadTrack builds and executes it; requestWith picks the rights endpoint, and
 * the reply reaches handleRightsResponse through onRequestSuccess. A granted right, or
 * replaceExisting set to true, queues the download with the right's URL; otherwise the league
 * download page opens in a web view. Either way the TaskCallback then gets success, while an empty
 * rights list or a request error gives failure.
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
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.NetworkServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.view.activities.WebViewLoaderActivity;

import java.util.List;

final class DownloadHelper$3 extends NetworkServiceRequest {
    final Track track;
    final TaskCallback callback;
    /**
     * Holds the checked argument; true forces the download even when the first right is not
     * granted.
     */
    final Boolean replaceExisting;
    final Activity activity;

    DownloadHelper$3(ApiEndpointType physicalApis, Class serviceName, Track track, TaskCallback callback, Boolean checked, Activity activity) {
        super(physicalApis, serviceName);
        this.track = track;
        this.callback = callback;
        this.replaceExisting = checked;
        this.activity = activity;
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
        // Legacy league tracks ask the content-rights endpoint and others the track-rights
        // endpoint; both take the track id.
        if (track.isLegacyMusicianLeague()) {
            api.getLeagueContentDownloadRights(track.getId()).enqueue(new RetrofitCallback(handler));
        } else {
            api.getLeagueTrackDownloadRights(track.getId()).enqueue(new RetrofitCallback(handler));
        }
    }

    public void handleRightsResponse(@NonNull LeagueContentRightsResponse response) {
        List<LeagueContentRight> contentRights = response.getTypedResult().getDownloadRights();
        if (CollectionUtils.isEmpty(contentRights)) {
            ToastUtils.showResToast(R.string.alert_download_file_not_found);
            DownloadHelper.notifyFailure(callback);
            return;
        }

        LeagueContentRight contentRight = CollectionUtils.first(contentRights);

        // Stores the right's URL under downloadPath before queueing; PURCHASE_MUSICIAN_LEAGUE
        // makes requestDownloadTracks mark the track as a downloaded league track with drmMusic
        // false.
        if (contentRight.getDownload().isRight() || replaceExisting) {
            track.setValue("downloadPath", contentRight.getDownload().getUrl());
            DownloadHelper.requestDownloadTrack(activity, track, DownloadHelper$DOWNLOAD_REQUEST_TRACK_TYPE.PURCHASE_MUSICIAN_LEAGUE);
        } else {
            // The page gets the track id as trackId, the platform type and a returnUrl query
            // parameter.
            ApiUrlBuilder urlBuilder = ServerApiHelper.getInstance().getUrl(WebViewApiType.MUSICIAN_LEAGUE_DOWNLOAD);
            urlBuilder.appendParam("trackId", track.getId());
            urlBuilder.appendParam("platformType", "ANDROID");
            urlBuilder.appendQueryParam("returnUrl", "comnhncorpnavermusic://pageClose");
            String url = urlBuilder.toString();

            Intent intent = new Intent(activity, WebViewLoaderActivity.class);
            intent.putExtras(WebViewLoaderActivity.createExtras(url));
            activity.startActivity(intent);
        }
        // Reached on both branches, whatever requestDownloadTrack returned.
        DownloadHelper.notifySuccess(callback);
    }

    @Override
    public void onRequestError(RequestError error) {
        DownloadHelper.notifyFailure(callback);
    }

    /**
     * Only a toast is shown; the callback hears neither onFinished nor onCancelled.
     */
    @Override
    public void onCancel() {
        ToastUtils.showResToast(R.string.error_cause_network_unavailable);
    }

}
