/*
 * Sends a video playback STA log and checks the server's answer. send builds a StaVideoLogRequest
 * from the StaVideoPlaybackLog and the timing arguments and runs it through ApiRequestExecutor; a
 * failed or throwing request is handed to PendingStaLogCache for later sending. On a reply,
 * validateAuth compares the STA value the client computes for the request with the one the server
 * returns. On a missing or differing value it stops casting, shows an error dialog and reports
 * through StaErrorReporter. Only after a passing check does the cache get the chance to dispatch
 * its pending requests.
 */
package com.nhn.android.music.playback.log;

import android.content.Context;

import com.nhn.android.music.ActivityTrackerFacade;
import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.model.entry.NaverDialog;
import com.nhn.android.music.model.entry.VideoStLog;
import com.nhn.android.music.playback.ApiRequestExecutor;
import com.nhn.android.music.playback.PlaybackRequest;
import com.nhn.android.music.playback.PlaybackRequestCallback;
import com.nhn.android.music.playback.VideoPlaybackLauncher;
import com.nhn.android.music.popup.SimpleDialogActivity;
import com.nhn.android.music.utils.DialogHelper;
import com.nhn.android.music.utils.Logger2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class VideoStaLogSender implements LogSender {

    static final String TAG = "u";

    @Override
    public void send(final PlaybackLog playbackLog, int startTimeSec, int endTimeSec, final SendCallback callback) {
        // The cast throws ClassCastException for any other PlaybackLog type, so this sender fits
        // only StaVideoPlaybackLog, which returns it from getSender.
        final StaVideoPlaybackLog videoPlaybackLog = (StaVideoPlaybackLog) playbackLog;
        // Log time is 14 digits in yyyyMMddHHmmss form, in the device's default time zone, always
        // with ASCII digits.
        String logTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(Calendar.getInstance().getTime());

        // The service type is fixed to ANDROID, and the playable id, which is the metadata id,
        // becomes the video id.
        final StaLogRequest request = new StaVideoLogRequestBuilder("ANDROID", videoPlaybackLog.getPlayableId())
                .setUserId(videoPlaybackLog.getVideoId())
                .setDeviceId(LogInHelper.getInstance().getHashedDeviceId())
                .setLogTime(logTime)
                .setEndTime(startTimeSec)
                .setTotalTime(endTimeSec)
                .setVideoSourceType(videoPlaybackLog.getQuality())
                .setInfo(videoPlaybackLog.getLogInfo())
                .setToken(videoPlaybackLog.getLogToken())
                .build();

        // Any exception while building the URL or starting the request queues the request in
        // PendingStaLogCache without calling the callback.
        try {
            ApiRequestExecutor.getInstance().request(request.createParser(), request.getRequestUrl(),
                    new PlaybackRequestCallback() {

                        @Override
                        public void onFailure(PlaybackRequest response) {
                            Logger2.debug(TAG, "sendVideoPlayLog onListFailed");
                            // A failed request is kept for retry before the callback hears of it.
                            PendingStaLogCache.getInstance().registerPendingStaRequest(request);
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }

                        @Override
                        public void onSuccess(PlaybackRequest response) {
                            Logger2.debug(TAG, "sendVideoPlayLog onListCompleted");
                            // The reply is parsed by the VideoLogParser from createParser, so it
                            // is read as VideoStLog.
                            VideoStLog videoStLog = (VideoStLog) response.getResponse();

                            if (videoStLog == null) {
                                // An empty reply is reported with code -4 and no STA values.
                                StaErrorReporter.logFailure(-4, request, null, null);
                                return;
                            }

                            // A failed STA check is not queued for retry; it only reports failure
                            // to the callback.
                            if (!validateAuth(request, videoStLog)) {
                                if (callback != null) {
                                    callback.onFailure();
                                }
                                return;
                            }

                            // A good reply gives PendingStaLogCache the chance to send requests
                            // that were queued earlier.
                            PendingStaLogCache.getInstance().scheduleDispatchIfNeeded();
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    });
        } catch (Exception e) {
            PendingStaLogCache.getInstance().registerPendingStaRequest(request);
        }
    }

    /**
     * Returns false when the server sends no STA value, or one that differs from the client's when
     * case is ignored. Otherwise it returns true, even when the server asks playback to stop. The
     * codes are -1 for no server value, -2 for a mismatch and -3 for a forced stop.
     */
    final boolean validateAuth(StaLogRequest request, VideoStLog response) {
        Context c = MusicApplication.getAppContext();

        //========== 클라이언트 output sta 준비하기 ==========//
        String clientStaValue = request.getStaInfo();
        // The server's value comes from the parsed reply, and comparing it with the client's value
        // is the whole check.
        String serverStaValue = response.getSta();

        Logger2.debug(TAG, "## output sta-info : " + clientStaValue);
        Logger2.debug(TAG, "## received sta-info : " + serverStaValue);

        if (serverStaValue == null) {
            // 서버에서 STA 값을 내리지 않았으므로 클라이언트 STA를 검증하지 않는다.

            int checkError = -1;
            Logger2.error(TAG, "### Failed : No STAuth info");

            // Casting stops before the alert appears; the same stop, dialog and report steps
            // repeat in each failing branch.
            VideoPlaybackLauncher.stopCastIfRunning();
            SimpleDialogActivity.show(c, String.format(c.getString(R.string.msg_failed_streaming_auth_stplay), -2));
            StaErrorReporter.logFailure(checkError, request, clientStaValue, null);
            return false;

        } else if (!serverStaValue.equalsIgnoreCase(clientStaValue)) {
            // STA error 일때..

            int checkError = -2;
            Logger2.error(TAG, "### Failed : Invalid STAuth info");

            VideoPlaybackLauncher.stopCastIfRunning();
            SimpleDialogActivity.show(c, String.format(c.getString(R.string.msg_failed_streaming_auth_stplay), checkError));
            StaErrorReporter.logFailure(checkError, request, clientStaValue, serverStaValue);
            return false;
        } else {
            Logger2.debug(TAG, "### Succeed : Valid STAuth info");

            // STA 검증 성공하면 대응되는 다이얼로그 노출
            NaverDialog naverDailog = response.getDialog();
            // A server dialog is shown on the top activity only when the check passes.
            if (naverDailog != null) {
                DialogHelper.showMessageDialog(ActivityTrackerFacade.getTopActivity(), naverDailog, 2);
            }

            // nextAction이 STOP이면 플레이어를 스톱하고 alert를 보여준다.
            String nextAction = response.getNextAction();
            // STOP is matched ignoring case, and a null nextAction leaves playback running.
            if (nextAction != null && nextAction.equalsIgnoreCase("STOP")) {
                int checkError = -3;
                Logger2.error(TAG, "### Force stop video player by server request");

                VideoPlaybackLauncher.stopCastIfRunning();
                SimpleDialogActivity.show(c, String.format(c.getString(R.string.msg_failed_streaming_auth_stplay), checkError));
                StaErrorReporter.logFailure(checkError, request, clientStaValue, serverStaValue);
            }
        }

        return true;
    }
}
