/*
 * Takes a URL from the "URL" extra on the IntentService worker thread and, when its selfAuth query
 * parameter is true, posts a LogInHelper cookie refresh to the main thread. Every non-empty URL is
 * then logged under IDENTITY_VERIFICATION.
 */
package com.nhn.android.music.login;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nhn.android.music.controller.LogInHelper;
import com.nhncorp.nelo2.android.NeloLog;

public class IdentityVerificationService extends IntentService {
    public IdentityVerificationService() {
        super(IdentityVerificationService.class.getName());
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent == null) {
            return;
        }

        String url = intent.getStringExtra("URL");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        // A missing selfAuth parameter counts as false, so no refresh happens.
        boolean isNewFormat = uri.getBooleanQueryParameter("selfAuth", false);
        if (isNewFormat) {
            // The post only queues the refresh, so it may run after this method has returned and
            // the URL has been logged.
            new Handler(Looper.getMainLooper()).post(() -> syncLoginState());
        }
        NeloLog.info("IDENTITY_VERIFICATION", url);
    }

    private static void syncLoginState() {
        LogInHelper.getInstance().refreshCookies();
    }
}
