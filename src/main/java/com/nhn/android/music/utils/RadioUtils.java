/*
 * Launches the radio screens and answers questions about radio state. It launches the player and
 * home activities, with an optional adult-status check, and sizes grid images from the screen's
 * shorter side. It reads the state of the RadioManager singleton and stops the radio, optionally
 * after a confirmation dialog. Every stop goes through stopRadioPlayback, which saves the seed to
 * PreferenceHelper while the radio is still playing and then ends the radio. The self-auth and
 * exit dialogs act later through callbacks, and the self-auth callback looks up the top activity
 * when its button is clicked, not when the dialog is built.
 */
package com.nhn.android.music.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nhn.android.music.ActivityTrackerFacade;
import com.nhn.android.music.R;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.radio.RadioHomeActivity;
import com.nhn.android.music.radio.RadioManager;
import com.nhn.android.music.radio.RadioPlayerActivity;
import com.nhn.android.music.radio.RadioSearchActivity;
import com.nhn.android.music.radio.RadioSettingActivity;
import com.nhn.android.music.view.activities.HelperWebView;
import com.nhn.android.music.view.component.DialogFactory;

public class RadioUtils {

    /**
     * Plain launch with no start flag, no scheme flag and no adult check.
     */
    public static void startRadioPlayer(Context context, int radioType, int seed) {
        startRadioPlayer(context, radioType, seed, false, false, false);
    }

    public static void startRadioPlayer(Context context, int radioType, int seed, boolean startRadio,
            boolean startByScheme, boolean checkAdultAuth) {
        // With the check on, each status listed below shows a dialog and returns without
        // launching; any other status falls through to the launch.
        if (checkAdultAuth) {
            switch (LogInHelper.getInstance().getAdultStatus()) {
                case GROUP_ID:
                    DialogFactory.createDialog(context).content(R.string.warn_failed_play_track_with_group_id)
                            .positiveText(R.string.infomation).show();
                    return;
                case YOUTH:
                case UNKNOWN_NEED_LOGIN:
                    DialogFactory.createDialog(context).content(R.string.msg_parent_advisory_1).positiveText(R.string.infomation)
                            .show();
                    return;
                // Only this case offers a way forward: its positive button opens the self-auth
                // page through onSelfAuthClicked, and cancel just closes the dialog.
                case ADULT_BUT_UNTIL_SELF_AUTH:
                    DialogFactory.createDialog(context).content(R.string.msg_parent_advisory_2)
                            .positiveText(context.getString(R.string.btn_self_auth)).onPositive(RadioUtils::onSelfAuthClicked)
                            .negativeText(context.getString(R.string.btn_cancel)).show();
                    return;
                default:
                    break;
            }
        }

        // The radio type and seed are always sent as extras, but the two boolean extras are added
        // only when true, so a missing extra means false.
        Intent intent = new Intent(context, RadioPlayerActivity.class);
        intent.putExtra("EXTRA_RADIO_TYPE_PARAM", radioType);
        intent.putExtra("EXTRA_SEED_PARAM", seed);
        if (startRadio) {
            intent.putExtra("EXTRA_RADIO_START", true);
        }
        if (startByScheme) {
            intent.putExtra("EXTRA_RADIO_START_BY_SCHEME", true);
        }
        context.startActivity(intent);
        // The slide-from-top transition casts context to Activity, so a caller passing startRadio
        // as true must pass an Activity.
        if (startRadio) {
            ((Activity) context).overridePendingTransition(R.anim.activity_slide_in_from_top, R.anim.activity_slide_out_to_bottom);
        }
    }

