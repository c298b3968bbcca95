/*
 * Checks, in order, the uid, the package name and the packages of the uid. The first two checks
 * need no package lookup, and the last stops a caller from using a known package name it does not
 * own.
 */
package com.nhn.android.music.browser;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * Decides which media browser clients may browse: this app, the system, and the known clients when
 * the package really belongs to the calling uid.
 */
public class BrowserHelper {

    private final PackageManager packageManager;

    public BrowserHelper(Context context) {
        this.packageManager = context.getPackageManager();
    }

    public boolean isClientAllowed(Context context, String clientPackageName, int clientUid) {
        if (clientUid == Process.myUid() || clientUid == Process.SYSTEM_UID) {
            return true;
        }
        if (!KnownClientChecker.isKnownClient(clientPackageName)) {
            return false;
        }
        String[] packages = packageManager.getPackagesForUid(clientUid);
        // A uid with no packages gives null here and is refused.
        if (packages == null) {
            return false;
        }
        for (String name : packages) {
            if (clientPackageName.equals(name)) {
                return true;
            }
        }
        return false;
    }
}
