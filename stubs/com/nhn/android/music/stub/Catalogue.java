package com.nhn.android.music.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The API stand-in's catalogue: catalogue.json beside this class, one array per section (artists,
 * albums, tracks, videos, genres, cards, banners, tags, radioStations, leagueContents, notices...),
 * each item a JSON object with an "id".
 */
public class Catalogue {
    private final JsonObject root;

    private Catalogue(JsonObject root) {
        this.root = root;
    }

    static Catalogue load() throws Exception {
        InputStream in = Catalogue.class.getResourceAsStream("catalogue.json");
        try {
            return new Catalogue(new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } finally {
            in.close();
        }
    }

    /** The items of a section, in the file's order (empty when the section is missing). */
    public List<JsonObject> items(String section) {
        List<JsonObject> items = new ArrayList<JsonObject>();
        JsonArray array = root.has(section) ? root.getAsJsonArray(section) : new JsonArray();
        for (JsonElement e : array) {
            items.add(e.getAsJsonObject());
        }
        return items;
    }

    /** The item of a section with the given id, or null. */
    public JsonObject byId(String section, Object id) {
        for (JsonObject item : items(section)) {
            if (item.has("id") && item.get("id").getAsString().equals(String.valueOf(id))) {
                return item;
            }
        }
        return null;
    }

    /** The items of a section whose field (a value or an array of values) holds the given value. */
    public List<JsonObject> where(String section, String field, Object value) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject item : items(section)) {
            for (String v : strings(item, field)) {
                if (v.equals(String.valueOf(value))) {
                    found.add(item);
                    break;
                }
            }
        }
        return found;
    }

    /** The items of a section whose field contains the query, ignoring case. */
    public List<JsonObject> search(String section, String field, String query) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        if (query == null || query.trim().isEmpty()) {
            return found;
        }
        String q = query.trim().toLowerCase(Locale.ROOT);
        for (JsonObject item : items(section)) {
            String v = str(item, field);
            if (v != null && v.toLowerCase(Locale.ROOT).contains(q)) {
                found.add(item);
            }
        }
        return found;
    }

    /** The items of another section that an array field of ids names, in its order. */
    public List<JsonObject> refs(JsonObject item, String field, String section) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (String id : strings(item, field)) {
            JsonObject ref = byId(section, id);
            if (ref != null) {
                found.add(ref);
            }
        }
        return found;
    }

    public static String str(JsonObject item, String field) {
        return item.has(field) && !item.get(field).isJsonNull() ? item.get(field).getAsString() : null;
    }

    public static int num(JsonObject item, String field) {
        return item.has(field) ? item.get(field).getAsInt() : 0;
    }

    /** A field as a list of strings: its array's values, or its one value. */
    public static List<String> strings(JsonObject item, String field) {
        List<String> values = new ArrayList<String>();
        if (!item.has(field) || item.get(field).isJsonNull()) {
            return values;
        }
        if (item.get(field).isJsonArray()) {
            for (JsonElement e : item.getAsJsonArray(field)) {
                values.add(e.getAsString());
            }
        } else {
            values.add(item.get(field).getAsString());
        }
        return values;
    }
}
