package com.nhn.android.music;

import com.squareup.otto.Bus;
/**
 * Provides the shared event bus instance.
 */

public final class BusProvider {

    /**
     * One bus instance shared by every caller of getBus.
     */
    private static final Bus bus = new Bus();

    public static Bus getBus() {
        return bus;
    }

    public static Bus getInstance() {
        return bus;
    }
}
