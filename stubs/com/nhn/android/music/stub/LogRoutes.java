package com.nhn.android.music.stub;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.Response;

/**
 * API stand-in routes of inventory group 22: streaming logs (answered with the "sta" check value the
 * player verifies), play logs and statistics beacons, all accepted.
 */
final class LogRoutes {
    private LogRoutes() {
    }

    static void register(MusicStubServer server) {
        server.route("GET", "/track_streaming_log", new MusicStubServer.Handler() {
            @Override
            public Response handle(StubRequest r) throws Exception {
                return streamingLog(r, "T" + r.param("log.trackId"));
            }
        });
        server.route("GET", "/video_streaming_log", new MusicStubServer.Handler() {
            @Override
            public Response handle(StubRequest r) throws Exception {
                return streamingLog(r, "V" + r.param("log.videoId"));
            }
        });
        server.route("POST", "/audio_platform/playlog", new MusicStubServer.Handler() {
            @Override
            public Response handle(StubRequest r) {
                return NanoHTTPD.newFixedLengthResponse(Response.Status.OK, "application/json", "{}");
            }
        });
        server.route("POST", "/log/playback/{originType}/{originId}/content/{contentId}", new MusicStubServer.Handler() {
            @Override
            public Response handle(StubRequest r) {
                return NanoHTTPD.newFixedLengthResponse(Response.Status.NO_CONTENT, "text/plain", "");
            }
        });
        server.route("POST", "/video_play_log_url/PlayCount", new MusicStubServer.Handler() {
            @Override
            public Response handle(StubRequest r) {
                return Xml.ok("<Result><Code>0</Code></Result>");
            }
        });
        MusicStubServer.Handler beacon = new MusicStubServer.Handler() {
            @Override
            public Response handle(StubRequest r) {
                return NanoHTTPD.newFixedLengthResponse(Response.Status.NO_CONTENT, "text/plain", "");
            }
        };
        server.route("GET", "/sp", beacon);
        server.route("GET", "/", beacon);
    }

    /** sta: the lower-case hex SHA-256 of "serviceType-userId-<content>-info". */
    private static Response streamingLog(StubRequest r, String content) throws Exception {
        String text = r.param("log.serviceType", "") + "-" + r.param("log.userId", "") + "-" + content + "-" + r.param("log.info", "");
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        return Xml.message(Xml.el("sta", String.format("%064x", new BigInteger(1, digest))) + Xml.el("nextAction", "CONTINUE"));
    }
}
