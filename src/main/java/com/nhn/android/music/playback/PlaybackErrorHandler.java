package com.nhn.android.music.playback;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.nhn.android.music.ActivityTrackerFacade;
import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.playback.MusicPlaybackException.ErrorCode;
import com.nhn.android.music.playback.config.PlaybackConfig;
import com.nhn.android.music.playback.config.PlaybackDialogs;
import com.nhn.android.music.popup.DialogActivity;
import com.nhn.android.music.utils.NetworkStater;
import com.nhn.android.music.utils.PushPackageChecker;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.utils.TrackUtils;
import com.nhn.android.music.utils.activity.ActivityUtils;
import com.nhn.android.music.utils.diagnostics.DeviceDiagnostics;
import com.nhn.android.music.utils.diagnostics.MessageBuilder;
import com.nhn.android.music.utils.diagnostics.PlaybackLog;
import com.nhn.android.music.view.component.DialogFactory;
import com.nhncorp.nelo2.android.NeloLog;

/**
 * Maps a playback ErrorCode to a user message and a follow-up action (stop, replay, delayed replay
 * or skip), and resets playback once an error reaches its retry limit.
 */
public class PlaybackErrorHandler {
    public static final String TAG = "y";

    public static void handleError(ErrorCode code, Track errorTrack) {
        Context context = MusicApplication.getAppContext();

        // Errors raised for a track that is no longer current are dropped, so a late error from an
        // earlier track cannot stop or restart the one now playing.
        if (!TrackUtils.isSameTrack(PlaybackService.getInstance().getCurrentTrack(), errorTrack)) {
            PlaybackLog.warn(TAG, "Skip next action for handleError()");
            return;
        }
        // The code's default action, which some cases below override before the retry check reads
        // it.
        int nextAction = code.getNextAction();
        switch (code) {
            case ERROR_FILE_NOT_FOUND_FROM_CDN_URL:
                reportTrackNotFound(errorTrack.getId());

                // Only for the AAC bitrate is the 404 hidden and the same track replayed, by
                // forcing action 3; other bitrates show a toast and keep the code's own action.
                if (PlaybackConfig.getStreamingBitrate() == StreamingBitrate.BITRATE_AAC) {
                    // AAC 404 에러에 대해서는 사용자 에러 메시지를 표시하지 않고 현재 곡을 다시 재생.
                    nextAction = 3;
                } else {
                    if (errorTrack.getId() != null) {
                        ToastUtils.showToast(context.getString(R.string.msg_player_err_file_not_found_cdn_url, code.getId()));
                    } else {
                        ToastUtils.showToast(context.getString(R.string.msg_player_err_file_not_found_cdn_url, code.getId()));
                    }
                }
                break;

            case ERROR_STREAMING_MEDIA_PLAYER:
            case ERROR_STREAMING_EXTERNAL_MEDIA_PLAYER:
            case ERROR_PROCESS_ST_LOG_REQUEST_STOP:
            case ERROR_PROCESS_ST_LOG_REQUEST_PLAY_NEXT:
                break;

            case ERROR_MP3_MEDIA_PLAYER:
                ToastUtils.showToast(context.getString(R.string.msg_player_err_during_play, code.getId()));
                break;

            case ERROR_FILE_NOT_FOUND:
                Activity activity = ActivityTrackerFacade.getTopActivity();
                if (ActivityUtils.isFragmentHost(activity)) {
                    com.afollestad.materialdialogs.MaterialDialog.Builder dialog = DialogFactory.createDialog(activity).positiveText(activity.getString(R.string.confirm)).cancelable(true);
                    if (TextUtils.isEmpty(errorTrack.getTrackTitle())) {
                        dialog.content(context.getString(R.string.msg_err_track_not_found));
                    } else {
                        dialog.content(context.getString(R.string.msg_err_track_not_found_file, errorTrack.getTrackTitle()));
                    }
                    dialog.show();
                }
                else {
                    ToastUtils.showResToastAtOffset(R.string.msg_err_track_not_found, 1);
                }
                break;

            case ERROR_COULDNT_CHECK_NDRIVE_TICKET_INFO:
                ToastUtils.showResToast(R.string.msg_failed_check_ndrive_ticket_info);
                break;

            case ERROR_DRM_MEDIA_PLAYER:
                ToastUtils.showToast(context.getString(R.string.msg_player_drm_err_unknown, code.getId()));
                break;

            case ERROR_FAILED_REQUEST_STREAMING_TRACK_URL:
            case ERROR_FAILED_REQUEST_LEAGUE_STREAMING_TRACK_URL:
            case ERROR_FAILED_REQUEST_RECALL_STA_PLAY_LOG:
            	// In the foreground a popup replaces the toast and playback is stopped by forcing
            	// action 1; in the background the code's own action is kept.
            	if (MusicApplication.isForeground()) {
                    // Throw Popup instead of Toast Message
                    DialogActivity.show(MusicApplication.getAppContext(),
                            MusicApplication.getAppContext()
                                    .getString(R.string.exceed_time_limit_hmac));
                    nextAction = 1;
                }
            	else {
            		ToastUtils.showToast(context.getString(R.string.msg_player_err_call_api_failed, code.getId()));
            	}
                
                break;

            case ERROR_ILLEGAL_RESULT:
            case ERROR_PARSING_SERVER_MSG:
                ToastUtils.showToast(context.getString(R.string.msg_player_err_parse_received_data_failed, code.getId()));
                break;

            case ERROR_NO_TRACK_DATA_FROM_SERVER:
            case ERROR_NETWORK_PROBLEM_STA_LOG:
                ToastUtils.showToast(context.getString(R.string.msg_player_err_receive_track_data_failed, code.getId()));
                break;

            case ERROR_NDRIVE_USER_AUTH:
                ToastUtils.showToast(context.getString(R.string.msg_ndrive_play_auth_error));
                break;

            case ERROR_PROCESS_ST_LOG_INVALID_SIGNATURE:
                Activity actvity = ActivityTrackerFacade.getTopActivity();
                if (ActivityUtils.isFragmentHost(actvity)) {
                    DialogFactory
                            .createDialog(actvity)
                            .content(context.getString(R.string.msg_failed_streaming_auth_stplay, code.getId()))
                            .positiveText(actvity.getString(R.string.confirm))
                            .cancelable(false).show();
                } else {
                    ToastUtils.showToast(context.getString(R.string.msg_failed_streaming_auth_stplay, code.getId()));
                }

                break;

            case ERROR_DENIED_STREAMING_TRACK_URL:
                ToastUtils.showToast(context.getString(R.string.msg_denied_streaming_url));
                break;

            case ERROR_NETWORK_NOT_CONNECTED:
                // The toast appears only when the count is a multiple of 3, e.g. on counts 0, 3
                // and 6, so repeated disconnects do not flood the user.
                int errorCount = PlaybackErrorTracker.getErrorCount(code.getId());

                if (errorCount % 3 == 0) {
                    ToastUtils.showResToast(R.string.msg_network_reconnect_retry);
                }
                break;
                
            case ERROR_POWER_SAVE_MODE:

                // Same throttling as above but every fifth count, e.g. 0, 5, 10.
                if(PlaybackErrorTracker.getErrorCount(code.getId()) % 5 == 0) {
                    ToastUtils.showResToast(R.string.toast_msg_power_save_mode);
                }
                break;
                
            default:
                ToastUtils.showToast(context.getString(R.string.msg_player_err_unknown));
                break;
        }

        // This check also records the error, so it runs once per handled error and after the
        // switch; the count tests above therefore see the count before this error is added.
        if (isRetryLimitReached(code)) {
            if (code.shouldReportNelo()) {
                reportPlaybackErrors(code.getId());
            }
            // 리셋하고 스탑 팝업 표시
            showStopNotification(code);
            // Counts are cleared before the reset, so the next error starts from zero.
            resetErrorCounts();
            PlaybackService.getInstance().reset();
        } else {
            // nextAction: 1 정지, 2/3 현재 곡 재생, 4 지연 후 현재 곡 재생, 5 지연 후 다음 곡 재생
            switch (nextAction) {
                // Stop also clears all counts, like the limit branch, but shows no stop
                // notification.
                case 1:
                	if (code.shouldReportNelo()) {
                        reportPlaybackErrors(code.getId());
                    }
                    resetErrorCounts();
                    PlaybackService.getInstance().reset();
                    break;

                case 3:
                	PlaybackService.getInstance().playCurrent();
                    break;

                case 2:
                    PlaybackService.getInstance().playCurrent();;
                    break;

                case 4:
                    PlaybackService.getInstance().playCurrentDelayed(1000);
                    break;

                case 5:
                    PlaybackService.getInstance().playNextDelayed(500);
                    break;

                // Any other action value, including 0, leaves playback as it is.
                default:
                    break;
            }
        }
    }

