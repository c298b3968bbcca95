/*
 * getAdvertisingId ignores its context, logs an error and always returns null.
 */
package com.nhn.android.login.util;

import android.content.Context;

import com.nhn.android.login.logger.Logger;

public class DeviceAdInfo
{
    public static String getAdvertisingId(final Context context) {
        Logger.error("DeviceAdInfo", "normal app doesn't need ad-info");
        return null;
    }
}
