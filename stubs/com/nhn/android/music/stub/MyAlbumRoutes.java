/*
 * Serves the signed-in user's my-album calls from per-user state. Every route first answers
 * not-logged-in when r.user is null. It then fetches the user's Albums through of() and works on
 * it inside synchronized(albums), so concurrent requests for one user see one consistent list, id
 * counter and sequence counters. Replies are XML built by myAlbum and albumList, or the empty 204
 * that noContent returns.
 */
package com.nhn.android.music.stub;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.Response;

/**
 * API stand-in routes of inventory group 14: the signed-in user's my albums (V2 my_music/), kept
 * in the user's state. Each album holds its tracks as entries with their own sequence number
 * (trackSeq). Names are unique per user (409 for a taken one), an album holds at most 1000 tracks
 * (400 beyond). Calls the app reads through RawRetrofitCallback answer 204 with no body.
 */
final class MyAlbumRoutes {
    private static final String P = "/my_music/";
    /** The most tracks one my album holds. */
    static final int MAX_TRACKS = 1000;

    private MyAlbumRoutes() {
    }

    /** One my album of a user. */
    static final class Album {
        final int id;
        String name;
        final Date created = new Date();
        /** The album's tracks, in order: {trackSeq, trackId}. */
        final List<int[]> tracks = new ArrayList<int[]>();
        int nextSeq = 1;

