package com.nhn.android.music.stub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.Response;

/**
 * API stand-in routes of inventory group 13: likes. A like's key is the app's contents id, the
 * type and the catalogue id ("TRACK_301", "ALBUM_201", "ARTIST_101", "VIDEO_MV_401", "CARD_2",
 * "TT_TAG_5"...). Each user's likes are kept newest first in the user's state; the like count of
 * a content is the number of users who like it. The legacy H /like_* calls answer JSON
 * ("success" plus the fields the app reads), the lists answer XML.
 */
final class LikeRoutes {
    /** Key prefix to catalogue section; the prefixes are LikeActionType's, longest first. */
    private static final String[][] SECTIONS = {
            {"MUSICIANLEAGUE_CONTENTS_", "leagueContents"}, {"VIDEO_MV_", "videos"}, {"TT_TAG_", "tags"},
            {"TT_USER_", null}, {"TRACK_", "tracks"}, {"ALBUM_", "albums"}, {"ARTIST_", "artists"}, {"CARD_", "cards"}};

    private LikeRoutes() {
    }

    /** The user's liked keys, newest first. */
    static Set<String> likes(StubRequest r) {
        return r.userState("likes", LinkedHashSet::new);
    }

    /** Users liking each key (shared by all users). */
    private static Map<String, Set<String>> likers(StubRequest r) {
        return r.server.getState().of("", "likers", HashMap::new);
    }

