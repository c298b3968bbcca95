package com.nhn.android.music.stub;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.Response;

/**
 * API stand-in routes of inventory group 21: the web pages (url_* and webview_* paths), each a
 * plain HTML page; a description page shows the description of the catalogue item its query names
 * under its name (a league musician, who is no catalogue artist, from its league contents), another
 * page its path's name.
 */
final class WebPageRoutes {
    /** The query names of ids, and the catalogue section each names. */
    private static final Map<String, String> SECTIONS = new HashMap<String, String>();

    static {
        SECTIONS.put("albumId", "albums");
        SECTIONS.put("artistId", "artists");
        SECTIONS.put("musicianId", "artists");
        SECTIONS.put("trackId", "tracks");
        SECTIONS.put("contentId", "leagueContents");
    }

    private WebPageRoutes() {
    }

    static void register(MusicStubServer server) {
        MusicStubServer.Handler page = new MusicStubServer.Handler() {
            @Override
            public Response handle(StubRequest r) {
                String name = r.session.getUri().substring(1);
                StringBuilder body = new StringBuilder();
                for (Map.Entry<String, String> p : r.session.getParms().entrySet()) {
                    String section = SECTIONS.get(p.getKey());
                    JsonObject item = section != null ? r.catalogue().byId(section, p.getValue()) : null;
                    if (item == null && "musicianId".equals(p.getKey())) {
                        item = leagueMusician(r, p.getValue());
                    }
                    if (item != null) {
                        body.append("<h1>").append(Xml.escape(Catalogue.str(item, item.has("title") ? "title" : "name"))).append("</h1>");
                        String description = Catalogue.str(item, "description");
                        if (description != null && !description.isEmpty()) {
                            body.append("<p>").append(Xml.escape(description)).append("</p>");
                        }
                    }
                }
                if (body.length() == 0) {
                    body.append("<h1>").append(Xml.escape(name.replace('_', ' '))).append("</h1>");
                }
                return NanoHTTPD.newFixedLengthResponse(Response.Status.OK, "text/html; charset=UTF-8",
                        "<!DOCTYPE html><html><body>" + body + "</body></html>");
            }
        };
        server.route("GET", "/url_{name}", page);
        server.route("GET", "/webview_{name}", page);
    }

    /** A league musician as its contents name it: its name, and its genre and works as description; null if none. */
    private static JsonObject leagueMusician(StubRequest r, String musicianId) {
        List<JsonObject> contents = r.catalogue().where("leagueContents", "musicianId", musicianId);
        if (contents.isEmpty()) {
            return null;
        }
        StringBuilder works = new StringBuilder();
        for (JsonObject c : contents) {
            works.append(works.length() == 0 ? "" : ", ").append(Catalogue.str(c, "title"));
        }
        JsonObject musician = new JsonObject();
        musician.addProperty("name", Catalogue.str(contents.get(0), "musicianName"));
        musician.addProperty("description", Catalogue.str(contents.get(0), "genreName") + " musician of the league: " + works);
        return musician;
    }
}
