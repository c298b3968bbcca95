/*
 * Shows the app's modal dialogs, chosen by a string resource id. It also runs the network,
 * storage-permission, mounted-storage and save-folder checks that fall back to those dialogs when
 * they fail. Public entry points resolve an activity, either from a given context or from the top
 * activity tracked by ActivityTrackerFacade, and stop when ActivityUtils.isFragmentHost rejects
 * it. dispatchDialog then maps known ids to dedicated builders and shows a plain confirm dialog
 * for any other id or for raw message text. Button callbacks are private methods passed as
 * lambdas; several write preferences or resume or stop downloads before forwarding to the caller's
 * callback. The check methods return false after showing their dialog, so callers should stop on
 * false.
 */
package com.nhn.android.music.popup;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.content.PermissionChecker;
import android.view.KeyEvent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.nhn.android.music.ActivityTrackerFacade;
import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.download.DownloadedTrackList;
import com.nhn.android.music.model.MusicDownloadWorker;
import com.nhn.android.music.mymusic.DownloadManagerFragment;
import com.nhn.android.music.settings.SettingFileManagerActivity;
import com.nhn.android.music.utils.DeviceUtils;
import com.nhn.android.music.utils.DocumentFileUtils;
import com.nhn.android.music.utils.FileUtils;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.NetworkStater;
import com.nhn.android.music.utils.ProgressDialogHelper;
import com.nhn.android.music.utils.ResourceUtils;
import com.nhn.android.music.utils.StorageUtils;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.utils.activity.ActivityUtils;
import com.nhn.android.music.view.activities.TicketInfoActivity;
import com.nhn.android.music.view.component.DialogFactory;

import java.io.File;
import java.util.ArrayList;

public class PopupDialogHelper {

    /**
     * Shared static FIFO of dialog resource ids; showNextPopup removes and shows entries one at a
     * time from the front.
     */
    private static ArrayList<Integer> popupList = new ArrayList<Integer>();

    /**
     * Delegates with a null context and no callback, so whether a dialog appears depends on the
     * activity ActivityUtils.toActivity derives from null.
     */
    public static void showDialog(int resId) {
        showDialog(resId, null);
    }

    public static void showDialog(int resId, MaterialDialog.SingleButtonCallback listener) {
        showDialogForContext(null, resId, listener);
    }

    public static void showDialog(Context context, int resId) {
        showDialogForContext(context, resId, null);
    }

    /**
     * Common entry for id-based dialogs: converts the context to an activity, logs an error and
     * returns when it is not a fragment host, and otherwise dispatches with no message text.
     */
    public static void showDialogForContext(Context context, int resId, MaterialDialog.SingleButtonCallback clickListener) {
        Activity activity = ActivityUtils.toActivity(context);

        if (!ActivityUtils.isFragmentHost(activity)) {
            Logger2.error("DialogHelper", ">> showDialog but... activity is empty.....");
            return;
        }

        dispatchDialog(activity, resId, null, clickListener);
    }

    public static void showMessageDialog(String message) {
        showMessageDialog(message, null);
    }

    /**
     * Uses the top tracked activity rather than a given context. It passes id 0 so dispatchDialog
     * falls through to its default branch and shows the raw message.
     */
    public static void showMessageDialog(String message, MaterialDialog.SingleButtonCallback clickListener) {
        Activity activity = ActivityTrackerFacade.getTopActivity();

        if (!ActivityUtils.isFragmentHost(activity)) {
            Logger2.error("DialogHelper", ">> showDialog but... activity is empty.....");
            return;
        }

        dispatchDialog(activity, 0, message, clickListener);
    }

