package com.nhn.android.music.stub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import fi.iki.elonen.NanoHTTPD.Response;

/**
 * API stand-in routes of inventory group 10: radio (V1 radio_*.xml, SX-M). A station is a catalogue
 * item {id, type (track, artist, genre, daily), seed, title, subTitle, oversea, category, trackIds};
 * a track or artist station the catalogue lacks is made from the seed's artists' tracks. What each
 * station has handed out and heard reported since it started, liked and disliked tracks, the recent
 * stations and the settings are kept per listener (the signed-in user, else the userId the app sends).
 */
final class RadioRoutes {
    /** One listener's radio state. */
    static final class Store {
        /** Each station's tracks since its start or resetPlayedTrack. */
        final Map<String, Heard> stations = new HashMap<String, Heard>();
        final Set<String> good = new LinkedHashSet<String>();
        final Set<String> hated = new LinkedHashSet<String>();
        final List<JsonObject> recent = new ArrayList<JsonObject>();
        int playedCount = 10;
        float random = 0.5f;
        int seedTired;
        int albumTired;
        int artistTired;
    }

    /** A station's tracks handed out (in the order the app plays them), those it has moved past, and the one playing. */
    static final class Heard {
        final Set<String> handed = new LinkedHashSet<String>();
        final Set<String> played = new HashSet<String>();
        /** The track last reported played, which may still be playing, until another is reported. */
        String playing;
    }

    private RadioRoutes() {
    }

    static void register(MusicStubServer server) {
        server.route("GET", "/music/radio_startRadio.xml", r -> {
            JsonObject station = station(r);
            if (station == null) {
                return Xml.messageError("ER404", "No such station.");
            }
            List<JsonObject> recent = store(r).recent;
            recent.removeIf(s -> key(s).equals(key(station)));
            recent.add(0, station);
            store(r).stations.remove(key(station));
            return stations(r, list(station));
        });
        server.route("GET", "/music/radio_resetPlayedTrack.xml", r -> {
            JsonObject station = station(r);
            if (station == null) {
                return Xml.messageError("ER404", "No such station.");
            }
            store(r).stations.remove(key(station));
            return stations(r, list(station));
        });
        server.route("GET", "/music/radio_selectBasicSeedArtistList.xml", r -> stations(r, page(r, ofType("artist", null, r))));
        server.route("GET", "/music/radio_selectBasicSeedTrackList.xml", r -> stations(r, page(r, ofType("track", null, r))));
        server.route("GET", "/music/radio_selectBasicSeedGenreList.xml", r -> stations(r, page(r, ofType("genre", r.param("oversea"), r))));
        server.route("GET", "/music/mobilemusicapp_radio_recentRadioStationList.xml", r -> {
            List<JsonObject> recent = store(r).recent;
            return stations(r, recent.subList(0, Math.min(recent.size(), r.intParam("display", 10))));
        });
        server.route("GET", "/music/mobilemusicapp_radio_selectBasicSeedDailyList.xml", RadioRoutes::daily);
        server.route("GET", "/music/mobilemusicapp_radio_selectBasicSeedAllDailyList.xml", RadioRoutes::daily);
        server.route("GET", "/music/radio_nextRadioTrack.xml", RadioRoutes::nextTracks);
        server.route("GET", "/music/radio_radioPlayedTrack.xml", r -> mark(r, false));
        server.route("GET", "/music/radio_radioSkipTrack.xml", r -> mark(r, true));
        server.route("GET", "/music/radio_insertGoodTrack.xml", r -> {
            store(r).good.add(r.param("trackId", ""));
            store(r).hated.remove(r.param("trackId", ""));
            return mark(r, null);
        });
        server.route("GET", "/music/radio_insertHateTrack.xml", r -> {
            store(r).hated.add(r.param("trackId", ""));
            store(r).good.remove(r.param("trackId", ""));
            return mark(r, true);
        });
        server.route("GET", "/music/radio_resetHateTrack.xml", r -> {
            store(r).hated.clear();
            return done();
        });
        server.route("GET", "/music/radio_resetAllGoodTrack.xml", r -> {
            store(r).good.clear();
            return done();
        });
        server.route("GET", "/music/radio_getRadioSetting.xml", r -> {
            Store s = store(r);
            return Xml.message(Xml.el("playedCount", s.playedCount) + Xml.el("userId", listener(r)) + Xml.el("seedTired", s.seedTired)
                    + Xml.el("albumTired", s.albumTired) + Xml.el("artistTired", s.artistTired) + Xml.el("randomValue", s.random));
        });
        server.route("GET", "/music/radio_insertRadioSetting.xml", r -> {
            Store s = store(r);
            s.playedCount = r.intParam("playedCount", s.playedCount);
            s.seedTired = r.intParam("seed_tired", s.seedTired);
            s.albumTired = r.intParam("album_tired", s.albumTired);
            s.artistTired = r.intParam("artist_tired", s.artistTired);
            try {
                s.random = Float.parseFloat(r.param("random", String.valueOf(s.random)));
            } catch (NumberFormatException e) {
                return Xml.messageError("ER400", "Bad random value.");
            }
            return done();
        });
        server.route("GET", "/music/radio_search.xml", RadioRoutes::search);
    }

