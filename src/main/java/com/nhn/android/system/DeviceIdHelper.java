/*
 * Gives a device identifier and an MD5 hex form of it for reports. getDeviceId picks the source by
 * API level, and getHashedDeviceId hashes whatever it returns. When no id is available both return
 * null, and when MD5 cannot be found the hash method returns the plain id.
 */
package com.nhn.android.system;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceIdHelper {

    public static String getHashedDeviceId(Context context) {
        String deviceId = getDeviceId(context);

        if (deviceId != null) {
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(deviceId.getBytes(), 0, deviceId.length());
                // Signum 1 makes the digest a positive number. toString(16) drops leading zero
                // digits, so a digest starting with byte 0x0a gives 31 hex characters instead of
                // 32.
                return new BigInteger(1, md.digest()).toString(16);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

        }
        return deviceId;
    }

    /**
     * Returns ANDROID_ID on API 23 and above. Below that, returns the telephony device id,
     * falling back to ANDROID_ID; known invalid ANDROID_ID values yield null.
     *
     * @param context
     * @return
     */

    public static String getDeviceId(Context context) {
        String deviceId = null;

        int api = Build.VERSION.SDK_INT;

        boolean shouldCheckAndroidId = false;

        // From API 23 only ANDROID_ID is read, and the invalid-value check below is skipped.
        if (api >= 23) {
            shouldCheckAndroidId = true;
        }

        if (shouldCheckAndroidId) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();

            if (deviceId == null) {
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

                // discard known invalid ANDROID_ID values
                if ("000000000000000".equals(deviceId) || "9774d56d682e549c".equals(deviceId)) {
                    deviceId = null;
                }
            }
        }

        return deviceId;
    }
}
