package com.naver.api.a;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Small replacement of the maker's API URL signing utility (not served), under the name the
 * app's code uses: a(key) makes the HMAC-SHA1 Mac for a key; b(mac, url) appends the message
 * time ("msgpad", epoch millis) and the Base64 HMAC ("md") of the URL's first 255 characters
 * followed by that time.
 */
public final class a_2 {
    private static final int MAX_MESSAGE_LENGTH = 255;

    private a_2() {
    }

    public static Mac a(String key) throws NoSuchAlgorithmException, InvalidKeyException {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(), "HmacSHA1"));
        return mac;
    }

    public static String b(Mac mac, String url) throws UnsupportedEncodingException {
        String msgpad = String.valueOf(System.currentTimeMillis());
        String message = url.substring(0, Math.min(MAX_MESSAGE_LENGTH, url.length())) + msgpad;
        byte[] digest;
        synchronized (mac) {
            digest = mac.doFinal(message.getBytes("UTF-8"));
        }
        String md = Base64.encodeToString(digest, Base64.NO_WRAP);
        return url + (url.indexOf('?') < 0 ? "?" : "&") + "msgpad=" + msgpad + "&md=" + URLEncoder.encode(md, "UTF-8");
    }
}
