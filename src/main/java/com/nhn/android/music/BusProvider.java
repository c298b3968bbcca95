package com.nhn.android.music;

import com.b.b.b;

/**
 * Provides the shared event bus instance.
 */

public final class BusProvider {

    /**
     * One bus instance shared by every caller of getBus.
     */
    private static final b bus = new b();

    public static b getBus() {
        return bus;
    }
}
