/*
 * Holds five strings and one int set through chainable setters, and hands itself to Device's
 * constructor in build; unset strings stay null and deviceSeq stays 0.
 */
package com.nhn.android.music.model.entry;

/**
 * Chainable builder for Device; no field is required.
 */
public class DeviceBuilder {

    String deviceName;
    String deviceHash;
    String registDate;
    String expireDate;
    String updateDate;
    /**
     * An int, so leaving it unset builds a device with sequence 0 rather than a missing value.
     */
    int deviceSeq;

    public DeviceBuilder setDeviceName(String deviceName) {
        this.deviceName = deviceName;
        return this;
    }

    public DeviceBuilder setDeviceHash(String deviceHash) {
        this.deviceHash = deviceHash;
        return this;
    }

    public DeviceBuilder setRegistDate(String registDate) {
        this.registDate = registDate;
        return this;
    }

    public DeviceBuilder setExpireDate(String expireDate) {
        this.expireDate = expireDate;
        return this;
    }

    public DeviceBuilder setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
        return this;
    }

    public DeviceBuilder setDeviceSeq(int deviceSeq) {
        this.deviceSeq = deviceSeq;
        return this;
    }

    public Device build() {
        return new Device(this);
    }
}
