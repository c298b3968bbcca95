/*
 * Keeps push settings per device token in the server state, and every push route answers NO_DEVICE
 * when deviceToken is absent or empty. The notice list is built from the catalogue and, unless
 * archive=Y, drops notices whose end date is before today.
 */
package com.nhn.android.music.stub;

import com.google.gson.JsonObject;

import fi.iki.elonen.NanoHTTPD.Response;

/**
 * API stand-in routes of inventory group 18: the push settings (V2 push/info, popup, manage), kept
 * per device token, and the notice list (the url_naver_notice authority, read by a SAX handler)
 * from the catalogue's notices {id (seq), type, title, content, body, linkURL, expsStartDate,
 * expsEndDate}; "archive=Y" asks for all of them, else only those still shown.
 */
final class PushRoutes {
    /** One device's push settings and whether its opt-in popup was shown. */
    static final class Settings {
        String activated = "Y";
        String marketing = "N";
        boolean popupShown;
    }

    private PushRoutes() {
    }

    static void register(MusicStubServer server) {
        server.route("GET", "/push/info", r -> {
            Settings s = settings(r);
            if (s == null) {
                return Xml.result(Xml.el("code", "NO_DEVICE") + Xml.el("msg", "deviceToken is missing."));
            }
            return Xml.result(Xml.el("code", "SUCCESS") + Xml.el("msg", "OK") + Xml.el("deviceToken", r.param("deviceToken"))
                    + Xml.el("platformType", r.param("platformType")) + Xml.el("deviceId", r.param("deviceId"))
                    + Xml.el("isActivated", s.activated) + Xml.el("isMarketingActivated", s.marketing)
                    + Xml.el("routeType", r.param("routeType")) + Xml.el("isMannerMode", "N"));
        });
        server.route("GET", "/push/popup", r -> {
            Settings s = settings(r);
            if (s == null) {
                return Xml.result(Xml.el("code", "NO_DEVICE") + Xml.el("msg", "deviceToken is missing."));
            }
            boolean show = !s.popupShown && "N".equals(s.marketing);
            s.popupShown = true;
            return Xml.result(Xml.el("code", "SUCCESS") + Xml.el("msg", "OK") + Xml.el("isShowPopup", show ? "Y" : "N")
                    + Xml.el("isActivated", s.activated) + Xml.el("isMarketingActivated", s.marketing)
                    + Xml.el("messageText", "Get news of new music and events?"));
        });
        server.route("POST", "/push/manage", r -> {
            Settings s = settings(r);
            if (s == null) {
                return Xml.result(Xml.el("code", "NO_DEVICE") + Xml.el("msg", "deviceToken is missing."));
            }
            s.activated = yesNo(r.param("isActivated"), s.activated);
            // Only a request that sets the marketing setting gets a message to show.
            boolean marketingSet = yesNo(r.param("isMarketingActivated"), null) != null;
            s.marketing = yesNo(r.param("isMarketingActivated"), s.marketing);
            return Xml.result(Xml.el("code", "SUCCESS") + Xml.el("msg", "OK") + Xml.el("messageText",
                    marketingSet ? "Marketing notices are " + ("Y".equals(s.marketing) ? "on." : "off.") : null));
        });
        server.route("GET", "/url_naver_notice", PushRoutes::notices);
    }

    static Settings settings(StubRequest r) {
        String token = r.param("deviceToken");
        return token == null || token.isEmpty() ? null : r.server.getState().of(token, "push", Settings::new);
    }

    static String yesNo(String value, String otherwise) {
        return "Y".equals(value) || "N".equals(value) ? value : otherwise;
    }

    /** The notices of the app the request names; outside the archive, only those whose end date has not passed. */
    static Response notices(StubRequest r) {
        StringBuilder xml = new StringBuilder("<notices>");
        if ("music".equals(r.param("app"))) {
            String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
            for (JsonObject n : r.catalogue().items("notices")) {
                String end = Catalogue.str(n, "expsEndDate");
                if (!"Y".equals(r.param("archive")) && end != null && end.compareTo(today) < 0) {
                    continue;
                }
                xml.append("<notice>").append(Xml.el("seq", Catalogue.str(n, "id"))).append(Xml.el("type", Catalogue.str(n, "type")))
                        .append(Xml.el("title", Catalogue.str(n, "title"))).append(Xml.el("content", Catalogue.str(n, "content")))
                        .append(Xml.el("body", Catalogue.str(n, "body"))).append(Xml.el("linkURL", Catalogue.str(n, "linkURL")))
                        .append(Xml.el("expsStartDate", Catalogue.str(n, "expsStartDate"))).append(Xml.el("expsEndDate", end))
                        .append(Xml.el("expsStartTime", "00:00")).append(Xml.el("expsEndTime", "23:59"))
                        .append(Xml.el("osVersion", "ALL")).append(Xml.el("closedOPT", "N")).append(Xml.el("provide", "Y")).append("</notice>");
            }
        }
        return Xml.ok(xml.append("</notices>").toString());
    }
}