        Album(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /** A user's my albums, in their order. */
    static final class Albums {
        final List<Album> list = new ArrayList<Album>();
        int nextId = 1;

        /** Another album (not exceptId) of the given name. */
        Album named(String name, int exceptId) {
            for (Album a : list) {
                if (a.name.equals(name) && a.id != exceptId) {
                    return a;
                }
            }
            return null;
        }

        Album find(String id) {
            for (Album a : list) {
                if (String.valueOf(a.id).equals(id)) {
                    return a;
                }
            }
            return null;
        }
    }

    static Albums of(StubRequest r) {
        return r.userState("myAlbums", Albums::new);
    }

    static void register(MusicStubServer server) {
        server.route("POST", P + "myAlbum", r -> {
            if (r.user == null) {
                return Xml.notLoggedIn();
            }
            String name = r.param("name", "").trim();
            if (name.isEmpty()) {
                return Xml.error(Response.Status.BAD_REQUEST, "ER400", "The album needs a name.");
            }
            Albums albums = of(r);
            synchronized (albums) {
                if (albums.named(name, 0) != null) {
                    return sameName();
                }
                Album album = new Album(albums.nextId++, name);
                albums.list.add(0, album);
                return Xml.result(myAlbum(r, album));
            }
        });
        server.route("PUT", P + "myAlbum/{id}", r -> {
            if (r.user == null) {
                return Xml.notLoggedIn();
            }
            Albums albums = of(r);
            synchronized (albums) {
                Album album = albums.find(r.path("id"));
                String name = r.param("name", "").trim();
                if (album == null) {
                    return Xml.notFound("my album");
                }
                if (name.isEmpty()) {
                    return Xml.error(Response.Status.BAD_REQUEST, "ER400", "The album needs a name.");
                }
                if (albums.named(name, album.id) != null) {
                    return sameName();
                }
                album.name = name;
                return Xml.result(myAlbum(r, album));
            }
        });
        server.route("GET", P + "myAlbums", r -> {
            if (r.user == null) {
                return Xml.notLoggedIn();
            }
            Albums albums = of(r);
            synchronized (albums) {
                List<Album> shown = new ArrayList<Album>();
                int from = r.intParam("fromMyAlbumId", 0);
                for (Album a : albums.list) {
                    boolean empty = a.tracks.isEmpty() && "Y".equalsIgnoreCase(r.param("excludeEmptyList"));
                    if (a.id != from && !empty) {
                        shown.add(a);
                    }
                }
                return albumList(r, shown, albums, "Y".equalsIgnoreCase(r.param("countOnly")) ? new ArrayList<Album>() : r.page(shown, 20));
            }
        });
        server.route("GET", P + "myAlbums/{ids}", r -> {
            if (r.user == null) {
                return Xml.notLoggedIn();
            }
            Albums albums = of(r);
            synchronized (albums) {
                List<Album> found = findAll(albums, r.path("ids"));
                if (found == null) {
                    return Xml.notFound("my album");
                }
                return albumList(r, found, albums, found);
            }
        });
        server.route("DELETE", P + "myAlbums", r -> {
            if (r.user == null) {
                return Xml.notLoggedIn();
            }
            Albums albums = of(r);
            synchronized (albums) {
                albums.list.clear();
            }
            return noContent();
        });
        // The ids the user keeps, in their new order; the others are deleted.
        server.route("PUT", P + "myAlbums/{ids}", r -> {
            if (r.user == null) {
                return Xml.notLoggedIn();
            }
            Albums albums = of(r);
            synchronized (albums) {
                List<Album> kept = findAll(albums, r.path("ids"));
                if (kept == null) {
                    return Xml.notFound("my album");
                }
                albums.list.clear();
                albums.list.addAll(kept);
            }
            return noContent();
        });
        server.route("POST", P + "myAlbum/{id}/tracks", r -> {
            if (r.user == null) {
                return Xml.notLoggedIn();
            }
            Albums albums = of(r);
            synchronized (albums) {
                Album album = albums.find(r.path("id"));
                if (album == null) {
                    return Xml.notFound("my album");
                }
                int saved = 0;
                int duplicated = 0;
                for (String id : r.param("trackIds", "").split(",")) {
                    JsonObject track = r.catalogue().byId("tracks", id.trim());
                    if (track == null) {
                        continue;
                    }
                    if (indexOfTrack(album, Catalogue.num(track, "id")) >= 0) {
                        duplicated++;
                    } else if (album.tracks.size() >= MAX_TRACKS) {
                        return Xml.error(Response.Status.BAD_REQUEST, "ER400", "A my album holds at most " + MAX_TRACKS + " tracks.");
                    } else {
                        album.tracks.add(new int[] {album.nextSeq++, Catalogue.num(track, "id")});
                        saved++;
                    }
                }
                if (saved + duplicated == 0) {
                    return Xml.notFound("track");
                }
                return Xml.result("<myAlbumModifySummary>" + Xml.el("duplicatedTrackCount", duplicated)
                        + Xml.el("savedTrackCount", saved) + "</myAlbumModifySummary>");
            }
        });
        server.route("GET", P + "myAlbum/{id}/tracks", r -> {
            if (r.user == null) {
                return Xml.notLoggedIn();
            }
            Albums albums = of(r);
            synchronized (albums) {
                Album album = albums.find(r.path("id"));
                if (album == null) {
                    return Xml.notFound("my album");
                }
                StringBuilder xml = new StringBuilder("<tracks>");
                for (int[] entry : r.page(album.tracks, 1000)) {
                    JsonObject track = r.catalogue().byId("tracks", entry[1]);
                    // The entry's sequence goes first in the shared track element.
                    xml.append(Xml.track(r, track).replaceFirst("<track>", "<track>" + Xml.el("trackSeq", entry[0])));
                }
                return Xml.result(Xml.el("trackTotalCount", album.tracks.size()) + xml.append("</tracks>"));
            }
        });
        server.route("DELETE", P + "myAlbum/{id}/tracks", r -> {
            if (r.user == null) {
                return Xml.notLoggedIn();
            }
            Albums albums = of(r);
            synchronized (albums) {
                Album album = albums.find(r.path("id"));
                if (album == null) {
                    return Xml.notFound("my album");
                }
                album.tracks.clear();
            }
            return noContent();
        });
        server.route("DELETE", P + "myAlbum/{id}/trackseqs/{seqs}", r -> {
            if (r.user == null) {
                return Xml.notLoggedIn();
            }
            Albums albums = of(r);
            synchronized (albums) {
                Album album = albums.find(r.path("id"));
                if (album == null) {
                    return Xml.notFound("my album");
                }
                Set<String> seqs = seqs(r.path("seqs"));
                for (Iterator<int[]> it = album.tracks.iterator(); it.hasNext(); ) {
                    if (seqs.contains(String.valueOf(it.next()[0]))) {
                        it.remove();
                    }
                }
            }
            return noContent();
        });
        // Edit (the album's own entries in a new order, over the first affectedMaxIndexOfTracks
        // places) or, with fromMyAlbumId, a move of another album's entries into this one.
        server.route("PUT", P + "myAlbum/{id}/trackseqs/{seqs}", r -> {
            if (r.user == null) {
                return Xml.notLoggedIn();
            }
            Albums albums = of(r);
            synchronized (albums) {
                Album album = albums.find(r.path("id"));
                if (album == null) {
                    return Xml.notFound("my album");
                }
                Set<String> seqs = seqs(r.path("seqs"));
                String fromId = r.param("fromMyAlbumId");
                if (fromId != null) {
                    Album from = albums.find(fromId);
                    if (from == null) {
                        return Xml.notFound("my album");
                    }
                    int saved = 0;
                    int duplicated = 0;
                    for (Iterator<int[]> it = from.tracks.iterator(); it.hasNext(); ) {
                        int[] entry = it.next();
                        if (!seqs.contains(String.valueOf(entry[0]))) {
                            continue;
                        }
                        it.remove();
                        if (indexOfTrack(album, entry[1]) >= 0) {
                            duplicated++;
                        } else {
                            album.tracks.add(new int[] {album.nextSeq++, entry[1]});
                            saved++;
                        }
                    }
                    return Xml.result("<myAlbumModifySummary>" + Xml.el("duplicatedTrackCount", duplicated)
                            + Xml.el("savedTrackCount", saved) + "</myAlbumModifySummary>");
                }
                int affected = Math.min(album.tracks.size(), r.intParam("affectedMaxIndexOfTracks", album.tracks.size()));
                List<int[]> reordered = new ArrayList<int[]>();
                for (String seq : seqs) {
                    for (int[] entry : album.tracks.subList(0, affected)) {
                        if (String.valueOf(entry[0]).equals(seq)) {
                            reordered.add(entry);
                        }
                    }
                }
                reordered.addAll(album.tracks.subList(affected, album.tracks.size()));
                album.tracks.clear();
                album.tracks.addAll(reordered);
            }
            return noContent();
        });
    }

    private static Response sameName() {
        return Xml.error(Response.Status.CONFLICT, "ER409", "A my album of that name exists.");
    }

    static Response noContent() {
        return NanoHTTPD.newFixedLengthResponse(Response.Status.NO_CONTENT, null, "");
    }

    private static Set<String> seqs(String joined) {
        Set<String> seqs = new LinkedHashSet<String>();
        for (String s : joined.split(",")) {
            seqs.add(s.trim());
        }
        return seqs;
    }

    private static int indexOfTrack(Album album, int trackId) {
        for (int i = 0; i < album.tracks.size(); i++) {
            if (album.tracks.get(i)[1] == trackId) {
                return i;
            }
        }
        return -1;
    }

    private static Response albumList(StubRequest r, List<Album> all, Albums albums, List<Album> page) {
        int trackTotal = 0;
        for (Album a : all) {
            trackTotal += a.tracks.size();
        }
        StringBuilder xml = new StringBuilder(Xml.el("myAlbumTotalCount", all.size()))
                .append(Xml.el("myAlbumTrackTotalCount", trackTotal)).append("<myAlbums>");
        for (Album a : page) {
            xml.append(myAlbum(r, a));
        }
        return Xml.result(xml.append("</myAlbums>").toString());
    }

    /** The myAlbum element: the cover is the first track's album image. */
    static String myAlbum(StubRequest r, Album album) {
        StringBuilder ids = new StringBuilder();
        for (int[] entry : album.tracks) {
            ids.append(ids.length() > 0 ? "," : "").append(entry[1]);
        }
        String image = null;
        if (!album.tracks.isEmpty()) {
            JsonObject track = r.catalogue().byId("tracks", album.tracks.get(0)[1]);
            image = Xml.imageUrl(r, "album", Catalogue.str(track, "albumId"));
        }
        return "<myAlbum>" + Xml.el("myAlbumId", album.id) + Xml.el("title", album.name)
                + Xml.el("trackCount", album.tracks.size()) + Xml.el("imageUrl", image)
                + Xml.el("registYmdt", new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.ROOT).format(album.created))
                + Xml.el("allTrackIds", ids.length() > 0 ? ids : null) + "</myAlbum>";
    }

    /** The user's albums of comma-separated ids, in that order, or null when one is unknown. */
    private static List<Album> findAll(Albums albums, String ids) {
        List<Album> found = new ArrayList<Album>();
        for (String id : ids.split(",")) {
            Album a = albums.find(id.trim());
            if (a == null) {
                return null;
            }
            found.add(a);
        }
        return found;
    }
}
