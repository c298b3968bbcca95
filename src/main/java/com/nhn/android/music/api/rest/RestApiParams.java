/*
 * String-keyed parameter map whose typed helpers take RestParamKey constants and store their key
 * strings as the map keys. Subclasses supply validate.
 */
package com.nhn.android.music.api.rest;

import android.text.TextUtils;

import java.util.HashMap;

public abstract class RestApiParams extends HashMap<String, String> {

    abstract protected boolean validate();

    protected void put(RestParamKey key, String value) {
        // An empty or null value removes the key instead of storing it, so clearing a parameter
        // drops it from the map.
        if (TextUtils.isEmpty(value)) {
            remove(key.key);
        } else {
            put(key.key, value);
        }
    }

    protected void put(RestParamKey paramkey, int value) {
        put(paramkey, String.valueOf(value));
    }

    protected String get(RestParamKey paramkey) {
        return get(paramkey.key);
    }

    protected int getInt(RestParamKey paramkey) {
        return this.getInt(paramkey, 0);
    }

    protected int getInt(RestParamKey paramkey, int def) {
        String value = get(paramkey);
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        // isDigitsOnly rejects signs, so -1 yields def. Digits beyond the int range, such as
        // 2147483648, make parseInt throw NumberFormatException.
        return TextUtils.isDigitsOnly(value) ? Integer.parseInt(value) : def;
    }

    protected boolean contains(RestParamKey value) {
        return containsKey(value.key);
    }

    public RestApiParams setName(String name) {
        put(RestParamKey.NAME, name);
        return this;
    }
}
