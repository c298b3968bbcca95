/*
 * getOtp ignores its context and always returns null.
 */
package com.nhn.android.login.util;

import android.content.Context;

public class OTPUtil {

    public static String getOtp(Context context) {
        return null;
    }
}
