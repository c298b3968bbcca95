/*
 * Collects the two flags for NaverInstantPlayInfo through chained setters. A flag that is never
 * set stays false, which makes instant play unavailable. build may be called more than once, and
 * each call makes a new instance.
 */
package com.nhn.android.music.playback;

public class NaverInstantPlayInfoBuilder {

    boolean isInstantPlay;
    boolean useNpayPoint;

    public NaverInstantPlayInfoBuilder setInstantPlay(boolean instantPlay) {
        isInstantPlay = instantPlay;
        return this;
    }

    public NaverInstantPlayInfoBuilder setUseNpayPoint(boolean useNpayPoint) {
        this.useNpayPoint = useNpayPoint;
        return this;
    }

    public NaverInstantPlayInfo build() {
        return new NaverInstantPlayInfo(this);
    }
}
