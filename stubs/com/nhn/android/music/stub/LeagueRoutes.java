package com.nhn.android.music.stub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.Response;

/**
 * API stand-in routes of inventory group 7: the musician league (catalogue section leagueContents,
 * each a TRACK or a VIDEO by a league musician), the league content play URL of group 11, and the
 * league content media: /stream/league/{contentId}.wav, a tone like the tracks'. Nothing is
 * purchased here, so every download right is refused.
 */
final class LeagueRoutes {
    private LeagueRoutes() {
    }

    static void register(MusicStubServer server) {
        server.route("GET", "/league/videos", r -> {
            List<JsonObject> videos = contents(r, "VIDEO");
            StringBuilder xml = new StringBuilder(Xml.el("videoTotalCount", videos.size())).append("<videos>");
            List<JsonObject> page = r.page(videos, 50);
            for (int i = 0; i < page.size(); i++) {
                xml.append(video(r, page.get(i), r.start() + i));
            }
            return Xml.result(xml.append("</videos>").toString());
        });
        server.route("GET", "/league/tracks", r -> {
            List<JsonObject> tracks = contents(r, "TRACK");
            StringBuilder xml = new StringBuilder(Xml.el("trackTotalCount", tracks.size())).append("<tracks>");
            List<JsonObject> page = r.page(tracks, 50);
            for (int i = 0; i < page.size(); i++) {
                xml.append(track(r, page.get(i), r.start() + i));
            }
            return Xml.result(xml.append("</tracks>").toString());
        });
        MusicStubServer.Handler rights = r -> {
            if (r.user == null) {
                return Xml.notLoggedIn();
            }
            StringBuilder xml = new StringBuilder("<leagueContentRights>");
            boolean found = false;
            for (String id : r.path("ids").split(",")) {
                JsonObject c = r.catalogue().byId("leagueContents", id.trim());
                if (c != null) {
                    found = true;
                    xml.append("<leagueContentRight>").append(Xml.el("trackId", id.trim())).append(Xml.el("contentId", id.trim()))
                            .append("<download>").append(Xml.el("right", false)).append("</download></leagueContentRight>");
                }
            }
            return found ? Xml.result(xml.append("</leagueContentRights>").toString()) : Xml.notFound("league content");
        };
        server.route("GET", "/league/contents/{ids}/rights", rights);
        server.route("GET", "/league/tracks/{ids}/rights", rights);
        server.route("GET", "/music/mobilemusicapp_musicianleague_contents.xml", r -> {
            StringBuilder xml = new StringBuilder("<contentList>");
            boolean found = false;
            for (String id : r.param("contentIds", "").split(",")) {
                JsonObject c = r.catalogue().byId("leagueContents", id.trim());
                if (c != null) {
                    found = true;
                    xml.append(content(r, c, "content", 0));
                }
            }
            return found ? Xml.message(xml.append("</contentList>").toString()) : Xml.messageError("ER404", "No such league content.");
        });
        server.route("GET", "/track_musician_league_play_url", r -> {
            JsonObject c = r.catalogue().byId("leagueContents", r.param("contentId"));
            if (c == null || !"TRACK".equals(Catalogue.str(c, "type"))) {
                return Xml.messageError("ER404", "No such league track.");
            }
            return Xml.message("<contentTrack>" + Xml.el("playType", "ALL_PLAY") + Xml.el("playTime", Catalogue.num(c, "playTime"))
                    + Xml.el("encodingSourceTypeCd", "MP3_128") + Xml.el("contentPlayUrl", streamUrl(r, c))
                    + Xml.el("nmvAid", "A" + Catalogue.str(c, "id")) + "</contentTrack>");
        });
        server.route("GET", "/stream/league/{file}", r -> {
            JsonObject c = r.catalogue().byId("leagueContents", r.path("file").replace(".wav", ""));
            if (c == null) {
                return NanoHTTPD.newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "no such league content");
            }
            return PlayRoutes.ranged(r, PlayRoutes.tone(Catalogue.num(c, "tone"), Catalogue.num(c, "playTime")), "audio/wav");
        });
    }

    static String streamUrl(StubRequest r, JsonObject c) {
        return r.server.getBaseUrl() + "/stream/league/" + Catalogue.str(c, "id") + ".wav";
    }

    /** League contents of a type, in the request's divisions ("BEST,OPEN") and sort. */
    private static List<JsonObject> contents(StubRequest r, String type) {
        List<String> divisions = Arrays.asList(r.param("division", "BEST,OPEN").split(","));
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject c : r.catalogue().where("leagueContents", "type", type)) {
            if (divisions.contains(Catalogue.str(c, "division"))) {
                found.add(c);
            }
        }
        return sorted(found, r.param("sort", "recent"));
    }

    /** Sorted by "popular" (plays), "like" (likes) or else "recent" (registration), highest first. */
    static List<JsonObject> sorted(List<JsonObject> contents, String sort) {
        List<JsonObject> sorted = new ArrayList<JsonObject>(contents);
        Comparator<JsonObject> order = "popular".equals(sort) ? Comparator.comparingInt((JsonObject c) -> Catalogue.num(c, "playCount"))
                : "like".equals(sort) ? Comparator.comparingInt((JsonObject c) -> Catalogue.num(c, "likeCount"))
                : Comparator.comparing((JsonObject c) -> Catalogue.str(c, "registYmdt"));
        sorted.sort(order.reversed());
        return sorted;
    }

    /** The MusicianLeagueContent element under the given name, with a rank when rank > 0. */
    static String content(StubRequest r, JsonObject c, String name, int rank) {
        String id = Catalogue.str(c, "id");
        return "<" + name + ">" + Xml.el("contentId", id) + Xml.el("title", Catalogue.str(c, "title"))
                + Xml.el("division", Catalogue.str(c, "division")) + Xml.el("type", Catalogue.str(c, "type"))
                + Xml.el("albumImageUrl", Xml.imageUrl(r, "league", id)) + Xml.el("imageUrl", Xml.imageUrl(r, "league", id))
                + Xml.el("playCount", Catalogue.num(c, "playCount")) + Xml.el("genreId", Catalogue.str(c, "genreId"))
                + Xml.el("genreName", Catalogue.str(c, "genreName")) + Xml.el("registYmdt", Catalogue.str(c, "registYmdt"))
                + Xml.el("playTime", ChartRoutes.playTime(Catalogue.num(c, "playTime"))) + Xml.el("likeCount", Catalogue.num(c, "likeCount"))
                + Xml.el("musicianId", Catalogue.num(c, "musicianId")) + Xml.el("musicianName", Catalogue.str(c, "musicianName"))
                + Xml.el("musicianImageUrl", Xml.imageUrl(r, "musician", Catalogue.str(c, "musicianId")))
                + (rank > 0 ? ChartRoutes.rank(rank) : "") + Xml.el("isDownload", false) + Xml.el("isStreaming", true)
                + "</" + name + ">";
    }

    /** A league TRACK content as a track element (its id the content's). */
    static String track(StubRequest r, JsonObject c, int rank) {
        String id = Catalogue.str(c, "id");
        return "<track>" + Xml.el("trackId", id) + Xml.el("trackTitle", Catalogue.str(c, "title")) + Xml.el("isStreaming", true)
                + Xml.el("isDownload", false) + "<artists><artist>" + Xml.el("artistId", Catalogue.num(c, "musicianId"))
                + Xml.el("artistName", Catalogue.str(c, "musicianName")) + "</artist></artists>"
                + "<album>" + Xml.el("albumId", 0) + Xml.el("albumTitle", Catalogue.str(c, "title"))
                + Xml.el("imageUrl", Xml.imageUrl(r, "league", id)) + "</album>" + Xml.el("artistsName", Catalogue.str(c, "musicianName"))
                + ChartRoutes.rank(rank) + Xml.el("isMusicianLeague", true) + content(r, c, "leagueContent", rank) + "</track>";
    }

    /** A league VIDEO content as a RealVideo element (its video id the content's). */
    static String video(StubRequest r, JsonObject c, int rank) {
        String id = Catalogue.str(c, "id");
        return "<video>" + Xml.el("videoId", id) + Xml.el("title", Catalogue.str(c, "title")) + Xml.el("videoType", "LEAGUE")
                + Xml.el("imageUrl", Xml.imageUrl(r, "league", id)) + Xml.el("playTime", ChartRoutes.playTime(Catalogue.num(c, "playTime")))
                + Xml.el("registDate", Catalogue.str(c, "registYmdt").replaceFirst("(....)(..)(..).*", "$1.$2.$3")) + Xml.el("artistTotalCount", 1)
                + "<artists><artist>" + Xml.el("artistId", Catalogue.num(c, "musicianId")) + Xml.el("artistName", Catalogue.str(c, "musicianName"))
                + "</artist></artists>" + ChartRoutes.rank(rank) + Xml.el("isMusicianLeague", true)
                + content(r, c, "leagueContent", rank) + track(r, c, rank) + "</video>";
    }
}
