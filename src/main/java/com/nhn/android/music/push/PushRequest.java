/*
 * Immutable set of push request fields, kept in a LinkedHashMap so their order follows this
 * constructor, not the order in which the builder's setters were called. Null or empty fields are
 * left out, and the remaining values, joined with "|", are what updateKey feeds into a message
 * digest.
 */
package com.nhn.android.music.push;

import android.text.TextUtils;

import com.nhn.android.music.utils.DigestUpdatable;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

public class PushRequest implements DigestUpdatable {

    private final Map<String, String> params = new LinkedHashMap<>();
    private final String joined;

    public PushRequest(PushRequestBuilder builder) {
        if (!TextUtils.isEmpty(builder.action)) {
            params.put("KEY_ACTION", String.valueOf(builder.action));
        }

        if (!TextUtils.isEmpty(builder.extra)) {
            params.put("KEY_EXTRA", String.valueOf(builder.extra));
        }

        if (!TextUtils.isEmpty(builder.token)) {
            params.put("KEY_TOKEN", builder.token);
        }

        if (!TextUtils.isEmpty(builder.deviceId)) {
            params.put("KEY_DEVICE_ID", builder.deviceId);
        }

        if (!TextUtils.isEmpty(builder.userId)) {
            params.put("KEY_LOGGED_IN_USER_ID", builder.userId);
        }

        if (!TextUtils.isEmpty(builder.activated)) {
            params.put("KEY_IS_ACTIVATED", builder.activated);
        }

        if (!TextUtils.isEmpty(builder.marketingEnabled)) {
            params.put("KEY_IS_MARKETING_ENABLED", builder.marketingEnabled);
        }

        if (!TextUtils.isEmpty(builder.routeType)) {
            params.put("KEY_ROUTE_TYPE", builder.routeType);
        }

        // Example: action "MANAGE", extra "UPDATE_TOKEN", token "t1" and activated "Y", with no
        // other fields, give "MANAGE|UPDATE_TOKEN|t1|Y". Empty fields leave no placeholder and key
        // names are not included, so only the values and their order shape the string.
        joined = TextUtils.join("|", params.values());
    }

    public String getExtra() {
        return params.get("KEY_EXTRA");
    }

    public String getToken() {
        return params.get("KEY_TOKEN");
    }

    public String getDeviceId() {
        return params.get("KEY_DEVICE_ID");
    }

    public String getActivated() {
        return params.get("KEY_IS_ACTIVATED");
    }

    public String getMarketingEnabled() {
        return params.get("KEY_IS_MARKETING_ENABLED");
    }

    public String getRouteType() {
        return params.get("KEY_ROUTE_TYPE");
    }

    /**
     * An empty joined string adds nothing to the digest; getBytes uses the platform default
     * charset.
     */
    @Override
    public void updateKey(MessageDigest key) throws UnsupportedEncodingException {
        if (!TextUtils.isEmpty(joined)) {
            key.update(joined.getBytes());
        }
    }
}
