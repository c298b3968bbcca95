/*
 * Builds the address that opens the social login start page in a web view, joining fixed path
 * segments and query values with two from the device: the locale string and the app's package
 * name.
 */
package com.naver.login.core.idp;

import android.content.Context;
import android.net.Uri;

import com.naver.login.core.util.DeviceUtil;

class InitSnsUrlBuilder {

    public static String buildInitSnsUrl(Context context) {
        // The query string keeps the order of the appendQueryParameter calls, and the package name
        // is sent as the callback scheme.
        return new Uri.Builder().scheme("https")
                .authority("nid.naver.com")
                .appendPath("oauth")
                .appendPath("global")
                .appendPath("initSNS.nhn")
                .appendQueryParameter("idp_cd", "weibo")
                .appendQueryParameter("os", "android")
                .appendQueryParameter("url", "http://www.naver.com")
                .appendQueryParameter("locale", DeviceUtil.getLocaleString(context))
                .appendQueryParameter("svctype", "0")
                .appendQueryParameter("postDataKey", "")
                .appendQueryParameter("callbackscheme", context.getPackageName())
                .build()
                .toString();
    }
}
