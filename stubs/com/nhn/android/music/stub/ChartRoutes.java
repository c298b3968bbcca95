package com.nhn.android.music.stub;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import fi.iki.elonen.NanoHTTPD.Response;

/**
 * API stand-in routes of inventory group 2 and 3: charts, genres and new releases (V2 chart/ and
 * genre/), and the video charts of group 8. A track's domain and genre are its album's; charts keep
 * the catalogue's order, new releases go newest first, the age charts are the catalogue's
 * ageCharts ("M-20" = men in their twenties) and the league chart ranks league contents by plays.
 */
final class ChartRoutes {
    private ChartRoutes() {
    }

    /** The genres in the form of the genre list; a genre-albums card carries the same. */
    static String genreInfos(StubRequest r, List<JsonObject> genres) {
        StringBuilder xml = new StringBuilder("<genreInfos>");
        for (JsonObject g : genres) {
            xml.append("<genreInfo>").append(Xml.el("domain", Catalogue.str(g, "domain")))
                    .append(Xml.el("genreId", Catalogue.str(g, "id"))).append(Xml.el("genreName", Catalogue.str(g, "name")))
                    .append(Xml.el("imageUrl", Xml.imageUrl(r, "genre", Catalogue.str(g, "id")))).append("</genreInfo>");
        }
        return xml.append("</genreInfos>").toString();
    }

    static void register(MusicStubServer server) {
        server.route("GET", "/chart/domain/{domain}/top100/trackChart", r -> {
            String domain = domain(r.path("domain"));
            if (domain == null) {
                return Xml.notFound("chart domain");
            }
            List<JsonObject> tracks = new ArrayList<JsonObject>();
            for (JsonObject t : r.catalogue().items("tracks")) {
                if (domain.equals("TOTAL") || domain.equals(albumOf(r, t, "domain"))) {
                    tracks.add(t);
                }
            }
            return trackChart(r, tracks);
        });
        server.route("GET", "/chart/agetop/{gender}/{age}/trackChart", r -> {
            JsonObject chart = r.catalogue().byId("ageCharts", r.path("gender") + "-" + r.path("age"));
            if (chart == null) {
                return Xml.notFound("age chart");
            }
            return trackChart(r, r.catalogue().refs(chart, "trackIds", "tracks"));
        });
        server.route("GET", "/chart/league/top100", r -> {
            List<JsonObject> contents = LeagueRoutes.sorted(r.catalogue().items("leagueContents"), "popular");
            StringBuilder items = new StringBuilder("<chartItems>");
            List<JsonObject> page = r.page(contents, 100);
            for (int i = 0; i < page.size(); i++) {
                JsonObject c = page.get(i);
                int rank = r.start() + i;
                items.append("<chartItem>").append(Xml.el("itemType", Catalogue.str(c, "type")))
                        .append("VIDEO".equals(Catalogue.str(c, "type")) ? LeagueRoutes.video(r, c, rank) : LeagueRoutes.track(r, c, rank))
                        .append("</chartItem>");
            }
            return Xml.result("<chart>" + Xml.el("trackTotalCount", contents.size()) + dates() + items + "</chartItems></chart>");
        });
        server.route("GET", "/genre/genreInfos", r -> {
            List<JsonObject> genres = r.catalogue().items("genres");
            return Xml.result(Xml.el("genreInfoTotalCount", genres.size()) + genreInfos(r, genres));
        });
        server.route("GET", "/chart/genre/{genreId}/top100/trackChart", r -> {
            String genre = r.path("genreId");
            if (r.catalogue().byId("genres", genre) == null) {
                return Xml.notFound("genre");
            }
            List<JsonObject> tracks = new ArrayList<JsonObject>();
            for (JsonObject t : r.catalogue().items("tracks")) {
                if (genre.equals(albumOf(r, t, "genreId"))) {
                    tracks.add(t);
                }
            }
            return trackChart(r, tracks);
        });
        server.route("GET", "/chart/genre/{genreId}/newrelease/albumChart", r -> {
            if (r.catalogue().byId("genres", r.path("genreId")) == null) {
                return Xml.notFound("genre");
            }
            return albumChart(r, r.catalogue().where("albums", "genreId", r.path("genreId")));
        });
        server.route("GET", "/chart/genre/{genreId}/artistChart", r -> {
            if (r.catalogue().byId("genres", r.path("genreId")) == null) {
                return Xml.notFound("genre");
            }
            List<JsonObject> artists = new ArrayList<JsonObject>();
            for (JsonObject album : r.catalogue().where("albums", "genreId", r.path("genreId"))) {
                for (JsonObject a : r.catalogue().refs(album, "artistIds", "artists")) {
                    if (!artists.contains(a)) {
                        artists.add(a);
                    }
                }
            }
            StringBuilder xml = new StringBuilder("<chart><artists>");
            for (JsonObject a : r.page(artists, 50)) {
                xml.append(newArtist(r, a));
            }
            return Xml.result(xml.append("</artists>").append(Xml.el("artistTotalCount", artists.size())).append("</chart>").toString());
        });
        server.route("GET", "/chart/domain/{domain}/newrelease/albumChart", r -> {
            String domain = domain(r.path("domain"));
            if (domain == null) {
                return Xml.notFound("chart domain");
            }
            List<JsonObject> albums = new ArrayList<JsonObject>();
            for (JsonObject a : r.catalogue().items("albums")) {
                if (domain.equals("TOTAL") || domain.equals(Catalogue.str(a, "domain"))) {
                    albums.add(a);
                }
            }
            return albumChart(r, albums);
        });
        server.route("GET", "/chart/domain/{domain}/newrelease/videoChart", r -> {
            List<JsonObject> videos = videos(r);
            if (videos == null) {
                return Xml.notFound("chart domain");
            }
            Collections.reverse(videos);
            return videoChart(r, videos);
        });
        server.route("GET", "/chart/domain/{domain}/top100/videoChart", r -> {
            List<JsonObject> videos = videos(r);
            return videos == null ? Xml.notFound("chart domain") : videoChart(r, videos);
        });
    }

