/*
 * Handles the server's answer to one track log request. On failure it either notifies the user and
 * skips to the next track, when the stream stops on log failure, or caches the request for a later
 * resend. On success it checks the response: a missing body, or an sta value that is absent or
 * differs from the request's sta info, is reported as an error; otherwise it shows any dialog and
 * notification from the response and obeys a STOP or STOP_AND_START next action before telling the
 * callback of success.
 */
package com.nhn.android.music.playback.log;

import android.content.Context;

import com.nhn.android.music.ActivityTrackerFacade;
import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.model.entry.TrackStLog;
import com.nhn.android.music.playback.NaverNotificationInfo;
import com.nhn.android.music.playback.NaverNotificationInfoBuilder;
import com.nhn.android.music.playback.PlaybackRequest;
import com.nhn.android.music.playback.PlaybackRequestCallback;
import com.nhn.android.music.playback.StreamingTrackInfo;
import com.nhn.android.music.playback.MusicPlaybackException.ErrorCode;
import com.nhn.android.music.playback.PlaybackService;
import com.nhn.android.music.playback.PlaybackErrorHandler;
import com.nhn.android.music.playback.NotificationHelper;
import com.nhn.android.music.utils.DialogHelper;
import com.nhn.android.music.utils.StringUtils;

class StaTrackLogResultListener implements PlaybackRequestCallback {
    final StaAudioLogSender owner;
    final StreamingTrackInfo playbackInfo;
    final Context context;
    final Track track;
    final StaLogRequest request;
    final SendCallback callback;

    StaTrackLogResultListener(StaAudioLogSender owner, StreamingTrackInfo playbackInfo, Context context, Track track, StaLogRequest request, SendCallback callback) {
        this.owner = owner;
        this.playbackInfo = playbackInfo;
        this.context = context;
        this.track = track;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void onFailure(PlaybackRequest request2) {
        com.nhn.android.music.utils.diagnostics.PlaybackLog.verbose("PlaybackLog","### staTrackLogResultListener.onListFailed()");

        if (playbackInfo.isLogFailStop()) {
            String title = context.getResources().getString(R.string.network_error_notification_title_for_sta_log_fail);
            String msg = context.getResources().getString(R.string.network_error_notification_msg_for_sta_log_fail,
                    StringUtils.truncate(track.getTrackTitle(), 10));

            NaverNotificationInfo info = new NaverNotificationInfoBuilder().
                    setTitle(title).
                    setMessage(msg).
                    setGroupCode(100).
                    setDisplay(true).
                    build();
            NotificationHelper.showNotification(context,info);

            PlaybackService.getInstance().stop();
            PlaybackService.getInstance().playNext();
        } else {
            // Caching also posts a dispatch five seconds later.
            PendingStaLogCache.getInstance().registerPendingStaRequest(request);
            if(callback!=null)
            callback.onFailure();
        }
    }

    @Override
    public void onSuccess(PlaybackRequest request2) {
        com.nhn.android.music.utils.diagnostics.PlaybackLog.debug("PlaybackLog","### staTrackLogResultListener.onListCompleted()");
        // A null response counts as a network problem, reported with code -5, and is the only
        // check here that calls the failure callback.
        TrackStLog trackStLog = (TrackStLog) request2.getResponse();
        if (trackStLog == null) {
            PlaybackErrorHandler.handleError(ErrorCode.ERROR_NETWORK_PROBLEM_STA_LOG, track);
            StaErrorReporter.logFailure(-5, request, null, null);
            if(callback!=null)
            callback.onFailure();
            return;
        }

        // Runs before the content checks, so cached logs are scheduled for resending even when
        // this response is then rejected.
        PendingStaLogCache.getInstance().scheduleDispatchIfNeeded();

        // check the contents
        String serviceTypeInput = trackStLog.getSta();
        String staParam = request.getStaInfo();
        com.nhn.android.music.utils.diagnostics.PlaybackLog.debug("PlaybackLog","## output sta-info : " + staParam);
        com.nhn.android.music.utils.diagnostics.PlaybackLog.debug("PlaybackLog","## received sta-info : " + serviceTypeInput);

        // an authentication check
        if (serviceTypeInput == null) {
            // This and the following rejection paths return without calling the callback; the
            // error codes are -3 for no sta value, -4 for a mismatch, -1 for STOP and -2 for
            // STOP_AND_START.
            com.nhn.android.music.utils.diagnostics.PlaybackLog.verbose("PlaybackLog","### Failed : No STAuth info");
            PlaybackErrorHandler.handleError(ErrorCode.ERROR_PROCESS_ST_LOG_INVALID_SIGNATURE, track);
            StaErrorReporter.logFailure(-3, request, staParam, null);
            return;
        }

        // Case is ignored, so abc matches ABC; a null request sta info fails this check and
        // reports -4.
        if (!serviceTypeInput.equalsIgnoreCase(staParam)) {
            com.nhn.android.music.utils.diagnostics.PlaybackLog.verbose("PlaybackLog","### Failed : Invalid STAuth info");
            PlaybackErrorHandler.handleError(ErrorCode.ERROR_PROCESS_ST_LOG_INVALID_SIGNATURE, track);
            StaErrorReporter.logFailure(-4, request, staParam, serviceTypeInput);
            return;
        }

        com.nhn.android.music.utils.diagnostics.PlaybackLog.debug("PlaybackLog","### Succeed : Valid STAuth info");
        // Runs before the next-action check, so the response's dialog is shown even when the next
        // action then leads to an error.
        DialogHelper.showMessageDialog(ActivityTrackerFacade.getTopActivity(), trackStLog.getDialog(), 0);

        // This local hides the playbackInfo field; it is the response's notification, shown only
        // when present and marked for display.
        NaverNotificationInfo playbackInfo = trackStLog.getPlaybackInfo();
        if (playbackInfo != null && playbackInfo.isDisplay()) {
            NotificationHelper.showNotification(MusicApplication.getAppContext(),playbackInfo);
        }

        // Matched ignoring case; a null or any other value falls through to the success callback.
        String nextAction = trackStLog.getNextAction();
        if (nextAction != null) {
            if (nextAction.equalsIgnoreCase("STOP")) {
                // the server asks to stop the player.
                com.nhn.android.music.utils.diagnostics.PlaybackLog.verbose("PlaybackLog","### Force stop music player by server request");
                // Both server actions go to PlaybackErrorHandler and StaErrorReporter and return
                // before the success callback.
                PlaybackErrorHandler.handleError(ErrorCode.ERROR_PROCESS_ST_LOG_REQUEST_STOP, track);
                StaErrorReporter.logFailure(-1, request, staParam, serviceTypeInput);
                return;
            } else if (nextAction.equalsIgnoreCase(
                    "STOP_AND_START")) {
                // forcefully stop the player and play next track.
                com.nhn.android.music.utils.diagnostics.PlaybackLog.verbose("PlaybackLog","### Force play next track music player by server request");
                PlaybackErrorHandler.handleError(ErrorCode.ERROR_PROCESS_ST_LOG_REQUEST_PLAY_NEXT, track);
                StaErrorReporter.logFailure(-2, request, staParam, serviceTypeInput);
                return;
            }
        }

        if(callback!=null)
        callback.onSuccess();
    }
}
