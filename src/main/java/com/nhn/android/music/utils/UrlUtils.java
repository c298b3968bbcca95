/*
 * Encodes strings as UTF-8 bytes and appends form-encoded query parameters to a URL.
 */
package com.nhn.android.music.utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class UrlUtils {
    public static byte[] getUtf8Bytes(String s) throws UnsupportedEncodingException {
        return s.getBytes("utf-8");
    }

    public static String buildUrlWithParams(String url, Map<String, String> params) {
        StringBuilder buf = new StringBuilder();

        buf.append(url);
        if (params != null) {
            List<NameValuePair> parameters = new ArrayList<NameValuePair>();

            for (String key : params.keySet()) {
                parameters.add(new BasicNameValuePair(key, params.get(key)));
            }

            // Pairs are written in the map's iteration order. An empty but non-null map still adds
            // a bare "?", while a null map leaves the URL unchanged.
            buf.append("?").append(URLEncodedUtils.format(parameters, "utf-8"));
        }

        return buf.toString();
    }
}
