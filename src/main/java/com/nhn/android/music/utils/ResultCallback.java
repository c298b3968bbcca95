/*
 * Single no-argument notification that NoLicenseTrackDeleter.finish uses to signal its end.
 */
package com.nhn.android.music.utils;

public interface ResultCallback {
    void onResult();
}
