package com.nhn.android.music.stub;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

/**
 * API stand-in routes of inventory group 5: an album, its tracks (in track order), its image
 * stream (the one cover image), and the cover image URL of an album id.
 */
final class AlbumRoutes {
    private AlbumRoutes() {
    }

    static void register(MusicStubServer server) {
        server.route("GET", "/album/{id}", r -> {
            JsonObject album = r.catalogue().byId("albums", r.path("id"));
            return album == null ? Xml.notFound("album") : Xml.result(Xml.album(r, album));
        });
        server.route("GET", "/album/{id}/tracks", r -> {
            if (r.catalogue().byId("albums", r.path("id")) == null) {
                return Xml.notFound("album");
            }
            List<JsonObject> tracks = r.catalogue().where("tracks", "albumId", r.path("id"));
            tracks.sort(Comparator.comparingInt(t -> Catalogue.num(t, "trackNumber")));
            return Xml.result(Xml.el("trackTotalCount", tracks.size()) + Xml.tracks(r, r.page(tracks, 50)));
        });
        server.route("GET", "/album/{id}/imageStreams", r -> {
            JsonObject album = r.catalogue().byId("albums", r.path("id"));
            if (album == null) {
                return Xml.notFound("album");
            }
            return Xml.result(Xml.el("albumImageStreamTotalCount", 1)
                    + Xml.wrap("albumImageStreams", Xml.el("string", Xml.imageUrl(r, "album", r.path("id")))));
        });
        server.route("GET", "/get_image_url_by_id", r -> {
            JsonObject album = r.catalogue().byId("albums", r.param("id"));
            if (album == null) {
                return Xml.messageError("ER404", "No such album.");
            }
            return Xml.message(Xml.el("imageUrl", Xml.imageUrl(r, "album", r.param("id"))));
        });
    }
}
