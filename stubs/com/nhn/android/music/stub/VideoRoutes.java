package com.nhn.android.music.stub;

import com.google.gson.JsonObject;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.Response;

/**
 * API stand-in routes of inventory group 8: the play URLs of videos (the catalogue's videos, and
 * the league's VIDEO contents by their content id) and their media, /stream/video/{id}.wav: the
 * sound track alone, a tone of the video's length (no picture is made here).
 */
final class VideoRoutes {
    private VideoRoutes() {
    }

    static void register(MusicStubServer server) {
        server.route("GET", "/video_streaming_play_url", r -> {
            JsonObject video = video(r, r.param("play.videoId"));
            if (video == null) {
                return Xml.messageError("ER404", "No such video.");
            }
            return Xml.message(Xml.el("playType", "ALL_PLAY") + Xml.el("videoPlayUrl", mediaUrl(r, video))
                    + Xml.el("logToken", Long.toHexString(System.nanoTime())) + Xml.el("logInfo", "V" + Catalogue.str(video, "id")));
        });
        server.route("GET", "/music/mobilemusicapp_stplay_videoStPlay.xml", r -> {
            JsonObject video = video(r, r.param("play.videoId"));
            if (video == null) {
                return Xml.messageError("ER404", "No such video.");
            }
            return Xml.message(Xml.el("playType", "ALL_PLAY") + Xml.el("videoPlayUrl", mediaUrl(r, video))
                    + Xml.el("logInfo", "V" + Catalogue.str(video, "id")) + Xml.el("logToken", Long.toHexString(System.nanoTime()))
                    + Xml.el("isFavorite", false));
        });
        MusicStubServer.Handler contentPlay = r -> {
            JsonObject video = video(r, r.param("contentId", r.param("nmvVid")));
            if (video == null) {
                return Xml.messageError("ER404", "No such video.");
            }
            String id = Catalogue.str(video, "id");
            return Xml.message("<contentVideo>" + Xml.el("sid", "S" + id) + Xml.el("nmvVid", id) + Xml.el("contentPlayUrl", mediaUrl(r, video))
                    + Xml.el("playTime", ChartRoutes.playTime(Catalogue.num(video, "playTime"))) + Xml.el("sourceTypeCd", "MV_360P")
                    + "</contentVideo>");
        };
        server.route("GET", "/music/mobilemusicapp_tvcast_contentPlay.xml", contentPlay);
        server.route("GET", "/music/mobilemusicapp_musicianleague_contentPlay.xml", contentPlay);
        server.route("GET", "/stream/video/{file}", r -> {
            JsonObject video = video(r, r.path("file").replace(".wav", ""));
            if (video == null) {
                return NanoHTTPD.newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "no such video");
            }
            int tone = video.has("tone") ? Catalogue.num(video, "tone") : 300 + Catalogue.num(video, "id") % 100;
            return PlayRoutes.ranged(r, PlayRoutes.tone(tone, Catalogue.num(video, "playTime")), "audio/wav");
        });
    }

    /** A catalogue video, or a league VIDEO content, by id; null when there is none. */
    private static JsonObject video(StubRequest r, String id) {
        JsonObject video = r.catalogue().byId("videos", id);
        if (video == null) {
            video = r.catalogue().byId("leagueContents", id);
            if (video != null && !"VIDEO".equals(Catalogue.str(video, "type"))) {
                video = null;
            }
        }
        return video;
    }

    private static String mediaUrl(StubRequest r, JsonObject video) {
        return r.server.getBaseUrl() + "/stream/video/" + Catalogue.str(video, "id") + ".wav";
    }
}
