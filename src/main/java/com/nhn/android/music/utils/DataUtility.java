/*
 * Holds two static helpers. One reads a string's bytes back under another charset. The other
 * restores a Java-serialized object stored as Base64 text in the user-info preference. Both log
 * failures and return a fallback value instead of throwing.
 */
package com.nhn.android.music.utils;

import android.util.Log;

import com.nhn.android.music.controller.PreferenceHelper;
import com.nhn.android.music.ndrive.common.Base64;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.io.UnsupportedEncodingException;

public final class DataUtility {

    public static String convertCharset(String value, String charset) {
        String str = "";
        try {
            // getBytes encodes with the platform default charset, so the result is those bytes
            // decoded as charset. An unsupported charset yields the empty string.
            str = new String(value.getBytes(), charset);
        } catch (UnsupportedEncodingException e) {
            Logger2.error("DATA_UTILITY", e.getMessage());
        }
        return str;
    }

    /**
     * simpleName is only logged. A null or blank preference value, or any decode or
     * deserialization failure, returns null.
     */
    public static Object loadSerializedObject(String simpleName) {
        Object obj = null;
        try {
            Object str = PreferenceHelper.getInstance().getUserInfo();
            if (str != null && ((String) str).trim().length() > 0) {
                Logger2.debug("DU -> ", "Class Returned: " + simpleName);
                Logger2.debug("DU -> ", "Object Data Returned: " + (String) str);
                ByteArrayInputStream bIn = new ByteArrayInputStream(Base64
                        .decodeBase64(((String) str).getBytes()));
                ObjectInputStream oIn = new ObjectInputStream(bIn);
                obj = oIn.readObject();
            }
        } catch (Exception e) {
            Logger2.error("DataUtility", Log.getStackTraceString(e));
            Logger2.error("DU -> ",
                    "Exception occured while retieving object data -> " + e.getLocalizedMessage());
        }
        return obj;
    }

}
