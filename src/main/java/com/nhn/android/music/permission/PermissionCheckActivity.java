/*
 * Transparent-style host activity that asks for runtime permissions on behalf of callers without
 * their own activity. It reads the permission names and request code from its intent extras and
 * requests them right away. When the result arrives for request code 0 or 1, it toasts each
 * refused permission and posts a PermissionResult map of name to granted on the bus. After any
 * result it finishes.
 */
package com.nhn.android.music.permission;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import com.nhn.android.music.BusProvider;
import com.nhn.android.music.R;
import com.nhn.android.music.utils.ToastUtils;

import java.util.HashMap;

public class PermissionCheckActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String[] permission = getIntent().getStringArrayExtra("permission");
        // The request code defaults to 0 when the extra is absent, which falls into the handled
        // cases below.
        int requestCode = getIntent().getIntExtra("request_code", 0);

        if (permission != null && permission.length > 0) {
            ActivityCompat.requestPermissions(this, permission, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request codes 0 and 1 produce a toast and a bus event. Any other code reaches
        // finish() silently.
        switch (requestCode) {
            case 0:
            case 1: {
                HashMap<String, Boolean> permissionMap = new HashMap<>();
                for (int nIdx = 0; nIdx < permissions.length; ++nIdx) {
                    // permissions and grantResults are parallel arrays of equal length, so one
                    // index walks both.
                    if (grantResults[nIdx] != PackageManager.PERMISSION_GRANTED) {
                        showRefusedPermission(permissions[nIdx]);
                        permissionMap.put(permissions[nIdx], false);
                    } else {
                        permissionMap.put(permissions[nIdx], true);
                    }
                }
                // An empty result, as when the request is interrupted, still posts an event with
                // an empty map.
                BusProvider.getInstance().post(new PermissionResult(permissionMap));
            }
        }
        finish();
    }

    /**
     * Shows a toast built from the permissions_refused string and the permission's short display
     * label.
     */
    public void showRefusedPermission(String permission) {
        ToastUtils.showToast(getString(R.string.permissions_refused, PermissionUtils.getPermissionLabel(permission)));
    }
}
