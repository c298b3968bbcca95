/*
 * Shows server-supplied messages as a toast, alert, confirm dialog or bottom notification, chosen
 * by the message's type string. showMessageDialog checks the message and the host activity, then
 * posts showDialogByType to the main looper so the UI work runs on the main thread. A rejected
 * message, or any type other than BOTTOMLAYER, first removes a bottom notification that is already
 * showing. Button taps end in processButtonAction or openLoginOrUrl, which open a URI or start
 * login.
 */
package com.nhn.android.music.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nhn.android.music.ActivityTrackerFacade;
import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.model.entry.NaverAlert;
import com.nhn.android.music.model.entry.NaverBottomLayer;
import com.nhn.android.music.model.entry.NaverButton;
import com.nhn.android.music.model.entry.NaverConfirm;
import com.nhn.android.music.model.entry.NaverDialog;
import com.nhn.android.music.model.entry.NaverToast;
import com.nhn.android.music.popup.BottomNotificationHelper;
import com.nhn.android.music.tag.ui.BigToastDialog;
import com.nhn.android.music.utils.activity.ActivityUtils;
import com.nhn.android.music.view.component.DialogFactory;

public class DialogHelper {

    private final static String TAG = DialogHelper.class.getSimpleName();

    /**
     * Removes bottom notification views only when one is reported as showing.
     */
    private static void dismissPopupIfShowing() {
        boolean isAnyNotificationShowing = BottomNotificationHelper.isAnyNotificationShowing();

        if (isAnyNotificationShowing) {
            BottomNotificationHelper.removeNotificationViews();
        }
    }

    /**
     * duration matters only for bottom layers; there, a value of zero or less becomes 2 unless the
     * button action is login.
     */
    public static void showMessageDialog(final Activity activity, final NaverDialog messageDialog, final int duration) {
        Logger2.debug(TAG, "parseMessageDialog");

        // A null, hidden or untyped message shows nothing and also clears a visible bottom
        // notification.
        if (messageDialog == null || messageDialog.isDisplay() == false || messageDialog.getType() == null) {
            dismissPopupIfShowing();
            return;
        }

        // If the activity fails ActivityUtils.isFragmentHost, nothing is shown and any bottom
        // notification is cleared.
        if (!ActivityUtils.isFragmentHost(activity)) {
            dismissPopupIfShowing();
            return;
        }

        // Posting to the main looper lets background callers use this method; the dialog appears
        // on a later pass of the loop, after this method has returned.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> showDialogByType(messageDialog, activity, duration));

    }

    private static void showDialogByType(final NaverDialog dialog,
                                         final Activity activity,
                                         int duration) {
        String messageType = dialog.getType();
        Logger2.debug(TAG, "parseMessageDialog messageType : " + messageType);

        // A null type returns before anything is dismissed.
        if (messageType == null) {
            return;
        }

        // Unknown types also clear the bottom notification here, even though the switch below then
        // shows nothing for them.
        if (!TextUtils.equals("BOTTOMLAYER", messageType)) {
            dismissPopupIfShowing();
        }

        // Types are matched case-sensitively; an unmatched type produces no UI.
        switch (messageType) {
            case "TOAST": {
                showToast(activity, dialog.getToast());
                break;
            }
            case "ALERT": {
                showAlert(activity, dialog.getAlert());
                break;
            }
            case "CONFIRM": {
                showConfirm(activity, dialog.getConfirm());
                break;
            }
            case "BOTTOMLAYER": {
                showBottomLayer(activity, dialog.getBottomLayer(), duration);
                break;
            }
        }
    }

    /**
     * Falls back to the top tracked activity when no context is given.
     */
    private static void showToast(Context context, NaverToast naverToast){
        if (naverToast == null) {
            return;
        }

        if(context == null){
            context = ActivityTrackerFacade.getTopActivity();
        }

        String style = naverToast.getStyle();

        // A plain toast is used unless the style is exactly "BIG" and the context is a live
        // activity; for example, style "big" or a finished activity gives a plain toast.
        if (!ActivityUtils.isActivityAlive(context) || style == null ||  !style.equals("BIG")) {
            ToastUtils.showToast(naverToast.getMsg());
            return;
        }

        BigToastDialog bigToastDialog = new BigToastDialog(context);
        bigToastDialog.setContent(naverToast.getMsg(), null, false);
        bigToastDialog.setDuration(1);
        bigToastDialog.show();
    }

    /**
     * Single-button alert whose positive button runs that button's action through
     * processButtonAction.
     */
    private static void showAlert(final Activity activity, NaverAlert naverAlert) {
        if (naverAlert == null) {
            return;
        }
        final NaverButton button = naverAlert.getButton();

        // Without a fragment host, the alert becomes a toast of its message, and the title and
        // button are dropped.
        if (!ActivityUtils.isFragmentHost(activity)) {
            ToastUtils.showToast(naverAlert.getMsg());
            return;
        }
        DialogFactory.createDialog(activity)
                .title(naverAlert.getTitle())
                .content(naverAlert.getMsg())
                .positiveText(button.getText())
                .onPositive((dialog, action) -> onAlertButtonClick(activity, button, dialog, action))
                .show();
    }

