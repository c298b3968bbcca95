package com.nhn.android.system;

import android.telephony.TelephonyManager;

/**
 * Carrier fields filled by NetworkInfoHelper; the defaults stand for no name, not roaming and data
 * disconnected.
 */
class CarrierInfo {
    public String carrierName = null;
    public boolean roaming = false;
    public int dataState = TelephonyManager.DATA_DISCONNECTED;
}
