/*
 * One static lookup: asks the package manager which activity would answer the home intent and
 * returns that activity's package name.
 */
package com.nhn.android.system;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

/**
 * Device lookups for the CS report.
 */
public class ImageRequest {
    /**
     * Package name of the default home launcher, or "" when none is set.
     */
    public static String getLauncher(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // MATCH_DEFAULT_ONLY limits the match to activities that accept CATEGORY_DEFAULT.
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null || info.activityInfo == null) {
            return "";
        }
        return info.activityInfo.packageName;
    }
}
