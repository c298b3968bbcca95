/*
 * Receives push-token registration, unregistration, incoming messages and errors from the FCM base
 * service. A new token is compared with the last stored one. When it differs, any old token is
 * unregistered and counted as expired, then the new one is sent to PushManager with "INIT"; an
 * unchanged token is sent again with "LOAD". Incoming messages become notifications only while
 * push is enabled and a device id exists. Errors are written as one pipe-separated log line.
 */
package com.nhn.android.music;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.navercorp.npush.FcmBaseIntentService;
import com.navercorp.npush.FcmMessaging;
import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.push.PushManager;
import com.nhn.android.music.push.PushPopupMessageBuilder;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.StringUtils;
import com.nhncorp.nelo2.android.NeloLog;

public class FcmIntentService extends FcmBaseIntentService {

    private static final String TAG = "FcmIntentService";

    @Override
    protected void onRegistered(final Context context, final String token) {
        Logger2.debug(TAG, "onRegistered(): " + token);

        // An empty token is ignored, so neither the stored token nor the server registration
        // changes.
        if (TextUtils.isEmpty(token)) {
            return;
        }

        String prestoredToken = PreferenceHelper.getInstance().getRecentPushToken();
        // TextUtils.equals treats two nulls as equal, so a non-empty new token counts as changed
        // whenever nothing, or an empty string, is stored.
        boolean isTokenChanged = !TextUtils.equals(token, prestoredToken);

        // Only a real previous token is unregistered and counted as expired; on a first
        // registration this is skipped and only initPush with "INIT" runs.
        if (!StringUtils.isEmptyOrNull(prestoredToken) && isTokenChanged) {
            PushManager.unregisterToken(prestoredToken, "INIT");
            handleExpiredToken(prestoredToken);
        }

        if (isTokenChanged) {
            PushManager.initPush(token, "INIT");
        } else {
            PushManager.initPush(token, "LOAD");
        }
    }

    @Override
    protected void onUnregistered(final Context context, final String token) {
        Logger2.debug(TAG, "onUnregistered(): " + token);
        if (TextUtils.isEmpty(token)) {
            return;
        }
        PushManager.unregisterToken(token, "");
    }

    @Override
    protected void onMessage(final Context context, final Intent intent, final String type) {
        final String pushDeviceId = FcmMessaging.getDeviceId(context);

        // Messages are dropped with an error log when push is turned off or the device id is
        // empty.
        if (!PushManager.isPushEnabled() || TextUtils.isEmpty(pushDeviceId)) {
            Logger2.error(TAG, "disabled push or device id empty");
            return;
        }

        // The payload must arrive in the "fcm_bundle" extra, otherwise nothing is shown; each
        // bundle key is copied to one builder field, with thumbnailUrl passed as the footer text.
        final Bundle bundle = intent.getBundleExtra("fcm_bundle");
        if (bundle != null) {
            PushManager.showNotification(context, new PushPopupMessageBuilder()
                    .setTitle(bundle.getString("title"))
                    .setText(bundle.getString("content"))
                    .setCategory(bundle.getString("authKey"))
                    .setType(bundle.getString("pushType"))
                    .setImageUrl(bundle.getString("imageUrl"))
                    .setFooterText(bundle.getString("thumbnailUrl"))
                    .setUrlScheme(bundle.getString("url"))
                    .build());
        }
    }

    @Override
    protected void onError(final Context context, final String errorId, final int printErrorCode) {
        // Builds "code|errorId|deviceId", leaving out the errorId part when it is empty; for
        // example code 3, errorId "X" and no device id give "3|X|", and code 3 with no errorId
        // gives "3||" plus the device id if there is one.
        StringBuilder sb = new StringBuilder();
        sb.append(printErrorCode);

        if (!TextUtils.isEmpty(errorId)) {
            sb.append("|");
            sb.append(errorId);
        }

        sb.append("|");

        String deviceId = FcmMessaging.getDeviceId(context);
        if (TextUtils.isEmpty(deviceId)) {
            Logger2.error(TAG, sb.toString());
        } else {
            sb.append(deviceId);
            Logger2.error(TAG, sb.toString());
        }
    }

    //==============================================================================================
    // PRIVATE
    //==============================================================================================

    private void handleExpiredToken(String recentToken) {
        // Adds the old token to the stored expired list; once the count returned by
        // addExpiredFcmToken reaches 5, the collected list is sent as one NeloLog info event and
        // cleared, so counting starts again from zero.
        final int expiredTokenCount = PreferenceHelper.getInstance().addExpiredFcmToken(recentToken);

        if (expiredTokenCount >= 5) {
            String expiredTokenEvents = PreferenceHelper.getInstance().getExpiredFcmToken();
            PreferenceHelper.getInstance().clearExpiredFcmToken();
            NeloLog.info("EXPIRED_FCM_TOKEN", expiredTokenEvents);
        }
    }
}
