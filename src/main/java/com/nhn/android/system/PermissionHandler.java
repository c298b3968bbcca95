/*
 * Holds permission tables that share one request-code index, and routes permission results back to
 * whoever asked. dispatchPermissionResult expects a listener stored in pendingCallbacks under the
 * request code and lastRequestTime holding the request time in milliseconds. It takes that
 * listener out, decides whether every permission was granted, records a quick-denial flag for the
 * code, then notifies the per-request listener and finally the global permissionListener. All of
 * this state is static and shared across the process.
 */
package com.nhn.android.system;

import android.Manifest;

import java.util.HashMap;
import java.util.Map;

public class PermissionHandler {

    /**
     * Type names in the same order as PERMISSION_LABELS and PERMISSION_DENIED_FLAGS; a request
     * code serves as the index into these tables.
     */
    public static final String[] PERMISSION_TYPES = {
            "camera",
            "contact",
            "gps",
            "mic",
            "storage",
            "file_attach",
    };

    /**
     * Display label for each entry of PERMISSION_TYPES at the same index.
     */
    public static final String[] PERMISSION_LABELS = {
            "카메라",
            "주소록",
            "위치정보",
            "마이크",
            "저장소",
            "파일첨부"
    };

    /**
     * Indexed by request code, and dispatchPermissionResult writes to it, so a code that has a
     * pending listener must lie between 0 and 6 or the write throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final boolean[] PERMISSION_DENIED_FLAGS = {
            false,   // camera
            false,   // contact
            false,   // gps
            false,   // mic
            false,   // storage
            false,   // file_attach
            false
    };

    public static PermissionListener permissionListener = null;

    private static String[] PHONE_STORAGE_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    private static String[] CAMERA_PERMISSIONS = {
            Manifest.permission.CAMERA,
    };

    private static String[] CONTACTS_PERMISSIONS = {
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS,
    };

    private static String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };

    private static String[] MIC_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
    };

    private static String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    private static String[] CAMERA_MIC_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * Maps a request code to the listener awaiting it; dispatch removes the entry, so each
     * listener fires at most once and a second result for the same code finds nothing.
     */
    static Map<Integer, PermissionResultListener> pendingCallbacks = new HashMap<>();

    /**
     * Milliseconds of the latest request; while it is still 0 the gap equals the full current
     * epoch time, so the quick-denial flag stays false.
     */
    static long lastRequestTime = 0L;

    public static void dispatchPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionResultListener listener = PermissionHandler.pendingCallbacks.remove(requestCode);

        if (listener != null) {
            boolean grantedAll = true;
            // A result of 0 (PERMISSION_GRANTED) counts as granted; an empty grantResults array
            // leaves grantedAll true.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != 0) {
                    grantedAll = false;
                }
            }

            // Example: a request at 1000 ms denied at 1200 gives a gap of 200 and sets the flag;
            // denied at 1500 the gap is 500 and the flag is cleared. A full grant always clears
            // it.
            long requestGap = System.currentTimeMillis() - PermissionHandler.lastRequestTime;

            // denied within 300ms of the request
            if (!grantedAll && requestGap < 300) {
                PERMISSION_DENIED_FLAGS[requestCode] = true;
            } else {
                PERMISSION_DENIED_FLAGS[requestCode] = false;
            }

            listener.onPermissionResult(requestCode, grantedAll, permissions);
        }

        // The global listener is told even when no pending callback matched the request code.
        if (permissionListener != null)
            permissionListener.onPermissionChecked(requestCode);
    }

    /**
     * Manifest permission sets indexed like the tables above; entry 5 requests camera and
     * microphone together.
     */
    static String[][] PERMISSION_GROUPS = {
        CAMERA_PERMISSIONS,
        CONTACTS_PERMISSIONS,
        LOCATION_PERMISSIONS,
        MIC_PERMISSIONS,
        STORAGE_PERMISSIONS,
        CAMERA_MIC_PERMISSIONS
    };
}
