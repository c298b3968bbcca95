/*
 * Answers play calls from the catalogue and makes its media on demand. The play URL points at
 * /stream/{id}.wav, which returns a sine tone that tone() builds from the track's tone and
 * playTime values. /image paths return a 16x16 PNG in one colour taken from a hash of the path.
 * Both go through ranged(), which honours one byte range.
 */
package com.nhn.android.music.stub;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.Response;

/**
 * API stand-in routes of inventory group 11: the play URL, the tracks by ids, the cloud ticket,
 * and the media the server hands out: each track's audio (a generated tone, WAV, Range honoured)
 * and plain one-colour images.
 */
final class PlayRoutes {
    private static final int RATE = 8000;

    private PlayRoutes() {
    }

    /** The played track as the play reply's parser reads it: its artists in an artistList. */
    private static String playTrack(StubRequest r, JsonObject track) {
        StringBuilder artists = new StringBuilder("<artistList>");
        for (JsonObject artist : r.catalogue().refs(track, "artistIds", "artists")) {
            artists.append(Xml.artist(r, artist));
        }
        String xml = Xml.track(r, track);
        return xml.substring(0, xml.lastIndexOf("</track>")) + artists.append("</artistList></track>");
    }

    static void register(MusicStubServer server) {
        server.route("GET", "/track_streaming_play_url", new MusicStubServer.Handler() {
            @Override
            public Response handle(StubRequest r) {
                String id = r.param("play.trackId");
                JsonObject track = r.catalogue().byId("tracks", id);
                // A league track is asked by its content id.
                JsonObject league = track == null ? r.catalogue().byId("leagueContents", id) : null;
                if (track == null && (league == null || !"TRACK".equals(Catalogue.str(league, "type")))) {
                    return Xml.messageError("ER404", "No such track.");
                }
                // Nobody holds a streaming ticket here, so every play is the 60 s preview.
                return Xml.message(Xml.el("trackPlayUrl", track != null ? r.server.getBaseUrl() + "/stream/" + id + ".wav"
                        : LeagueRoutes.streamUrl(r, league)) + (track != null ? playTrack(r, track) : LeagueRoutes.track(r, league, 0))
                        + Xml.el("playType", "PRE_PLAY") + Xml.el("nextAction", "START")
                        + Xml.el("mediaSourceType", r.param("play.mediaSourceType", "AAC_096"))
                        + Xml.el("logToken", Long.toHexString(System.nanoTime())) + Xml.el("logInfo", "T" + id)
                        + Xml.el("isCacheable", false));
            }
        });
        server.route("GET", "/ndrive_ticket_info", new MusicStubServer.Handler() {
            @Override
            public Response handle(StubRequest r) {
                return Xml.message(Xml.el("isPayedUser", false) + Xml.el("errorMessage", "No cloud ticket."));
            }
        });
        server.route("GET", "/listen/tracks", new MusicStubServer.Handler() {
            @Override
            public Response handle(StubRequest r) {
                List<JsonObject> tracks = new ArrayList<JsonObject>();
                for (String id : r.param("trackIds", "").split(",")) {
                    JsonObject track = r.catalogue().byId("tracks", id.trim());
                    if (track != null) {
                        tracks.add(track);
                    }
                }
                return Xml.result(Xml.el("trackTotalCount", tracks.size()) + Xml.tracks(r, tracks));
            }
        });
        server.route("GET", "/stream/{file}", new MusicStubServer.Handler() {
            @Override
            public Response handle(StubRequest r) {
                JsonObject track = r.catalogue().byId("tracks", r.path("file").replace(".wav", ""));
                if (track == null) {
                    return NanoHTTPD.newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "no such track");
                }
                return ranged(r, tone(Catalogue.num(track, "tone"), Catalogue.num(track, "playTime")), "audio/wav");
            }
        });
        server.route("GET", "/image/{kind}/{file}", new MusicStubServer.Handler() {
            @Override
            public Response handle(StubRequest r) throws Exception {
                BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
                int rgb = 0x404040 | (r.path("kind") + r.path("file")).hashCode() & 0x7f7f7f;
                for (int y = 0; y < 16; y++) {
                    for (int x = 0; x < 16; x++) {
                        image.setRGB(x, y, rgb);
                    }
                }
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                return ranged(r, png.toByteArray(), "image/png");
            }
        });
    }

    /** A whole body, or the part a "Range: bytes=a-b" header asks for (206). */
    static Response ranged(StubRequest r, byte[] body, String mime) {
        String range = r.session.getHeaders().get("range");
        int from = 0;
        int to = body.length - 1;
        if (range != null && range.startsWith("bytes=")) {
            String[] ends = range.substring(6).split("-", -1);
            from = ends[0].isEmpty() ? Math.max(0, body.length - Integer.parseInt(ends[1])) : Integer.parseInt(ends[0]);
            to = ends[0].isEmpty() || ends[1].isEmpty() ? to : Math.min(to, Integer.parseInt(ends[1]));
            if (from > to) {
                Response response = NanoHTTPD.newFixedLengthResponse(Response.Status.RANGE_NOT_SATISFIABLE, mime, "");
                response.addHeader("Content-Range", "bytes */" + body.length);
                return response;
            }
        }
        boolean partial = from > 0 || to < body.length - 1;
        Response response = NanoHTTPD.newFixedLengthResponse(partial ? Response.Status.PARTIAL_CONTENT : Response.Status.OK, mime,
                new ByteArrayInputStream(body, from, to - from + 1), to - from + 1);
        response.addHeader("Accept-Ranges", "bytes");
        if (partial) {
            response.addHeader("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
        }
        return response;
    }

    /** A sine tone as an 8-bit mono WAV file. */
    static byte[] tone(int hertz, int seconds) {
        int samples = RATE * Math.max(1, seconds);
        ByteArrayOutputStream wav = new ByteArrayOutputStream(44 + samples);
        wav.write('R'); wav.write('I'); wav.write('F'); wav.write('F');
        le(wav, 36 + samples, 4);
        for (char ch : "WAVEfmt ".toCharArray()) {
            wav.write(ch);
        }
        le(wav, 16, 4); le(wav, 1, 2); le(wav, 1, 2); le(wav, RATE, 4); le(wav, RATE, 4); le(wav, 1, 2); le(wav, 8, 2);
        wav.write('d'); wav.write('a'); wav.write('t'); wav.write('a');
        le(wav, samples, 4);
        for (int i = 0; i < samples; i++) {
            wav.write(128 + (int) (60 * Math.sin(2 * Math.PI * hertz * i / RATE)));
        }
        return wav.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write(value >> (8 * i) & 0xff);
        }
    }
}
