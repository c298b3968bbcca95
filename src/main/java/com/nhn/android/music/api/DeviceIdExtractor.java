/*
 * Returns an identifier for the device, reusing the one saved in preferences when present.
 * Otherwise it tries, in order, the telephony device id (at first only below Android M), a
 * name-based UUID from ANDROID_ID, the telephony id again, and the Wi-Fi MAC address. A found id
 * is saved, so later calls return it directly. An exception anywhere in that chain is printed and
 * ends the search early.
 */
package com.nhn.android.music.api;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.utils.Logger2;

import java.util.UUID;

public class DeviceIdExtractor {

    public static String getDeviceId(Context context) {
        PreferenceHelper prefs = PreferenceHelper.getInstance();
        String deviceId = prefs.getDeviceId();

        if(Logger2.isEnabled()) {
            Logger2.debug("DeviceIdExtractor", "deviceId " + deviceId);
        }

        if(!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        try {
            // Below Android M the telephony id is tried first; from M onward it is tried only
            // after ANDROID_ID.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                deviceId = getTelephonyDeviceId(context);
            }

            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId;
            }

            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // 9774d56d682e549c is a shared ANDROID_ID value and cannot identify a device
            if (!"9774d56d682e549c".equals(androidId)) {
                // nameUUIDFromBytes builds an MD5-based UUID, so the same ANDROID_ID always maps
                // to the same id string.
                UUID uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                deviceId = uuid.toString();
            }

            if (TextUtils.isEmpty(deviceId)) {
                deviceId = getTelephonyDeviceId(context);
            }

            if (TextUtils.isEmpty(deviceId)) {
                deviceId = getWifiMacAddress(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A random UUID is returned without being saved, so every call that reaches here yields a
        // different value.
        if (TextUtils.isEmpty(deviceId)) {
            return UUID.randomUUID().toString();
        }

        prefs.setDeviceId(deviceId);

        if(Logger2.isEnabled()) {
            Logger2.debug("DeviceIdExtractor", "deviceId " + deviceId);
        }

        return deviceId;
    }

    @SuppressLint("HardwareIds")
    private static String getTelephonyDeviceId(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                return null;
            }

            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) ==
                    PackageManager.PERMISSION_GRANTED) {
                return telephonyManager.getDeviceId();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @SuppressLint("HardwareIds")
    private static String getWifiMacAddress(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) {
                return null;
            }

            WifiInfo wifiInfo = wifiManager.getConnectionInfo();

            if (wifiInfo != null) {
               return wifiInfo.getMacAddress();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
