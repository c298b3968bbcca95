/*
 * Prompts the user to turn app notifications back on when the system reports them off.
 * showNotificationPromptIfNeeded runs its checks on the calling thread: the stored opt-out, the
 * shown flag, the cooldown, the system notification setting and the main process. It then posts
 * showNotificationDialog to the main looper. Its buttons either open the app's system settings
 * page or close the dialog, storing the opt-out if the checkbox was ticked. The shown flag and the
 * time are static, so every caller in the process shares them until resetCooldown clears them.
 */
package com.nhn.android.music.playback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationManagerCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nhn.android.music.ProcessUtils;
import com.nhn.android.music.R;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.utils.activity.ActivityUtils;
import com.nhn.android.music.view.component.DialogFactory;

public class NotificationSettingDialog {
    /**
     * Set after a dialog is shown and cleared only by resetCooldown; while it is true no further
     * prompt is posted.
     */
    private static boolean isDialogShown = false;
    private static long lastDialogShownTime = 0L;

    /**
     * Math.abs makes a clock set backwards count toward the 600000 ms gap too; while
     * lastDialogShownTime is still 0 the gap is the whole epoch time, so the check passes at once.
     */
    private static boolean isCooldownElapsed() {
        long cooldownTime = 10 * 60 * 1000L; // 10 min in millis
        return Math.abs(System.currentTimeMillis() - lastDialogShownTime) >= cooldownTime;
    }

    /**
     * Clears both values so the next showNotificationPromptIfNeeded call can prompt again.
     */
    public static void resetCooldown() {
        isDialogShown = false;
        lastDialogShownTime = 0L;
    }

    static void showNotificationPromptIfNeeded(Context context) {
        // A stored opt-out from the dialog's checkbox ends every later check before the system
        // setting is queried.
        if (PreferenceHelper.getInstance().isAppNotificationDeniedDoNotShow()) return;
        if (!isDialogShown && isCooldownElapsed()) {
            boolean notificationEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();

            // The prompt is only offered from the main process. The UI work is posted to the main
            // looper, so the caller's thread does not matter.
            if (!notificationEnabled && ProcessUtils.isMainProcess(context)) {
                new Handler(Looper.getMainLooper()).post(() -> showNotificationDialog(context));
            }
        }
    }

    private static void showNotificationDialog(Context context) {
        final Activity hostActivity = ActivityUtils.toActivity(context);
        // Needs a live activity; otherwise nothing is shown and the cooldown is not started.
        if (!ActivityUtils.isFragmentHost(hostActivity)) return;

        // The checkbox starts unchecked. Cancelling the dialog does not run the negative callback,
        // so the checkbox is not read in that case.
        DialogFactory.createDialog(hostActivity)
                .content(R.string.alert_disable_notification)
                .checkBoxPromptRes(R.string.popup_exit_do_not_show_later, false, null)
                .positiveText(R.string.btn_text_setting)
                .onPositive((dialog, action) -> openAppNotificationSettings(hostActivity, dialog, action))
                .negativeText(R.string.btn_text_close)
                .onNegative((dialog, action) -> closeNotificationDialog(dialog, action))
                .cancelable(true)
                .show();

        isDialogShown = true;
        lastDialogShownTime = System.currentTimeMillis();
    }

    private static void openAppNotificationSettings(Activity hostActivity,
                                                    MaterialDialog dialog, DialogAction action) {
        // Opens the system app-details screen for this package, where notifications can be
        // switched on; the launch goes through startSafely.
        ActivityUtils.startSafely(hostActivity,
                new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:com.nhn.android.music"))
        );
    }

    private static void closeNotificationDialog(MaterialDialog dialog, DialogAction action) {
        // Only the Close button reads the checkbox; choosing Settings never stores the opt-out.
        if (dialog.isPromptCheckBoxChecked()) {
            PreferenceHelper.getInstance().disableAppNotificationDeniedDialog();
        }
        dialog.dismiss();
    }
}
