/*
 * Receives widget button presses and maps each action string to a playback command, a playlist
 * mode toggle, a recognition start or stop, or a screen to open. It then queues a click code
 * whenever the intent names a sender. If the application's data is not loaded yet, handling is
 * deferred to an initialization listener that re-runs onReceive with the same intent. A
 * recognition start without a network connection shows either a settings dialog or a toast.
 */
package com.nhn.android.music.widget;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.playback.PlaybackService;
import com.nhn.android.music.playback.PlaybackServiceStarter;
import com.nhn.android.music.playback.PowerSaveUtils;
import com.nhn.android.music.playlist.PlayListManager;
import com.nhn.android.music.popup.DialogIntentBuilder;
import com.nhn.android.music.search.ui.MusicSearchRecognitionActivity;
import com.nhn.android.music.utils.NetworkStater;
import com.nhn.android.music.utils.ToastUtils;

public class WidgetEventReceiver extends BroadcastReceiver {

    private static final String TAG = "WidgetEventReceiver";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        final String sender = intent.getStringExtra("EXTRA_WIDGET_EVENT_SENDER");

        // The deferred call re-enters onReceive from the top, so the switch and the click code run
        // once, after loading.
        if (!MusicApplication.isDataLoaded()) {
            MusicApplication.addInitializedListener(() -> receiveWhenReady(context, intent));
            return;
        }

        // An empty or missing action does nothing and sends no click.
        if (TextUtils.isEmpty(action)) {
            return;
        }

        switch (action) {
            case "com.nhn.android.music.action.WIDGET_PLAY_PREV":
                PlaybackServiceStarter.startPlaybackCommand(context, "previous");
                break;

            case "com.nhn.android.music.action.WIDGET_PLAY_NEXT":
                PlaybackServiceStarter.startPlaybackCommand(context, "next");
                break;

            case "com.nhn.android.music.action.WIDGET_TOGGLE_PLAY":
                PlaybackServiceStarter.startPlaybackCommand(context,
                        "toggle_pause");
                break;

            case "com.nhn.android.music.action.WIDGET_TOGGLE_SEQUENCE":
                toggleShuffle();
                break;

            case "com.nhn.android.music.action.WIDGET_TOGGLE_REPEAT":
                toggleRepeat();
                break;

            case "com.nhn.android.music.action.WIDGET_RECOGNITION_START_SCANNING":
                // Recognition starts only with a network connection; otherwise the user gets a
                // restriction dialog or a toast.
                if (NetworkStater.getInstance().isNetworkConnected()) {
                    MusicRecognitionService.startRecognition(context, "STARTRECOGNITION");
                } else {
                    showRestrictionDialog(context);
                }
                break;

            case "com.nhn.android.music.action.WIDGET_RECOGNITION_FINISH_SCANNING":
                // Stop also goes through startRecognition, so it needs the record-audio permission
                // before the service is reached.
                MusicRecognitionService.startRecognition(context, "STOPRECOGNITION");
                break;

            case "com.nhn.android.music.action.WIDGET_RECOGNITION_START_RESULT_ACTIVITY":
                WidgetLaunchHelper.openRecognitionResult(context);
                break;

            case "com.nhn.android.music.action.WIDGET_RUN_PLAY_LIST":
                WidgetLaunchHelper.openPlayer(context);
                break;

            case "com.nhn.android.music.action.WIDGET_RUN_APP_WIDGET_SETTINGS":
                // Without the type extra, settings open for widget type 1.
                final int widgetType = intent.getIntExtra("EXTRA_MUSIC_APP_WIDGET_TYPE",
                        1);
                WidgetLaunchHelper.openWidgetSettings(context, widgetType);
                break;

            case "com.nhn.android.music.action.WIDGET_START_ALBUM_END":
                WidgetLaunchHelper.openCurrentTrack(context);
                break;

            case "com.nhn.android.music.action.WIDGET_START_HOME_ACTIVITY":
                WidgetLaunchHelper.openMainActivity(context);
                break;

            case "com.nhn.android.music.action.WIDGET_START_PLAYER_ACTIVITY":
                WidgetLaunchHelper.openPlayerOrRadio(context);
                break;

        }

