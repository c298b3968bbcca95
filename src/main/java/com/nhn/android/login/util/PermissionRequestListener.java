/*
 * Click handler that requests the phone-state permission on its activity field, tagging the
 * request with its requestCode field.
 */
package com.nhn.android.login.util;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.view.View;

final class PermissionRequestListener implements View.OnClickListener {
    int requestCode;
    Activity activity;
    @Override
    public void onClick(final View v) {
        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_PHONE_STATE"}, requestCode);
    }
}
