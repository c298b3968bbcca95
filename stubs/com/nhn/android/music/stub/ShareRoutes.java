package com.nhn.android.music.stub;

/** API stand-in routes of inventory group 21: the short URL of share. */
final class ShareRoutes {
    private ShareRoutes() {
    }

    static void register(MusicStubServer server) {
    }
}
