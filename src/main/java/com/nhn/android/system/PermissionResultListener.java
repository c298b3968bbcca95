/*
 * Callback receiving one request's outcome, with granted true only if every permission was
 * granted.
 */
package com.nhn.android.system;

public interface PermissionResultListener {
    void onPermissionResult(int requestCode, boolean granted, String[] permissions);
}
