package com.nhn.android.music.stub;

import com.google.gson.JsonObject;

import fi.iki.elonen.NanoHTTPD.Response;

/** API stand-in routes of inventory group 12: a track's or a league content's lyric. */
final class LyricRoutes {
    private LyricRoutes() {
    }

    static void register(MusicStubServer server) {
        server.route("GET", "/music/lyric_lyric.xml", new MusicStubServer.Handler() {
            @Override
            public Response handle(StubRequest r) {
                return lyric(r.catalogue().byId("tracks", r.param("trackId")), r.param("trackId"));
            }
        });
        server.route("GET", "/music/mobilemusicapp_musicianleague_contentLyric.xml", new MusicStubServer.Handler() {
            @Override
            public Response handle(StubRequest r) {
                return lyric(r.catalogue().byId("leagueContents", r.param("contentId")), r.param("contentId"));
            }
        });
    }

    private static Response lyric(JsonObject item, String id) {
        if (item == null) {
            return Xml.messageError("ER404", "No such track.");
        }
        return Xml.message(Xml.el("trackId", id) + Xml.el("isSyncLyric", false) + Xml.el("lyric", Catalogue.str(item, "lyric")));
    }
}
