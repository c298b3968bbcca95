package com.nhn.android.music.stub;

import java.util.ArrayList;
import java.util.List;

import fi.iki.elonen.NanoHTTPD.Response;

/**
 * API stand-in routes of inventory group 16: the NDrive cloud (NC, the https root) and its ticket
 * (V1). Every signed-in user has a cloud drive here, kept in the user's state; a new user's drive
 * holds no music files, which the app lists as an empty cloud. Nobody holds a cloud ticket.
 */
final class CloudRoutes {
    private CloudRoutes() {
    }

    /** The user's cloud music files (paths); none for a new user. */
    static List<String> files(StubRequest r) {
        return r.userState("cloudFiles", ArrayList::new);
    }

    static void register(MusicStubServer server) {
        MusicStubServer.Handler userInfo = r -> {
            Response refused = refused(r);
            if (refused != null) {
                return refused;
            }
            return Xml.ok("<data>" + result(0, "success") + "<response>" + Xml.el("userid", r.user)
                    + Xml.el("useridx", useridx(r)) + Xml.el("setidc", "1") + Xml.el("islow", "N")
                    + Xml.el("cmsdomain", r.server.getBaseUrl().replace("http://", "")) + "</response></data>");
        };
        server.route("GET", "/GetRegisterUserInfo.ndrive", userInfo);
        server.route("POST", "/SetRegisterUserInfo.ndrive", userInfo);
        server.route("GET", "/GetMusicListCount.ndrive", r -> {
            Response refused = refused(r);
            if (refused != null) {
                return refused;
            }
            List<String> files = files(r);
            return Xml.ok("<data>" + result(0, "success") + "<response>" + Xml.el("href", r.param("orgresource", "/"))
                    + Xml.el("filecount", files.size()) + "</response></data>");
        });
        server.route("GET", "/GetMusicList.ndrive", r -> {
            Response refused = refused(r);
            if (refused != null) {
                return refused;
            }
            StringBuilder xml = new StringBuilder("<response>");
            for (String path : r.page(files(r), 50)) {
                xml.append("<propstat>").append(Xml.el("href", path)).append("<prop>").append(Xml.el("resourcetype", "property"))
                        .append(Xml.el("title", path.substring(path.lastIndexOf('/') + 1))).append("</prop></propstat>");
            }
            return Xml.ok("<data>" + result(0, "success") + xml.append("</response>") + "</data>");
        });
        server.route("GET", "/music/userInfo_isPayedUser.xml", r -> r.user == null ? Xml.messageError("ER310", "Sign in first.")
                : Xml.message(Xml.el("errorMessage", "You have no cloud ticket.") + Xml.el("isPayedUser", false)));
    }

    /** The refusal of a call without the signed-in user, or naming another user; null when allowed. */
    private static Response refused(StubRequest r) {
        if (r.user == null) {
            return Xml.ok("<data>" + result(1001, "Sign in first.") + "</data>");
        }
        if (!r.user.equals(r.param("userid", r.user))) {
            return Xml.ok("<data>" + result(1002, "Another user's drive.") + "</data>");
        }
        String idx = r.param("useridx");
        if (idx != null && !idx.equals(useridx(r))) {
            return Xml.ok("<data>" + result(1002, "Another user's drive.") + "</data>");
        }
        return null;
    }

    private static String useridx(StubRequest r) {
        return String.valueOf(r.user.hashCode() & 0x7fffffff);
    }

    private static String result(int code, String message) {
        return "<result>" + Xml.el("resultcode", code) + Xml.el("message", message) + "</result>";
    }
}