    /**
     * Does nothing when the login helper has no self-auth URL or no activity is tracked on top.
     * Otherwise it opens the URL in HelperWebView for a result, which is delivered to that top
     * activity under request code 7759.
     */
    private static void onSelfAuthClicked(MaterialDialog dialog, DialogAction action) {
        final String url = LogInHelper.getInstance().getSelfAuthUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        final Activity activity = ActivityTrackerFacade.getTopActivity();
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, HelperWebView.class);
        intent.putExtra("url", url);
        activity.startActivityForResult(intent, 7759);
    }

    /**
     * Either brings an existing RadioHomeActivity forward or starts it fresh above a cleared
     * stack.
     */
    public static void startRadioHome(Context context, boolean startRadio) {
        Intent intent = new Intent(context, RadioHomeActivity.class);
        if (startRadio) {
            intent.putExtra("EXTRA_RADIO_START", true);
        }

        // REORDER_TO_FRONT moves the existing instance forward without clearing activities above
        // it. NEW_TASK is added only for non-Activity contexts, which the platform requires when
        // starting an activity from outside an activity.
        if (ActivityTrackerFacade.isActivityOpen(RadioHomeActivity.class.getName())) {
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else {
            // A new launch always sets NEW_TASK, so any Context works here, and the transition is
            // applied only when the context is an Activity.
            intent.addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
            if (startRadio && context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.activity_slide_in_from_top, R.anim.activity_slide_out_to_bottom);
            }
        }
    }

    /**
     * Returns a pixel size for one grid cover: the shorter screen side, minus two 8px margins per
     * column and a 1px border between columns, divided by the column count and rounded up to the
     * next hint. For example, a 720 shorter side with the margin resolving to 8 and the border to
     * 1, in 3 columns, gives (720 - (48 + 2)) / 3 = 223.3, rounded up to 240.
     */
    public static int calculateCoverSize(Activity activity, int columnCount) {
        final int[] imageSizeHint = {32, 50, 60, 80, 103, 118, 130, 170, 240, 300};

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Taking the shorter side gives the same size in portrait and landscape.
        int minWidthOrHeight = metrics.widthPixels < metrics.heightPixels ? metrics.widthPixels : metrics.heightPixels;

        // getDimension returns the resource already converted to pixels for this display, despite
        // the Dp names.
        float marginHorizontalDp = activity.getResources().getDimension(R.dimen._8px);
        float borderDp = activity.getResources().getDimension(R.dimen._1px);
        float imageSize = (minWidthOrHeight - (2 * marginHorizontalDp * columnCount + (columnCount - 1) * borderDp)) / columnCount;

        // round up to the nearest predefined size
        float size = imageSize;
        // A size above the largest hint finds no match and is returned truncated, for example 704
        // for one column on a 720 side.
        for (int sizeHint : imageSizeHint) {
            if (imageSize <= sizeHint) {
                size = sizeHint;
                break;
            }
        }
        return (int) size;
    }

    /**
     * Uses the same formula as calculateCoverSize but with 5px margins and a longer hint list that
     * reaches 480. For example, 3 columns on a 720 side with margin 5 and border 1 give (720 - 32)
     * / 3 = 229.3, rounded up to 240.
     */
    public static int calculateThumbSize(Activity activity, int columnCount) {
        final int[] imageSizeHint = {32, 50, 60, 70, 88, 95, 104, 120, 130, 140, 170, 204, 240, 300, 420, 480};

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int minWidthOrHeight = metrics.widthPixels < metrics.heightPixels ? metrics.widthPixels : metrics.heightPixels;

        float marginHorizontalDp = activity.getResources().getDimension(R.dimen._5px);
        float borderDp = activity.getResources().getDimension(R.dimen._1px);
        float imageSize = (minWidthOrHeight - (2 * marginHorizontalDp * columnCount + (columnCount - 1) * borderDp)) / columnCount;

        float size = imageSize;
        for (int sizeHint : imageSizeHint) {
            if (imageSize <= sizeHint) {
                size = sizeHint;
                break;
            }
        }
        return (int) size;
    }

    /**
     * Computes exactly what calculateThumbSize does, with the same margins and hint list.
     */
    public static int calculateListThumbSize(Activity activity, int columnCount) {
        final int[] imageSizeHint = {32, 50, 60, 70, 88, 95, 104, 120, 130, 140, 170, 204, 240, 300, 420, 480};

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int minWidthOrHeight = metrics.widthPixels < metrics.heightPixels ? metrics.widthPixels : metrics.heightPixels;

        float marginHorizontalDp = activity.getResources().getDimension(R.dimen._5px);
        float borderDp = activity.getResources().getDimension(R.dimen._1px);
        float imageSize = (minWidthOrHeight - (2 * marginHorizontalDp * columnCount + (columnCount - 1) * borderDp)) / columnCount;

        float size = imageSize;
        for (int sizeHint : imageSizeHint) {
            if (imageSize <= sizeHint) {
                size = sizeHint;
                break;
            }
        }
        return (int) size;
    }

    /**
     * Also identical to calculateThumbSize in margins, border and hint list.
     */
    public static int calculateMiniThumbSize(Activity activity, int columnCount) {
        final int[] imageSizeHint = {32, 50, 60, 70, 88, 95, 104, 120, 130, 140, 170, 204, 240, 300, 420, 480};

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int minWidthOrHeight = metrics.widthPixels < metrics.heightPixels ? metrics.widthPixels : metrics.heightPixels;

        float marginHorizontalDp = activity.getResources().getDimension(R.dimen._5px);
        float borderDp = activity.getResources().getDimension(R.dimen._1px);
        float imageSize = (minWidthOrHeight - (2 * marginHorizontalDp * columnCount + (columnCount - 1) * borderDp)) / columnCount;

        float size = imageSize;
        for (int sizeHint : imageSizeHint) {
            if (imageSize <= sizeHint) {
                size = sizeHint;
                break;
            }
        }
        return (int) size;
    }

    /**
     * Null gives false; otherwise true only for the four radio screens, including their subclasses
     * through instanceof.
     */
    public static boolean isRadioActivity(Activity activity) {
        if (activity == null) {
            return false;
        }

        return activity instanceof RadioHomeActivity ||
                activity instanceof RadioSearchActivity ||
                activity instanceof RadioSettingActivity ||
                activity instanceof RadioPlayerActivity;
    }

    /**
     * Active means any state except OFF and STOP, so PAUSE, initializing and the loading states
     * all count.
     */
    public static boolean isRadioActive() {
        RadioManager player = RadioManager.getInstance();

        switch (player.getState()) {
            case OFF:
            case STOP:
                return false;
        }

        return true;
    }

    /**
     * PAUSE is not included here, while initializing and both loading states are.
     */
    public static boolean isRadioPlaying() {
        RadioManager player = RadioManager.getInstance();

        switch (player.getState()) {
            case INITIALIZING:
            case PLAYING:
            case LOADING_NEXT_TRACK_DURING_PLAYING:
            case LOADING_NEXT_TRACK:
                return true;
        }

        return false;
    }

    /**
     * Same states as isRadioPlaying plus PAUSE; any state not listed returns false here, although
     * isRadioActive would call it active.
     */
    public static boolean isRadioPlayingOrPaused() {
        RadioManager player = RadioManager.getInstance();

        switch (player.getState()) {
            case INITIALIZING:
            case PLAYING:
            case LOADING_NEXT_TRACK_DURING_PLAYING:
            case LOADING_NEXT_TRACK:
            case PAUSE:
                return true;
        }

        return false;
    }

    /**
     * Saving comes first, so the stored type and seed are read from RadioManager before endRadio
     * runs.
     */
    public static void stopRadioPlayback() {
        saveRadioState();
        RadioManager.getInstance().endRadio();
    }

    private static void saveRadioState() {
        // Only a playing radio is saved; a paused or stopped one leaves the stored seed as it was.
        if (!isRadioPlaying()) {
            return;
        }

        int radioType = RadioManager.getInstance().getRadioType();
        int seed = RadioManager.getInstance().getSeed();
        boolean adult = RadioManager.getInstance().isAdult();
        PreferenceHelper.getInstance().setRadioSeed(radioType, seed, adult);
    }

    /**
     * Synchronized on the class, so two threads cannot pass the preference check at the same time.
     * The dialog callbacks run later, outside this lock.
     */
    public static synchronized void exitRadioWithConfirm(final Runnable confirmTask, final Runnable cancelTask) {
        Activity activity = ActivityTrackerFacade.getTopActivity();
        // With no tracked top activity, neither task runs and the radio keeps playing.
        if (activity == null) {
            return;
        }

        // When the user opted out of the dialog earlier, the radio stops immediately and only
        // confirmTask runs.
        if (PreferenceHelper.getInstance().isDoNotShowExitDialog()) {
            stopRadioPlayback();
            if (confirmTask != null) {
                confirmTask.run();
            }
            return;
        }

        // The checkbox starts unchecked and has no listener; its state is read only when OK is
        // pressed. cancelTask is wired only to the dialog's cancel listener, and the Cancel button
        // gets no handler of its own here.
        DialogFactory.createDialog(activity)
                .content(R.string.radio_alert_exit_desc)
                .positiveText(R.string.btn_ok)
                .onPositive((dialog, which) -> onExitConfirmed(confirmTask, dialog, which))
                .negativeText(R.string.btn_cancel)
                .checkBoxPromptRes(R.string.popup_exit_do_not_show_later, false, null)
                .cancelListener((DialogInterface.OnCancelListener) dialogInterface -> onExitCancelled(cancelTask, dialogInterface))
                .show();
    }

    private static void onExitConfirmed(final Runnable confirmTask, MaterialDialog dialog, DialogAction action) {
        // A checked box is saved before stopping, so later calls to exitRadioWithConfirm take the
        // no-dialog path.
        if (dialog.isPromptCheckBoxChecked()) {
            PreferenceHelper.getInstance().setDoNotShowExitDialog();
        }

        stopRadioPlayback();

        if (confirmTask != null) {
            confirmTask.run();
        }
    }

    private static void onExitCancelled(Runnable cancelTask, DialogInterface dialogInterface) {
        if (cancelTask != null) {
            cancelTask.run();
        }
    }

}
