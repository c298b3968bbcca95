/*
 * Static entry point that forwards identifier lookups to one shared DeviceIdentifier.
 */
package com.nhn.android.music.utils;

import android.content.Context;

public class DeviceIdentifierHolder {

    private static DeviceIdentifier provider = new DeviceIdentifier();

    public static String getIdentifier(Context context) {
        return provider.getIdentifier(context);
    }
}
