/*
 * Gson TypeAdapter for SparseArrayCompat<T>. Writing serializes the array with a plain Gson as
 * SparseArrayCompat<Object>, and reading parses it back with the same type. Each value is then
 * converted to valueClass, because Gson fills an Object-typed slot with generic maps, lists,
 * strings, numbers or booleans. A JSON null maps to a null array in both directions.
 */
package com.nhn.android.music.utils.cache;

import android.support.v4.util.SparseArrayCompat;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * SparseArray TypeAdapter
 *
 * @param <T> value type
 */
public class SparseArrayAdapter<T> extends TypeAdapter<SparseArrayCompat<T>> {

    private final Type rawMapType = new TypeToken<SparseArrayCompat<Object>>() {
    }.getType();
    private final Type mapType = new TypeToken<Map<Integer, T>>() {
    }.getType();
    /**
     * A separate Gson without this adapter registered, so the nested calls don't come back into
     * it.
     */
    private final Gson gson = new Gson();
    /**
     * The class each value is converted to on read.
     */
    private final Class<T> valueClass;


    public SparseArrayAdapter(Class<T> valueClass) {
        this.valueClass = valueClass;
    }

    @Override
    public void write(JsonWriter out, SparseArrayCompat<T> value)
                                    throws IOException {
        writeSparseArray(out, value);
    }

    @Override
    public SparseArrayCompat<T> read(JsonReader in) throws IOException {
        return readSparseArray(in);
    }

    public void writeSparseArray(final JsonWriter out, final SparseArrayCompat<T> map)
                throws IOException {
        if (map == null) {
            out.nullValue();
            return;
        }
        // Written with the same token the read side uses, so read gets back the keys and values.
        gson.toJson(gson.toJsonTree(map, rawMapType), out);
    }

    public SparseArrayCompat<T> readSparseArray(final JsonReader in) throws IOException {

        if (in.peek() == JsonToken.NULL) {
            // Consumes the null token so the reader is left after it.
            in.nextNull();
            return null;
        }

        SparseArrayCompat<Object> map = gson.fromJson(in, rawMapType);

        // Sized to the parsed entry count, so the array doesn't grow while copying.
        SparseArrayCompat<T> result = new SparseArrayCompat<T>(map.size());
        // Walks the entries by index in ascending key order, reading each int key with keyAt.
        for (int i = 0, size = map.size(); i < size; i++) {
            int key = map.keyAt(i);
            // Round-trips the generic value through a JSON tree to rebuild it as valueClass; for
            // example, an object parsed as a map of fields becomes a T with those fields.
            JsonElement value = gson.toJsonTree(map.get(key));
            result.put(key, gson.fromJson(value, valueClass));
        }
        return result;
    }
}
