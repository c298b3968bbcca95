package com.nhn.android.music.stub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import fi.iki.elonen.NanoHTTPD.Response;

/**
 * API stand-in routes of inventory group 6: a musician's home, albums, photos, tracks and videos.
 * {type} "artist" is a catalogue artist; "league" a league musician, known by the musicianId of
 * the league contents (it has no albums); "artist" with a league musician's id is the artist linked
 * to it (both children, no catalogue items). A musician the catalogue lacks gets ER510, the code
 * the app takes for "no such musician".
 */
final class ArtistRoutes {
    private ArtistRoutes() {
    }

    static void register(MusicStubServer server) {
        server.route("GET", "/musician/{type}/{id}", r -> {
            if (!known(r)) {
                return unknown();
            }
            JsonObject artist = r.catalogue().byId("artists", r.path("id"));
            if (league(r) || artist == null) {
                List<JsonObject> contents = contents(r, null);
                JsonObject first = contents.get(0);
                return Xml.result("<musicianHome>" + Xml.el("leagueContentTotalCount", contents.size()) + (league(r) ? ""
                        : "<artist>" + Xml.el("artistId", r.path("id")) + Xml.el("artistName", Catalogue.str(first, "musicianName")) + "</artist>")
                        + "<musician>" + Xml.el("musicianId", r.path("id")) + Xml.el("musicianName", Catalogue.str(first, "musicianName"))
                        + Xml.el("genreName", Catalogue.str(first, "genreName")) + Xml.el("trackCount", contents(r, "TRACK").size())
                        + Xml.el("videoCount", contents(r, "VIDEO").size()) + Xml.el("imageUrl", Xml.imageUrl(r, "musician", r.path("id")))
                        + "</musician>" + Xml.el("trackTotalCount", contents(r, "TRACK").size())
                        + Xml.el("videoTotalCount", contents(r, "VIDEO").size()) + "</musicianHome>");
            }
            boolean musicns = r.catalogue().where("tags", "artistId", r.path("id")).stream().anyMatch(t -> t.has("musicnsTag"));
            return Xml.result("<musicianHome>" + Xml.el("albumTotalCount", albums(r).size()) + Xml.el("isMusicns", musicns)
                    + ChartRoutes.newArtist(r, artist)
                    + Xml.el("trackTotalCount", r.catalogue().where("tracks", "artistIds", r.path("id")).size())
                    + Xml.el("videoTotalCount", r.catalogue().where("videos", "artistIds", r.path("id")).size()) + "</musicianHome>");
        });
        server.route("GET", "/musician/{type}/{id}/albums", r -> {
            if (!known(r)) {
                return unknown();
            }
            List<JsonObject> albums = league(r) ? new ArrayList<JsonObject>() : albums(r);
            return Xml.result("<musicianAlbums>" + Xml.el("albumTotalCount", albums.size()) + Xml.albums(r, r.page(albums, 50))
                    + "</musicianAlbums>");
        });
        server.route("GET", "/musician/{type}/{id}/photos", r -> {
            if (!known(r)) {
                return unknown();
            }
            return Xml.result("<musicianPhotos><musicianPhoto>"
                    + Xml.el("originalImageUrl", Xml.imageUrl(r, league(r) ? "musician" : "artist", r.path("id")))
                    + "</musicianPhoto></musicianPhotos>");
        });
        server.route("GET", "/v2_musician/{type}/{id}/tracks", r -> {
            if (!known(r)) {
                return unknown();
            }
            StringBuilder xml = new StringBuilder("<tracks>");
            List<JsonObject> tracks = league(r) ? contents(r, "TRACK") : r.catalogue().where("tracks", "artistIds", r.path("id"));
            List<JsonObject> page = r.page(tracks, 50);
            for (int i = 0; i < page.size(); i++) {
                xml.append(league(r) ? LeagueRoutes.track(r, page.get(i), r.start() + i) : Xml.track(r, page.get(i)));
            }
            return Xml.result(Xml.el("trackTotalCount", tracks.size()) + xml + "</tracks>");
        });
        server.route("GET", "/v3_musician/{type}/{id}/videos", r -> {
            if (!known(r)) {
                return unknown();
            }
            StringBuilder xml = new StringBuilder("<videos>");
            List<JsonObject> videos = league(r) ? contents(r, "VIDEO") : r.catalogue().where("videos", "artistIds", r.path("id"));
            List<JsonObject> page = r.page(videos, 50);
            for (int i = 0; i < page.size(); i++) {
                xml.append(league(r) ? LeagueRoutes.video(r, page.get(i), r.start() + i) : ChartRoutes.video(r, page.get(i), r.start() + i));
            }
            return Xml.result(Xml.el("videoTotalCount", videos.size()) + xml + "</videos>");
        });
    }

    private static boolean league(StubRequest r) {
        return "league".equals(r.path("type"));
    }

    private static boolean known(StubRequest r) {
        return !contents(r, null).isEmpty() || !league(r) && r.catalogue().byId("artists", r.path("id")) != null;
    }

    private static Response unknown() {
        return Xml.error(Response.Status.NOT_FOUND, "ER510", "No such musician.");
    }

    /** The artist's albums, newest first. */
    private static List<JsonObject> albums(StubRequest r) {
        List<JsonObject> albums = r.catalogue().where("albums", "artistIds", r.path("id"));
        albums.sort((a, b) -> String.valueOf(Catalogue.str(b, "releaseDate")).compareTo(String.valueOf(Catalogue.str(a, "releaseDate"))));
        return albums;
    }

    /** The league musician's contents of a type (any type when null). */
    private static List<JsonObject> contents(StubRequest r, String type) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject c : r.catalogue().where("leagueContents", "musicianId", r.path("id"))) {
            if (type == null || type.equals(Catalogue.str(c, "type"))) {
                found.add(c);
            }
        }
        return found;
    }
}
