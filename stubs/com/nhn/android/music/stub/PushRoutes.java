package com.nhn.android.music.stub;

/** API stand-in routes of inventory group 18: push and notices. */
final class PushRoutes {
    private PushRoutes() {
    }

    static void register(MusicStubServer server) {
    }
}
