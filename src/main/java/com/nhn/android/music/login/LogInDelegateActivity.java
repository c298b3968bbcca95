/*
 * Starts a login or logout through LogInHelper, chosen by the REQUEST_STATUS extra, and shows a
 * sync progress dialog. Later it opens WebViewLoaderActivity on the GOBACK_URL extra and finishes.
 * Logout schedules both steps three seconds ahead. After login, finishing is scheduled from
 * onActivityResult.
 */
package com.nhn.android.music.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.nhn.android.music.R;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.utils.MessageProgressDialog;
import com.nhn.android.music.view.activities.ParentsActivity;
import com.nhn.android.music.view.activities.WebViewLoaderActivity;

public class LogInDelegateActivity extends ParentsActivity {
    private String goBackUrl;
    private MessageProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        String requestStatus = intent.getStringExtra("REQUEST_STATUS");
        goBackUrl = intent.getStringExtra("GOBACK_URL");

        // Without a return URL there is nothing to open afterwards, so the activity finishes
        // before any login work starts or the dialog appears.
        if (TextUtils.isEmpty(goBackUrl)) {
            finish();
            return;
        }

        if (TextUtils.equals(requestStatus, "LOGIN_STATUS")) {
            LogInHelper.getInstance().login(this);
        } else if (TextUtils.equals(requestStatus, "LOGOUT_STATUS")) {
            LogInHelper.getInstance().logoutAndNotify(this, false, null);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onEqualizerChanged();
                    hideLoading();
                }
            }, 3000);
        }

        // The dialog is created after the login or logout call. For any other status neither
        // branch runs, and the dialog is the only thing shown.
        progressDialog = MessageProgressDialog.show(this, getString(R.string.msg_sync_login_state), true, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 242 opens the web view, but every result schedules hideLoading three
        // seconds later.
        if (requestCode == 242) {
            onEqualizerChanged();
        }

        showPlaylist();

    }

    final void onEqualizerChanged() {
        Intent intent = new Intent(this, WebViewLoaderActivity.class);
        intent.putExtras(WebViewLoaderActivity.createExtras(goBackUrl));
        startActivity(intent);
    }

    private void showPlaylist() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        }, 3000);
    }

    /**
     * Reached only from the delayed runnables. The dialog is also dismissed in onDestroy, for the
     * case where the activity ends some other way.
     */
    final void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
