/*
 * Collects the fields of a MediaCastProvider.Device, whose constructor reads them straight from
 * this builder's public fields. Each with-method returns the builder so the calls can chain.
 */
package com.nhn.android.music.playback.mediacasting;

class MediaCastDeviceBuilder {

    public String id;
    public String name;
    public String address;
    public int type;
    public int state;
    public int port;

    public MediaCastDeviceBuilder withId(String id) {
        this.id = id;
        return this;
    }

    public MediaCastDeviceBuilder withName(String name) {
        this.name = name;
        return this;
    }

    public MediaCastDeviceBuilder withAddress(String address) {
        this.address = address;
        return this;
    }

    public MediaCastDeviceBuilder withPort(int port) {
        this.port = port;
        return this;
    }

    /**
     * type and state have no with-method, so they stay 0 unless written directly through the
     * public fields.
     */
    public MediaCastProvider.Device build() {
        return new MediaCastProvider.Device(this);
    }

}