    // ---- state and lookups

    static String listener(StubRequest r) {
        return r.user != null ? r.user : r.param("userId", "NotLoginUser");
    }

    static Store store(StubRequest r) {
        return r.server.getState().of(listener(r), "radio", Store::new);
    }

    static String key(JsonObject station) {
        return Catalogue.str(station, "type") + ":" + Catalogue.str(station, "seed");
    }

    static List<JsonObject> list(JsonObject one) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        list.add(one);
        return list;
    }

    static List<JsonObject> ofType(String type, String oversea, StubRequest r) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject station : r.catalogue().where("radioStations", "type", type)) {
            if (oversea == null || oversea.equals(Catalogue.str(station, "oversea"))) {
                found.add(station);
            }
        }
        return found;
    }

    static List<JsonObject> page(StubRequest r, List<JsonObject> all) {
        return all.subList(0, Math.min(all.size(), Math.max(1, r.intParam("pagesize", 15))));
    }

    /** The station of the request's radioType and seed: the catalogue's, or one made from a track or an artist. */
    static JsonObject station(StubRequest r) {
        String type = r.param("radioType", "");
        String seed = r.param("seed", "");
        for (JsonObject station : r.catalogue().where("radioStations", "type", type)) {
            if (seed.equals(Catalogue.str(station, "seed"))) {
                return station;
            }
        }
        List<String> artistIds;
        String title;
        if ("track".equals(type) && r.catalogue().byId("tracks", seed) != null) {
            JsonObject track = r.catalogue().byId("tracks", seed);
            artistIds = Catalogue.strings(track, "artistIds");
            title = Catalogue.str(track, "title");
        } else if ("artist".equals(type) && r.catalogue().byId("artists", seed) != null) {
            artistIds = list(seed);
            title = Catalogue.str(r.catalogue().byId("artists", seed), "name");
        } else {
            return null;
        }
        Set<String> trackIds = new LinkedHashSet<String>();
        if ("track".equals(type)) {
            trackIds.add(seed);
        }
        for (String artistId : artistIds) {
            for (JsonObject track : r.catalogue().where("tracks", "artistIds", artistId)) {
                trackIds.add(Catalogue.str(track, "id"));
            }
        }
        JsonObject station = new JsonObject();
        station.addProperty("type", type);
        station.addProperty("seed", seed);
        station.addProperty("title", title);
        station.add("trackIds", new com.google.gson.Gson().toJsonTree(trackIds));
        return station;
    }

    static List<String> list(String one) {
        List<String> list = new ArrayList<String>();
        list.add(one);
        return list;
    }

    // ---- replies

    static Response done() {
        return Xml.ok("<message>" + Xml.el("resultcode", "000") + Xml.el("message", "OK") + "</message>");
    }

    static Response stations(StubRequest r, List<JsonObject> stations) {
        return Xml.message(stationList(r, stations));
    }

    static String stationList(StubRequest r, List<JsonObject> stations) {
        StringBuilder xml = new StringBuilder("<radioStationList>");
        for (JsonObject s : stations) {
            xml.append("<radioStation>").append(Xml.el("seed", Catalogue.str(s, "seed")))
                    .append(Xml.el("seedTitle", Catalogue.str(s, "title"))).append(Xml.el("subTitle", Catalogue.str(s, "subTitle")))
                    .append(Xml.el("adult", "N")).append(Xml.el("isAdult", false)).append(Xml.el("radiotype", Catalogue.str(s, "type")))
                    .append(Xml.el("image", Xml.imageUrl(r, "radio", key(s).replace(':', '_')))).append("</radioStation>");
        }
        return xml.append("</radioStationList>").toString();
    }

    /** The daily stations by category. */
    static Response daily(StubRequest r) {
        Map<String, List<JsonObject>> categories = new java.util.LinkedHashMap<String, List<JsonObject>>();
        for (JsonObject station : ofType("daily", null, r)) {
            categories.computeIfAbsent(Catalogue.str(station, "category"), k -> new ArrayList<JsonObject>()).add(station);
        }
        StringBuilder xml = new StringBuilder("<categoryList>");
        for (Map.Entry<String, List<JsonObject>> category : categories.entrySet()) {
            xml.append("<category>").append(Xml.el("categoryName", category.getKey()))
                    .append(stationList(r, category.getValue())).append("</category>");
        }
        return Xml.message(xml.append("</categoryList>").toString());
    }

    /**
     * The station's next tracks, none disliked: any not handed out yet, and, once every track handed
     * out but the one playing has been played, skipped or disliked, a new round of those played, in
     * the station's order as every round is, so that no round begins with the track that ended the
     * one before (whose report may come after the request); until then the app still holds tracks
     * and takes an empty reply. beforePlayedTrackId is the last track the app has moved past (after
     * the first round the same one each time; the one playing when a played report asks for more).
     * A track still playing for the first time stays out of the round, as the app would queue it
     * again; after the first round the app keeps a reply only when its queue is empty, dropping the
     * tracks it has played.
     */
    static Response nextTracks(StubRequest r) {
        JsonObject station = station(r);
        if (station == null) {
            return Xml.messageError("ER404", "No such station.");
        }
        Store s = store(r);
        Heard heard = s.stations.computeIfAbsent(key(station), k -> new Heard());
        String before = r.param("beforePlayedTrackId", "");
        played(heard, before, !before.equals(heard.playing));
        List<String> next = new ArrayList<String>();
        List<String> again = new ArrayList<String>();
        boolean waiting = false;
        for (String trackId : Catalogue.strings(station, "trackIds")) {
            if (s.hated.contains(trackId)) {
                continue;
            } else if (!heard.handed.contains(trackId)) {
                next.add(trackId);
            } else if (heard.played.contains(trackId)) {
                again.add(trackId);
            } else if (!trackId.equals(heard.playing)) {
                waiting = true;
            }
        }
        if (!waiting) {
            next.addAll(again);
        }
        heard.handed.addAll(next);
        StringBuilder xml = new StringBuilder("<trackList>");
        int num = 0;
        for (String trackId : next) {
            JsonObject track = r.catalogue().byId("tracks", trackId);
            JsonObject album = r.catalogue().byId("albums", Catalogue.str(track, "albumId"));
            xml.append("<radioTrack>").append(Xml.el("num", ++num)).append(Xml.el("trackid", trackId))
                    .append(Xml.el("tracktitle", Catalogue.str(track, "title"))).append(Xml.el("adult", "N"))
                    .append(Xml.el("free", "Y")).append(Xml.el("hasMp3", "Y")).append(Xml.el("goodTrack", s.good.contains(trackId) ? "Y" : "N"))
                    .append("<artistList>");
            for (JsonObject artist : r.catalogue().refs(track, "artistIds", "artists")) {
                xml.append("<artist>").append(Xml.el("artistid", Catalogue.str(artist, "id")))
                        .append(Xml.el("artistname", Catalogue.str(artist, "name"))).append("</artist>");
            }
            xml.append("</artistList><album>").append(Xml.el("albumid", Catalogue.str(album, "id")))
                    .append(Xml.el("albumtitle", Catalogue.str(album, "title")))
                    .append(Xml.el("imageurl", Xml.imageUrl(r, "album", Catalogue.str(album, "id"))))
                    .append(Xml.el("releasedate", Catalogue.str(album, "releaseDate"))).append("</album></radioTrack>");
        }
        return Xml.message(xml.append("</trackList>").toString());
    }

    /**
     * A played (over false: it may still be playing), skipped or disliked (over true), or liked (over
     * null) track of the station (trackId, radioType, seed).
     */
    static Response mark(StubRequest r, Boolean over) {
        JsonObject station = station(r);
        String trackId = r.param("trackId", "");
        if (station == null || !Catalogue.strings(station, "trackIds").contains(trackId)) {
            return Xml.messageError("ER404", "No such station track.");
        }
        Heard heard = store(r).stations.get(key(station));
        if (over != null && heard != null) {
            played(heard, trackId, over);
            heard.playing = over ? null : trackId;
        }
        return done();
    }

    /** Marks played the tracks handed out before the given one, and that one too if it is over. */
    static void played(Heard heard, String trackId, boolean over) {
        if (heard.handed.contains(trackId)) {
            for (String handed : heard.handed) {
                if (handed.equals(trackId)) {
                    if (over) {
                        heard.played.add(handed);
                    }
                    return;
                }
                heard.played.add(handed);
            }
        }
    }

    /** Tracks (target track) or artists (target artist) whose name holds the query. */
    static Response search(StubRequest r) {
        String query = r.param("query", "");
        boolean artists = "artist".equalsIgnoreCase(r.param("target", "track"));
        List<JsonObject> found = r.catalogue().search(artists ? "artists" : "tracks", artists ? "name" : "title", query);
        List<JsonObject> page = r.page(found, 20);
        StringBuilder xml = new StringBuilder(Xml.el("totalCount", found.size()));
        if (artists) {
            xml.append("<artistList>");
            for (JsonObject a : page) {
                xml.append(Xml.artist(r, a));
            }
            xml.append("</artistList>");
        } else {
            xml.append("<trackList>");
            for (JsonObject t : page) {
                xml.append(Xml.track(r, t));
            }
            xml.append("</trackList>");
        }
        return Xml.message(xml.toString());
    }
}