        // Reached for any non-empty action, including ones no case handles, as long as a sender
        // extra is present.
        if (sender != null) {
            final String nClicksCode = WidgetNClickHelper.getNClicksCode(sender, action);
            NClickSender.getInstance().requestClick(nClicksCode);
        }
    }

    /**
     * Runs from the initialization listener with the original context and intent.
     */
    private void receiveWhenReady(Context context, Intent intent) {
        onReceive(context, intent);
    }

    /**
     * Flips the shuffle flag in PlayListManager and shows the toast for the new mode.
     */
    protected void toggleShuffle() {
        boolean toggledShuffleMode = !PlayListManager.isShuffleMode();
        PlayListManager.setShuffleMode(toggledShuffleMode);

        if (toggledShuffleMode) {
            ToastUtils.showResToast(R.string.noti_toast_random_play);
        } else {
            ToastUtils.showResToast(R.string.noti_toast_sequence_play);
        }
    }

    /**
     * Cycles repeat mode 0 to 2 to 1 and back to 0; any other stored value resets to 0. Example:
     * mode 2 becomes 1 and the repeat-one toast is shown.
     */
    protected void toggleRepeat() {
        String toast;
        final int mode = PlayListManager.getRepeatMode();
        if (mode == 0) {
            PlayListManager.setRepeatMode(2);
            toast = MusicApplication.getAppContext().getString(R.string.noti_toast_repeat_all);
        } else if (mode == 2) {
            PlayListManager.setRepeatMode(1);
            toast = MusicApplication.getAppContext().getString(R.string.noti_toast_repeat_one);
        } else {
            PlayListManager.setRepeatMode(0);
            toast = MusicApplication.getAppContext().getString(R.string.noti_toast_repeat_none);
        }
        ToastUtils.showToast(toast);
    }

    /**
     * When PlaybackService reports casting unavailable, shows a dialog whose positive button opens
     * the recognition search screen and whose neutral button opens battery saver settings in
     * power-save mode, else this app's details settings. Otherwise only a toast is shown.
     */
    private void showRestrictionDialog(final Context context) {
        final boolean isCastingUnavailable = PlaybackService.getInstance().isCastingUnavailable();
        if (isCastingUnavailable) {
            final boolean isPowerSaveMode = PowerSaveUtils.isPowerSaveRestricted(context);

            Intent restrictionActivity;
            if (isPowerSaveMode) {
                restrictionActivity = new Intent("android.settings.BATTERY_SAVER_SETTINGS");
            } else {
                restrictionActivity = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                restrictionActivity.addCategory(Intent.CATEGORY_DEFAULT);
                // The package URI selects this app's own details page.
                restrictionActivity.setData(Uri.parse("package:" + context.getPackageName()));
            }
            restrictionActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Both targets are launched from a receiver, hence NEW_TASK, and are kept out of
            // history and recents.
            restrictionActivity.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            restrictionActivity.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

            Intent intent = new Intent(context, MusicSearchRecognitionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

            // Both PendingIntents use request code 0 but stay distinct, because their intents
            // differ in action or component.
            PendingIntent pendingMusicSearch = PendingIntent.getActivity(context, 0, intent, 0);
            PendingIntent pendingRestriction = PendingIntent.getActivity(context, 0, restrictionActivity, 0);

            Intent dialogIntent = new DialogIntentBuilder().setContent(
                    context
                            .getString(isPowerSaveMode ? R.string.alert_power_save_mode_widget : R.string
                                    .alert_restrict_mobile_data_widget))
                    .setPositiveLabel(context.getString(R.string.music_search_btn)).setPositiveIntent(
                            pendingMusicSearch)
                    .setNeutralLabel(context.getString(R.string.btn_go_to_setup)).setNeutralIntent(pendingRestriction)
                    .createIntent(context);

            context.startActivity(dialogIntent);
        } else {
            ToastUtils.showResToast(R.string.no_list_failed_sub);
        }
    }
}
