/*
 * Static helpers for Android runtime permissions. They check which permissions are denied, request
 * the missing ones directly from an activity, or start PermissionCheckActivity to ask for them.
 * Before Marshmallow every check reports no denial, because permissions are then granted at
 * install time. Calls without permission names fall back to storage write and phone state.
 */
package com.nhn.android.music.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    /**
     * Fallback set used when a caller passes null or no permission names.
     */
    private static final String[] DEFAULT_PERMISSIONS = new String[] {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE
    };

    /**
     * Maps four known permissions to short display labels and returns any other name unchanged.
     * The match uses contains on the full constant, so a substring of a constant such as
     * "RECORD_AUDIO" also matches.
     */
    public static String getPermissionLabel(String permission) {
        if (android.Manifest.permission.RECORD_AUDIO.contains(permission)) {
            return "마이크";
        } else if (android.Manifest.permission.WRITE_EXTERNAL_STORAGE.contains(permission)) {
            return "저장";
        } else if (android.Manifest.permission.READ_PHONE_STATE.contains(permission)) {
            return "전화";
        } else if (android.Manifest.permission.GET_ACCOUNTS.contains(permission)) {
            return "주소록";
        }
        return permission;
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        if (permissions == null || permissions.length == 0) {
            permissions = DEFAULT_PERMISSIONS;
        }

        String[] denied = getDeniedPermissions(context, permissions);
        // True only when the denied list comes back empty; on Marshmallow and later the fallback
        // defaults are checked when no names are given.
        return denied != null && denied.length == 0;
    }

    public static String[] getDeniedPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return new String[0];
        }

        if (permissions == null || permissions.length == 0) {
            permissions = DEFAULT_PERMISSIONS;
        }

        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            int permissionResult = ContextCompat.checkSelfPermission(context, permission);

            // Only PERMISSION_DENIED is collected. For example, if storage is granted and phone
            // state is denied, the defaults yield a one-element array holding READ_PHONE_STATE.
            if (permissionResult == PackageManager.PERMISSION_DENIED) {
                denied.add(permission);
            }
        }
        return denied.toArray(new String[0]);
    }

    /**
     * True if any entry in grantResults is denied; an empty array gives false.
     */
    public static boolean containsDenied(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED)
                return true;
        }
        return false;
    }

    /**
     * Passes no names, so getDeniedPermissions checks the default storage and phone-state
     * permissions.
     */
    public static void requestMissingPermissions(Activity activity, int requestCode) {
        String[] denied = getDeniedPermissions(activity);
        if (denied != null && denied.length > 0) {
            ActivityCompat.requestPermissions(activity, denied, requestCode);
        }
    }

    public static void requestPermissionsIfNeeded(Activity activity, int requestCode, String... permissions) {
        String[] denied = getDeniedPermissions(activity, permissions);
        // The system dialog appears only for permissions still denied, and the result is delivered
        // to the activity's onRequestPermissionsResult.
        if (denied != null && denied.length > 0) {
            ActivityCompat.requestPermissions(activity, denied, requestCode);
        }
    }

    public static void startPermissionCheck(Context context, int requestCode, String... permission) {
        Intent intent = new Intent(context, PermissionCheckActivity.class);
        intent.putExtra("permission", permission);
        intent.putExtra("request_code", requestCode);
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the application context,
        // start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
