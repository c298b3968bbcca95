/*
 * Each build call returns a new Bundle holding four true flags, a previous key and a next key for
 * each of two client kinds, so a caller may change the bundle without affecting later calls.
 */
package com.nhn.android.music.browse;

import android.os.Bundle;

/**
 * Extras of the media session for car and wear clients: the previous and next buttons keep their
 * slots even while the action is not available, so the controls do not move around.
 */
public class SessionExtrasBuilder {

    /**
     * These keys are read by the clients, not by this app, so their text must stay exactly as
     * written.
     */
    private static final String RESERVE_SKIP_TO_PREVIOUS = "com.google.android.gms.car.media.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_PREVIOUS";
    private static final String RESERVE_SKIP_TO_NEXT = "com.google.android.gms.car.media.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_NEXT";
    private static final String WEAR_RESERVE_SKIP_TO_PREVIOUS = "android.support.wearable.media.extra.RESERVE_SLOT_SKIP_TO_PREVIOUS";
    private static final String WEAR_RESERVE_SKIP_TO_NEXT = "android.support.wearable.media.extra.RESERVE_SLOT_SKIP_TO_NEXT";

    public Bundle build() {
        Bundle extras = new Bundle();
        extras.putBoolean(RESERVE_SKIP_TO_PREVIOUS, true);
        extras.putBoolean(RESERVE_SKIP_TO_NEXT, true);
        extras.putBoolean(WEAR_RESERVE_SKIP_TO_PREVIOUS, true);
        extras.putBoolean(WEAR_RESERVE_SKIP_TO_NEXT, true);
        return extras;
    }
}
