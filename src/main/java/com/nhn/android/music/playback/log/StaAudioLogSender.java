/*
 * Sends a streaming track log: it takes the service type, play result and track from an
 * StaAudioPlaybackLog, builds an StaLogRequest with both times in whole seconds, and starts it
 * with retry, leaving the answer to a StaTrackLogResultListener. If starting the request throws,
 * the request is cached in PendingStaLogCache for a later resend and the callback, when given,
 * hears of failure.
 */
package com.nhn.android.music.playback.log;

import android.content.Context;
import android.text.TextUtils;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playback.ApiRequestExecutor;
import com.nhn.android.music.playback.StaPlayResult;
import com.nhn.android.music.playback.StreamingTrackInfo;
import com.nhncorp.nelo2.android.NeloLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StaAudioLogSender implements LogSender {
    @Override
    public void send(PlaybackLog log, int duration, int bufferPercent, SendCallback callback) {
        StaAudioPlaybackLog staAudioPlaybackLog = (StaAudioPlaybackLog) log;
        String serviceType = staAudioPlaybackLog.getServiceType();
        StaPlayResult staPlayResult = staAudioPlaybackLog.getStaPlayResult();
        Track track = staAudioPlaybackLog.getTrack();

        Context context = MusicApplication.getAppContext();
        StreamingTrackInfo trackInfo = staPlayResult.getStreamingContent();
        // retry mode handed to the request executor
        int logRetryType = trackInfo.isLogFailStop() ? 1 : 3;
        LogInHelper logInHelper = LogInHelper.getInstance();
        // Locale.US keeps the log time digits ASCII whatever the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss",Locale.US);
        StaTrackLogRequestBuilder staTrackLogRequestBuilder = new StaTrackLogRequestBuilder(serviceType, track.getId());

        // Integer division: both values below 2000 count as invalid, since 1999 / 1000 is 1. Such
        // a case is always reported, then dropped for instant play or for DLNA when log failure
        // stops playback; otherwise it is still sent.
        boolean isInvalidDuration = duration / 1000 <= 1
                && bufferPercent / 1000 <= 1;
        if (isInvalidDuration) {
            NeloLog.warn("StaAudioLogDispatcher.ILLEGAL_DURATION",
                    "Illegal duration " + bufferPercent + ", position " + duration
                            + ", serviceType " + serviceType + "\n" + trackInfo.toString());
            if (trackInfo.getInstantPlay() != null
                    && trackInfo.getInstantPlay().isInstantPlay()) {
                return;
            } else {
                if (TextUtils.equals(serviceType, "ANDROID_DLNA")) {
                    if (trackInfo.isLogFailStop())
                        return;
                }
            }
        }

        StaLogRequest request = staTrackLogRequestBuilder
                .setDeviceId(logInHelper.getHashedDeviceId())
                .setLogTime(sdf.format(new Date()))
                .setRecordTime(duration / 1000)
                .setTotalTime(bufferPercent / 1000)
                .setUserId(staPlayResult.getKey())
                .setToken(trackInfo.getToken())
                .setInfo(trackInfo.getDeviceId())
                .build();

        try {
            ApiRequestExecutor.getInstance().requestWithRetry(request.createParser(), request.getRequestUrl(), logRetryType, new StaTrackLogResultListener(this, trackInfo, context, track, request, callback));
        } catch (Exception e) {
            // Only a throw while starting the request reaches this cache path in this method.
            PendingStaLogCache.getInstance().registerPendingStaRequest(request);
            if(callback!=null)
            callback.onFailure();
        }
    }
}
