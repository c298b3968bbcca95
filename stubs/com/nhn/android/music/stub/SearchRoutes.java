package com.nhn.android.music.stub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import fi.iki.elonen.NanoHTTPD.Response;

/**
 * API stand-in routes of inventory group 4: search and autocomplete. Each search keeps the
 * catalogue items whose names contain the query (ignoring case); no match gives an empty page,
 * which the app shows as its empty form. Tracks match on their title, artist or album name (or
 * the one field the "limit" parameter names), lyrics on the lyric text; tags, videos and league
 * contents come from the sections the tag, chart and league routes read.
 */
final class SearchRoutes {
    private SearchRoutes() {
    }

    static void register(MusicStubServer server) {
        server.route("GET", "/search/track", r -> trackPage(r, tracks(r, r.param("query"), r.param("limit", "NONE"))));
        server.route("GET", "/search/lyric", r -> {
            List<JsonObject> tracks = r.catalogue().search("tracks", "lyric", r.param("query"));
            StringBuilder xml = new StringBuilder("<tracks>");
            for (JsonObject t : r.page(tracks, 50)) {
                String track = Xml.track(r, t);
                int end = track.lastIndexOf("</track>");
                xml.append(track, 0, end).append(Xml.el("lyric", Catalogue.str(t, "lyric"))).append("</track>");
            }
            return Xml.result(Xml.el("trackTotalCount", tracks.size()) + Xml.el("start", r.start()) + xml + "</tracks>");
        });
        server.route("GET", "/search/album", r -> {
            List<JsonObject> albums = new ArrayList<JsonObject>();
            for (JsonObject a : r.catalogue().items("albums")) {
                if (has(Catalogue.str(a, "title"), r.param("query")) || has(artistNames(r, a), r.param("query"))) {
                    albums.add(a);
                }
            }
            return Xml.result(Xml.el("albumTotalCount", albums.size()) + Xml.el("start", r.start()) + Xml.albums(r, r.page(albums, 50)));
        });
        server.route("GET", "/search_v2/artist", r -> {
            List<JsonObject> artists = r.catalogue().search("artists", "name", r.param("query"));
            StringBuilder xml = new StringBuilder("<artists>");
            for (JsonObject a : r.page(artists, 50)) {
                String artist = ChartRoutes.newArtist(r, a);
                xml.append(artist, 0, artist.lastIndexOf("</artist>"))
                        .append(Xml.el("videoCount", r.catalogue().where("videos", "artistIds", Catalogue.str(a, "id")).size())).append("</artist>");
            }
            return Xml.result(Xml.el("artistTotalCount", artists.size()) + Xml.el("start", r.start()) + xml + "</artists>");
        });
        server.route("GET", "/search/video", r -> {
            List<JsonObject> videos = new ArrayList<JsonObject>();
            for (JsonObject v : r.catalogue().items("videos")) {
                if (has(Catalogue.str(v, "title"), r.param("query")) || has(artistNames(r, v), r.param("query"))) {
                    videos.add(v);
                }
            }
            StringBuilder xml = new StringBuilder("<videos>");
            List<JsonObject> page = r.page(videos, 50);
            for (int i = 0; i < page.size(); i++) {
                xml.append(ChartRoutes.video(r, page.get(i), r.start() + i));
            }
            return Xml.result(Xml.el("videoTotalCount", videos.size()) + Xml.el("start", r.start()) + xml + "</videos>");
        });
        MusicStubServer.Handler tags = r -> {
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonObject tag : TagRoutes.visible(r)) {
                if (has(Catalogue.str(tag, "name"), r.param("query"))) {
                    found.add(tag);
                }
            }
            StringBuilder xml = new StringBuilder("<tags>");
            for (JsonObject tag : r.page(found, 50)) {
                xml.append(TagRoutes.tag(r, tag, "tag"));
            }
            return Xml.result(Xml.el("tagTotalCount", found.size()) + Xml.el("start", r.start()) + xml + "</tags>");
        };
        server.route("GET", "/search/tag", tags);
        server.route("GET", "/search/tagOnly", tags);
        server.route("GET", "/search/ac", r -> {
            StringBuilder albums = new StringBuilder("<albumAcResults>");
            for (JsonObject a : r.catalogue().search("albums", "title", r.param("q"))) {
                albums.append(Xml.el("acResult", Catalogue.str(a, "title")));
            }
            StringBuilder tagNames = new StringBuilder("<tagAcResults>");
            for (JsonObject tag : TagRoutes.visible(r)) {
                if (has(Catalogue.str(tag, "name"), r.param("q"))) {
                    tagNames.append(Xml.el("acResult", Catalogue.str(tag, "name")));
                }
            }
            return Xml.result("<acResults>" + albums + "</albumAcResults>" + tagNames + "</tagAcResults></acResults>");
        });
        server.route("GET", "/search_v2/league/{leagueType}", r -> {
            boolean video = "video".equals(r.path("leagueType"));
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonObject c : r.catalogue().where("leagueContents", "type", video ? "VIDEO" : "TRACK")) {
                if (has(Catalogue.str(c, "title"), r.param("query")) || has(Catalogue.str(c, "musicianName"), r.param("query"))) {
                    found.add(c);
                }
            }
            StringBuilder xml = new StringBuilder(video ? "<videos>" : "<tracks>");
            List<JsonObject> page = r.page(found, 50);
            for (int i = 0; i < page.size(); i++) {
                xml.append(video ? LeagueRoutes.video(r, page.get(i), r.start() + i) : LeagueRoutes.track(r, page.get(i), r.start() + i));
            }
            return Xml.result(Xml.el(video ? "videoTotalCount" : "trackTotalCount", found.size()) + xml + (video ? "</videos>" : "</tracks>"));
        });
        server.route("GET", "/music/mobilemusicapp_search_recommend.xml", r -> {
            Set<String> words = new LinkedHashSet<String>();
            for (String section : new String[] { "artists", "albums", "tracks" }) {
                for (JsonObject item : r.catalogue().items(section)) {
                    String name = Catalogue.str(item, section.equals("artists") ? "name" : "title");
                    if (has(name, r.param("query"))) {
                        words.add(name);
                    }
                }
            }
            StringBuilder xml = new StringBuilder("<acResultList>");
            for (String word : words) {
                xml.append(Xml.el("acResult", word));
            }
            return Xml.message(xml.append("</acResultList>").toString());
        });
    }

    /** The tracks whose field named by limit (TITLE, ARTIST_NAME, ALBUM_TITLE; else any) holds the query. */
    static List<JsonObject> tracks(StubRequest r, String query, String limit) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject t : r.catalogue().items("tracks")) {
            JsonObject album = r.catalogue().byId("albums", Catalogue.str(t, "albumId"));
            boolean title = !limit.equals("ARTIST_NAME") && !limit.equals("ALBUM_TITLE") && has(Catalogue.str(t, "title"), query);
            boolean artist = (limit.equals("ARTIST_NAME") || limit.equals("NONE")) && has(artistNames(r, t), query);
            boolean albumTitle = (limit.equals("ALBUM_TITLE") || limit.equals("NONE")) && album != null
                    && has(Catalogue.str(album, "title"), query);
            if (title || artist || albumTitle) {
                found.add(t);
            }
        }
        return found;
    }

    private static Response trackPage(StubRequest r, List<JsonObject> tracks) {
        return Xml.result(Xml.el("trackTotalCount", tracks.size()) + Xml.el("start", r.start()) + Xml.tracks(r, r.page(tracks, 50)));
    }

    private static String artistNames(StubRequest r, JsonObject item) {
        StringBuilder names = new StringBuilder();
        for (JsonObject a : r.catalogue().refs(item, "artistIds", "artists")) {
            names.append(Catalogue.str(a, "name")).append('\n');
        }
        return names.toString();
    }

    /** Whether the text contains the (non-blank) query, ignoring case. */
    private static boolean has(String text, String query) {
        return text != null && query != null && !query.trim().isEmpty()
                && text.toLowerCase(Locale.ROOT).contains(query.trim().toLowerCase(Locale.ROOT));
    }
}
