package com.nhn.android.music.stub;

/** API stand-in routes of inventory group 4: search and autocomplete. */
final class SearchRoutes {
    private SearchRoutes() {
    }

    static void register(MusicStubServer server) {
    }
}
