package com.nhn.android.music.stub;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Per-user state of the API stand-in (my albums, likes, cart, tags, radio settings...), in memory. */
public class StubState {
    public interface Factory<T> {
        T create();
    }

    private final Map<String, Object> values = new ConcurrentHashMap<String, Object>();

    /** The user's value of a kind (one key per kind and user), made by the factory the first time. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T of(String user, String kind, Factory<T> factory) {
        String key = kind + "\n" + user;
        Object value = values.get(key);
        if (value == null) {
            value = factory.create();
            values.put(key, value);
        }
        return (T) value;
    }
}
