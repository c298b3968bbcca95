/*
 * Fluent builder that collects a partner value and passes itself to EventLogExtra's constructor.
 */
package com.nhn.android.music.playback.log.event;

class ExtraBuilder {
    String partner;

    ExtraBuilder setPartner(String partner) {
        this.partner = partner;
        return this;
    }

    public EventLogExtra build() {
        return new EventLogExtra(this);
    }
}
