/*
 * An activity with no open or close animation that posts a link to Facebook. onCreate checks the
 * network and the launch extras, registers a login callback, then either starts a login or goes
 * straight to the share dialog. After a successful login it fetches the profile, stores the user's
 * name, and then shows the dialog. Login and share results reach the SDK through onActivityResult
 * and the shared CallbackManager, so the manager must exist before either flow starts. Success and
 * cancel call finish directly; errors show a dialog whose OK button finishes.
 */
package com.nhn.android.music.sns;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.nhn.android.music.ActivityTrackerFacade;
import com.nhn.android.music.R;
import com.nhn.android.music.popup.PopupDialogHelper;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.NetworkStater;
import com.nhn.android.music.utils.ProgressDialogHelper;
import com.nhn.android.music.utils.StatusBarUtils;
import com.nhn.android.music.utils.activity.ActivityUtils;
import com.nhn.android.music.view.component.DialogFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class SnsPostActivity extends Activity {
    private String imagePath = "";

    private String title = "";

    private String linkUrl = "";

    private String description = "";

    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Zero animations on entry match the zero-animation finish override.
        overridePendingTransition(0, 0);

        StatusBarUtils.setStatusBarStyle(getWindow(), 2, 0);
        if (!NetworkStater.getInstance().isNetworkConnected()) {
            // When offline, this shows the network dialog and stops; its confirm button finishes.
            // callbackManager stays null, which onActivityResult allows for.
            PopupDialogHelper.showNetworkNotConnectedDialog((MaterialDialog.SingleButtonCallback) (dialog, which) -> onNotConnectedConfirm(dialog, which));
            return;
        }

        // A missing intent or missing extras show the generic posting-failure text, because an
        // empty message is replaced in showErrorDialog.
        if (getIntent() == null) {
            showErrorDialog("");
            return;
        }

        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            showErrorDialog("");
            return;
        }

        title = extras.getString("KEY_TITLE", "");
        // Unlike the other extras, the image path is read with no default.
        imagePath = extras.getString("KEY_IMG_PATH");
        linkUrl = extras.getString("KEY_URL_LINK", "");
        description = extras.getString("KEY_DESCRIPTION", "");

        // The manager is created before login or sharing starts, so both sets of callbacks can be
        // registered on it.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The profile's name, not its id, is saved as the stored user id. The share dialog
                // is shown even if reading the name fails.
                SnsManager.getInstance().requestProfile(new ResultCallback<JSONObject>() {
                    @Override
                    public void onResult(JSONObject result) {
                        try {
                            SnsManager.getInstance().setStoredUserId(result.getString("name"));
                        } catch (JSONException e) {
                            Logger2.error("SNSPostActivity", Log.getStackTraceString(e));
                        }
                        showShareDialog();
                    }
                });

            }

            @Override
            public void onCancel() {
                // A cancelled or failed login closes the activity without sharing.
                finish();
            }

            @Override
            public void onError(FacebookException exception) {
                finish();
            }
        });

        if (!SnsManager.getInstance().isLoggedIn()) {
            SnsManager.getInstance().login(this);
        } else {
            showShareDialog();
        }
    }

    private void onNotConnectedConfirm(MaterialDialog dialog, DialogAction dialogAction) {
        finish();
    }

    /**
     * Registers the share result handlers on the shared manager, then shows a link share only when
     * the SDK reports it can.
     */
    final void showShareDialog() {
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                finish();
            }

            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onError(FacebookException exception) {
                showErrorDialog("");
            }
        });

        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(linkUrl))
                    .setImageUrl(Uri.parse(imagePath))
                    .setContentTitle(title)
                    .setContentDescription(description)
                    .build();

            shareDialog.show(linkContent);
        } else {
            // The error dialog goes on the top activity, and this activity finishes right away
            // without waiting for OK.
            showErrorDialog("");
            finish();
        }
    }

    /**
     * Any progress dialog is reset first. The dialog is shown on the app's top tracked activity,
     * and only when that activity is a fragment host; otherwise nothing is shown and finish is not
     * called from here. An empty message is replaced by the generic posting-failure text.
     */
    final void showErrorDialog(String errorMessage) {
        ProgressDialogHelper.reset();

        Activity topActivity = ActivityTrackerFacade.getTopActivity();

        if (ActivityUtils.isFragmentHost(topActivity)) {

            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = topActivity.getString(R.string.fail_sns_posting_popup);
            }

            DialogFactory.createDialog(topActivity)
                    .content(errorMessage)
                    .positiveText(topActivity.getString(R.string.ok_text))
                    .onPositive((dialog, which) -> onPostErrorConfirm(dialog, which))
                    .cancelable(false)
                    .show();
        }
    }

    /**
     * OK finishes this activity, even though the dialog may belong to another top activity.
     */
    private void onPostErrorConfirm(MaterialDialog materialDialog, DialogAction dialogAction) {
        finish();
    }

    /**
     * Forwards results so the SDK can deliver login and share outcomes. The step is skipped when
     * onCreate returned before creating the manager.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Suppresses the closing animation every time finish is called, including from the dialogs and
     * callbacks.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
