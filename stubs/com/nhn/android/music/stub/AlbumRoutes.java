package com.nhn.android.music.stub;

/** API stand-in routes of inventory group 5: album. */
final class AlbumRoutes {
    private AlbumRoutes() {
    }

    static void register(MusicStubServer server) {
    }
}
