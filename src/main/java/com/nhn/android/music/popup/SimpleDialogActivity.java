/*
 * Hosts a dialog built by DialogFactory inside an activity, so code without an activity window can
 * show one. Content, up to three button labels and their PendingIntents come from intent extras;
 * each labelled button sends its PendingIntent if present and then finishes, while a cancel or the
 * default confirm button only finishes. The show overloads set only the content, positive label
 * and positive intent, so negative and neutral buttons appear only for a hand-built intent. Open
 * and close transitions are disabled, and a SINGLE_TOP relaunch goes through onNewIntent and
 * builds another dialog.
 */
package com.nhn.android.music.popup;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.nhn.android.music.R;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.view.component.DialogFactory;

public class SimpleDialogActivity extends Activity {
    private static final String TAG = "SimpleDialogActivity";

    /**
     * Overwritten by each handleIntent call, so a dialog from an earlier intent still on screen
     * sends the most recent intents when pressed.
     */
    private PendingIntent positiveIntent;
    private PendingIntent negativeIntent;
    private PendingIntent neutralIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        handleIntent(getIntent());
        // Called after the dialog is shown to turn off the opening animation.
        overridePendingTransition(0, 0);
    }

    private void handleIntent(Intent intent) {
        SimpleDialogActivity activity = SimpleDialogActivity.this;
        String dialogContent = intent.getStringExtra("dialog_content");
        String positiveLabel = intent.getStringExtra("dialog_positive_label");
        String negativeLabel = intent.getStringExtra("dialog_negative_label");
        String neutralLabel = intent.getStringExtra("dialog_neutral_label");
        positiveIntent = intent.getParcelableExtra("dialog_positive_intent");
        negativeIntent = intent.getParcelableExtra("dialog_negative_intent");
        neutralIntent = intent.getParcelableExtra("dialog_neutral_intent");

        // The default positive button shows the confirm text and only finishes; cancelling the
        // dialog also finishes the activity.
        MaterialDialog.Builder dialogBuilder = DialogFactory.createDialog(activity)
                                       .content(dialogContent)
                                       .cancelable(true)
                                       .cancelListener((DialogInterface.OnCancelListener) this::onCancelled)
                                       .positiveText(R.string.confirm)
                                       .onPositive(this::onConfirm);

        // A non-empty label replaces both the text and the callback, so only then is
        // positiveIntent sent; a null or empty label leaves confirm-only behaviour even when an
        // intent was supplied.
        if (!TextUtils.isEmpty(positiveLabel)) {
            dialogBuilder.positiveText(positiveLabel);
            dialogBuilder.onPositive(this::onPositive);
        }

        // Negative and neutral buttons exist only when their labels are non-empty.
        if (!TextUtils.isEmpty(negativeLabel)) {
            dialogBuilder.negativeText(negativeLabel);
            dialogBuilder.onNegative(this::onNegative);
        }

        if (!TextUtils.isEmpty(neutralLabel)) {
            dialogBuilder.neutralText(neutralLabel);
            dialogBuilder.onNeutral(this::onNeutral);
        }

        dialogBuilder.show();
    }

    private void onCancelled(DialogInterface di) {
        finish();
    }

    private void onConfirm(MaterialDialog materialDialog, DialogAction dialogAction) {
        finish();
    }

    /**
     * A cancelled PendingIntent is logged and the activity still finishes.
     */
    private void onPositive(MaterialDialog materialDialog, DialogAction dialogAction) {
        if (positiveIntent != null) {
            try {
                positiveIntent.send();
            } catch (PendingIntent.CanceledException e) {
                Logger2.error(TAG, Log.getStackTraceString(e));
            }
        }
        finish();
    }

    /**
     * Same pattern as onPositive, using negativeIntent.
     */
    private void onNegative(MaterialDialog materialDialog, DialogAction dialogAction) {
        if (negativeIntent != null) {
            try {
                negativeIntent.send();
            } catch (PendingIntent.CanceledException e) {
                Logger2.error(TAG, Log.getStackTraceString(e));
            }
        }
        finish();
    }

    /**
     * Same pattern as onPositive, using neutralIntent.
     */
    private void onNeutral(MaterialDialog materialDialog, DialogAction dialogAction) {
        if (neutralIntent != null) {
            try {
                neutralIntent.send();
            } catch (PendingIntent.CanceledException e) {
                Logger2.error(TAG, Log.getStackTraceString(e));
            }
        }
        finish();
    }

    /**
     * With SINGLE_TOP an instance already on top receives the new intent here and shows a second
     * dialog while the earlier one is not dismissed here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * The closing animation is disabled as well, matching the zero transition in onCreate.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Both intent and label are null, so the dialog has only the default confirm button that
     * finishes.
     */
    public static void show(Context context, String msg) {
        show(context, msg, null, null);
    }

    /**
     * The confirm button sends the given intent and then finishes.
     */
    public static void show(Context context, String msg, PendingIntent pendingIntent) {
        // Passing the confirm string as label makes handleIntent install onPositive, so a button
        // with the default text now sends the intent.
        show(context, msg, pendingIntent, context.getString(R.string.confirm));
    }

    /**
     * A null positiveIntent with a non-empty label gives a button that only finishes.
     */
    public static void show(Context context,
                            String content,
                            PendingIntent positiveIntent,
                            String positiveLabel) {
        Intent intent = new Intent(context, SimpleDialogActivity.class);
        intent.putExtra("dialog_content", content);
        intent.putExtra("dialog_positive_label", positiveLabel);
        intent.putExtra("dialog_positive_intent", positiveIntent);
        // setFlags replaces all flags; NEW_TASK allows a non-activity context and SINGLE_TOP
        // routes a repeat launch to onNewIntent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

}
