/*
 * Base type for every link handler. UrlSchemeHandler calls parseUri, then setBundle, then
 * doProcess, in that order. parseUri reads the shared pageStackMaintain option, which subclasses
 * pass when they build their intents.
 */
package com.nhn.android.music.urlsheme;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.nhn.android.music.utils.Logger2;

/**
 * url 콜백.
 */
public abstract class UrlSchemeBaseProcess {

    /**
     * Only ever switched to true, and case-insensitively, so "TRUE" counts. A missing query, a
     * missing value or any other value leaves it false.
     */
    protected boolean pageStackMaintain = false;
    private Bundle bundle;

    public void parseUri(Uri uri) {

        if (uri == null) {
            return;
        }

        String u = uri.toString();
        if (TextUtils.isEmpty(u)) {
            return;
        }

        if (u.indexOf("?") < 0) {
            Logger2.error("UrlShemeBaseProcess", "parameter error!!!!");
            return;
        }

        final String pageStackMaintainOption = uri.getQueryParameter("pageStackMaintain");
        if (TextUtils.isEmpty(pageStackMaintainOption)) {
            return;
        }
        if (pageStackMaintainOption.equalsIgnoreCase("true")) {
            pageStackMaintain = true;
        }
    }

    public abstract void doProcess() throws Exception;

    public void setBundle(final Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
