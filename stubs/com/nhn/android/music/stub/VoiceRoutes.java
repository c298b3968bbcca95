package com.nhn.android.music.stub;

/** API stand-in routes of inventory group 20: voice command. */
final class VoiceRoutes {
    private VoiceRoutes() {
    }

    static void register(MusicStubServer server) {
    }
}