    private static void onAlertButtonClick(final Activity activity, final NaverButton button,
                                           final MaterialDialog dialog, final DialogAction which) {
        processButtonAction(activity, button.getButtonAction());
    }

    /**
     * Two-button confirm; each button runs its own action. Unlike showAlert, a confirm with no
     * fragment host is dropped, with no toast fallback.
     */
    private static void showConfirm(final Activity activity, NaverConfirm naverConfirm) {
        if (naverConfirm == null) {
            return;
        }
        final NaverButton okButton = naverConfirm.getOkButton();
        final NaverButton cancelButton = naverConfirm.getCancelButton();

        if (!ActivityUtils.isFragmentHost(activity)) {
            return;
        }
        DialogFactory.createDialog(activity)
                .content(naverConfirm.getMsg())
                .positiveText(okButton.getText())
                .onPositive((dialog, action) -> onConfirmOk(activity, okButton, dialog, action))
                .negativeText(cancelButton.getText())
                .onNegative((dialog, action) -> onConfirmCancel(activity, cancelButton, dialog, action))
                .show();
    }

    private static void onConfirmOk(final Activity activity, final NaverButton button,
                                    final MaterialDialog dialog, final DialogAction action) {
        processButtonAction(activity, button.getButtonAction());
    }

    private static void onConfirmCancel(final Activity activity, final NaverButton button,
                                        final MaterialDialog dialog, final DialogAction action) {
        processButtonAction(activity, button.getButtonAction());
    }

    /**
     * Handles two action forms. A URI starting with the app scheme opens as an ACTION_VIEW intent,
     * and "LOGIN" starts login only when an activity exists. Any other value is ignored.
     */
    private static void processButtonAction(final Activity activity, String buttonAction) {
        Logger2.debug(TAG, "processButtonAction : " + buttonAction);

        if (buttonAction == null || TextUtils.isEmpty(buttonAction)) {
            return;
        }

        if (buttonAction.startsWith("comnhncorpnavermusic://")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(buttonAction));
            if (activity != null) {
                activity.startActivity(intent);
            } else {
                // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK,
                // because there is no calling activity task to join.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                MusicApplication.getAppContext().startActivity(intent);
            }


        } else if ("LOGIN".equals(buttonAction)) {
            if (activity != null) {
                LogInHelper.getInstance().login(activity);
            }
        }

    }

    /**
     * Shows a bottom notification whose button tap goes to openLoginOrUrl; a missing button leaves
     * the button text and action null.
     */
    private static void showBottomLayer(final Activity activity, final NaverBottomLayer bottomLayer,
                                        int duration) {
        if (!ActivityUtils.isFragmentHost(activity) || bottomLayer == null) {
            return;
        }

        String message = null;
        String buttonText = null;
        String buttonAction = null;
        NaverButton button = bottomLayer.getButton();
        if (button != null) {
            buttonText = button.getText();
            buttonAction = button.getButtonAction();
        }

        int notificationStyle;
        String style = bottomLayer.getStyle();

        // Style "BIG" maps to notification style 1; anything else, including null, maps to 0.
        if (style != null && style.equals("BIG")) {
            notificationStyle = 1;
        } else {
            notificationStyle = 0;
        }

        boolean isLogin = "LOGIN".equals(buttonAction);

        // A non-login layer with no positive duration gets a default of 2; a login layer keeps the
        // duration it was given, even zero or negative.
        if (!isLogin && duration <= 0) {
            duration = 2;
        }

        // The key is hashed from the layer's message, style and button fields, so identical layers
        // share a key.
        String imageKey = HashKeyGenerator.sha256Key(new BottomLayerDigestSource(bottomLayer));

        message = bottomLayer.getMsg();

        // buttonAction is assigned twice above, so the tap lambda needs these final copies.
        final boolean finalIsLogin = isLogin;
        final String finalButtonAction = buttonAction;
        BottomNotificationHelper.showBottomNotification(activity, duration, message, buttonText,
                () -> openLoginOrUrl(finalIsLogin, finalButtonAction, activity), null, notificationStyle, imageKey);

    }

    /**
     * Login uses the top tracked activity rather than the activity passed in. Other actions open
     * only if UriValidator accepts them. Any exception is logged, not propagated to the
     * notification's tap handling.
     */
    private static void openLoginOrUrl(final boolean isLogin, final String buttonAction, final Activity activity) {
        try {
            if (isLogin) {
                LogInHelper.getInstance().login(ActivityTrackerFacade.getTopActivity());
            } else if (UriValidator.isValidUri(buttonAction)) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(buttonAction)));
            }
        } catch (Exception e) {
            Logger2.error(TAG, Log.getStackTraceString(e));
        }
    }
}
