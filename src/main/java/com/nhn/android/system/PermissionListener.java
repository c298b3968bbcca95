/*
 * Callback told that a permission request code has been handled.
 */
package com.nhn.android.system;

public interface PermissionListener {
    void onPermissionChecked(int requestCode);
}
