package com.nhn.android.music.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * API stand-in routes of inventory group 17: the user's history of recognised tracks
 * (H /music_history_result/), kept newest first in the user's state. Nothing here records new
 * entries (the recogniser stand-in recognises nothing), so a new user's history is empty.
 */
final class HistoryRoutes {
    private static final String P = "/music_history_result/";

    private HistoryRoutes() {
    }

    /** The user's recognised track ids, newest first. */
    static List<String> history(StubRequest r) {
        return r.userState("searchHistory", ArrayList::new);
    }

    static void register(MusicStubServer server) {
        server.route("GET", P + "searchHistory", r -> {
            if (r.user == null || !r.user.equals(r.param("userID", r.user))) {
                return Xml.notLoggedIn();
            }
            List<String> history = history(r);
            synchronized (history) {
                List<String> page = r.page(history, 50);
                return Xml.result(Xml.el("searchDate", r.param("searchDate",
                        new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date())))
                        + Xml.el("totalCount", history.size()) + Xml.el("trackIds", page.isEmpty() ? null : String.join(",", page)));
            }
        });
        server.route("POST", P + "searchHistory/delete", r -> {
            if (r.user == null || !r.user.equals(r.param("userID"))) {
                return Xml.ok("<result>FAIL</result>");
            }
            List<String> history = history(r);
            Set<String> ids = new HashSet<String>();
            for (String id : r.param("trackIds", "").split(",")) {
                ids.add(id.trim());
            }
            synchronized (history) {
                history.removeIf(ids::contains);
            }
            return Xml.ok("<result>SUCCESS</result>");
        });
    }
}
