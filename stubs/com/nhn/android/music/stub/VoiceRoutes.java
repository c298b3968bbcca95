package com.nhn.android.music.stub;

import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.Response;

/**
 * API stand-in routes of inventory group 20: the voice command (H /nspeech/command, JSON). Of the
 * recognised texts (the repeated "text"), the first one understood becomes a url scheme: a player
 * command ("next", "previous", "stop", "play"), "play X" for a catalogue track named X, else a
 * search for the text.
 */
final class VoiceRoutes {
    private static final String[][] COMMANDS = { { "next", "playNextTrack" }, { "previous", "playPrevTrack" },
            { "stop", "stop" }, { "play", "play" }, { "shuffle", "shuffleOn" } };

    private VoiceRoutes() {
    }

    static void register(MusicStubServer server) {
        server.route("GET", "/nspeech/command", r -> {
            List<String> texts = r.session.getParameters().get("text");
            if (texts == null || texts.isEmpty() || texts.get(0).trim().isEmpty()) {
                return json(Response.Status.BAD_REQUEST, "Say something.", null);
            }
            for (String text : texts) {
                String said = text.trim().toLowerCase(Locale.ROOT);
                for (String[] command : COMMANDS) {
                    if (said.equals(command[0])) {
                        return json(Response.Status.OK, text, "comnhncorpnavermusic://playControl?version=3&command=" + command[1]);
                    }
                }
                if (said.startsWith("play ")) {
                    for (JsonObject track : r.catalogue().search("tracks", "title", said.substring(5))) {
                        return json(Response.Status.OK, "Playing " + Catalogue.str(track, "title"),
                                "comnhncorpnavermusic://listen?version=3&trackIds=" + Catalogue.str(track, "id"));
                    }
                }
            }
            String query = texts.get(0).trim();
            return json(Response.Status.OK, "Searching " + query,
                    "comnhncorpnavermusic://search?version=3&type=track&query=" + URLEncoder.encode(query, "UTF-8"));
        });
    }

    private static Response json(Response.Status status, String message, String schemeUri) {
        JsonObject reply = new JsonObject();
        reply.addProperty("message", message);
        reply.addProperty("schemeUri", schemeUri);
        return NanoHTTPD.newFixedLengthResponse(status, "application/json; charset=UTF-8", reply.toString());
    }
}