    /**
     * Known ids go to dedicated builders, which use their own buttons and may ignore the passed
     * listener or context. For example, showUpdateDialog receives fixed ids, while
     * showLoginPrompt, show3gDownloadDialog and showUpdateDialog look up the top activity
     * themselves. Any other id, or id 0 with a message, gets a single confirm button wired to
     * clickListener. Example: showMessageDialog("x") passes id 0, matches no case, and reaches the
     * else branch showing "x".
     */
    private static void dispatchDialog(final Context context, int resId, String message, MaterialDialog.SingleButtonCallback clickListener) {
        switch (resId) {
            case R.string.msg_login_require:
            case R.string.msg_adult_login_require:
                showLoginPrompt(resId, clickListener);
                break;
            case R.string.popup_not_have_save_music:
                showNoSaveMusicDialog(context, resId);
                break;
            case R.string.msg_not_have_ticket:
                showTicketDialog(context, resId, clickListener);
                break;
            case R.string.msg_ticket_network_fail:
                showTicketNetworkFailure(context, resId);
                break;
            case R.string.msg_please_insert_sdcard:
                showSdcardDialog(context, resId, clickListener, false);
                break;
            case R.string.msg_sdcard_error:
                showSdcardDialog(context, resId, clickListener, true);
                break;
            case R.string.alert_allowing_3g_network_play:
            case R.string.alert_allowing_3g_network_play_video:
                // Both play ids share this builder, which always shows the audio play text
                // whichever of the two ids was passed.
                show3gPlayDialog(context, clickListener);
                break;
            case R.string.alert_allowing_3g_network_download:
                show3gDownloadDialog(resId, clickListener);
                break;
            case R.string.alert_download_ready:
                // The two update ids differ only in the confirm label, download versus retry; both
                // confirm buttons run the same resume handler.
                showUpdateDialog(R.string.alert_download_ready, R.string.text_download);
                break;
            case R.string.alert_download_poor_network:
                showUpdateDialog(R.string.alert_download_poor_network, R.string.retry_text);
                break;
            case R.string.permission_denied_microphone:
            case R.string.permission_denied_external_storage:
                showPermissionDialog(context, resId, clickListener);
                break;
            case R.string.alert_download_queue_ready:
                showDownloadDialog(context, R.string.alert_download_queue_ready);
                break;
            default:
                // A positive id selects resource text; the id 0 passed by showMessageDialog
                // selects the message string instead.
                if (resId > 0) {
                    DialogFactory.createDialog(context)
                                 .content(resId)
                                 .positiveText(R.string.confirm)
                                 .onPositive(clickListener)
                                 .show();
                } else {
                    DialogFactory.createDialog(context)
                                 .content(message)
                                 .positiveText(R.string.confirm)
                                 .onPositive(clickListener)
                                 .show();
                }
                break;
        }
    }

    /**
     * Informational dialog with a single confirm button and no callback; it can be dismissed with
     * back or an outside touch.
     */
    private static void showNoSaveMusicDialog(Context context, int resId) {
        Activity activity = ActivityUtils.toActivity(context);

        if (!ActivityUtils.isFragmentHost(activity)) {
            return;
        }

        DialogFactory.createDialog(activity)
                     .content(resId)
                     .positiveText(context.getString(R.string.confirm))
                     .cancelable(true)
                     .show();
    }

    /**
     * Offers a ticket purchase: the positive button opens the ticket screen, and the negative
     * button only closes the dialog.
     */
    private static void showTicketDialog(Context context, int resId, MaterialDialog.SingleButtonCallback clickListener) {
        Activity activity = ActivityUtils.toActivity(context);

        if (!ActivityUtils.isFragmentHost(activity)) {
            return;
        }

        DialogFactory.createDialog(activity)
                     .content(resId)
                     .positiveText(context.getString(R.string.ticket_buy_btn))
                     .onPositive((dialog, dialogAction) -> startTicketInfo(activity, context, dialog, dialogAction))
                     .negativeText(context.getString(R.string.ok_text))
                     .cancelable(true)
                     .show();
    }