    /** TOTAL, DOMESTIC or OVERSEA from a path's domain ("DOMESTIC_V2", "oversea"...), or null. */
    private static String domain(String value) {
        String domain = value.toUpperCase(Locale.ROOT).replace("_V2", "");
        return domain.equals("TOTAL") || domain.equals("DOMESTIC") || domain.equals("OVERSEA") ? domain : null;
    }

    private static String albumOf(StubRequest r, JsonObject track, String field) {
        JsonObject album = r.catalogue().byId("albums", Catalogue.str(track, "albumId"));
        return album == null ? null : Catalogue.str(album, field);
    }

    private static String dates() {
        String now = new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.ROOT).format(new Date());
        return Xml.el("nowDate", now) + Xml.el("chartDate", now);
    }

    /** A rank element: the position, unchanged since the last chart. */
    static String rank(int rank) {
        return "<rank>" + Xml.el("currentRank", rank) + Xml.el("rankVariation", 0) + "</rank>";
    }

    /** A ChartTrackResponse of the page that start/display ask for, each track with its rank. */
    private static Response trackChart(StubRequest r, List<JsonObject> tracks) {
        return Xml.result("<chart>" + rankedTracks(r, r.page(tracks, 100), r.start()) + Xml.el("trackTotalCount", tracks.size())
                + dates() + "</chart>");
    }

    /** The tracks element, each track with its rank counted from the first one's. */
    static String rankedTracks(StubRequest r, List<JsonObject> tracks, int first) {
        StringBuilder xml = new StringBuilder("<tracks>");
        for (int i = 0; i < tracks.size(); i++) {
            String track = Xml.track(r, tracks.get(i));
            xml.append(track, 0, track.length() - "</track>".length()).append(rank(first + i)).append("</track>");
        }
        return xml.append("</tracks>").toString();
    }

    /** A ChartAlbumResponse, newest release first. */
    private static Response albumChart(StubRequest r, List<JsonObject> albums) {
        albums = new ArrayList<JsonObject>(albums);
        albums.sort(Comparator.comparing((JsonObject a) -> Catalogue.str(a, "releaseDate")).reversed());
        return Xml.result("<chart>" + Xml.albums(r, r.page(albums, 50)) + Xml.el("albumTotalCount", albums.size()) + "</chart>");
    }

    /** The catalogue's videos whose track's album is of the path's domain, or null for an unknown domain. */
    private static List<JsonObject> videos(StubRequest r) {
        String domain = domain(r.path("domain"));
        if (domain == null) {
            return null;
        }
        List<JsonObject> videos = new ArrayList<JsonObject>();
        for (JsonObject v : r.catalogue().items("videos")) {
            JsonObject track = r.catalogue().byId("tracks", Catalogue.str(v, "trackId"));
            if (domain.equals("TOTAL") || track != null && domain.equals(albumOf(r, track, "domain"))) {
                videos.add(v);
            }
        }
        return videos;
    }

    private static Response videoChart(StubRequest r, List<JsonObject> videos) {
        StringBuilder xml = new StringBuilder("<chart><videos>");
        List<JsonObject> page = r.page(videos, 50);
        for (int i = 0; i < page.size(); i++) {
            xml.append(video(r, page.get(i), r.start() + i));
        }
        return Xml.result(xml.append("</videos>").append(Xml.el("videoTotalCount", videos.size())).append("</chart>").toString());
    }

    /** A catalogue video as a RealVideo element. */
    static String video(StubRequest r, JsonObject v, int rank) {
        String id = Catalogue.str(v, "id");
        List<JsonObject> artists = r.catalogue().refs(v, "artistIds", "artists");
        StringBuilder names = new StringBuilder();
        StringBuilder xml = new StringBuilder("<artists>");
        for (JsonObject a : artists) {
            names.append(names.length() > 0 ? ", " : "").append(Catalogue.str(a, "name"));
            xml.append(newArtist(r, a));
        }
        JsonObject track = r.catalogue().byId("tracks", Catalogue.str(v, "trackId"));
        return "<video>" + Xml.el("videoId", id) + Xml.el("title", Catalogue.str(v, "title")) + Xml.el("videoType", "MV")
                + Xml.el("imageUrl", Xml.imageUrl(r, "video", id)) + Xml.el("playTime", playTime(Catalogue.num(v, "playTime")))
                + Xml.el("artistTotalCount", artists.size()) + xml + "</artists>" + rank(rank)
                + (track != null ? Xml.track(r, track) : "") + "</video>";
    }

    /** An artist as the NewArtist element (chart and video artists), its genres its albums'. */
    static String newArtist(StubRequest r, JsonObject a) {
        String id = Catalogue.str(a, "id");
        Set<String> genres = new LinkedHashSet<String>();
        for (JsonObject album : r.catalogue().where("albums", "artistIds", id)) {
            for (JsonObject g : r.catalogue().refs(album, "genreId", "genres")) {
                genres.add(Catalogue.str(g, "name"));
            }
        }
        return "<artist>" + Xml.el("artistId", id) + Xml.el("artistName", Catalogue.str(a, "name"))
                + Xml.el("genreNames", genres.isEmpty() ? null : String.join(",", genres))
                + Xml.el("gender", Catalogue.str(a, "gender")) + Xml.el("isGroup", a.has("isGroup") && a.get("isGroup").getAsBoolean())
                + Xml.el("debutDate", Catalogue.str(a, "debutDate"))
                + Xml.el("trackCount", r.catalogue().where("tracks", "artistIds", id).size())
                + Xml.el("albumCount", r.catalogue().where("albums", "artistIds", id).size())
                + Xml.el("imageUrl", Xml.imageUrl(r, "artist", id)) + "</artist>";
    }

    /** Seconds as "m:ss". */
    static String playTime(int seconds) {
        return String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60);
    }
}
