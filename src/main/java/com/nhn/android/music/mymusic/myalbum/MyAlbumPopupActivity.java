/*
 * Hosts the album-name dialog in an activity with no title and a blank content view, and reports
 * the outcome to its caller through the activity result. A logged-in user sees the create dialog
 * at once. Otherwise a login prompt is shown first, and a successful login leads to the same
 * dialog. Declining, cancelling or failing the login finishes the activity and leaves the default
 * RESULT_CANCELED in place.
 */
package com.nhn.android.music.mymusic.myalbum;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nhn.android.music.R;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.controller.LoginResultListener;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.utils.ProgressDialogHelper;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.view.activities.ParentsActivity;
import com.nhn.android.music.view.component.DialogFactory;
import com.nhncorp.nelo2.android.NeloLog;

/**
 * 나만의 앨범 팝업 Activity Class
 * 사용자 액션으로 인한 생성 결과를 result code 로 전달
 */
public class MyAlbumPopupActivity extends ParentsActivity {
    @Override
    protected boolean isLandscapeAllowed() {
        // Returns the landscape preference, so orientation follows that user setting.
        return PreferenceHelper.getInstance().isAllowLandscape();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes before
        // super.onCreate and setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        try {
            setContentView(new View(this));
            // Cancelled is the default result; a successful save in MyAlbumCreateRequest replaces
            // it with RESULT_OK.
            setResult(Activity.RESULT_CANCELED);
        } catch(Exception e) {
            NeloLog.error("MY_ALBUM_POPUP_ACTIVITY", Log.getStackTraceString(e));
            ToastUtils.showResToast(R.string.my_album_choice_activity_not_started);
            finish();
            return;
        }

        if (!LogInHelper.getInstance().isLoggedIn()) {
            DialogFactory.createDialog(this)
                    .content(R.string.msg_login_require)
                    .positiveText(getString(R.string.title_login))
                    .onPositive((MaterialDialog materialDialog, DialogAction dialogAction) -> handleLoginConfirm(materialDialog, dialogAction))
                    .negativeText(getString(R.string.title_btn_cancel))
                    .onNegative((MaterialDialog materialDialog, DialogAction dialogAction) -> finish())
                    .cancelListener((DialogInterface.OnCancelListener) dialogInterface ->  onLoginCancel(dialogInterface))
                    .show();
        } else {
            showCreateDialog();
        }
    }

    private void handleLoginConfirm(MaterialDialog materialDialog, DialogAction dialogAction) {
        LogInHelper.getInstance().loginActivity((Activity) this, (LoginResultListener) isLoggedIn -> onLoginResult(isLoggedIn) );
    }

    private void onLoginResult(boolean isLoggedIn) {
        if (isLoggedIn) {
            showCreateDialog();
        } else {
            finish();
        }
    }

    private void onLoginCancel(DialogInterface dialogInterface) {
        finish();
    }

    private void showCreateDialog() {
        MyAlbumCreateDialogHelper.showCreateDialog(this, getIntent());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Zero for both animations turns the transition off, so the popup appears without a
        // visible animation.
        overridePendingTransition(0,0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // The shared progress dialog is reset on every exit, so one shown by a create request does
        // not outlive the activity.
        ProgressDialogHelper.reset();
        overridePendingTransition(0,0);
    }
}