    private static boolean isRetryLimitReached(ErrorCode code) {
        String errorName = code.name();
        return recordErrorAndCheckLimit(code, errorName);
    }

    /**
     * Codes marked isIgnoreCounting are not recorded but are still compared, so they only hit the
     * limit through counts already stored under the same id. A retry count of 0 or less reaches
     * the limit at once.
     */
    private static boolean recordErrorAndCheckLimit(ErrorCode code, String errorName) {
        if (!code.isIgnoreCounting()) {
            PlaybackErrorTracker.addError(code.getId(), errorName);
        }
        return PlaybackErrorTracker.getErrorCount(code.getId()) >= code.getRetryCount();
    }

    private static void showStopNotification(ErrorCode code) {
        Context context = MusicApplication.getAppContext();

        if(context == null) {
            return;
        }

        int res;
        PendingIntent intent = null;

        // On API level 23 and later in Doze mode, network failures point the user to the battery
        // optimization settings through a PendingIntent; otherwise a plain message is shown.
        if(ErrorCode.isNetworkErrors(code)) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PowerSaveUtils.isDeviceIdleRestricted(context)) {
                res = R.string.alert_doze_mode;
                intent = PendingIntent.getActivity(context,
                        0,
                        new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"),
                        0);
            } else {
                res = R.string.msg_stop_music_cause_network_connection_failed;
            }
        } else if(ErrorCode.isLocalMediaPlayerErrors(code)) {
            res = R.string.msg_stop_music_cause_media_player_error;
        } else {
            res = R.string.msg_stop_music_cause_default_error;
        }

        // For ignored push packages only a toast is shown, and any settings intent built above is
        // not used.
        if(PushPackageChecker.isIgnoredPushPackage(context)) {
            ToastUtils.showResToast(res);
        } else {
            if(intent != null) {
                PlaybackDialogs.showDialogWithIntent(context, context.getString(res), intent);
            } else {
                PlaybackDialogs.showDialog(context, context.getString(res));
            }
        }
    }

    /**
     * 404 에러 정보를 로그로 남긴다.
     * 
     * @param trackId
     *            곡 ID
     */
    private static void reportTrackNotFound(String trackId) {
        // The Wi-Fi state and preferred bitrate are logged with the track id to give context to
        // 404 reports.
        MessageBuilder builder = new MessageBuilder();

        builder.appendKeyValue("Track ID", trackId);
        builder.appendKeyValue("Wifi-connected", NetworkStater.getInstance().isWifiConnected());
        builder.appendKeyValue("Preferred bitrate", PlaybackConfig.getStreamingBitrate());

        NeloLog.warn("PLAYER_404_ERR_LOG", builder.toString());
    }

    /**
     * 재생 오류 정보를 로그로 남긴다.
     * 
     * @param errorKey
     *            오류 카운트 키
     */
    private static void reportPlaybackErrors(int errorKey) {
        DeviceDiagnostics diag = DeviceDiagnostics.create();

        // Playback errors
        diag.addEntry("Errors occurred playing tracks", errorKey);
        // Records the full error history before the counts are cleared in handleError.
        diag.addEntry("Errors", PlaybackErrorTracker.getAllErrors().toString());

        // Common logs
        diag.collectAll();

        diag.addEntry("API Exception", ApiRequestExecutor.getUserAgent());

        // The error id goes into the log key, so each code is grouped apart, e.g. id 12 gives
        // "MUSICPLAYERERROR_12".
        String unifiedKey = "MUSICPLAYERERROR_" + errorKey;

        NeloLog.warn(unifiedKey, diag.toString());
    }

    static void resetErrorCounts() {
        PlaybackErrorTracker.clear();
    }
}
