/*
 * Collects device-related request parameters, with each setter storing one value through put under
 * its own RestParamKey.
 */
package com.nhn.android.music.controller;

import com.nhn.android.music.api.rest.RestApiParams;
import com.nhn.android.music.api.rest.RestParamKey;

public class DeviceParameter extends RestApiParams {

    /**
     * Validation always passes, so any mix of set and unset fields is accepted, including none at
     * all.
     */
    @Override
    protected boolean validate() {
        return true;
    }

    public void setDeviceId(String deviceId) {
        put(RestParamKey.DEVICE_ID, deviceId);
    }

    public void setDeviceSeq(int deviceSeq) {
        put(RestParamKey.DEVICE_SEQ, deviceSeq);
    }

    public void setDeviceName(String deviceName) {
        put(RestParamKey.DEVICE_NAME, deviceName);
    }

    public void setHashDeviceId(String hashDeviceId) {
        put(RestParamKey.HASHED_DEVICE_ID, hashDeviceId);
    }

    public void setTargetDeviceSeq(int targetDeviceSeq) {
        put(RestParamKey.TARGET_DEVICE_SEQ, targetDeviceSeq);
    }
}
