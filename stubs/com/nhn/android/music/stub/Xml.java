package com.nhn.android.music.stub;

import com.google.gson.JsonObject;

import java.util.List;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.Response;

/** XML of the API stand-in: the reply forms the app's parsers read, and the shared elements. */
public final class Xml {
    private static final String HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
    private static final String MIME = "text/xml; charset=UTF-8";

    private Xml() {
    }

    public static String escape(Object value) {
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** One element with an escaped text; nothing for a null value. */
    public static String el(String name, Object value) {
        return value == null ? "" : "<" + name + ">" + escape(value) + "</" + name + ">";
    }

    /** One element around XML that is already built. */
    public static String wrap(String name, String inner) {
        return "<" + name + ">" + inner + "</" + name + ">";
    }

    public static Response ok(String xml) {
        return NanoHTTPD.newFixedLengthResponse(Response.Status.OK, MIME, HEAD + xml);
    }

    /** The RestApiResponse form (SX-R): response/result. */
    public static Response result(String resultInner) {
        return ok("<response><result>" + resultInner + "</result></response>");
    }

    /** The ApiMessageResponse form (SX-M) and the DOM form: message/result. */
    public static Response message(String resultInner) {
        return ok("<message><result>" + resultInner + "</result></message>");
    }

    /** The SX-R error body: a non-2xx status with response/message/{apiStatusCode,text}. */
    public static Response error(Response.Status status, String code, String text) {
        return NanoHTTPD.newFixedLengthResponse(status, MIME, HEAD + "<response><message>" + el("apiStatusCode", code)
                + el("text", text) + "</message></response>");
    }

    /** The SX-M and DOM error form: message/error/{code,msg} (status 200). */
    public static Response messageError(String code, String text) {
        return ok("<message><error>" + el("code", code) + el("msg", text) + "</error></message>");
    }

    /** The SX-R reply to an id the catalogue lacks. */
    public static Response notFound(String what) {
        return error(Response.Status.NOT_FOUND, "ER404", "No such " + what + ".");
    }

    /** The SX-R reply to a request that needs a signed-in user. */
    public static Response notLoggedIn() {
        return error(Response.Status.UNAUTHORIZED, "ER310", "Sign in first.");
    }

    public static String imageUrl(StubRequest r, String kind, Object id) {
        return r.server.getBaseUrl() + "/image/" + kind + "/" + id + ".png";
    }

    public static String artist(StubRequest r, JsonObject a) {
        return "<artist>" + el("artistId", Catalogue.str(a, "id")) + el("artistName", Catalogue.str(a, "name"))
                + el("nationality", Catalogue.str(a, "nationality")) + el("gender", Catalogue.str(a, "gender"))
                + el("isGroup", a.has("isGroup") && a.get("isGroup").getAsBoolean())
                + el("debutDate", Catalogue.str(a, "debutDate"))
                + el("trackCount", r.catalogue().where("tracks", "artistIds", Catalogue.str(a, "id")).size())
                + el("albumCount", r.catalogue().where("albums", "artistIds", Catalogue.str(a, "id")).size())
                + el("imageUrl", imageUrl(r, "artist", Catalogue.str(a, "id"))) + "</artist>";
    }

    public static String artists(StubRequest r, List<JsonObject> artists) {
        StringBuilder xml = new StringBuilder("<artists>");
        for (JsonObject a : artists) {
            xml.append(artist(r, a));
        }
        return xml.append("</artists>").toString();
    }

    public static String album(StubRequest r, JsonObject a) {
        String id = Catalogue.str(a, "id");
        List<JsonObject> artists = r.catalogue().refs(a, "artistIds", "artists");
        return "<album>" + el("albumId", id) + el("albumTitle", Catalogue.str(a, "title"))
                + el("imageUrl", imageUrl(r, "album", id)) + el("releaseDate", Catalogue.str(a, "releaseDate"))
                + el("artistTotalCount", artists.size())
                + el("trackTotalCount", r.catalogue().where("tracks", "albumId", id).size())
                + artists(r, artists) + "</album>";
    }

    public static String albums(StubRequest r, List<JsonObject> albums) {
        StringBuilder xml = new StringBuilder("<albums>");
        for (JsonObject a : albums) {
            xml.append(album(r, a));
        }
        return xml.append("</albums>").toString();
    }

    public static String track(StubRequest r, JsonObject t) {
        JsonObject album = r.catalogue().byId("albums", Catalogue.str(t, "albumId"));
        return "<track>" + el("trackId", Catalogue.str(t, "id")) + el("trackTitle", Catalogue.str(t, "title"))
                + el("hasLyric", t.has("lyric")) + el("isStreaming", true) + el("isDownload", true)
                + el("isMobileDownload", true) + el("isTaggable", true)
                + el("hasVideo", !r.catalogue().where("videos", "trackId", Catalogue.str(t, "id")).isEmpty())
                + el("trackNumber", Catalogue.num(t, "trackNumber")) + el("discNumber", 1)
                + artists(r, r.catalogue().refs(t, "artistIds", "artists"))
                + (album != null ? album(r, album) : "") + "</track>";
    }

    public static String tracks(StubRequest r, List<JsonObject> tracks) {
        StringBuilder xml = new StringBuilder("<tracks>");
        for (JsonObject t : tracks) {
            xml.append(track(r, t));
        }
        return xml.append("</tracks>").toString();
    }
}