    static void register(MusicStubServer server) {
        server.route("GET", "/like_info", r -> {
            String key = r.param("contentsId", "");
            if (!exists(r, key)) {
                return json(false, "ER404", "No such content.", "{}");
            }
            long timestamp = System.currentTimeMillis();
            boolean liked = r.user != null && isLiked(r, key);
            return json(true, null, null, "{\"timestamp\":" + timestamp + ",\"likeItToken\":\"" + token(r, key, timestamp)
                    + "\",\"likeItContent\":{\"likeItCount\":" + count(r, key) + ",\"contentsId\":\"" + key + "\"}"
                    + ",\"likeItContentsYn\":\"" + (liked ? "Y" : "N") + "\"}");
        });
        server.route("GET", "/like_action", r -> {
            String key = r.param("contentsId", "");
            if (r.user == null) {
                return json(false, "ER310", "Sign in first.", "{}");
            }
            if (!exists(r, key)) {
                return json(false, "ER404", "No such content.", "{}");
            }
            setLiked(r, key, true);
            return json(true, null, null, "{\"resultStatusCode\":0,\"likeItCount\":" + count(r, key) + ",\"likeItContentsYn\":\"Y\"}");
        });
        server.route("GET", "/like_cancel", r -> {
            String key = r.param("contentsId", "");
            if (r.user == null) {
                return json(false, "ER310", "Sign in first.", "{}");
            }
            if (!exists(r, key)) {
                return json(false, "ER404", "No such content.", "{}");
            }
            setLiked(r, key, false);
            // 2003: the like is cancelled.
            return json(true, null, null, "{\"resultStatusCode\":2003,\"contents\":{\"likeItCount\":" + count(r, key) + "}}");
        });
        server.route("GET", "/like_multi_cancel", r -> {
            if (r.user == null) {
                return json(false, "ER310", "Sign in first.", "{}");
            }
            StringBuilder failed = new StringBuilder();
            for (String key : r.param("contentsIds", "").split(",")) {
                if (exists(r, key.trim()) && isLiked(r, key.trim())) {
                    setLiked(r, key.trim(), false);
                } else if (!key.trim().isEmpty()) {
                    failed.append(failed.length() > 0 ? "," : "").append('"').append(key.trim()).append('"');
                }
            }
            return json(true, null, null, "{\"resultStatusCode\":0,\"failContentsIds\":[" + failed + "]}");
        });
        server.route("GET", "/like_group_info", r -> {
            StringBuilder contents = new StringBuilder();
            for (String key : r.param("contentsIds", "").split(",")) {
                if (!exists(r, key.trim())) {
                    continue;
                }
                contents.append(contents.length() > 0 ? "," : "").append("{\"contentsId\":\"").append(key.trim())
                        .append("\",\"likeItCount\":").append(count(r, key.trim())).append(",\"likeItYn\":\"")
                        .append(r.user != null && isLiked(r, key.trim()) ? "Y" : "N").append("\"}");
            }
            return json(true, null, null, "{\"resultStatusCode\":0,\"resultMessage\":\"OK\",\"contents\":[" + contents + "]}");
        });

        server.route("GET", "/my_like/tracks", r -> {
            if (r.user == null) {
                return Xml.notLoggedIn();
            }
            List<JsonObject> tracks = liked(r, "TRACK_", "tracks");
            return Xml.result(Xml.el("trackTotalCount", tracks.size()) + Xml.tracks(r, r.page(tracks, 50)));
        });
        server.route("GET", "/my_like/albums", r -> {
            if (r.user == null) {
                return Xml.notLoggedIn();
            }
            List<JsonObject> albums = liked(r, "ALBUM_", "albums");
            return Xml.result(Xml.el("albumTotalCount", albums.size()) + Xml.albums(r, r.page(albums, 50)));
        });
        server.route("GET", "/my_like/artists", r -> {
            if (r.user == null) {
                return Xml.notLoggedIn();
            }
            List<JsonObject> artists = liked(r, "ARTIST_", "artists");
            StringBuilder xml = new StringBuilder("<artists>");
            for (JsonObject a : r.page(artists, 50)) {
                xml.append(newArtist(r, a));
            }
            return Xml.result(Xml.el("artistTotalCount", artists.size()) + xml.append("</artists>"));
        });
        server.route("GET", "/my_like/videos", r -> {
            if (r.user == null) {
                return Xml.notLoggedIn();
            }
            List<JsonObject> videos = liked(r, "VIDEO_MV_", "videos");
            StringBuilder xml = new StringBuilder("<videos>");
            for (JsonObject v : r.page(videos, 50)) {
                JsonObject track = r.catalogue().byId("tracks", Catalogue.str(v, "trackId"));
                xml.append("<video>").append(Xml.el("videoId", Catalogue.str(v, "id"))).append(Xml.el("title", Catalogue.str(v, "title")))
                        .append(Xml.el("imageUrl", Xml.imageUrl(r, "video", Catalogue.str(v, "id"))))
                        .append(Xml.el("playTime", Catalogue.num(v, "playTime"))).append("<artists>");
                for (JsonObject a : r.catalogue().refs(v, "artistIds", "artists")) {
                    xml.append(newArtist(r, a));
                }
                xml.append("</artists>").append(track != null ? Xml.track(r, track) : "").append("</video>");
            }
            return Xml.result(Xml.el("videoTotalCount", videos.size()) + xml.append("</videos>"));
        });
        MusicStubServer.Handler league = r -> r.user == null ? Xml.notLoggedIn()
                : Xml.result(Xml.el("trackTotalCount", 0) + Xml.el("videoTotalCount", 0));
        server.route("GET", "/my_like/league/tracks", league);
        server.route("GET", "/my_like/league/videos", league);

        server.route("GET", "/my_music/myLike/home", r -> {
            if (r.user == null) {
                return Xml.notLoggedIn();
            }
            StringBuilder xml = new StringBuilder("<entries>");
            String[][] groups = {{"TRACK", "TRACK_", "tracks"}, {"ALBUM", "ALBUM_", "albums"}, {"ARTIST", "ARTIST_", "artists"}};
            for (String[] g : groups) {
                List<JsonObject> items = liked(r, g[1], g[2]);
                if (items.isEmpty()) {
                    continue;
                }
                xml.append("<entry>").append(Xml.el("contentTotalCount", items.size())).append(Xml.el("likeGroupCode", g[0]))
                        .append("<contents>");
                for (JsonObject item : items.subList(0, Math.min(3, items.size()))) {
                    xml.append(g[2].equals("tracks") ? Xml.track(r, item) : g[2].equals("albums") ? Xml.album(r, item) : Xml.artist(r, item));
                }
                xml.append("</contents></entry>");
            }
            return Xml.result(xml.append("</entries>").toString());
        });
        server.route("GET", "/music/mobilemusicapp_mymusic_mylike_cards.xml", r -> {
            if (r.user == null) {
                return Xml.messageError("ER310", "Sign in first.");
            }
            List<JsonObject> cards = liked(r, "CARD_", "cards");
            List<JsonObject> page = r.page(cards, 20);
            StringBuilder xml = new StringBuilder("<cardList>");
            for (JsonObject c : page) {
                xml.append("<card>").append(Xml.el("id", Catalogue.str(c, "id"))).append(Xml.el("title", Catalogue.str(c, "title")))
                        .append(Xml.el("linkURL", Catalogue.str(c, "endUrl")))
                        .append(Xml.el("imageURL", Xml.imageUrl(r, "card", Catalogue.str(c, "id")))).append("</card>");
            }
            xml.append(Xml.el("cardListCount", cards.size())).append(Xml.el("more", r.start() - 1 + page.size() < cards.size()));
            return Xml.message(xml.append("</cardList>").toString());
        });
    }

