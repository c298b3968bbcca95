/*
 * Opens a URL from a context. App-scheme URIs go to UrlSchemeHandler, and any other URL loads in
 * WebViewLoaderActivity. Nothing happens for an empty URL, or when the context does not resolve to
 * a fragment-hosting activity.
 */
package com.nhn.android.music.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.urlsheme.UrlSchemeHandler;
import com.nhn.android.music.utils.activity.ActivityUtils;
import com.nhn.android.music.view.activities.WebViewLoaderActivity;

public class UrlNavigator {
    private static boolean isAppScheme(String urlStr) {
        if(TextUtils.isEmpty(urlStr)) return false;
        // Matching is case-sensitive and uses the same scheme prefix that
        // DialogHelper.processButtonAction checks.
        return urlStr.startsWith("comnhncorpnavermusic://");
    }

    public static void openUrl(String urlStr){
        // Passes a null context, so whether anything opens depends on what
        // ActivityUtils.toActivity returns for null.
        openUrl(null, urlStr);
    }

    public static void openUrl(Context context, String urlStr) {
        if(TextUtils.isEmpty(urlStr)){
            return;
        }

        Activity activity = ActivityUtils.toActivity(context);
        if(!ActivityUtils.isFragmentHost(activity)){
            return;
        }

        if(isAppScheme(urlStr)){
            UrlSchemeHandler.executeUriScheme(activity, Uri.parse(urlStr), null);
        } else {
            // The intent is built with the application context but started from the activity, so
            // it needs no new-task flag.
            Intent intent = new Intent(MusicApplication.getAppContext(), WebViewLoaderActivity.class);
            intent.putExtras(WebViewLoaderActivity.createExtras(urlStr));
            activity.startActivity(intent);
        }
    }
}
