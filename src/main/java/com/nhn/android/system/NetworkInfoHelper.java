/*
 * Reads carrier, airplane-mode, Wi-Fi and link-type state from system services for DeviceReport.
 * Each method asks its service once and returns a plain value: null when the Wi-Fi manager or its
 * data is missing, and a fixed label for the link type.
 */
package com.nhn.android.system;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class NetworkInfoHelper {

    /**
     * Uses TelephonyManager without a null check, so devices without that service are not handled
     * here.
     */
    public static CarrierInfo getCarrierInfo(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        CarrierInfo carrierInfo = new CarrierInfo();
        carrierInfo.carrierName = telephonyManager.getNetworkOperatorName();
        carrierInfo.roaming = telephonyManager.isNetworkRoaming();
        carrierInfo.dataState = telephonyManager.getDataState();

        return carrierInfo;
    }

    public static boolean isAirplaneModeOn(Context context) {
        // A missing setting counts as 0, so the result is false.
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0) == 1;
    }

    public static String getWifiSsid(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        if (wm != null) {
            WifiInfo wi = wm.getConnectionInfo();
            if (wi != null) {

                // getSSID can return the name wrapped in double quotes, and it is passed on
                // unchanged.
                return wi.getSSID();
            }
        }
        return null;
    }

    public static DhcpInfo getDhcpInfo(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        if (wm != null) {
            DhcpInfo wi = wm.getDhcpInfo();
            if (wi != null) {

                return wi;
            }
        }
        return null;
    }

    /**
     * Checks mobile, then Wi-Fi, then Bluetooth and returns the first one connected. It returns
     * "UNKNOWN" when none is connected and "NONE" only when there is no ConnectivityManager.
     */
    public static String getLinkType(Context context) throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (ni != null && ni.isConnected()) {
                return "MOBILE";
            }

            ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (ni != null && ni.isConnected()) {
                return "WIFI";
            }

            ni = cm.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);
            if (ni != null && ni.isConnected()) {
                return "BLUETOOTH";
            }
            return "UNKNOWN";
        }
        return "NONE";
    }

}