    /** The NewArtist element of the V2 artist lists. */
    static String newArtist(StubRequest r, JsonObject a) {
        String id = Catalogue.str(a, "id");
        return "<artist>" + Xml.el("artistId", id) + Xml.el("artistName", Catalogue.str(a, "name"))
                + Xml.el("gender", Catalogue.str(a, "gender")) + Xml.el("isGroup", a.has("isGroup") && a.get("isGroup").getAsBoolean())
                + Xml.el("debutDate", Catalogue.str(a, "debutDate"))
                + Xml.el("trackCount", r.catalogue().where("tracks", "artistIds", id).size())
                + Xml.el("albumCount", r.catalogue().where("albums", "artistIds", id).size())
                + Xml.el("imageUrl", Xml.imageUrl(r, "artist", id)) + "</artist>";
    }

    /** Whether the key names a content of the catalogue, or a tag or tag user where TagRoutes keeps them. */
    private static boolean exists(StubRequest r, String key) {
        for (String[] s : SECTIONS) {
            if (key.startsWith(s[0]) && key.length() > s[0].length()) {
                String id = key.substring(s[0].length());
                return (s[0].startsWith("TT_") ? TagRoutes.lookup(r, s[0], id) : r.catalogue().byId(s[1], id)) != null;
            }
        }
        return false;
    }

    private static boolean isLiked(StubRequest r, String key) {
        Set<String> likes = likes(r);
        synchronized (likes) {
            return likes.contains(key);
        }
    }

    private static void setLiked(StubRequest r, String key, boolean liked) {
        Set<String> likes = likes(r);
        Map<String, Set<String>> likers = likers(r);
        synchronized (likers) {
            synchronized (likes) {
                likes.remove(key);
                if (liked) {
                    // Newest first.
                    List<String> old = new ArrayList<String>(likes);
                    likes.clear();
                    likes.add(key);
                    likes.addAll(old);
                }
            }
            Set<String> users = likers.computeIfAbsent(key, k -> new LinkedHashSet<String>());
            if (liked) {
                users.add(r.user);
            } else {
                users.remove(r.user);
            }
        }
    }

    private static int count(StubRequest r, String key) {
        Map<String, Set<String>> likers = likers(r);
        synchronized (likers) {
            Set<String> users = likers.get(key);
            return users == null ? 0 : users.size();
        }
    }

    /** The catalogue items of one type the user likes, newest first. */
    private static List<JsonObject> liked(StubRequest r, String prefix, String section) {
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (String id : likedIds(r, prefix)) {
            JsonObject item = r.catalogue().byId(section, id);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    /** The ids of one type (the key prefix) the user likes, newest first. */
    static List<String> likedIds(StubRequest r, String prefix) {
        List<String> keys;
        Set<String> likes = likes(r);
        synchronized (likes) {
            keys = new ArrayList<String>(likes);
        }
        List<String> ids = new ArrayList<String>();
        for (String key : keys) {
            if (key.startsWith(prefix)) {
                ids.add(key.substring(prefix.length()));
            }
        }
        return ids;
    }

    private static String token(StubRequest r, String key, long timestamp) {
        return Integer.toHexString((r.user + "|" + key + "|" + timestamp).hashCode());
    }

    private static Response json(boolean success, String code, String message, String result) {
        String body = "{\"success\":" + success + (code != null ? ",\"code\":\"" + code + "\"" : "")
                + (message != null ? ",\"message\":\"" + message + "\"" : "") + ",\"result\":" + result + "}";
        return NanoHTTPD.newFixedLengthResponse(Response.Status.OK, "application/json; charset=UTF-8", body);
    }
}
