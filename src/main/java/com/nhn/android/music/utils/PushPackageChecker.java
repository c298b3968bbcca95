/*
 * Two package checks. isIgnoredPushPackage tests whether the current process name starts with any
 * prefix in the push_ignore_packages array resource; an empty name or any exception yields false.
 * isPackageEnabled reports whether a package is installed and enabled, using the application
 * context's PackageManager.
 */
package com.nhn.android.music.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.ProcessUtils;
import com.nhn.android.music.R;

/**
 * 푸시 무시 패키지 및 앱 설치 상태 검사 로직
 */
public class PushPackageChecker {

    private static final String TAG = "by";

    public static boolean isIgnoredPushPackage(Context context) {

        try {
            String packageName = ProcessUtils.getCurrentProcessName(context);
            if (TextUtils.isEmpty(packageName)) {
                return false;
            }
            for (String pushIgnorePackage : context.getResources().getStringArray(R.array.push_ignore_packages)) {
                // Prefix match: an entry such as a base package name also matches that app's
                // sub-process names that extend it.
                if (packageName.startsWith(pushIgnorePackage)) {
                    Logger2.warn(TAG, "found package " + pushIgnorePackage);
                    return true;
                }
            }
        } catch (Exception e) {
            Logger2.error(TAG, e.getLocalizedMessage());
        }

        return false;
    }

    /**
     * 앱의 설치 여부와 enable disable 상태 체크
     */
    public static boolean isPackageEnabled(String packageName) {

        PackageManager packageManager = MusicApplication.getAppContext().getPackageManager();
        try {
            // This lookup is there only to throw NameNotFoundException for an uninstalled package;
            // its result is not used.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, 0);
            // An installed but disabled package returns false here, the same answer as a missing
            // one.
            return appInfo.enabled;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }
}
