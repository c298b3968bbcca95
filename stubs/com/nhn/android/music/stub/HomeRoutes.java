/*
 * Serves the home card list, 20 cards a page, with the count of all cards, and serves every
 * catalogue banner. Each card gathers the tracks, albums, banners and genres whose ids it lists.
 * It builds them with the Xml and ChartRoutes builders, and adds the artist named by artistId when
 * the catalogue holds one.
 */
package com.nhn.android.music.stub;

import com.google.gson.JsonObject;

import java.util.List;

/** API stand-in routes of inventory group 1: the home cards and the start-up banners. */
final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(MusicStubServer server) {
        server.route("GET", "/card/cards", new MusicStubServer.Handler() {
            @Override
            public fi.iki.elonen.NanoHTTPD.Response handle(StubRequest r) {
                List<JsonObject> cards = r.catalogue().items("cards");
                StringBuilder xml = new StringBuilder(Xml.el("cardTotalCount", cards.size())).append("<cards>");
                for (JsonObject card : r.page(cards, 20)) {
                    xml.append(card(r, card));
                }
                return Xml.result(xml.append("</cards>").toString());
            }
        });
        server.route("GET", "/notification/startup/banners", new MusicStubServer.Handler() {
            @Override
            public fi.iki.elonen.NanoHTTPD.Response handle(StubRequest r) {
                List<JsonObject> banners = r.catalogue().items("banners");
                return Xml.result(banners(r, banners) + Xml.el("bannersTotalCount", banners.size()));
            }
        });
    }

    static String banners(StubRequest r, List<JsonObject> banners) {
        StringBuilder xml = new StringBuilder("<banners>");
        for (JsonObject b : banners) {
            xml.append("<banner>").append(Xml.el("bannerSeq", Catalogue.str(b, "id")))
                    .append(Xml.el("imageUrl", Xml.imageUrl(r, "banner", Catalogue.str(b, "id"))))
                    .append(Xml.el("linkUrl", Catalogue.str(b, "linkUrl"))).append(Xml.el("bgColor", Catalogue.str(b, "bgColor")))
                    .append("</banner>");
        }
        return xml.append("</banners>").toString();
    }

    /** A card: its fields, and the catalogue items its ids name, in its collection. */
    private static String card(StubRequest r, JsonObject card) {
        Catalogue c = r.catalogue();
        String collection = "";
        if (card.has("trackIds")) {
            List<JsonObject> tracks = c.refs(card, "trackIds", "tracks");
            // A chart card's tracks carry their ranks, as the chart's do.
            collection += "CHART".equals(Catalogue.str(card, "type")) ? ChartRoutes.rankedTracks(r, tracks, 1) : Xml.tracks(r, tracks);
        }
        if (card.has("albumIds")) {
            collection += Xml.albums(r, c.refs(card, "albumIds", "albums"));
        }
        if (card.has("bannerIds")) {
            collection += banners(r, c.refs(card, "bannerIds", "banners"));
        }
        if (card.has("genreIds")) {
            collection += ChartRoutes.genreInfos(r, c.refs(card, "genreIds", "genres"));
        }
        JsonObject artist = c.byId("artists", Catalogue.str(card, "artistId"));
        return "<card>" + Xml.el("id", Catalogue.str(card, "id")) + Xml.el("type", Catalogue.str(card, "type"))
                + Xml.el("detailedType", Catalogue.str(card, "detailedType"))
                + Xml.el("title", Catalogue.str(card, "title")) + Xml.el("subTitle", Catalogue.str(card, "subTitle"))
                + Xml.el("imgLink", Xml.imageUrl(r, "card", Catalogue.str(card, "id"))) + Xml.el("endUrl", Catalogue.str(card, "endUrl"))
                + (artist != null ? Xml.artist(r, artist) : "")
                + (collection.isEmpty() ? "" : Xml.wrap("cardCollection", collection)) + "</card>";
    }
}
