package com.nhn.android.music.stub;

/** API stand-in routes of inventory group 6: artist and musician. */
final class ArtistRoutes {
    private ArtistRoutes() {
    }

    static void register(MusicStubServer server) {
    }
}
