/*
 * Handles taps on push notifications. For the EXECUTE_PUSH_MESSAGE action with a non-empty URL
 * scheme extra, it opens that scheme through UrlSchemeHandler, passing all intent extras along,
 * and then records an "exe.push" click. Other actions and empty schemes are ignored.
 */
package com.nhn.android.music.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nhn.android.music.analytics.NClickSender;
import com.nhn.android.music.urlsheme.UrlSchemeHandler;

public class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if("com.nhn.android.music.intent.action.EXECUTE_PUSH_MESSAGE".equals(intent.getAction())){
            String urlScheme = intent.getStringExtra("EXTRA_PUSH_MESSAGE_URL_SCHEME");
            if(!TextUtils.isEmpty(urlScheme)) {
                UrlSchemeHandler.executeUriScheme(context, Uri.parse(urlScheme), intent.getExtras());
                NClickSender.getInstance().enqueueClick("exe.push", true);
            }
        }
    }
}
