package com.nhn.android.music.controller;

import android.support.annotation.NonNull;

import com.nhn.android.music.api.type.ApiEndpointType;
import com.nhn.android.music.league.Download;
import com.nhn.android.music.league.LeagueApi;
import com.nhn.android.music.league.LeagueContentRight;
import com.nhn.android.music.league.LeagueContentRightsResponse;
import com.nhn.android.music.model.entry.DownloadTrack;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.NetworkServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.api.WorkApiHelper;
import com.nhn.android.music.utils.CollectionUtils;

/**
 * League rights request made by downloadTrack for league tracks without an http downloadPath. It
 * starts the file download when a download right is granted.
 */
class MusicDownloadService$1 extends NetworkServiceRequest<LeagueContentRightsResponse, LeagueApi> {
    final MusicDownloadService outerService;
    final Track track;
    final TrackDownloadListener listener20;
    final DownloadTrack downloadTrack;

    MusicDownloadService$1(MusicDownloadService service, ApiEndpointType apiType, Class classType, Track track, TrackDownloadListener listener20, DownloadTrack downloadTrack) {
        super(apiType, classType);
        outerService = service;
        this.track = track;
        this.listener20 = listener20;
        this.downloadTrack = downloadTrack;
    }

    @Override
    protected void requestWith(LeagueApi requestApi, RequestResultHandler resultHandler) {
        requestLeagueRights(requestApi,resultHandler);
    }

    @Override
    public void onSuccess3(@NonNull LeagueContentRightsResponse message) {
        handleRightsResponse(message);
    }

    protected void requestLeagueRights(LeagueApi requestApi, RequestResultHandler resultHandler) {
        // Legacy league tracks query content download rights, and others query track download
        // rights, both by track id.
        if (track.isLegacyMusicianLeague()) {
            requestApi.getLeagueContentDownloadRights(track.getId()).enqueue(new RetrofitCallback<LeagueContentRightsResponse>(resultHandler));
        } else {
            requestApi.getLeagueTrackDownloadRights(track.getId()).enqueue(new RetrofitCallback<LeagueContentRightsResponse>(resultHandler));
        }
    }

    /**
     * Only the first right is used. No right reports "ER510", and a right without a granted
     * download reports "ER116". A granted right stores its URL as downloadPath and downloads to
     * "title-artist.MP3".
     */
    public void handleRightsResponse(@NonNull LeagueContentRightsResponse response) {
        LeagueContentRight leagueContentRight = CollectionUtils.first(response.getTypedResult().getDownloadRights());

        if (leagueContentRight == null) {
            if(listener20 != null) {
                listener20.onDownloadMessage("ER510");
            }
            return;
        }

        Download download = leagueContentRight.getDownload();
        if(download!= null && download.isRight()) {
            if(download.isRight()) {
                track.setValue("downloadPath", download.getUrl());
            }

            String fileName = track.getTrackTitle() + "-" + track.getArtistsName()
                    + ".MP3";
            WorkApiHelper.requestFileDownload(download.getUrl(), downloadTrack, fileName, false, false);

        } else {
            if(listener20 != null) {
                listener20.onDownloadMessage("ER116");
            }
        }
    }

    /**
     * Errors and cancellation both report a null message, so the listener cannot tell them apart
     * from this call.
     */
    @Override
    public void onError2(RequestError requestError) {
        if(listener20 != null) {
            listener20.onDownloadMessage(null);
        }
    }

    @Override
    public void onCancel() {
        if(listener20 != null) {
            listener20.onDownloadMessage(null);
        }
    }
}
