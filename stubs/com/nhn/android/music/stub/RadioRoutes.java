package com.nhn.android.music.stub;

/** API stand-in routes of inventory group 10: radio. */
final class RadioRoutes {
    private RadioRoutes() {
    }

    static void register(MusicStubServer server) {
    }
}
