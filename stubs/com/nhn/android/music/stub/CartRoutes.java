package com.nhn.android.music.stub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.Response;

/**
 * API stand-in routes of inventory group 15: the cart's track and right lists, inventory saves,
 * download URLs, purchases (my_music/myDownload, mymusic/download/league/tracks) and the ticket
 * summary. Nobody has bought anything here: the billing side answers unpaid (no right, no ticket,
 * no inventory, no purchase), and a purchase download is refused. A rental (MR) download gets the
 * URL of a protected file on this server, so the download runs to the DRM licence, which the
 * licence check on the device refuses.
 */
final class CartRoutes {
    private static final String V1 = "/music/";

    private CartRoutes() {
    }

    static void register(MusicStubServer server) {
        server.route("POST", V1 + "mobilemusicapp_cart_defaultTab.xml", r -> r.user == null ? notLoggedIn()
                : Xml.message(Xml.el("tab", "MP3_EACH")));
        server.route("POST", V1 + "mobilemusicapp_cart_downloadTrackList.xml", r -> {
            if (r.user == null) {
                return notLoggedIn();
            }
            List<JsonObject> tracks = tracks(r);
            StringBuilder xml = new StringBuilder("<trackList>");
            for (JsonObject t : tracks) {
                xml.append("<track>").append(Xml.el("trackId", Catalogue.str(t, "id"))).append(Xml.el("fileFormat", "MP3"))
                        .append(Xml.el("has128Mp3", true)).append(Xml.el("has192Mp3", true)).append(Xml.el("has320Mp3", true))
                        .append(Xml.el("isAoddDownload", true)).append(Xml.el("isPrddDownload", false))
                        .append(Xml.el("hasInventory", false)).append(Xml.el("isFree", false))
                        .append(Xml.el("itemPrice", 700)).append("</track>");
            }
            return Xml.message(Xml.el("trackCount", tracks.size()) + xml.append("</trackList>"));
        });
        server.route("POST", V1 + "mobilemusicapp_cart_mrDownloadTrackList.xml", r -> {
            if (r.user == null) {
                return notLoggedIn();
            }
            List<JsonObject> tracks = tracks(r);
            StringBuilder xml = new StringBuilder("<trackList>");
            for (JsonObject t : tracks) {
                xml.append("<track>").append(Xml.el("trackId", Catalogue.str(t, "id"))).append(Xml.el("isMobileDownload", true))
                        .append(Xml.el("hasInventory", false)).append(Xml.el("isFree", false)).append("</track>");
            }
            return Xml.message(Xml.el("trackCount", tracks.size()) + xml.append("</trackList>"));
        });
        MusicStubServer.Handler noRight = r -> r.user == null ? notLoggedIn()
                : Xml.message(Xml.el("restCountSum", 0) + Xml.el("rightCount", 0));
        server.route("POST", V1 + "mobilemusicapp_cart_downloadRightInfo.xml", noRight);
        server.route("POST", V1 + "mobilemusicapp_cart_mrDownloadRightInfo.xml", noRight);
        MusicStubServer.Handler noInventory = r -> r.user == null ? notLoggedIn()
                : Xml.message(Xml.el("nextAction", "STOP") + dialog("You have no download ticket.")
                        + Xml.el("restCountSum", 0) + Xml.el("authCode", "114") + Xml.el("errorMessage", "You have no download ticket."));
        server.route("POST", V1 + "mobilemusicapp_cart_saveInventory.xml", noInventory);
        server.route("POST", V1 + "mobilemusicapp_cart_saveMRInventory.xml", noInventory);
        // A purchased (MP3) download: nothing was bought, so it is refused.
        server.route("GET", V1 + "playInfo_trackDownloadUrl.xml", r -> {
            if (r.user == null) {
                return notLoggedIn();
            }
            JsonObject track = r.catalogue().byId("tracks", r.param("trackId"));
            if (track == null) {
                return Xml.messageError("ER404", "No such track.");
            }
            return Xml.message(Xml.track(r, track) + Xml.el("authCode", "114") + Xml.el("authType", "NONE")
                    + Xml.el("errorMessage", "You have no download ticket."));
        });
        // A rental (MR) download: the protected file, whose licence the device must get.
        server.route("GET", V1 + "mobilemusicapp_cart_mrDownloadUrl.xml", r -> {
            if (r.user == null) {
                return notLoggedIn();
            }
            String id = r.param("trackId");
            JsonObject track = r.catalogue().byId("tracks", id);
            if (track == null) {
                return Xml.messageError("ER404", "No such track.");
            }
            return Xml.message(Xml.track(r, track) + "<source>" + Xml.el("type", "AAC_320")
                    + Xml.el("url", r.server.getBaseUrl() + "/download/" + id + ".dcf") + Xml.el("buildDate", "20181201")
                    + Xml.el("fileName", id + ".dcf") + "</source>" + Xml.el("nextAction", "START"));
        });
        // The protected file: the DCF signature, then the track's audio.
        server.route("GET", "/download/{file}", r -> {
            JsonObject track = r.catalogue().byId("tracks", r.path("file").replace(".dcf", ""));
            if (track == null) {
                return NanoHTTPD.newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "no such file");
            }
            byte[] tone = PlayRoutes.tone(Catalogue.num(track, "tone"), Catalogue.num(track, "playTime"));
            byte[] file = new byte[4 + tone.length];
            System.arraycopy(new byte[] {0x66, 0x6D, 0x64, 0x72}, 0, file, 0, 4);
            System.arraycopy(tone, 0, file, 4, tone.length);
            return PlayRoutes.ranged(r, file, "application/octet-stream");
        });
        // Purchases and rentals of the user, and bought league tracks: none.
        server.route("GET", "/my_music/myDownload", r -> r.user == null ? Xml.notLoggedIn()
                : Xml.result(Xml.el("trackTotalCount", 0) + "<tracks></tracks>"));
        server.route("GET", "/mymusic/download/league/tracks", r -> r.user == null ? Xml.notLoggedIn()
                : Xml.result(Xml.el("trackTotalCount", 0) + "<tracks></tracks>"));
        server.route("GET", V1 + "mobilemusicapp_ticket_simpleInfoV4.xml", r -> r.user == null ? Xml.notLoggedIn()
                : Xml.result(Xml.el("leftTicketName", "No ticket") + Xml.el("rightAdditionalText", "Buy a ticket")
                        + Xml.el("hasTicket", false)));
    }

    private static Response notLoggedIn() {
        return Xml.messageError("ER310", "Sign in first.");
    }

    private static String dialog(String message) {
        return "<dialog>" + Xml.el("isDisplay", true) + Xml.el("type", "ALERT") + "<alert>" + Xml.el("title", "Download")
                + Xml.el("msg", message) + "</alert></dialog>";
    }

    /** The catalogue tracks the form's trackIds name, in their order; unknown ids are left out. */
    private static List<JsonObject> tracks(StubRequest r) {
        List<JsonObject> tracks = new ArrayList<JsonObject>();
        for (String id : r.param("trackIds", "").split(",")) {
            JsonObject track = r.catalogue().byId("tracks", id.trim());
            if (track != null) {
                tracks.add(track);
            }
        }
        return tracks;
    }
}
