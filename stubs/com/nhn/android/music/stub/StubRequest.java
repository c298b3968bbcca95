package com.nhn.android.music.stub;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

/** One request to the API stand-in: its path parts, query and form values, and the signed-in user. */
public class StubRequest {
    public final MusicStubServer server;
    public final NanoHTTPD.IHTTPSession session;
    /** The signed-in user's id, or null when the request carries no live NID_AUT session. */
    public final String user;
    final Map<String, String> pathParams = new HashMap<String, String>();
    private final Map<String, String> params = new HashMap<String, String>();

    StubRequest(MusicStubServer server, NanoHTTPD.IHTTPSession session, String user) throws Exception {
        this.server = server;
        this.session = session;
        this.user = user;
        NanoHTTPD.Method method = session.getMethod();
        Map<String, String> files = new HashMap<String, String>();
        if (method == NanoHTTPD.Method.POST || method == NanoHTTPD.Method.PUT) {
            session.parseBody(files);
        }
        for (Map.Entry<String, List<String>> e : session.getParameters().entrySet()) {
            params.put(e.getKey(), e.getValue().isEmpty() ? "" : e.getValue().get(0));
        }
        // A PUT's form body is saved to a file rather than parsed; an empty body leaves no file.
        String content = files.get("content");
        if (content != null && !content.isEmpty() && method == NanoHTTPD.Method.PUT) {
            for (String pair : new String(Files.readAllBytes(new File(content).toPath()), StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        if (files.containsKey("postData")) {
            params.put("postData", files.get("postData"));
        }
    }

    public Catalogue catalogue() {
        return server.getCatalogue();
    }

    /** A {name} part of the route's path. */
    public String path(String name) {
        return pathParams.get(name);
    }

    /** A query or form value, or null. */
    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String otherwise) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? otherwise : value;
    }

    public int intParam(String name, int otherwise) {
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    /** The 1-based paging start ("start", default 1). */
    public int start() {
        return Math.max(1, intParam("start", 1));
    }

    /** The page size ("display", default the given value). */
    public int display(int otherwise) {
        return Math.max(1, intParam("display", otherwise));
    }

    /** The page of a list that start and display ask for. */
    public <T> List<T> page(List<T> all, int defaultDisplay) {
        int from = Math.min(all.size(), start() - 1);
        return all.subList(from, Math.min(all.size(), from + display(defaultDisplay)));
    }

    /** The user's state of the given kind, made on first use; see StubState. */
    public <T> T userState(String kind, StubState.Factory<T> factory) {
        return server.getState().of(user, kind, factory);
    }
}