    /**
     * When offline, checkNetworkAvailable has already shown the not-connected dialog on the top
     * activity, so returning is enough. Otherwise it opens TicketInfoActivity with a TICKET_TYPE
     * extra of 0.
     */
    private static void startTicketInfo(Activity activity, Context context, MaterialDialog dialog, DialogAction dialogAction) {
        if (!checkNetworkAvailable()) {
            return;
        }

        Intent intent = new Intent(activity, TicketInfoActivity.class);
        intent.putExtra("TICKET_TYPE", 0);
        context.startActivity(intent);
    }

    /**
     * Explains a denied permission; its only button sends the user to the system settings page for
     * this app, where the permission can be granted by hand.
     */
    private static void showPermissionDialog(Context context, int resId, MaterialDialog.SingleButtonCallback clickListener) {
        Activity activity = ActivityUtils.toActivity(context);

        if (!ActivityUtils.isFragmentHost(activity)) {
            return;
        }

        DialogFactory.createDialog(activity)
                     .content(resId)
                     .positiveText(context.getString(R.string.config_permission_text))
                     .onPositive((dialog, action) -> openAppSettings(context, dialog, action))
                     .show();
    }

    /**
     * Opens the system app-details screen for the fixed package name given in the Uri.
     */
    private static void openAppSettings(Context context, MaterialDialog dialog, DialogAction action) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:com.nhn.android.music"));
        context.startActivity(intent);
    }

    /**
     * Cannot be dismissed without pressing OK. isFinish is true only for the sdcard-error id, so
     * only that dialog ends the app on confirm; the insert-sdcard dialog just closes.
     */
    private static void showSdcardDialog(Context context, int resId, MaterialDialog.SingleButtonCallback clickListener, final boolean isFinish) {
        Activity activity = ActivityUtils.toActivity(context);

        if (!ActivityUtils.isFragmentHost(activity)) {
            return;
        }

        DialogFactory.createDialog(activity)
                     .content(resId)
                     .positiveText(context.getString(R.string.ok_text))
                     .onPositive((dialog, dialogAction) -> exitAppOnConfirm(isFinish, context, dialog, dialogAction))
                     .cancelable(false)
                     .show();
    }

    /**
     * On this path, context is the activity resolved in showDialogForContext, so the cast holds.
     * It clears application resources and finishes the activity. It kills the process only when
     * that activity is MainHolderActivity showing its main home.
     */
    private static void exitAppOnConfirm(boolean isFinish, Context context, MaterialDialog dialog, DialogAction dialogAction) {
        if (isFinish) {
            ((MusicApplication) MusicApplication.getAppContext()).clearResources();
            ((Activity) context).finish();

            if (context instanceof MainHolderActivity
                    && ((MainHolderActivity) context).isMainHomeShown()) {
                Process.killProcess(Process.myPid());
            }
        }
    }

    public static void showLoginDialog(DialogInterface.OnClickListener listener) {
        showLoginDialog(listener, null);
    }

    /**
     * Uses the top tracked activity as the host for the failure dialog.
     */
    public static boolean checkNetworkAvailable() {
        return checkNetworkAvailable(ActivityTrackerFacade.getTopActivity());
    }

    public static boolean checkNetworkAvailable(Activity activity) {
        Logger2.debug("DialogHelper", ">> checkNetworkAvail()");

        // When offline, it clears any progress dialog first so no spinner stays over the error
        // dialog, shows network_not_connect and returns false.
        if (!NetworkStater.getInstance()
                          .isNetworkConnected()) {
            ProgressDialogHelper.reset();
            showDialog(activity, R.string.network_not_connect);
            return false;
        }
        return true;
    }

    /**
     * Checks the storage permission and that external storage is mounted.
     */
    public static boolean checkSdcardAvailable(Activity activity) {
        Logger2.debug("DialogHelper", ">> checkSdcardAvail()");

        // Permission is checked only when runtime permissions apply, and before the mount check. A
        // call therefore shows at most one dialog: a missing permission reports the permission
        // dialog even if storage is also unmounted.
        if (DeviceUtils.isRuntimePermissionRequired()
                && PermissionChecker.checkSelfPermission(MusicApplication.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ProgressDialogHelper.reset();
            showDialog(activity, R.string.permission_denied_external_storage);
            return false;
        } else if (!StorageUtils.isExternalStorageMounted()) {
            ProgressDialogHelper.reset();
            showDialog(activity, R.string.msg_please_insert_sdcard);
            return false;
        }

        return true;
    }

    public static boolean checkSaveLocationAvailable() {
        return checkSaveLocationAvailable(ActivityTrackerFacade.getTopActivity());
    }

    /**
     * Requires the sdcard check first. If the save path is the default download directory, it
     * creates it when missing and returns true without checking the mkdirs result. Any other path
     * must be an existing directory. If plain File access cannot write to it, the stored
     * document-tree Uri is tried before failing.
     */
    public static boolean checkSaveLocationAvailable(Activity activity) {
        if (!checkSdcardAvailable(activity)) {
            return false;
        }

        final String savePath = PreferenceHelper.getInstance()
                                                .getSavePath();

        if (MusicDownloadWorker.getDownloadDirectory().equals(savePath)) {
            File externalDownloadPath = new File(savePath);
            if (!externalDownloadPath.exists()) {
                externalDownloadPath.mkdirs();
                return true;
            } else {
                return true;
            }
        }

        // A missing path or a plain file both count as not found; the dialog's confirm button
        // leads to the file manager settings.
        final File saveFile = new File(savePath);
        if (!saveFile.exists() || !saveFile.isDirectory()) {
            showDialogForContext(activity, R.string.can_not_found_save_location, (dialog, action) -> openFileManager2(activity, dialog, action));
            return false;
        }

        // Document-tree access can still allow writing where File access does not, so failure is
        // reported only when both are unwritable.
        if (!FileUtils.isWritable(saveFile)) {
            final Uri uri = PreferenceHelper.getInstance()
                                            .getSaveDocumentFilePath();
            final Context context = MusicApplication.getAppContext();
            if (!DocumentFileUtils.isWritableTree(context, uri)) {
                showDialogForContext(activity, R.string.can_not_write_save_location, (dialog, action) -> openFileManager(activity, dialog, action));
                return false;
            }
        }

        return true;
    }

    /**
     * Opens the file manager settings screen and logs the "set.file" click; used by the
     * location-not-found dialog.
     */
    private static void openFileManager2(Activity activity, MaterialDialog dialog, DialogAction action) {
        activity.startActivity(new Intent(activity, SettingFileManagerActivity.class));
        NClickSender.getInstance()
                    .requestClick("set.file");
    }

    /**
     * Same action as openFileManager2, used by the location-not-writable dialog.
     */
    private static void openFileManager(Activity activity, MaterialDialog dialog, DialogAction action) {
        activity.startActivity(new Intent(activity, SettingFileManagerActivity.class));
        NClickSender.getInstance()
                    .requestClick("set.file");
    }

    /**
     * Both buttons share one callback that reports which button was pressed in DialogInterface
     * terms. The cancel listener runs on back or an outside touch, not on a button press.
     */
    public static void showLoginDialog(DialogInterface.OnClickListener clickListener, DialogInterface.OnCancelListener dismissListner) {
        Activity activity = ActivityTrackerFacade.getTopActivity();

        if (!ActivityUtils.isFragmentHost(activity)) {
            return;
        }

        MaterialDialog.SingleButtonCallback clickCallback = (dialog, action) -> invokeLoginCallback(clickListener, dialog, action);
        DialogFactory.createDialog(activity)
                     .content(R.string.msg_login_require)
                     .positiveText(MusicApplication.getAppContext()
                                        .getString(R.string.msg_login_btn_text))
                     .onPositive(clickCallback)
                     .negativeText(activity.getString(R.string.btn_cancel))
                     .onNegative(clickCallback)
                     .cancelListener(dismissListner)
                     .show();
    }

    /**
     * Translates the dialog's action into DialogInterface button constants. POSITIVE maps to
     * BUTTON_POSITIVE, NEUTRAL to BUTTON_NEUTRAL, and any other action stays BUTTON_NEGATIVE.
     * Nothing happens when no listener was given.
     */
    private static void invokeLoginCallback(DialogInterface.OnClickListener clickListener, MaterialDialog dialog, DialogAction dialogAction) {
        if (clickListener != null) {
            int popupId = DialogInterface.BUTTON_NEGATIVE;

            if (dialogAction == DialogAction.POSITIVE) {
                popupId = DialogInterface.BUTTON_POSITIVE;
            } else if (dialogAction == DialogAction.NEUTRAL) {
                popupId = DialogInterface.BUTTON_NEUTRAL;
            }

            clickListener.onClick(dialog, popupId);
        }
    }

    /**
     * Shorthand for the not-connected dialog, with no callback and no given context.
     */
    public static void showNetworkNotConnected() {
        showDialog(R.string.network_not_connect);
    }

    /**
     * Confirming this dialog shows the next queued popup, so queued dialogs appear one after
     * another as each is acknowledged.
     */
    private static void showTicketNetworkFailure(Context context, int resId) {
        Activity activity = ActivityUtils.toActivity(context);

        if (!ActivityUtils.isFragmentHost(activity)) {
            return;
        }

        DialogFactory.createDialog(activity)
                     .content(resId)
                     .positiveText(context.getString(R.string.ok_text))
                     .onPositive((dialog, dialogAction) -> showNextPopupOnConfirm(dialog, dialogAction))
                     .cancelable(true)
                     .show();
    }

    private static void showNextPopupOnConfirm(MaterialDialog dialog, DialogAction dialogAction) {
        showNextPopup();
    }

    /**
     * Positive runs the checks and resumes downloads, and negative does nothing. Cancelling with
     * back or an outside touch stops pending downloads, so "later" and cancel leave downloads in
     * different states.
     */
    private static void showUpdateDialog(int popupId, final int confirmTextId) {
        Activity activity = ActivityTrackerFacade.getTopActivity();

        if (!ActivityUtils.isFragmentHost(activity)) {
            return;
        }

        DialogFactory.createDialog(activity)
                     .content(popupId)
                     .positiveText(activity.getString(confirmTextId))
                     .onPositive((dialog, action) -> loginAndRefreshDownloads(activity, dialog, action))
                     .negativeText(activity.getString(R.string.update_later))
                     .onNegative((dialog, action) -> ignoreDialogAction(dialog, action))
                     .cancelListener((DialogInterface.OnCancelListener) dialogInterface -> onDownloadDialogCancel(dialogInterface))
                     .cancelable(true)
                     .show();
    }

    /**
     * Checks run in order: save location, then network, then the login gate. Each failing check
     * shows its own dialog, and the later steps do not run.
     */
    private static void loginAndRefreshDownloads(Activity activity, MaterialDialog dialog, DialogAction action) {
        if (!checkSaveLocationAvailable(activity)) {
            return;
        }

        if (!checkNetworkAvailable()) {
            return;
        }

        LogInHelper.getInstance()
                   .runIfLoggedIn(activity, new Runnable() {
                       @Override
                       public void run() {
                           DownloadedTrackList.getInstance().resumeDownloads();
                       }
                   });
    }

    /**
     * Runs only on cancel, not on the negative button, which is wired to ignoreDialogAction.
     */
    private static void onDownloadDialogCancel(DialogInterface dialog) {
        Logger2.debug("DialogHelper", ">> onCancel()");
        DownloadedTrackList.getInstance().stopPendingDownloads();
    }

    private static void ignoreDialogAction(MaterialDialog dialog, DialogAction action) {
        // ignore
    }

    /**
     * Negative forwards the caller's listener directly; positive first starts login.
     */
    private static void showLoginPrompt(int popupId, MaterialDialog.SingleButtonCallback popupListener) {
        Activity activity = ActivityTrackerFacade.getTopActivity();

        if (!ActivityUtils.isFragmentHost(activity)) {
            return;
        }

        DialogFactory.createDialog(activity)
                     .content(popupId)
                     .positiveText(activity.getString(R.string.title_login))
                     .onPositive((dialog, action) -> loginAndContinue(activity, popupListener, dialog, action))
                     .negativeText(activity.getString(R.string.title_btn_cancel))
                     .onNegative(popupListener)
                     .cancelable(true)
                     .show();
    }

    /**
     * The caller's listener receives the same dialog and action right after login is invoked,
     * within the same click callback.
     */
    private static void loginAndContinue(Activity activity, MaterialDialog.SingleButtonCallback listener, MaterialDialog dialog, DialogAction action) {
        LogInHelper.getInstance()
                   .login(activity);

        if (listener != null) {
            listener.onClick(dialog, action);
        }
    }

    /**
     * Positive opens the download manager list; negative starts the queued downloads through the
     * same checks used by the update dialog.
     */
    private static void showDownloadDialog(Context context, int popupId) {
        Activity activity = ActivityUtils.toActivity(context);

        if (!ActivityUtils.isFragmentHost(activity)) {
            return;
        }

        DialogFactory.createDialog(activity)
                     .content(popupId)
                     .positiveText(R.string.text_download_list_view)
                     .onPositive((dialog, action) -> openDownloadManager(dialog, action))
                     .negativeText(R.string.text_download_now)
                     .onNegative((dialog, action) -> loginAndRefreshDownloadList(activity, dialog, action))
                     .cancelable(true)
                     .show();
    }

    /**
     * Uses the top activity at click time, and only switches fragments when that activity is
     * MainHolderActivity; otherwise the click does nothing.
     */
    private static void openDownloadManager(MaterialDialog dialog, DialogAction action) {
        Activity activity = ActivityTrackerFacade.getTopActivity();
        if (activity != null && activity instanceof MainHolderActivity) {
            ((MainHolderActivity) activity).showFragment(DownloadManagerFragment.class);
        }
    }

    /**
     * Same order as loginAndRefreshDownloads: save location, network, then login before resuming
     * downloads.
     */
    private static void loginAndRefreshDownloadList(Activity activity, MaterialDialog dialog, DialogAction action) {
        if (!checkSaveLocationAvailable(activity)) {
            return;
        }

        if (!checkNetworkAvailable()) {
            return;
        }

        LogInHelper.getInstance()
                   .runIfLoggedIn(activity, () -> refreshDownloadedTracks());
    }

    private static void refreshDownloadedTracks() {
        DownloadedTrackList.getInstance().resumeDownloads();
    }

    /**
     * Public, so callers can show it directly. Both buttons reach the listener, which tells them
     * apart by the action; only positive also turns on the 3G preference.
     */
    public static void show3gPlayDialog(Context context, MaterialDialog.SingleButtonCallback listener) {
        Activity activity = ActivityUtils.toActivity(context);

        if (!ActivityUtils.isFragmentHost(activity)) {
            return;
        }

        DialogFactory.createDialog(activity)
                     .content(R.string.alert_allowing_3g_network_play)
                     .positiveText(context.getString(R.string.change_setting_and_play))
                     .onPositive((dialog, action) -> confirmAllow3gPlay(listener, dialog, action))
                     .negativeText(context.getString(R.string.btn_text_close))
                     .onNegative(listener)
                     .cancelable(true)
                     .show();
    }

    /**
     * The preference is written before the listener runs, so a listener that checks the setting
     * already sees 3G allowed.
     */
    private static void confirmAllow3gPlay(MaterialDialog.SingleButtonCallback listener, MaterialDialog dialog, DialogAction action) {
        PreferenceHelper.getInstance()
                        .setAllow3gNetwork(true);

        if (listener != null) {
            listener.onClick(dialog, action);
        }
    }

    /**
     * When the user earlier ticked "do not show", only a toast appears and the listener is never
     * called.
     */
    public static void showPowerSaveDialog(Context context, MaterialDialog.SingleButtonCallback listener) {
        Activity activity = ActivityUtils.toActivity(context);

        if (!ActivityUtils.isFragmentHost(activity)) {
            return;
        }

        if (!PreferenceHelper.getInstance()
                             .isPowerSaveDoNotShow()) {
            // The checkbox starts unticked and has no callback of its own; its state is read when
            // either button is pressed.
            DialogFactory.createDialog(activity)
                         .content(R.string.alert_power_save_mode)
                         .positiveText(R.string.change_power_save_mode_setting)
                         .onPositive((dialog, action) -> confirmPowerSave(listener, dialog, action))
                         .checkBoxPromptRes(R.string.popup_exit_do_not_show_later, false, null)
                         .negativeText(R.string.btn_text_close)
                         .onNegative((dialog, action) -> dismissPowerSave(listener, dialog, action))
                         .cancelable(true)
                         .show();
        } else {
            ToastUtils.showResToast(R.string.toast_msg_power_save_mode);
        }
    }

    /**
     * Ticking the checkbox disables future dialogs whichever button is pressed; confirmPowerSave
     * and dismissPowerSave differ only in the action they pass on.
     */
    private static void confirmPowerSave(MaterialDialog.SingleButtonCallback listener, MaterialDialog dialog, DialogAction action) {
        if (dialog.isPromptCheckBoxChecked()) {
            PreferenceHelper.getInstance()
                            .disablePowerSaveDialog();
        }

        if (listener != null) {
            listener.onClick(dialog, action);
        }
    }

    private static void dismissPowerSave(MaterialDialog.SingleButtonCallback listener, MaterialDialog dialog, DialogAction action) {
        if (dialog.isPromptCheckBoxChecked()) {
            PreferenceHelper.getInstance()
                            .disablePowerSaveDialog();
        }

        if (listener != null) {
            listener.onClick(dialog, action);
        }
    }

    /**
     * Not cancelable, so back does not close it through the usual cancel path; the key listener
     * handles back instead.
     */
    private static void show3gDownloadDialog(int popupId, MaterialDialog.SingleButtonCallback clickListener) {
        Activity activity = ActivityTrackerFacade.getTopActivity();

        if (!ActivityUtils.isFragmentHost(activity)) {
            return;
        }

        DialogFactory.createDialog(activity)
                     .content(popupId)
                     .positiveText(activity.getString(R.string.change_setting_and_download))
                     .onPositive((dialog, action) -> confirmAllow3gDownload(clickListener, dialog, action))
                     .negativeText(activity.getString(R.string.btn_text_close))
                     .onNegative(clickListener)
                     .keyListener((dialogInterface, keyCode, event) -> onDialogKeyDown(dialogInterface, keyCode, event))
                     .cancelable(false)
                     .show();
    }

    /**
     * Same as confirmAllow3gPlay: the preference is saved before the listener is told of the
     * positive action.
     */
    private static void confirmAllow3gDownload(MaterialDialog.SingleButtonCallback listener, MaterialDialog dialog, DialogAction action) {
        PreferenceHelper.getInstance()
                        .setAllow3gNetwork(true);

        if (listener != null) {
            listener.onClick(dialog, action);
        }
    }

    /**
     * Returns true for every key, so all key events are consumed while the dialog shows, and only
     * back has an effect.
     */
    private static boolean onDialogKeyDown(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // the back key stops the pending downloads and closes the dialog
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DownloadedTrackList.getInstance().stopPendingDownloads();
            dialogInterface.dismiss();
        }

        return true;
    }

    /**
     * Removes the head of the queue and shows it through the null-context showDialog path.
     * Example: with queue [a, b], one call shows a and leaves [b]. An empty queue only logs.
     */
    static void showNextPopup() {
        if (popupList != null && !popupList.isEmpty()) {
            int i = popupList.remove(0);
            Logger2.debug("showPopupOfPopuplist", "show popup : " + i);

            showDialog(i);
        } else {
            Logger2.debug("showPopupOfPopuplist", "popupList is empty");
        }
    }

    /**
     * Returns true when Wi-Fi is connected or 3G use is allowed. Otherwise it returns false at
     * once, and the dialog is posted to the main looper, so it appears after this returns and on
     * the main thread. Without a fragment host, it falls back to SimpleDialogActivity with the
     * matching text; other ids show nothing. Example: on mobile data with 3G disallowed and a play
     * id, the result is false plus a dialog.
     */
    public static boolean checkNetworkOrShowDialog(Context context, MaterialDialog.SingleButtonCallback listener, int resId) {
        ProgressDialogHelper.reset();
        if (!NetworkStater.getInstance()
                          .isWifiConnected() && !PreferenceHelper.getInstance()
                                                                 .isAllow3gNetwork()) {
            if (ActivityUtils.isFragmentHost(ActivityUtils.toActivity(context))) {
                // The host is checked again when the posted task runs, inside
                // showDialogForContext, so a host that goes away before then shows nothing.
                new Handler(Looper.getMainLooper()).post(() -> showNetworkDialogFor(resId, context, listener));
            } else {
                switch (resId) {
                    case R.string.alert_allowing_3g_network_download:
                        SimpleDialogActivity.show(MusicApplication.getAppContext(), ResourceUtils.getAppString(R.string.alert_allowing_3g_network_download));
                        break;
                    case R.string.alert_allowing_3g_network_play:
                        SimpleDialogActivity.show(MusicApplication.getAppContext(), ResourceUtils.getAppString(R.string.alert_allowing_3g_network_play));
                        break;
                    case R.string.alert_allowing_3g_network_play_video:
                        SimpleDialogActivity.show(MusicApplication.getAppContext(), ResourceUtils.getAppString(R.string.alert_allowing_3g_network_play_video));
                        break;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Passes only the three 3G ids on to dispatchDialog; any other id is ignored.
     */
    private static void showNetworkDialogFor(int resId, Context context, MaterialDialog.SingleButtonCallback listener) {
        switch (resId) {
            case R.string.alert_allowing_3g_network_download:
                showDialogForContext(context, R.string.alert_allowing_3g_network_download, listener);
                break;
            case R.string.alert_allowing_3g_network_play:
                showDialogForContext(context, R.string.alert_allowing_3g_network_play, listener);
                break;
            case R.string.alert_allowing_3g_network_play_video:
                showDialogForContext(context, R.string.alert_allowing_3g_network_play_video, listener);
                break;
        }
    }

    /**
     * Refreshes the progress dialog only when it is both showing and active; otherwise it does
     * nothing.
     */
    public static void ensureNetworkReady() {
        if (ProgressDialogHelper.isShowing()) {
            if (ProgressDialogHelper.isActive()) {
                ProgressDialogHelper.refresh();
            }
        }

    }

    /**
     * The progress dialog is reset even when no fragment host is found and no dialog appears; the
     * listener is wired only to the confirm button.
     */
    public static void showNetworkNotConnectedDialog(MaterialDialog.SingleButtonCallback listener) {
        ProgressDialogHelper.reset();

        Activity activity = ActivityTrackerFacade.getTopActivity();

        if (!ActivityUtils.isFragmentHost(activity)) {
            return;
        }

        DialogFactory.createDialog(activity)
                     .content(R.string.network_not_connect)
                     .positiveText(activity.getString(R.string.ok_text))
                     .onPositive(listener)
                     .cancelable(true)
                     .show();
    }
}
