package com.nhn.android.music.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.Response;

/**
 * API stand-in routes of inventory group 9: tags (V2 opentag/ and v2_opentag/, and the my_music/
 * tag calls). A tag is a catalogue item {id, name, userId, nickname, trackIds, recommended,
 * playCount, likeCount, registDate, taggerRange, message; musicnsTag and artistId for a musician's
 * tag}; its contents are its tracks, each known by the content key "TRACK|trackId" the app sends.
 * A tag theme {id, title, tagIds} is a THEME_TAG area of the tag home. A tag a user makes, edits or deletes is kept in that
 * user's state (a copy of a catalogue tag once the user edits it, marked "deleted" when removed).
 */
final class TagRoutes {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(900);
    private static final int MAX_NAME = 20;

    /** One user's tags (made or edited) and liked tag contents. */
    static final class Store {
        final Map<String, JsonObject> tags = new LinkedHashMap<String, JsonObject>();
        final Set<String> contentLikes = new HashSet<String>();
    }

    private TagRoutes() {
    }

    static void register(MusicStubServer server) {
        for (String p : new String[] { "/opentag", "/v2_opentag" }) {
            server.route("GET", p + "/popTags", r -> tagList(r, sorted(visible(r), "playCount")));
            server.route("GET", p + "/newTags", r -> tagList(r, sorted(visible(r), "registDate")));
            server.route("GET", p + "/tags", r -> tagList(r, bySort(r, searchTags(r), "name")));
            server.route("GET", p + "/popUsers", r -> userList(r, users(r)));
            server.route("GET", p + "/musicnsUsers", r -> userList(r, bySort(r, musicians(r), "nickname")));
            server.route("GET", p + "/tag/{tagId}", r -> {
                JsonObject tag = find(r, r.path("tagId"));
                return tag == null ? Xml.notFound("tag") : Xml.result(tag(r, tag, "tag"));
            });
            server.route("GET", p + "/tag/{tagId}/contentIds", r -> {
                JsonObject tag = find(r, r.path("tagId"));
                if (tag == null) {
                    return Xml.notFound("tag");
                }
                List<String> ids = contentIds(tag);
                // Sorted as asked, ties in the tag's order: POPULAR liked first, ADD oldest added first, DATE newest.
                String sort = r.param("sortForContents", "");
                Comparator<String> byAdded = Comparator.comparing((String id) -> added(tag, id.substring(id.indexOf('|') + 1)));
                if (sort.equals("POPULAR")) {
                    ids.sort(Comparator.comparing((String id) -> !liked(r, tag, id)));
                } else if (sort.equals("ADD")) {
                    ids.sort(byAdded);
                } else if (sort.equals("DATE")) {
                    ids.sort(byAdded.reversed());
                }
                return Xml.result(Xml.el("contentIdTotalCount", ids.size()) + Xml.el("contentIds", String.join(",", ids)));
            });
            server.route("GET", p + "/tag/{tagId}/contents/{ids}", r -> contents(r, r.path("ids")));
            server.route("POST", p + "/tag/{tagId}/get/contents", r -> contents(r, r.param("contentIds", "")));
            server.route("GET", p + "/tag/{tagId}/contents/{ids}/like", r -> {
                JsonObject tag = find(r, r.path("tagId"));
                if (tag == null) {
                    return Xml.notFound("tag");
                }
                List<String> ids = inTag(tag, r.path("ids"));
                return Xml.result(wrapAll(r, tag, ids, "tagContentPrefs") + Xml.el("tagTotalCount", ids.size())
                        + Xml.el("start", 1) + Xml.el("display", ids.size()));
            });
            server.route("GET", p + "/verify/tagName", TagRoutes::verifyName);
            server.route("GET", p + "/verify/tagging", TagRoutes::verifyTagging);
            server.route("POST", p + "/tag", TagRoutes::create);
            server.route("PUT", p + "/tag/{tagId}", r -> {
                JsonObject tag = own(r, r.path("tagId"));
                if (tag == null) {
                    return r.user == null ? Xml.notLoggedIn() : Xml.notFound("tag");
                }
                tag.addProperty("message", r.param("message", ""));
                return Xml.result(tag(r, tag, "tag"));
            });
            server.route("POST", p + "/tag/{tagId}/contents", TagRoutes::addContents);
            server.route("DELETE", p + "/tag/{tagId}/contents/{ids}", TagRoutes::deleteContents);
            server.route("POST", p + "/tag/{tagId}/content/{contentId}/like", r -> like(r, true));
            server.route("DELETE", p + "/tag/{tagId}/content/{contentId}/like", r -> like(r, false));
            server.route("GET", p + "/user/{userId}", r -> {
                JsonObject user = user(r, r.path("userId"));
                return user == null ? Xml.notFound("user") : Xml.result(tagUser(r, user, "tagUser"));
            });
            server.route("GET", p + "/user/{userId}/contents", r -> {
                String userId = r.path("userId");
                if (user(r, userId) == null) {
                    return Xml.notFound("user");
                }
                StringBuilder xml = new StringBuilder();
                int count = 0;
                for (JsonObject tag : visible(r)) {
                    if (userId.equals(Catalogue.str(tag, "userId"))) {
                        for (String id : contentIds(tag)) {
                            xml.append(content(r, tag, id, "tagContent"));
                            count++;
                        }
                    }
                }
                return Xml.result(Xml.wrap("tagContents", xml.toString()) + Xml.el("tagContentsTotalCount", count));
            });
            server.route("GET", p + "/content/{contentId}/tags", r -> {
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonObject tag : visible(r)) {
                    if (contentIds(tag).contains(r.path("contentId"))) {
                        found.add(tag);
                    }
                }
                return tagList(r, found);
            });
        }
        server.route("GET", "/v2_opentag/taghome", TagRoutes::tagHome);
        server.route("GET", "/my_music/myTagHome", r -> {
            if (r.user == null) {
                return Xml.notLoggedIn();
            }
            List<JsonObject> made = mine(r);
            int contents = 0;
            for (JsonObject tag : made) {
                contents += contentIds(tag).size();
            }
            return Xml.result(Xml.wrap("myLikeTags", tagListInner(r, liked(r, "TT_TAG_")))
                    + Xml.wrap("myCreateTags", tagListInner(r, made))
                    + Xml.wrap("userActivity", Xml.el("createdTagCount", made.size()) + Xml.el("tagContentCount", contents)
                            + Xml.el("month", 12)));
        });
        server.route("GET", "/my_music/myLike/tags", r -> r.user == null ? Xml.notLoggedIn() : tagList(r, liked(r, "TT_TAG_")));
        server.route("GET", "/my_music/myLike/users", r -> r.user == null ? Xml.notLoggedIn() : userList(r, liked(r, "TT_USER_")));
    }

    // ---- state and lookups

    static Store store(StubRequest r) {
        return r.userState("tags", Store::new);
    }

    /** The tags the request's user sees: the catalogue's (as the user edited them) and the user's own. */
    static List<JsonObject> visible(StubRequest r) {
        Map<String, JsonObject> all = new LinkedHashMap<String, JsonObject>();
        for (JsonObject tag : r.catalogue().items("tags")) {
            all.put(Catalogue.str(tag, "id"), tag);
        }
        if (r.user != null) {
            all.putAll(store(r).tags);
        }
        List<JsonObject> tags = new ArrayList<JsonObject>();
        for (JsonObject tag : all.values()) {
            if (!tag.has("deleted")) {
                tags.add(tag);
            }
        }
        return tags;
    }

    /** A tag by id or by name, or null. */
    static JsonObject find(StubRequest r, String idOrName) {
        for (JsonObject tag : visible(r)) {
            if (idOrName.equals(Catalogue.str(tag, "id")) || idOrName.equals(Catalogue.str(tag, "name"))) {
                return tag;
            }
        }
        return null;
    }

    /** The user's editable copy of a tag the user may change (made by the user, or open to all), or null. */
    static JsonObject own(StubRequest r, String id) {
        JsonObject tag = r.user == null ? null : find(r, id);
        if (tag == null || !r.user.equals(Catalogue.str(tag, "userId")) && "CREATOR_ONLY".equals(Catalogue.str(tag, "taggerRange"))) {
            return null;
        }
        String key = Catalogue.str(tag, "id");
        if (!store(r).tags.containsKey(key)) {
            store(r).tags.put(key, tag.deepCopy());
        }
        return store(r).tags.get(key);
    }

    static List<JsonObject> mine(StubRequest r) {
        List<JsonObject> made = new ArrayList<JsonObject>();
        for (JsonObject tag : visible(r)) {
            if (r.user != null && r.user.equals(Catalogue.str(tag, "userId"))) {
                made.add(tag);
            }
        }
        return made;
    }

    /** The tags (prefix "TT_TAG_") or tag users ("TT_USER_") of the user's likes LikeRoutes keeps, newest first. */
    static List<JsonObject> liked(StubRequest r, String prefix) {
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (String id : LikeRoutes.likedIds(r, prefix)) {
            JsonObject item = lookup(r, prefix, id);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    /** The tag (like key prefix "TT_TAG_") or tag user ("TT_USER_") of the id, or null when none is kept. */
    static JsonObject lookup(StubRequest r, String prefix, String id) {
        return prefix.equals("TT_USER_") ? user(r, id) : find(r, id);
    }

    static List<String> contentIds(JsonObject tag) {
        List<String> ids = new ArrayList<String>();
        for (String trackId : Catalogue.strings(tag, "trackIds")) {
            ids.add("TRACK|" + trackId);
        }
        return ids;
    }

    /** The ids of a comma-joined list that the tag holds, in the list's order. */
    static List<String> inTag(JsonObject tag, String joined) {
        List<String> held = contentIds(tag);
        List<String> ids = new ArrayList<String>();
        for (String id : joined.split(",")) {
            if (held.contains(id.trim())) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    static List<JsonObject> sorted(List<JsonObject> tags, String field) {
        List<JsonObject> copy = new ArrayList<JsonObject>(tags);
        copy.sort(Comparator.comparing((JsonObject t) -> String.format("%20s", Catalogue.str(t, field))).reversed());
        return copy;
    }

    /** In the order the request's sort names: POPULAR most played first, DATE newest first, ABC by name; else as given. */
    static List<JsonObject> bySort(StubRequest r, List<JsonObject> items, String name) {
        String sort = r.param("sort", "");
        List<JsonObject> copy = sort.equals("POPULAR") ? sorted(items, "playCount")
                : sort.equals("DATE") ? sorted(items, "registDate") : new ArrayList<JsonObject>(items);
        if (sort.equals("ABC")) {
            copy.sort(Comparator.comparing((JsonObject t) -> Catalogue.str(t, name).toLowerCase()));
        }
        return copy;
    }

    /**
     * getTags: by name (exact match first, then containing), by creator or user, by participant
     * (the maker or one who added a track), else all.
     */
    static List<JsonObject> searchTags(StubRequest r) {
        String name = r.param("name");
        String creator = r.param("creatorId", r.param("userId"));
        String participant = r.param("participantId");
        boolean musicns = "MUSICNS".equals(r.param("tagType"));
        String artistId = r.param("artistId");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject tag : visible(r)) {
            if (musicns && !tag.has("musicnsTag") || artistId != null && !artistId.equals(Catalogue.str(tag, "artistId"))) {
                continue;
            }
            String tagName = Catalogue.str(tag, "name");
            boolean participates = participant != null && (participant.equals(Catalogue.str(tag, "userId"))
                    || tag.has("addedBy") && tag.getAsJsonObject("addedBy").toString().contains("\"" + participant + "\""));
            if (name != null && !tagName.toLowerCase().contains(name.trim().toLowerCase())
                    || creator != null && !creator.equals(Catalogue.str(tag, "userId"))
                    || participant != null && !participates) {
                continue;
            }
            found.add(name != null && tagName.equalsIgnoreCase(name.trim()) ? 0 : found.size(), tag);
        }
        return found;
    }

    /** The tag users: each registrant of a visible tag, once. */
    static List<JsonObject> users(StubRequest r) {
        Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
        for (JsonObject tag : visible(r)) {
            String id = Catalogue.str(tag, "userId");
            if (!users.containsKey(id)) {
                JsonObject user = new JsonObject();
                user.addProperty("id", id);
                user.addProperty("nickname", Catalogue.str(tag, "nickname") != null ? Catalogue.str(tag, "nickname") : id);
                if (tag.has("artistId")) {
                    user.addProperty("artistId", Catalogue.num(tag, "artistId"));
                }
                users.put(id, user);
            }
            // A user's date is that of the newest tag, the play count that of all the user's tags.
            String date = Catalogue.str(users.get(id), "registDate");
            if (date == null || date.compareTo(Catalogue.str(tag, "registDate")) < 0) {
                users.get(id).addProperty("registDate", Catalogue.str(tag, "registDate"));
            }
            users.get(id).addProperty("playCount", Catalogue.num(users.get(id), "playCount") + Catalogue.num(tag, "playCount"));
        }
        return new ArrayList<JsonObject>(users.values());
    }

    /** The musicians: the users whose tags are musicians' tags. */
    static List<JsonObject> musicians(StubRequest r) {
        List<JsonObject> musicians = new ArrayList<JsonObject>();
        for (JsonObject user : users(r)) {
            if (user.has("artistId")) {
                musicians.add(user);
            }
        }
        return musicians;
    }

    static JsonObject user(StubRequest r, String userId) {
        for (JsonObject user : users(r)) {
            if (Catalogue.str(user, "id").equals(userId)) {
                return user;
            }
        }
        if (userId.equals(r.user)) {
            JsonObject user = new JsonObject();
            user.addProperty("id", userId);
            user.addProperty("nickname", nickname(r));
            return user;
        }
        return null;
    }

    /** The signed-in user's nickname: the account's, else the user id. */
    static String nickname(StubRequest r) {
        JsonObject account = DeviceRoutes.user(r);
        return account != null && account.has("nickName") ? Catalogue.str(account, "nickName") : r.user;
    }

    // ---- replies

    static Response tagList(StubRequest r, List<JsonObject> tags) {
        return Xml.result(tagListInner(r, tags));
    }

    static String tagListInner(StubRequest r, List<JsonObject> tags) {
        StringBuilder xml = new StringBuilder(Xml.el("tagTotalCount", tags.size())).append("<tags>");
        for (JsonObject tag : r.page(tags, 20)) {
            xml.append(tag(r, tag, "tag"));
        }
        return xml.append("</tags>").append(Xml.el("start", r.start())).append(Xml.el("display", r.display(20))).toString();
    }

    static Response userList(StubRequest r, List<JsonObject> users) {
        StringBuilder xml = new StringBuilder("<tagUsers>");
        for (JsonObject user : r.page(users, 20)) {
            xml.append(tagUser(r, user, "tagUser"));
        }
        return Xml.result(xml.append("</tagUsers>").append(Xml.el("tagUserTotalCount", users.size()))
                .append(Xml.el("start", r.start())).append(Xml.el("display", r.display(20))).toString());
    }

    static String tag(StubRequest r, JsonObject tag, String element) {
        String id = Catalogue.str(tag, "id");
        // The first displayForContents contents come with the tag when the request asks for them.
        List<String> ids = contentIds(tag);
        int shown = Math.min(r.intParam("displayForContents", 0), ids.size());
        JsonObject user = user(r, Catalogue.str(tag, "userId"));
        return "<" + element + ">" + Xml.el("tagId", id) + Xml.el("tagName", Catalogue.str(tag, "name"))
                + Xml.el("imageUrl", Xml.imageUrl(r, "tag", id)) + Xml.el("registDate", Catalogue.str(tag, "registDate"))
                + (user != null ? tagUser(r, user, "registrant") : "")
                + Xml.el("playCount", Catalogue.num(tag, "playCount")) + Xml.el("tagContentCount", contentIds(tag).size())
                + Xml.el("maxTagContentCount", 100) + Xml.el("taggerRange", Catalogue.str(tag, "taggerRange"))
                + Xml.el("openRange", Catalogue.str(tag, "openRange"))
                + Xml.el("amongOurselves", "OURSELVES".equals(Catalogue.str(tag, "openRange")))
                + Xml.el("shareUrl", r.server.getBaseUrl() + "/tag/" + id) + Xml.el("message", Catalogue.str(tag, "message"))
                + (tag.has("musicnsTag") ? Xml.el("isMusicnsTag", true) : "")
                + (tag.has("artistId") ? Xml.artist(r, r.catalogue().byId("artists", Catalogue.str(tag, "artistId"))) : "")
                + (shown > 0 ? wrapAll(r, tag, ids.subList(0, shown), "tagContents") : "")
                + "</" + element + ">";
    }

    static String tagUser(StubRequest r, JsonObject user, String element) {
        String id = Catalogue.str(user, "id");
        int made = 0;
        int contents = 0;
        int tagged = 0;
        for (JsonObject tag : visible(r)) {
            if (id.equals(Catalogue.str(tag, "userId"))) {
                made++;
                contents += contentIds(tag).size();
            }
            for (String trackId : Catalogue.strings(tag, "trackIds")) {
                tagged += id.equals(adder(tag, trackId)) ? 1 : 0;
            }
        }
        return "<" + element + ">" + Xml.el("createdTagCount", made) + Xml.el("tagContentCount", contents)
                + Xml.el("taggingContentCount", tagged)
                + Xml.el("userId", id) + Xml.el("profileImageUrl", Xml.imageUrl(r, "user", id))
                + Xml.el("nickname", Catalogue.str(user, "nickname")) + Xml.el("artistId", Catalogue.str(user, "artistId"))
                + Xml.el("grade", made == 0 ? "LISTENER" : made < 3 ? "BASIC" : "MASTER")
                + Xml.el("badgeType", made >= 2 ? "TAGDJ" : null) + Xml.el("tagPoint", contents * 10) + "</" + element + ">";
    }

    static String content(StubRequest r, JsonObject tag, String contentId, String element) {
        JsonObject track = r.catalogue().byId("tracks", contentId.substring(contentId.indexOf('|') + 1));
        JsonObject user = user(r, adder(tag, Catalogue.str(track, "id")));
        boolean liked = liked(r, tag, contentId);
        return "<" + element + ">" + Xml.el("tagId", Catalogue.str(tag, "id")) + Xml.el("contentId", contentId)
                + Xml.el("contentItemType", "TRACK") + Xml.el("contentItemId", Catalogue.str(track, "id"))
                + (user != null ? tagUser(r, user, "registrant") : "") + Xml.el("registDate", added(tag, Catalogue.str(track, "id")))
                + Xml.el("likeCount", liked ? 1 : 0) + Xml.el("likeIt", liked)
                + Xml.wrap("tagContentItem", Xml.track(r, track)) + "</" + element + ">";
    }

    static boolean liked(StubRequest r, JsonObject tag, String contentId) {
        return r.user != null && store(r).contentLikes.contains(Catalogue.str(tag, "id") + "/" + contentId);
    }

    static String wrapAll(StubRequest r, JsonObject tag, List<String> ids, String list) {
        StringBuilder xml = new StringBuilder("<" + list + ">");
        for (String id : ids) {
            xml.append(content(r, tag, id, "tagContent"));
        }
        return xml.append("</" + list + ">").toString();
    }

    /** Who put a track in a tag: the user who added it, else the tag's maker. */
    static String adder(JsonObject tag, String trackId) {
        JsonObject addedBy = tag.getAsJsonObject("addedBy");
        return addedBy != null && addedBy.has(trackId) ? addedBy.get(trackId).getAsString() : Catalogue.str(tag, "userId");
    }

    /** The time now, in the form the app reads a tag's and a content's registDate. */
    static String now() {
        return new java.text.SimpleDateFormat("yyyyMMdd HH:mm:ss").format(new java.util.Date());
    }

    /** When a track was put in a tag: the time recorded as it was added, else the tag's date. */
    static String added(JsonObject tag, String trackId) {
        JsonObject addedAt = tag.getAsJsonObject("addedAt");
        return addedAt != null && addedAt.has(trackId) ? addedAt.get(trackId).getAsString() : Catalogue.str(tag, "registDate");
    }

    static Response contents(StubRequest r, String joined) {
        JsonObject tag = find(r, r.path("tagId"));
        if (tag == null) {
            return Xml.notFound("tag");
        }
        List<String> ids = inTag(tag, joined);
        return Xml.result(wrapAll(r, tag, ids, "tagContents") + Xml.el("tagContentsTotalCount", contentIds(tag).size()));
    }

    /** A tag name's status: blank, too long, not letters/digits/_, taken, else VALID. */
    static String nameStatus(StubRequest r, String name) {
        if (name == null || name.trim().isEmpty()) {
            return "BLANK_TAGNAME";
        }
        if (name.length() > MAX_NAME) {
            return "EXCEED_TAGNAME_LENGTH_LIMIT";
        }
        if (!name.matches("[\\p{L}\\p{N}_ ]+")) {
            return "CATCH_SPECIAL_CHARACTER";
        }
        return find(r, name.trim()) != null ? "ALREADY_EXISTS" : "VALID";
    }

    static Response verifyName(StubRequest r) {
        if (r.user == null) {
            return Xml.notLoggedIn();
        }
        String status = nameStatus(r, r.param("name"));
        return Xml.result(Xml.el("status", status) + Xml.el("text", status));
    }

    /** Whether the content may be put in the named tag: it must exist, be open to the user and not hold it yet. */
    static Response verifyTagging(StubRequest r) {
        if (r.user == null) {
            return Xml.notLoggedIn();
        }
        String name = r.param("name");
        JsonObject tag = name == null ? null : find(r, name.trim());
        String status = name == null || name.trim().isEmpty() ? "BLANK_TAGNAME"
                : tag == null ? "NEW"
                : contentIds(tag).contains(r.param("contentId")) ? "ALREADY_EXISTS"
                : own(r, name.trim()) == null ? "CREATOR_ONLY" : "VALID";
        return Xml.result(Xml.el("status", status) + Xml.el("text", status));
    }

    static Response create(StubRequest r) {
        if (r.user == null) {
            return Xml.notLoggedIn();
        }
        String name = r.param("name", "").trim();
        String status = nameStatus(r, name);
        if (!"VALID".equals(status)) {
            return Xml.error(Response.Status.BAD_REQUEST, status, "The tag name cannot be used: " + status);
        }
        JsonObject tag = new JsonObject();
        String id = String.valueOf(NEXT_ID.getAndIncrement());
        tag.addProperty("id", id);
        tag.addProperty("name", name);
        tag.addProperty("userId", r.user);
        tag.addProperty("nickname", nickname(r));
        tag.addProperty("registDate", now());
        tag.addProperty("taggerRange", "ALL");
        tag.addProperty("openRange", Boolean.parseBoolean(r.param("amongOurselves")) ? "OURSELVES" : "ALL");
        tag.add("trackIds", new JsonArray());
        if (addTracks(r, tag, r.param("contentOneIds", ""))[0] == 0) {
            return Xml.error(Response.Status.BAD_REQUEST, "NO_CONTENTS", "A tag needs at least one catalogue track.");
        }
        store(r).tags.put(id, tag);
        return Xml.result(tag(r, tag, "tag"));
    }

    /** Adds the catalogue tracks a comma-joined list of content keys names; returns {added, duplicated}. */
    static int[] addTracks(StubRequest r, JsonObject tag, String joined) {
        Set<String> held = new LinkedHashSet<String>(Catalogue.strings(tag, "trackIds"));
        int[] counts = new int[2];
        for (String key : joined.split(",")) {
            String trackId = key.substring(key.indexOf('|') + 1).trim();
            if (r.catalogue().byId("tracks", trackId) == null) {
                continue;
            }
            if (held.add(trackId)) {
                counts[0]++;
                if (!tag.has("addedBy")) {
                    tag.add("addedBy", new JsonObject());
                    tag.add("addedAt", new JsonObject());
                }
                tag.getAsJsonObject("addedBy").addProperty(trackId, r.user);
                tag.getAsJsonObject("addedAt").addProperty(trackId, now());
            } else {
                counts[1]++;
            }
        }
        JsonArray ids = new JsonArray();
        for (String trackId : held) {
            ids.add(Integer.valueOf(trackId));
        }
        tag.add("trackIds", ids);
        return counts;
    }

    static Response addContents(StubRequest r) {
        if (r.user == null) {
            return Xml.notLoggedIn();
        }
        JsonObject tag = own(r, r.path("tagId"));
        if (tag == null) {
            return Xml.notFound("tag");
        }
        int[] counts = addTracks(r, tag, r.param("contentOneIds", ""));
        return Xml.ok("<response>" + Xml.wrap("taggingResult", Xml.el("taggedCount", counts[0])
                + Xml.el("duplicatedCount", counts[1])) + "</response>");
    }

    /** Removes contents (204); a tag left with no track is deleted. */
    static Response deleteContents(StubRequest r) {
        if (r.user == null) {
            return Xml.notLoggedIn();
        }
        JsonObject tag = own(r, r.path("tagId"));
        if (tag == null) {
            return Xml.notFound("tag");
        }
        List<String> gone = inTag(tag, r.path("ids"));
        if (gone.isEmpty()) {
            return Xml.notFound("tag content");
        }
        for (String id : gone) {
            if (!r.user.equals(Catalogue.str(tag, "userId")) && !r.user.equals(adder(tag, id.substring(id.indexOf('|') + 1)))) {
                return Xml.error(Response.Status.FORBIDDEN, "ER403", "Only the tag's maker or the content's adder may remove it.");
            }
        }
        JsonArray ids = new JsonArray();
        for (String trackId : Catalogue.strings(tag, "trackIds")) {
            if (!gone.contains("TRACK|" + trackId)) {
                ids.add(Integer.valueOf(trackId));
            }
        }
        tag.add("trackIds", ids);
        if (ids.size() == 0) {
            tag.addProperty("deleted", true);
        }
        return NanoHTTPD.newFixedLengthResponse(Response.Status.NO_CONTENT, "text/plain", "");
    }

    static Response like(StubRequest r, boolean like) {
        if (r.user == null) {
            return Xml.notLoggedIn();
        }
        JsonObject tag = find(r, r.path("tagId"));
        String contentId = r.path("contentId");
        if (tag == null || !contentIds(tag).contains(contentId)) {
            return Xml.notFound("tag content");
        }
        String key = Catalogue.str(tag, "id") + "/" + contentId;
        if (like) {
            store(r).contentLikes.add(key);
        } else {
            store(r).contentLikes.remove(key);
        }
        return Xml.result(content(r, tag, contentId, "tagContent"));
    }

    /**
     * The tag home: recommended tags, the signed-in user's own tags (PERSONALIZED, newest first), the
     * popular users, the most played tags and the catalogue's tag themes (THEME_TAG areas of their visible tags).
     */
    static Response tagHome(StubRequest r) {
        List<JsonObject> tags = visible(r);
        StringBuilder xml = new StringBuilder("<areas>");
        List<JsonObject> recommended = new ArrayList<JsonObject>();
        for (JsonObject tag : tags) {
            if (tag.has("recommended")) {
                recommended.add(tag);
            }
        }
        int order = 0;
        xml.append(area(r, "ADMIN_RECOMMEND", ++order, null, recommended, false));
        if (r.user != null) {
            xml.append(area(r, "PERSONALIZED", ++order, null, sorted(mine(r), "registDate"), false));
        }
        xml.append(area(r, "POPULAR_DJ", ++order, "DJs", users(r), true));
        xml.append(area(r, "HOT_TAG", ++order, "Hot tags", sorted(tags, "playCount"), false));
        for (JsonObject theme : r.catalogue().items("tagThemes")) {
            List<JsonObject> themed = new ArrayList<JsonObject>();
            for (String tagId : Catalogue.strings(theme, "tagIds")) {
                if (find(r, tagId) != null) {
                    themed.add(find(r, tagId));
                }
            }
            xml.append(area(r, "THEME_TAG", ++order, Catalogue.str(theme, "title"), themed, false));
        }
        return Xml.result(xml.append("</areas>").toString());
    }

    static String area(StubRequest r, String type, int order, String title, List<JsonObject> items, boolean users) {
        StringBuilder xml = new StringBuilder("<area>").append(Xml.el("type", type)).append(Xml.el("sortOrder", order))
                .append(Xml.el("title", title)).append("<entries>");
        for (JsonObject item : items) {
            String id = Catalogue.str(item, "id");
            xml.append("<entry>").append(users ? tagUser(r, item, "user") : tag(r, item, "tag"))
                    .append(Xml.el("entryType", users ? "USER" : "TAG")).append(Xml.el("entryId", id))
                    .append(Xml.el("title", Catalogue.str(item, users ? "nickname" : "name")))
                    .append(Xml.el("imageUrl", Xml.imageUrl(r, users ? "user" : "tag", id)));
            if (!users) {
                List<String> covers = new ArrayList<String>();
                for (JsonObject track : r.catalogue().refs(item, "trackIds", "tracks")) {
                    covers.add(Xml.imageUrl(r, "album", Catalogue.str(track, "albumId")));
                }
                xml.append(Xml.el("subImageUrls", String.join(",", covers.subList(0, Math.min(3, covers.size())))));
            }
            xml.append("</entry>");
        }
        return xml.append("</entries></area>").toString();
    }
}
