/*
 * Base for the grouped collections: a LinkedHashMap from string keys to track lists that keeps
 * insertion order, so lists come out in the order groups were first seen. Keys and combined ids
 * join their parts with |.
 */
package com.nhn.android.music.mymusic.local;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class MediaItemData<T, S> extends LinkedHashMap<String, List<S>>
        implements MediaItemCollection<T, S> {

    private static final String KEY_SEPARATOR = "|";

    protected String generateKey(String type, String id) {
        return type + KEY_SEPARATOR + id;
    }

    /**
     * Creates the list on a key's first item and appends to it after that.
     */
    protected void addList(String key, S item) {
        List<S> items = get(key);
        if (items == null) {
            List<S> newItems = new ArrayList<>();
            newItems.add(item);
            put(key, newItems);
        } else {
            items.add(item);
        }

    }

    public static String combinedId(int id, String name) {
        return id + KEY_SEPARATOR + name;
    }

    /**
     * Returns the text after the last |, e.g. "ALBUM|5|Blue" gives "Blue"; null gives defValue.
     */
    public static String getCombinedValue(String value, String defValue) {
        if (value == null) {
            return defValue;
        }

        String[] values = value.split("\\" + KEY_SEPARATOR);
        if (values.length > 0) {
            return values[values.length - 1];
        }
        return value;
    }
}
